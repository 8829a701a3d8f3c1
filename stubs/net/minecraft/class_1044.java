// Stand-in for Minecraft's AbstractTexture (class_1044).
package net.minecraft;

import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

public abstract class class_1044 implements AutoCloseable {
    protected GpuTexture field_56974;
    protected GpuTextureView field_60597;
    protected Object field_63613;

    /**
     * Abstract here; Minecraft's closes the GPU texture itself.
     */
    @Override
    public abstract void close();
}
