// Stand-in for Fabric API's ServerPlayNetworking: encodes a payload into bytes for the player's connection.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    public static void send(class_3222 player, class_8710 payload) {
        ByteBuf bytes = Unpooled.buffer();
        class_9129 buf = new class_9129(bytes);
        buf.method_10814(payload.method_56479().id().toString());
        PayloadTypeRegistry.playS2C().codec(payload.method_56479().id()).encode(buf, payload);
        // The payload is delivered at once and straight to the client, and with no connection set
        // it is dropped.
        if (player.connection != null) ClientPlayNetworking.receive(player.connection, ByteBufUtil.getBytes(bytes));
    }
}
