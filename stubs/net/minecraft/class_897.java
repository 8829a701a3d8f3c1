// Stand-in for Minecraft's EntityRenderer (class_897).
package net.minecraft;

public abstract class class_897<T extends class_1297, S extends class_10017> {
    protected class_897(class_5617.class_5618 context) {
    }

    public abstract S method_55269();

    /** Fills the light, packed as block light and sky light from the entity's world. */
    public void method_62354(T entity, S state, float tickDelta) {
        state.field_61820 = packedLight(entity);
    }

    static int packedLight(class_1297 entity) {
        int light = entity.method_73183().light;
        return light << 4 | light << 20;
    }

    public void method_3936(S state, class_4587 matrices, class_11659 queue, class_12075 camera) {
    }
}
