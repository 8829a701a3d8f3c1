// Stand-in for Minecraft's sampler cache, reached only through RenderSystem; the stand-in has no GPU.
package net.minecraft.client.texture;

import com.mojang.blaze3d.textures.FilterMode;

public interface SamplerCache {
    Object method_75294(FilterMode filter);
}
