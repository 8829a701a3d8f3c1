// Stand-in for Minecraft's MinecraftServer: three worlds that it ticks, and a stop that unloads them.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_5455;

/**
 * Worlds tick and unload in construction order; stopping saves nothing and fires no
 * SERVER_STOPPING event, unlike Minecraft.
 */
public class MinecraftServer {
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_5455 registries = new class_5455();

    public MinecraftServer() {
        for (class_5321<class_1937> key : List.of(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181)) {
            worlds.put(key, new class_3218(this, key));
        }
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public class_3218 method_30002() {
        return worlds.get(class_1937.field_25179);
    }

    public class_5455 method_30611() {
        return registries;
    }

    public void method_3748(BooleanSupplier shouldKeepTicking) {
        for (class_3218 world : worlds.values()) world.method_18765(shouldKeepTicking);
    }

    /** Unloads every entity, then tells the stop listeners. */
    public void method_3782() {
        for (class_3218 world : worlds.values()) world.unloadEntities();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }
}
