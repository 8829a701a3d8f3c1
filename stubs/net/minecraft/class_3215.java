// Stand-in for Minecraft's ServerChunkManager (class_3215): chunk tickets, counted per chunk.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3215 {
    private final class_3218 world;
    final Map<Long, Integer> tickets = new HashMap<>();

    class_3215(class_3218 world) {
        this.world = world;
    }

    /** A ticket loads its chunk and keeps it loaded. */
    public void method_66009(class_3230 type, class_1923 pos, int radius) {
        tickets.merge(pos.method_8324(), 1, Integer::sum);
        world.loadChunk(pos.field_9181, pos.field_9180);
    }

    public void method_66010(class_3230 type, class_1923 pos, int radius) {
        tickets.computeIfPresent(pos.method_8324(), (chunk, count) -> count <= 1 ? null : count - 1);
    }

    public int ticketCount(class_1923 pos) {
        return tickets.getOrDefault(pos.method_8324(), 0);
    }
}
