// Stand-in for Minecraft's EntitySpawnS2CPacket (class_2604): what a client needs to create an entity.
package net.minecraft;

import java.util.UUID;

public class class_2604 implements class_2596<class_2602> {
    final int id;
    final UUID uuid;
    final double x;
    final double y;
    final double z;
    final float yaw;
    final float pitch;
    private final int entityData;

    /**
     * Keeps no entity type, velocity or head yaw, which Minecraft's packet also carries.
     */
    public class_2604(class_1297 entity, int entityData, class_2338 pos) {
        this.id = entity.method_5628();
        this.uuid = entity.method_5667();
        this.x = pos.method_10263();
        this.y = pos.method_10264();
        this.z = pos.method_10260();
        this.yaw = entity.method_36454();
        this.pitch = entity.method_36455();
        this.entityData = entityData;
    }

    public int method_11166() {
        return entityData;
    }
}
