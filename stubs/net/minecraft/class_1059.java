// Stand-in for Minecraft's SpriteAtlasTexture (class_1059): 16x16 sprites laid out 32 to a row, in the order first asked for.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1059 {
    public static final class_2960 field_5275 = class_2960.method_60656("textures/atlas/blocks.png");
    private static final int PER_ROW = 32;

    private final Map<class_2960, class_1058> sprites = new LinkedHashMap<>();

    public class_1058 method_4608(class_2960 id) {
        // Any id gets a new slot here, whereas Minecraft's atlas gives the missing sprite for an
        // id it was not built with.
        return sprites.computeIfAbsent(id, key -> {
            int slot = sprites.size();
            float u = (slot % PER_ROW) / (float) PER_ROW;
            float v = (slot / PER_ROW) / (float) PER_ROW;
            boolean animated = key.path().endsWith("_still");
            return new class_1058(new class_7764(key, 16, 16, animated), u, u + 1F / PER_ROW, v, v + 1F / PER_ROW);
        });
    }
}
