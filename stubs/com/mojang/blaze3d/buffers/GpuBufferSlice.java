// Stand-in for blaze3d's GpuBufferSlice; the stand-in has no GPU.
package com.mojang.blaze3d.buffers;

public class GpuBufferSlice {
}
