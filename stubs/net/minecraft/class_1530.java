// Stand-in for Minecraft's AbstractDecorationEntity (class_1530): an entity hung on a wall by its attached block.
package net.minecraft;

public abstract class class_1530 extends class_1297 {
    public class_2338 field_51589;
    private class_2350 facing;

    protected class_1530(class_1299<? extends class_1530> type, class_1937 world) {
        super(type, world);
    }

    protected class_1530(class_1299<? extends class_1530> type, class_1937 world, class_2338 pos) {
        this(type, world);
        this.field_51589 = pos;
    }

    public class_2338 method_59940() {
        return field_51589;
    }

    @Override
    public class_2350 method_5735() {
        return facing;
    }

    protected void method_6892(class_2350 facing) {
        this.facing = facing;
        this.method_36456(facing.method_10144());
        this.method_6895();
    }

    /** Fits the box to the attached block; nothing to do until the facing is known. */
    protected void method_6895() {
        if (facing == null || field_51589 == null) return;
        class_238 box = method_59943(field_51589, facing);
        class_243 center = box.method_1005();
        this.method_23327(center.field_1352, center.field_1351, center.field_1350);
        this.method_5857(box);
    }

    protected abstract class_238 method_59943(class_2338 pos, class_2350 facing);

    @Override
    public void method_5814(double x, double y, double z) {
        this.field_51589 = class_2338.method_49637(x, y, z);
        this.method_6895();
    }

    /** Every block the box covers is free, the block behind each is solid, and no other decoration overlaps. */
    public boolean method_6888() {
        class_238 box = method_5829();
        class_2350 back = facing.method_10153();
        double e = 1.0E-4;
        for (int x = class_3532.method_15357(box.field_1323 + e); x <= class_3532.method_15357(box.field_1320 - e); x++) {
            for (int y = class_3532.method_15357(box.field_1322 + e); y <= class_3532.method_15357(box.field_1325 - e); y++) {
                for (int z = class_3532.method_15357(box.field_1321 + e); z <= class_3532.method_15357(box.field_1324 - e); z++) {
                    class_2338 at = new class_2338(x, y, z);
                    if (world.method_8320(at).method_51367() || !world.method_8320(at.method_10093(back)).method_51367()) return false;
                }
            }
        }
        return world.method_8333(this, box, other -> other instanceof class_1530).isEmpty();
    }

    public abstract void method_6889(class_3218 world, class_1297 breaker);

    public abstract void method_6894();

    /** A hit breaks it: removed first, then told who broke it. */
    @Override
    public boolean method_5698(class_1297 attacker) {
        // Any attacker breaks it here, and the result is always true; Minecraft's treats only
        // player attackers this way.
        if (world instanceof class_3218 server && !method_31481()) {
            this.method_31472();
            this.method_6889(server, attacker);
        }
        return true;
    }

    @Override
    protected void method_5652(class_11372 view) {
        view.method_71465("TileX", field_51589.method_10263());
        view.method_71465("TileY", field_51589.method_10264());
        view.method_71465("TileZ", field_51589.method_10260());
    }

    @Override
    protected void method_5749(class_11368 view) {
        this.field_51589 = new class_2338(view.method_71424("TileX", 0), view.method_71424("TileY", 0), view.method_71424("TileZ", 0));
    }
}
