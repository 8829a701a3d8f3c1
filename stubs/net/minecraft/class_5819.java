// Stand-in for Minecraft's Random (class_5819).
package net.minecraft;

import java.util.Random;

/**
 * Only seeding is offered, with no draws.
 */
public class class_5819 {
    private final Random random;

    private class_5819(long seed) {
        this.random = new Random(seed);
    }

    public static class_5819 method_43049(long seed) {
        return new class_5819(seed);
    }

    public void method_43052(long seed) {
        random.setSeed(seed);
    }
}
