// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a player on the server, with the client its packets reach.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    /** The client this player's connection delivers to; none for a player without one. */
    public class_310 connection;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
    }

    /**
     * Always true; Minecraft returns false for the current mode.
     */
    public boolean method_7336(class_1934 mode) {
        this.gameMode = mode;
        return true;
    }
}
