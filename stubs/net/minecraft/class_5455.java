// Stand-in for Minecraft's DynamicRegistryManager (class_5455): a server's data-driven registries.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Any key gives a registry, made empty on first lookup, unlike Minecraft, which throws for a
 * missing one.
 */
public class class_5455 {
    private final Map<class_5321<?>, class_2378<?>> registries = new HashMap<>();

    public class_5455() {
        class_2378.method_39197(method_30530(class_7924.field_41265), class_1893.field_9099, new class_1887());
    }

    @SuppressWarnings("unchecked")
    public <T> class_2378<T> method_30530(class_5321<class_2378<T>> key) {
        return (class_2378<T>) registries.computeIfAbsent(key, k -> new class_2378<>());
    }
}
