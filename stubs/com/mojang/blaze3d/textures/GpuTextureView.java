// Stand-in for blaze3d's GpuTextureView; the stand-in has no GPU.
package com.mojang.blaze3d.textures;

public abstract class GpuTextureView {
    public abstract void close();
}
