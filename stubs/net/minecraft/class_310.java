// Stand-in for Minecraft's MinecraftClient (class_310): its world, its task queue, its tick and its block models.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_638 field_1687;
    /** Stand-in: the text renderer is only handed on. */
    public final Object field_1772 = new Object();
    public final class_757 field_1773 = new class_757();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final class_776 blockRenderManager = new class_776();
    private final class_324 blockColors = new class_324();
    private final class_1060 textureManager = new class_1060();
    private final class_4599 bufferBuilders = new class_4599();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** Queued for the client's thread, which runs them in order at its next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /**
     * Fires no start-of-tick event here; Fabric fires START_CLIENT_TICK before the tick.
     */
    public void method_1574() {
        while (!tasks.isEmpty()) tasks.poll().run();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public void method_18099() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, this);
        this.field_1687 = null;
    }

    public void method_1521() {
        class_3300 manager = new class_3300();
        for (SimpleSynchronousResourceReloadListener listener : ResourceManagerHelper.get(class_3264.field_14188).listeners()) {
            listener.method_14491(manager);
        }
    }

    public class_776 method_1541() {
        return blockRenderManager;
    }

    public class_324 method_1505() {
        return blockColors;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public class_4599 method_22940() {
        return bufferBuilders;
    }

    /** Stand-in: the atlas manager is only handed on. */
    public Object method_72703() {
        return blockRenderManager.atlas;
    }
}
