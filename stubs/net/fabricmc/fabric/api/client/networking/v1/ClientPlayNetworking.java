// Stand-in for Fabric API's ClientPlayNetworking: decodes received bytes and calls the receiver for their id.
package net.fabricmc.fabric.api.client.networking.v1;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> HANDLERS = new HashMap<>();

    private ClientPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return HANDLERS.putIfAbsent(type.id(), handler) == null;
    }

    /** What the client's connection does with the bytes of one payload. */
    @SuppressWarnings("unchecked")
    public static void receive(class_310 client, byte[] bytes) {
        class_9129 buf = new class_9129(Unpooled.wrappedBuffer(bytes));
        class_2960 id = class_2960.method_60654(buf.method_19772());
        class_8710 payload = PayloadTypeRegistry.playS2C().codec(id).decode(buf);
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) HANDLERS.get(id);
        // The handler runs at once, inside the server's send, whereas Fabric API runs it later on
        // the client thread after the packet arrives.
        if (handler != null) handler.receive(payload, () -> client);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    @FunctionalInterface
    public interface Context {
        class_310 client();
    }
}
