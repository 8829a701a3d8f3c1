// Stand-in for Minecraft's EntityPose (class_4050).
package net.minecraft;

import java.util.function.IntFunction;

/**
 * Has only six poses; Minecraft's list is longer.
 */
public enum class_4050 {
    field_18076, // standing
    field_18077, // fall flying
    field_18078, // sleeping
    field_18079, // swimming
    field_18080, // spin attack
    field_18081; // crouching

    /** By ordinal; null for an index no pose has. */
    public static final IntFunction<class_4050> field_48322 = index -> index >= 0 && index < values().length ? values()[index] : null;
}
