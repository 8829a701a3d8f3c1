// Stand-in for Minecraft's BlockState (class_2680).
package net.minecraft;

public final class class_2680 {
    private final class_2248 block;
    final int rawId;

    class_2680(class_2248 block, int rawId) {
        this.block = block;
        this.rawId = rawId;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_26215() {
        return block.flags == 0;
    }

    public boolean method_26216() {
        return block.has(class_2248.OPAQUE);
    }

    /** Whether entities collide with it: what a painting needs behind it and must not cover. */
    public boolean method_51367() {
        return block.has(class_2248.SOLID);
    }

    public class_3610 method_26227() {
        return block.has(class_2248.FLUID) ? class_3610.WATER : class_3610.EMPTY;
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
