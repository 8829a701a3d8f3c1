// Stand-in for Minecraft's Blocks (class_2246): the few blocks the start and the tests build with.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248("air", 0);
    public static final class_2248 field_10340 = new class_2248("stone", class_2248.SOLID | class_2248.OPAQUE | class_2248.CUBE | class_2248.ITEM);
    public static final class_2248 field_10219 = new class_2248("grass_block", class_2248.SOLID | class_2248.OPAQUE | class_2248.CUBE | class_2248.TINTED | class_2248.ITEM);
    public static final class_2248 field_10033 = new class_2248("glass", class_2248.SOLID | class_2248.CUBE | class_2248.ITEM);
    public static final class_2248 field_10382 = new class_2248("water", class_2248.FLUID);
    /** Drawn by its block-entity renderer, so its model has no quads. */
    public static final class_2248 field_10034 = new class_2248("chest", class_2248.SOLID | class_2248.ITEM);

    private class_2246() {}
}
