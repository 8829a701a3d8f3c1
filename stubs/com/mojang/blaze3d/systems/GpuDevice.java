// Stand-in for blaze3d's GpuDevice; nothing implements it, as the stand-in has no GPU.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

public interface GpuDevice {
    CommandEncoder createCommandEncoder();

    GpuTexture createTexture(String label, int usage, TextureFormat format, int width, int height, int depth, int mips);

    GpuTextureView createTextureView(GpuTexture texture);
}
