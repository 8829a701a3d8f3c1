// Stand-in for Minecraft's BlockColors (class_324): the default tint of each tinted block.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_324 {
    private final Map<class_2248, Integer> colors = new HashMap<>();

    public class_324() {
        colors.put(class_2246.field_10219, 0x91BD59);
    }

    /**
     * World and position are ignored here; Minecraft tints grass by biome.
     */
    public int method_1697(class_2680 state, Object world, class_2338 pos, int tintIndex) {
        return colors.getOrDefault(state.method_26204(), -1);
    }
}
