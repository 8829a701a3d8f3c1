// Stand-in for Minecraft's Registry (class_2378): values by key, with raw ids in registration order.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class class_2378<T> {
    private final List<T> byRawId = new ArrayList<>();
    private final Map<T, class_6880<T>> entries = new IdentityHashMap<>();
    private final Map<class_5321<T>, class_6880<T>> byKey = new HashMap<>();

    /**
     * Checks only for a duplicate key; this stub never freezes, so it accepts registrations at any
     * time, unlike Minecraft's registries once frozen.
     */
    public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
        if (registry.byKey.containsKey(key)) throw new IllegalStateException("Duplicate registration of " + key);
        class_6880<V> entry = new class_6880<>(key, value);
        registry.byRawId.add(value);
        registry.entries.put(value, entry);
        registry.byKey.put(key, entry);
        return value;
    }

    public int method_10206(T value) {
        return byRawId.indexOf(value);
    }

    public T method_10200(int rawId) {
        return rawId >= 0 && rawId < byRawId.size() ? byRawId.get(rawId) : null;
    }

    public class_2960 method_10221(T value) {
        class_6880<T> entry = entries.get(value);
        return entry == null ? null : entry.key().method_29177();
    }

    public Optional<class_6880<T>> method_46746(class_5321<T> key) {
        return Optional.ofNullable(byKey.get(key));
    }
}
