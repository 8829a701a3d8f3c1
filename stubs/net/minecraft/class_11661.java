// Stand-in for Minecraft's OrderedRenderCommandQueueImpl (class_11661): runs each custom draw at once into a recording consumer per layer.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class class_11661 implements class_11659 {
    public final Map<class_12249, class_4588> layers = new LinkedHashMap<>();

    @Override
    public void method_73483(class_4587 matrices, class_12249 layer, BiConsumer<class_4587.class_4665, class_4588> custom) {
        custom.accept(matrices.method_23760(), layers.computeIfAbsent(layer, l -> new class_4588()));
    }
}
