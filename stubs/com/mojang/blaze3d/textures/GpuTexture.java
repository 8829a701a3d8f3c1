// Stand-in for blaze3d's GpuTexture; the stand-in has no GPU.
package com.mojang.blaze3d.textures;

public abstract class GpuTexture {
    public static final int USAGE_TEXTURE_BINDING = 4;
    public static final int USAGE_RENDER_ATTACHMENT = 8;

    public abstract void close();
}
