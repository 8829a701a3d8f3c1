// Stand-in for Minecraft's RenderDispatcher (class_11684); the stand-in has no GPU to flush to.
package net.minecraft;

public class class_11684 {
    public class_11684(class_11661 queue, class_776 blocks, class_4597 buffers, Object atlases, Object outlines,
                       class_4597 crumbling, Object textRenderer) {
    }

    public void method_73002() {
    }
}
