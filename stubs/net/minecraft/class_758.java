// Stand-in for Minecraft's FogRenderer (class_758); the stand-in has no GPU.
package net.minecraft;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

public class class_758 {
    public GpuBufferSlice method_71109(class_4596 type) {
        throw new IllegalStateException("The stand-in has no GPU device");
    }

    public enum class_4596 {
        field_60101 // no fog
    }
}
