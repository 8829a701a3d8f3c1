// Stand-in for Minecraft's SoundEvents (class_3417); a sound is named by its id here.
package net.minecraft;

public final class class_3417 {
    public static final class_2960 field_14875 = class_2960.method_60656("entity.painting.place");
    public static final class_2960 field_14809 = class_2960.method_60656("entity.painting.break");

    private class_3417() {}
}
