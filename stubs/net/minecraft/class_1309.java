// Stand-in for Minecraft's LivingEntity (class_1309): body and head yaw, hand swing, hurt time, equipment and limbs.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_1309 extends class_1297 {
    public float field_6283;
    public float field_6220;
    public float field_6241;
    public float field_6259;
    public boolean field_6252;
    public int field_6279;
    public float field_6251;
    public float field_6229;
    public int field_6235;
    public int field_6254;
    public final class_8080 field_42108 = new class_8080();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);

    public class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
    }

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }

    public boolean method_6109() {
        return false;
    }

    @Override
    public float method_5791() {
        return field_6241;
    }
}
