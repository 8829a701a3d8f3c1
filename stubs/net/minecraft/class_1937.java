// Stand-in for Minecraft's World (class_1937): block states, entities, time and one light level.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 = key("overworld");
    public static final class_5321<class_1937> field_25180 = key("the_nether");
    public static final class_5321<class_1937> field_25181 = key("the_end");

    private final class_5321<class_1937> key;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    final List<class_1297> entities = new ArrayList<>();
    final List<class_2960> sounds = new ArrayList<>();
    long time;
    /** Stand-in: one block and sky light level for the whole world. */
    public int light = 15;

    protected class_1937(class_5321<class_1937> key) {
        this.key = key;
    }

    private static class_5321<class_1937> key(String id) {
        return class_5321.method_29179(class_7924.field_41223, class_2960.method_60656(id));
    }

    public abstract boolean method_8608();

    public MinecraftServer method_8503() {
        return null;
    }

    public class_5455 method_30349() {
        return method_8503().method_30611();
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public long method_75260() {
        return time;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /**
     * Always stores a copy and returns true, without bounds checks or updates; Minecraft's world
     * returns false when the state is unchanged.
     */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        blocks.put(pos.method_10062(), state);
        return true;
    }

    /**
     * Always adds and returns true, where Minecraft's server world refuses an entity whose UUID is
     * already present.
     */
    public boolean method_8649(class_1297 entity) {
        entity.world = this;
        entities.add(entity);
        loaded(entity);
        return true;
    }

    void remove(class_1297 entity) {
        if (entities.remove(entity)) unloaded(entity);
    }

    void loaded(class_1297 entity) {
    }

    void unloaded(class_1297 entity) {
    }

    public List<class_1297> method_27909() {
        return List.copyOf(entities);
    }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity != except && entity.method_5829().method_994(box) && predicate.test(entity)) found.add(entity);
        }
        return found;
    }

    /** The sounds played in this world, oldest first. */
    public List<class_2960> playedSounds() {
        return sounds;
    }
}
