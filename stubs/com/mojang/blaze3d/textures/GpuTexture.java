// Stand-in for blaze3d's GpuTexture; the stand-in has no GPU.
package com.mojang.blaze3d.textures;

public abstract class GpuTexture {
    public abstract void close();
}
