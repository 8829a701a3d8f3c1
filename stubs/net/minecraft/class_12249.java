// Stand-in for Minecraft's RenderLayers (class_12249), whose layers here are named by their texture.
package net.minecraft;

public record class_12249(class_2960 texture) {
    public static class_12249 method_75994(class_2960 texture) {
        return new class_12249(texture);
    }
}
