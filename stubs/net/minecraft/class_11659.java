// Stand-in for Minecraft's OrderedRenderCommandQueue (class_11659).
package net.minecraft;

import java.util.function.BiConsumer;

public interface class_11659 {
    void method_73483(class_4587 matrices, class_12249 layer, BiConsumer<class_4587.class_4665, class_4588> custom);
}
