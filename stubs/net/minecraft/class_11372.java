// Stand-in for Minecraft's WriteView (class_11372): saved entity data as a plain map.
package net.minecraft;

import com.mojang.serialization.Codec;
import java.util.HashMap;
import java.util.Map;

public class class_11372 {
    final Map<String, Object> values = new HashMap<>();

    public void method_71465(String key, int value) {
        values.put(key, value);
    }

    public void method_71469(String key, String value) {
        values.put(key, value);
    }

    public <T> void method_71468(String key, Codec<T> codec, T value) {
        values.put(key, codec.encode(value));
    }
}
