// Stand-in for Minecraft's PlayerEntity (class_1657): a living entity with a profile and a game mode.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    private final GameProfile profile;
    class_1934 gameMode = class_1934.field_9215;

    public class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        this.method_5826(profile.id());
    }

    @Override
    public class_2561 method_5477() {
        return new class_2561(profile.name());
    }

    public boolean method_7337() {
        return gameMode == class_1934.field_9220;
    }

    @Override
    public boolean method_7325() {
        return gameMode == class_1934.field_9219;
    }

    public void method_7324(class_1297 target) {
        // Only offers the hit; Minecraft's goes on to deal damage when the target does not handle
        // it.
        target.method_5698(this);
    }
}
