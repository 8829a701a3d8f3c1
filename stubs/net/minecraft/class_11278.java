// Stand-in for Minecraft's orthographic projection buffer (class_11278); the stand-in has no GPU.
package net.minecraft;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

public class class_11278 {
    public class_11278(String name, float near, float far, boolean invertY) {
    }

    /**
     * Minecraft returns the uploaded projection's buffer slice here instead of throwing.
     */
    public GpuBufferSlice method_71092(float width, float height) {
        throw new IllegalStateException("The stand-in has no GPU device");
    }
}
