// Stand-in for Minecraft's EntityRenderManager (class_898): builds each registered renderer and draws states through them.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

/**
 * Renderers are built once, from the factories registered when the manager is made, so a type
 * registered later finds none and falls back to a default state, where Minecraft would have a
 * renderer for it.
 */
public class class_898 {
    private final Map<class_1299<?>, class_897<?, ?>> renderers = new HashMap<>();

    public class_898() {
        EntityRendererRegistry.factories().forEach((type, factory) -> renderers.put(type, factory.create(new class_5617.class_5618(this))));
    }

    @SuppressWarnings("unchecked")
    public <E extends class_1297> class_10017 method_72977(E entity, float tickDelta) {
        class_897<E, class_10017> renderer = (class_897<E, class_10017>) renderers.get(entity.method_5864());
        class_10017 state;
        if (renderer != null) {
            state = renderer.method_55269();
            renderer.method_62354(entity, state, tickDelta);
        } else {
            // Without a renderer, the state's kind follows the entity: players first, then living
            // entities, then the rest.
            state = entity instanceof class_1657 ? new class_10055() : entity instanceof class_1309 ? new class_10042() : new class_10017();
            state.field_61820 = class_897.packedLight(entity);
        }
        state.type = entity.method_5864();
        state.width = entity.method_17681();
        state.height = entity.method_17682();
        return state;
    }

    /** A state with a renderer draws through it; any other is one plain quad of its entity's size. */
    @SuppressWarnings("unchecked")
    public void method_72976(class_10017 state, class_12075 camera, double x, double y, double z, class_4587 matrices, class_11659 queue) {
        class_897<?, class_10017> renderer = (class_897<?, class_10017>) renderers.get(state.type);
        matrices.method_22903();
        matrices.method_46416((float) x, (float) y, (float) z);
        if (renderer != null) {
            renderer.method_3936(state, matrices, queue, camera);
        } else {
            float half = state.width / 2;
            class_2960 texture = class_2960.method_60656("textures/entity/" + class_7923.field_41177.method_10221(state.type).path() + ".png");
            queue.method_73483(matrices, class_12249.method_75994(texture), (entry, vc) -> {
                vc.method_56824(entry, -half, 0, 0).method_60803(state.field_61820);
                vc.method_56824(entry, half, 0, 0).method_60803(state.field_61820);
                vc.method_56824(entry, half, state.height, 0).method_60803(state.field_61820);
                vc.method_56824(entry, -half, state.height, 0).method_60803(state.field_61820);
            });
        }
        matrices.method_22909();
    }
}
