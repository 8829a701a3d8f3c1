// Stand-in for blaze3d's ProjectionType (class_10366).
package net.minecraft;

public enum class_10366 {
    field_54954 // orthographic
}
