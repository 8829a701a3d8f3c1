// Stand-in for Minecraft's BlockStateModel (class_1087): its parts and its particle sprite.
package net.minecraft;

import java.util.List;

public record class_1087(List<class_10889> parts, class_1058 method_68511) {
    /**
     * The random is ignored, whereas Minecraft's weighted models pick their parts with it.
     */
    public List<class_10889> method_68512(class_5819 random) {
        return parts;
    }
}
