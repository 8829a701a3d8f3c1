// Stand-in for Minecraft's Direction (class_2350): the six block faces.
package net.minecraft;

import com.mojang.serialization.Codec;
import java.util.List;

public enum class_2350 {
    field_11033(0, -1, 0), // down
    field_11036(0, 1, 0), // up
    field_11043(0, 0, -1), // north
    field_11035(0, 0, 1), // south
    field_11039(-1, 0, 0), // west
    field_11034(1, 0, 0); // east

    /** Horizontal directions by quarter turn from south, clockwise seen from above. */
    private static final class_2350[] HORIZONTAL = {field_11035, field_11039, field_11043, field_11034};

    public static final Codec<class_2350> field_57038 = Codec.of(
            dir -> dir.quarter(), turns -> HORIZONTAL[Math.floorMod((Integer) turns, 4)]);

    private final int dx;
    private final int dy;
    private final int dz;

    class_2350(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    public static class_2350 method_10143(int index) {
        return values()[Math.floorMod(index, 6)];
    }

    private int quarter() {
        if (dy != 0) throw new IllegalStateException("No horizontal rotation for " + this);
        return dz > 0 ? 0 : dx < 0 ? 1 : dz < 0 ? 2 : 3;
    }

    public static class_2350 method_10150(double yaw) {
        return HORIZONTAL[class_3532.method_15357(yaw / 90.0 + 0.5) & 3];
    }

    public int method_10146() {
        return ordinal();
    }

    public int method_10148() {
        return dx;
    }

    public int method_10164() {
        return dy;
    }

    public int method_10165() {
        return dz;
    }

    /**
     * Throws for up and down, which have no quarter turn in this stub; Minecraft's Direction gives
     * an angle for every direction.
     */
    public float method_10144() {
        return quarter() * 90.0F;
    }

    public class_2350 method_10170() {
        return HORIZONTAL[(quarter() + 1) & 3];
    }

    public class_2350 method_10160() {
        return HORIZONTAL[(quarter() + 3) & 3];
    }

    public class_2350 method_10153() {
        return values()[ordinal() ^ 1];
    }

    public class_2351 method_10166() {
        return dx != 0 ? class_2351.field_11048 : dy != 0 ? class_2351.field_11052 : class_2351.field_11051;
    }

    @Override
    public String toString() {
        return List.of("down", "up", "north", "south", "west", "east").get(ordinal());
    }

    public enum class_2351 {
        field_11048, // x
        field_11052, // y
        field_11051; // z

        public boolean method_10178() {
            return this == field_11052;
        }
    }
}
