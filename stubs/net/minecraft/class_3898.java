// Stand-in for Minecraft's ServerChunkLoadingManager (class_3898): only its ticket radius constant.
package net.minecraft;

public final class class_3898 {
    public static final int field_29670 = 2;

    private class_3898() {}
}
