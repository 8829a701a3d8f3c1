// Stand-in for Minecraft's EntityType (class_1299): a factory, a size and a tracking range.
package net.minecraft;

public final class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 = register("player",
            class_1300.<class_1657>method_5903((type, world) -> null, class_1311.field_17715).method_17687(0.6F, 1.8F).method_27299(32));
    public static final class_1299<class_1542> field_6052 = register("item",
            class_1300.<class_1542>method_5903(class_1542::new, class_1311.field_17715).method_17687(0.25F, 0.25F).method_27299(6));
    public static final class_1299<class_1296> field_6093 = register("pig",
            class_1300.<class_1296>method_5903(class_1296::new, class_1311.field_6294).method_17687(0.9F, 0.9F).method_27299(10));

    private final class_4049<T> factory;
    final float width;
    final float height;
    private final int trackingRange;

    private class_1299(class_4049<T> factory, float width, float height, int trackingRange) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.trackingRange = trackingRange;
    }

    private static <T extends class_1297> class_1299<T> register(String id, class_1300<T> builder) {
        class_5321<class_1299<?>> key = class_5321.method_29179(class_7924.field_41266, class_2960.method_60656(id));
        return class_2378.method_39197(class_7923.field_41177, key, builder.method_5905(key));
    }

    public T method_5883(class_1937 world, class_3730 reason) {
        // The reason is ignored and nothing is checked; Minecraft's create returns null when the
        // type's feature is disabled.
        return factory.create(this, world);
    }

    /** Tracking range in chunks. */
    public int method_18387() {
        return trackingRange;
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static final class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;
        private int trackingRange = 5;

        private class_1300(class_4049<T> factory) {
            this.factory = factory;
        }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) {
            // The spawn group is dropped here; Minecraft's builder keeps it on the type.
            return new class_1300<>(factory);
        }

        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public class_1300<T> method_27299(int chunks) {
            this.trackingRange = chunks;
            return this;
        }

        public class_1299<T> method_5905(class_5321<class_1299<?>> key) {
            return new class_1299<>(factory, width, height, trackingRange);
        }
    }
}
