// Stand-in for Minecraft's DataTracker (class_2945): an entity's synced values, which tell the entity when one changes.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class class_2945 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final class_1297 owner;
    private final Map<class_2940<?>, Object> values;

    private class_2945(class_1297 owner, Map<class_2940<?>, Object> values) {
        this.owner = owner;
        this.values = values;
    }

    /**
     * Ids come from one counter shared by every class, where Minecraft numbers tracked data per
     * entity class.
     */
    public static <T> class_2940<T> method_12791(Class<? extends class_1297> owner, class_2943<T> handler) {
        return new class_2940<>(NEXT_ID.getAndIncrement(), handler);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> data) {
        return (T) values.get(data);
    }

    public <T> void method_12778(class_2940<T> data, T value) {
        if (!Objects.equals(values.put(data, value), value)) owner.method_5674(data);
    }

    public static class class_9222 {
        private final class_1297 owner;
        private final Map<class_2940<?>, Object> values = new HashMap<>();

        public class_9222(class_1297 owner) {
            this.owner = owner;
        }

        public <T> class_9222 method_56912(class_2940<T> data, T value) {
            values.put(data, value);
            return this;
        }

        public class_2945 method_56914() {
            return new class_2945(owner, values);
        }
    }
}
