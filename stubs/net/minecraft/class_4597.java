// Stand-in for Minecraft's VertexConsumerProvider (class_4597); the stand-in has no GPU to draw to.
package net.minecraft;

public interface class_4597 {
    static class_4598 method_22991(class_9799 allocator) {
        return new class_4598();
    }

    class class_4598 implements class_4597 {
        /**
         * Does nothing here, unlike Minecraft, where it draws every pending layer.
         */
        public void method_22993() {
        }
    }
}
