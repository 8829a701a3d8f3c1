// Stand-in for Minecraft's ServerWorld (class_3218): ticks its entities, fires Fabric's entity events and loads chunks.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_3215 chunkManager = new class_3215(this);
    private final Set<Long> forced = new HashSet<>();
    /** Every chunk is loaded but these; their entities wait here. */
    private final Map<Long, List<class_1297>> unloaded = new HashMap<>();

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(key);
        this.server = server;
    }

    @Override
    public boolean method_8608() {
        return false;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    public class_3215 method_14178() {
        return chunkManager;
    }

    /**
     * Only advances the time by one and ticks the entities still in this world, ignoring its
     * argument; Minecraft's server world also ticks chunks, blocks and weather.
     */
    public void method_18765(BooleanSupplier shouldKeepTicking) {
        time++;
        for (class_1297 entity : new ArrayList<>(entities)) {
            if (!entity.method_31481() && entity.world == this) entity.method_5773();
        }
    }

    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity instanceof class_3222 player) players.add(player);
        }
        return players;
    }

    @Override
    void loaded(class_1297 entity) {
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
    }

    @Override
    void unloaded(class_1297 entity) {
        ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, this);
    }

    public boolean method_37116(long chunk) {
        return !unloaded.containsKey(chunk);
    }

    public boolean method_17988(int x, int z, boolean forced) {
        long chunk = class_1923.method_8331(x, z);
        if (!forced) return this.forced.remove(chunk);
        loadChunk(x, z);
        return this.forced.add(chunk);
    }

    public boolean isChunkForced(int x, int z) {
        return forced.contains(class_1923.method_8331(x, z));
    }

    /** Unloads a chunk that is neither forced nor ticketed; its entities leave the world until it loads. */
    public boolean unloadChunk(int x, int z) {
        long chunk = class_1923.method_8331(x, z);
        if (forced.contains(chunk) || chunkManager.tickets.containsKey(chunk) || unloaded.containsKey(chunk)) return false;
        List<class_1297> leaving = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (new class_1923(entity.method_24515()).method_8324() == chunk) leaving.add(entity);
        }
        unloaded.put(chunk, leaving);
        leaving.forEach(this::remove);
        return true;
    }

    /** What a stopping server does: every entity leaves. */
    public void unloadEntities() {
        new ArrayList<>(entities).forEach(this::remove);
    }

    public void loadChunk(int x, int z) {
        List<class_1297> back = unloaded.remove(class_1923.method_8331(x, z));
        if (back != null) back.forEach(this::method_8649);
    }
}
