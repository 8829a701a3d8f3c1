// Stand-in for blaze3d's CommandEncoder; the stand-in has no GPU.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.GpuTexture;

public interface CommandEncoder {
    void clearColorAndDepthTextures(GpuTexture colour, int clearColour, GpuTexture depth, double clearDepth);
}
