// Stand-in for Minecraft's ReadView (class_11368): reads back what a WriteView stored.
package net.minecraft;

import com.mojang.serialization.Codec;
import java.util.Map;
import java.util.Optional;

public class class_11368 {
    private final Map<String, Object> values;

    public class_11368(class_11372 written) {
        this.values = written.values;
    }

    public int method_71424(String key, int fallback) {
        return values.get(key) instanceof Integer value ? value : fallback;
    }

    public String method_71428(String key, String fallback) {
        return values.get(key) instanceof String value ? value : fallback;
    }

    public <T> Optional<T> method_71426(String key, Codec<T> codec) {
        return Optional.ofNullable(values.get(key)).map(codec::decode);
    }
}
