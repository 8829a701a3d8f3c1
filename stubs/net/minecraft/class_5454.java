// Stand-in for Minecraft's TeleportTarget (class_5454): where, how fast and facing where an entity arrives.
package net.minecraft;

import java.util.function.Consumer;

public record class_5454(class_3218 world, class_243 position, class_243 velocity, float yaw, float pitch,
                         Consumer<class_1297> postTransition) {
    public static final Consumer<class_1297> field_52245 = entity -> {};
}
