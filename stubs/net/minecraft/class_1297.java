// Stand-in for Minecraft's Entity (class_1297): position, motion, box, data tracker and the hooks the mod overrides.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final class_1299<?> type;
    class_1937 world;
    private UUID uuid = UUID.randomUUID();
    private int id = NEXT_ID.incrementAndGet();
    private class_243 pos = class_243.field_1353;
    private class_243 velocity = class_243.field_1353;
    private class_238 box;
    private float yaw;
    private float pitch;
    private boolean removed;
    private boolean sprinting;
    private boolean sneaking;
    private boolean invisible;
    private class_1297 vehicle;
    private class_4050 pose = class_4050.field_18076;

    public final class_2945 field_6011;
    public int field_6012;
    public double field_6038;
    public double field_5971;
    public double field_5989;
    public float field_5982;
    public float field_6004;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        this.method_5693(builder);
        this.field_6011 = builder.method_56914();
        this.method_23327(0, 0, 0);
        this.box = dimensionsBox();
    }

    protected void method_5693(class_2945.class_9222 builder) {
    }

    public void method_5674(class_2940<?> data) {
    }

    protected void method_5652(class_11372 view) {
    }

    protected void method_5749(class_11368 view) {
    }

    /** Moves by the velocity: no gravity and no collisions. */
    public void method_5773() {
        this.field_6038 = pos.field_1352;
        this.field_5971 = pos.field_1351;
        this.field_5989 = pos.field_1350;
        this.field_5982 = yaw;
        this.field_6004 = pitch;
        this.field_6012++;
        if (velocity.method_1027() > 0) {
            class_243 to = pos.method_1019(velocity);
            this.method_5814(to.field_1352, to.field_1351, to.field_1350);
        }
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public class_1937 method_73183() {
        return world;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void method_5826(UUID uuid) {
        this.uuid = uuid;
    }

    public int method_5628() {
        return id;
    }

    public void method_5838(int id) {
        this.id = id;
    }

    public class_2561 method_5477() {
        // Gives the type's registry id as text, not the translated type name or a custom name as
        // Minecraft does.
        return new class_2561(class_7923.field_41177.method_10221(type).toString());
    }

    public class_243 method_73189() {
        return pos;
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    /** Sets the position alone, leaving the box as it is. */
    public void method_23327(double x, double y, double z) {
        this.pos = new class_243(x, y, z);
    }

    public void method_5814(double x, double y, double z) {
        this.method_23327(x, y, z);
        this.box = dimensionsBox();
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.method_5814(x, y, z);
        this.method_36456(yaw);
        this.method_36457(pitch);
    }

    private class_238 dimensionsBox() {
        double half = type.width / 2.0;
        return new class_238(pos.field_1352 - half, pos.field_1351, pos.field_1350 - half,
                pos.field_1352 + half, pos.field_1351 + type.height, pos.field_1350 + half);
    }

    public class_238 method_5829() {
        return box;
    }

    public void method_5857(class_238 box) {
        this.box = box;
    }

    public float method_17681() {
        return type.width;
    }

    public float method_17682() {
        return type.height;
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public float method_36454() {
        return yaw;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    public float method_5791() {
        // Gives the yaw here; Minecraft's Entity gives 0 unless a subclass overrides it.
        return yaw;
    }

    public class_2350 method_5735() {
        return class_2350.method_10150(yaw);
    }

    public boolean method_5624() {
        return sprinting;
    }

    public void method_5728(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean method_5715() {
        return sneaking;
    }

    public void method_5660(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean method_5767() {
        return invisible;
    }

    public void method_5648(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean method_7325() {
        return false;
    }

    public class_4050 method_18376() {
        return pose;
    }

    public void method_18380(class_4050 pose) {
        this.pose = pose;
    }

    public boolean method_5765() {
        return vehicle != null;
    }

    public boolean method_5804(class_1297 vehicle) {
        this.vehicle = vehicle;
        // Always accepts here and records nothing on the vehicle; Minecraft's checks whether
        // riding is allowed and can return false.
        return true;
    }

    public boolean method_31481() {
        return removed;
    }

    public void method_31472() {
        this.removed = true;
        if (world != null) world.remove(this);
    }

    /** A hit by {@code attacker}; true when the entity handled it itself. */
    public boolean method_5698(class_1297 attacker) {
        return false;
    }

    public void method_5783(class_2960 sound, float volume, float pitch) {
        // Only the sound id is recorded, on the server world alone, and volume and pitch are
        // ignored, while Minecraft's passes them on to the world.
        if (!world.method_8608()) world.sounds.add(sound);
    }

    public class_1542 method_5699(class_3218 world, class_1799 stack, float yOffset) {
        // An empty stack is still dropped here; Minecraft's returns null for it.
        class_1542 item = new class_1542(world, pos.field_1352, pos.field_1351 + yOffset, pos.field_1350, stack);
        world.method_8649(item);
        return item;
    }

    /** Moves the entity, into the target's world when it is another, and returns the entity that arrived. */
    public class_1297 method_5731(class_5454 target) {
        // The same entity is moved across worlds here; Minecraft's spawns a copy in the new world
        // and returns that copy.
        if (target.world() != world) {
            world.remove(this);
            target.world().method_8649(this);
        }
        this.method_5814(target.position().field_1352, target.position().field_1351, target.position().field_1350);
        this.velocity = target.velocity();
        this.yaw = target.yaw();
        this.pitch = target.pitch();
        target.postTransition().accept(this);
        return this;
    }

    public void method_31471(class_2604 packet) {
        this.method_5838(packet.id);
        this.method_5826(packet.uuid);
        this.method_5808(packet.x, packet.y, packet.z, packet.yaw, packet.pitch);
    }
}
