// Stand-in for Minecraft's Block (class_2248): one state per block, with raw state ids.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2248 {
    /** Flags a block is made with. */
    static final int SOLID = 1, OPAQUE = 2, CUBE = 4, TINTED = 8, FLUID = 16, ITEM = 32;
    private static final List<class_2680> STATE_IDS = new ArrayList<>();

    final class_2960 id;
    final int flags;
    private final class_2680 state;
    private final class_1792 item;

    class_2248(String id, int flags) {
        this.id = class_2960.method_60656(id);
        this.flags = flags;
        this.state = new class_2680(this, STATE_IDS.size());
        STATE_IDS.add(state);
        this.item = (flags & ITEM) != 0 ? class_1802.register(id) : class_1802.field_8162;
    }

    boolean has(int flag) {
        return (flags & flag) != 0;
    }

    public class_2680 method_9564() {
        return state;
    }

    public class_1792 method_8389() {
        return item;
    }

    public static int method_9507(class_2680 state) {
        return state == null ? 0 : state.rawId;
    }

    public static class_2680 method_9531(int rawId) {
        class_2680 air = class_2246.field_10124.method_9564();
        return rawId >= 0 && rawId < STATE_IDS.size() ? STATE_IDS.get(rawId) : air;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
