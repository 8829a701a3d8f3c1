package com.quaratia.portalpaintings;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_5321;

/**
 * Server side of live views: march rays out of the painting, collect what
 * they hit, ship it to everyone tracking the linked display.
 *
 * <p>Every cell casts a ray from its own position on the painting, straight
 * along the painting's facing.
 */
public final class PortalViewSampler {
    /** Blocks a ray travels before giving up. */
    public static final int MAX_DISTANCE = 96;

    /** Most surface layers reported per cell. */
    private static final int MAX_LAYERS = 8;

    private PortalViewSampler() {}

    public static void sampleAndSend(class_3218 world, PortalPaintingEntity source) {
        PortalPaintingEntity display = PortalLinks.get(source.getLinkedId());
        if (display == null || display.method_31481()) return;

        int w = source.getPaintingWidth();
        int h = source.getPaintingHeight();
        class_2350 facing = source.method_5735();
        class_2350 textureLeft = PortalPaintings.pictureLeft(facing);
        // Row 0 is the top of the picture, column 0 its left edge.
        class_243 center = source.method_73189();
        double halfWidth = w / 2.0;
        double halfHeight = h / 2.0;

        byte[] counts = new byte[w * h];
        // Capacity is only a guess; a cell may add 0 to MAX_LAYERS entries.
        List<Integer> flatStates = new ArrayList<>(w * h);
        List<Byte> flatDepths = new ArrayList<>(w * h);

        // One mutable position is reused for every step of every ray to avoid allocation.
        class_2338.class_2339 mutable = new class_2338.class_2339();

        for (int cy = 0; cy < h; cy++) {
            // Row centres. Example: with h=2, row 0 is at +0.5 and row 1 at -0.5 from the
            // painting's centre.
            double y = halfHeight - (cy + 0.5);
            for (int cx = 0; cx < w; cx++) {
                // Column 0 is on the picture's left. Example: with w=3, columns sit at +1, 0 and
                // -1 along textureLeft.
                double x = halfWidth - (cx + 0.5);
                int bx = class_3532.method_15357(center.field_1352 + textureLeft.method_10148() * x);
                int by = class_3532.method_15357(center.field_1351 + y);
                int bz = class_3532.method_15357(center.field_1350 + textureLeft.method_10165() * x);

                int layers = castRay(world, mutable, bx, by, bz, facing, flatStates, flatDepths);
                // layers never exceeds MAX_LAYERS (8), so the byte cast does not overflow.
                counts[cy * w + cx] = (byte) layers;
            }
        }

        int[] states = new int[flatStates.size()];
        byte[] depths = new byte[flatDepths.size()];
        for (int i = 0; i < states.length; i++) { states[i] = flatStates.get(i); depths[i] = flatDepths.get(i); }
        PortalViewPayload payload = new PortalViewPayload(
                display.method_5667(), w, h, counts, states, depths, skyOf(world));
        for (class_3222 player : PlayerLookup.tracking(display)) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    /** Flat sky colour per dimension. */
    private static int skyOf(class_3218 world) {
        class_5321<class_1937> dim = world.method_27983();
        // Nether and End get fixed colours; every other dimension falls back to the overworld
        // blue.
        if (dim == class_1937.field_25180) return 0xFF330A0A;
        if (dim == class_1937.field_25181) return 0xFF000000;
        return 0xFF9BC6FF;
    }

    /** Steps block by block along {@code dir}, reporting up to MAX_LAYERS
     *  distinct non-air surfaces and stopping at an opaque full cube or an
     *  unloaded chunk. Returns how many it found (0 = sky). */
    private static int castRay(class_3218 world, class_2338.class_2339 mutable, int bx, int by, int bz,
                               class_2350 dir, List<Integer> states, List<Byte> depths) {
        int found = 0;
        class_2248 lastReported = null;
        int ddx = dir.method_10148();
        int ddz = dir.method_10165();
        for (int step = 0; step < MAX_DISTANCE; step++) {
            mutable.method_10103(bx + ddx * step, by, bz + ddz * step);

            // Shifting right by 4 turns block coordinates into chunk coordinates. The ray stops at
            // the first chunk that isn't loaded instead of loading it.
            if (!world.method_37116(class_1923.method_8331(mutable.method_10263() >> 4, mutable.method_10260() >> 4))) break;

            class_2680 bs = world.method_8320(mutable);
            if (bs.method_26215()) continue;
            // Consecutive blocks of the same kind count as one surface, so a thick wall reports
            // once. The same block reappearing after a different one is reported again.
            if (bs.method_26204() == lastReported) continue;
            lastReported = bs.method_26204();
            states.add(class_2248.method_9507(bs));
            // step is at most 95, well inside a signed byte.
            depths.add((byte) Math.min(step, MAX_DISTANCE));
            found++;
            // An opaque full cube hides everything behind it, so it is the last surface. A cell
            // also stops after MAX_LAYERS surfaces.
            if (bs.method_26216() || found >= MAX_LAYERS) break;
        }
        return found;
    }
}
