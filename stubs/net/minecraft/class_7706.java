// Stand-in for Minecraft's ItemGroups (class_7706): the item group keys the mod adds to.
package net.minecraft;

public final class class_7706 {
    public static final class_5321<Object> field_40197 = class_5321.method_29179(class_7924.field_44688, class_2960.method_60656("functional_blocks"));

    private class_7706() {}
}
