// Stand-in for blaze3d's RenderSystem: there is no GPU device, so asking for one fails.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.textures.GpuTextureView;
import net.minecraft.class_10366;
import net.minecraft.client.texture.SamplerCache;

public final class RenderSystem {
    public static GpuTextureView outputColorTextureOverride;
    public static GpuTextureView outputDepthTextureOverride;
    private static GpuBufferSlice projection;
    private static class_10366 projectionType;
    private static GpuBufferSlice fog;

    private RenderSystem() {}

    /**
     * This stub always throws, whereas the real RenderSystem returns the device once the game has
     * created it.
     */
    public static GpuDevice getDevice() {
        throw new IllegalStateException("The stand-in has no GPU device");
    }

    public static SamplerCache getSamplerCache() {
        throw new IllegalStateException("The stand-in has no GPU device");
    }

    public static GpuBufferSlice getProjectionMatrixBuffer() {
        return projection;
    }

    public static class_10366 getProjectionType() {
        return projectionType;
    }

    public static void setProjectionMatrix(GpuBufferSlice matrix, class_10366 type) {
        projection = matrix;
        projectionType = type;
    }

    public static GpuBufferSlice getShaderFog() {
        return fog;
    }

    public static void setShaderFog(GpuBufferSlice slice) {
        fog = slice;
    }
}
