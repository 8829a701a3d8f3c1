package com.quaratia.portalpaintings;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_5454;

/**
 * Anything entering one painting of a linked pair emerges from the other.
 *
 * <p>Two detectors: the painting's own box catches entities that fit the
 * opening, and a sweep catches entities whose last tick of motion carried them
 * through the opening.
 */
public final class PortalTeleport {
    /** How far in front of the destination painting an arrival appears. */
    private static final double EXIT_DISTANCE = 0.45;

    /** Absolute slack, in blocks, when checking that an entity's box fits the opening. */
    private static final double FIT_TOLERANCE = 0.02;

    /**
     * Ticks during which the painting an entity just arrived through won't send
     * it straight back.
     */
    private static final long COOLDOWN_TICKS = 20L;

    /** Reach around the painting searched for entities that crossed the frame plane. */
    private static final double SWEEP_RANGE = 4.0;

    /** Forward offset of the box where approach speed is sampled. */
    private static final double APPROACH_RANGE = 2.5;

    /** Per-sample decay of the remembered speed and rise. */
    private static final double SPEED_DECAY = 0.75;

    /** Bounds on the forward exit speed. */
    private static final double MIN_EXIT_SPEED = 0.08;
    private static final double MAX_EXIT_SPEED = 0.35;

    /** Ceiling on the upward part of the exit velocity; falling passes through. */
    private static final double MAX_EXIT_RISE = 0.1;

    /** Approach entries unseen for this many ticks are forgotten. */
    private static final long APPROACH_MEMORY = 60;

    /**
     * The painting that last delivered an entity and the tick until which that
     * painting won't send it back.
     */
    private record Cooldown(UUID painting, long until) {}
    /**
     * Keyed by the travelling entity's UUID. There is one entry per entity, so a newer delivery
     * replaces the older cooldown. It is emptied only by clear().
     */
    private static final Map<UUID, Cooldown> COOLDOWN = new HashMap<>();

    /**
     * Last sampled position with decayed horizontal speed and rise, so an exit
     * launches at the approach speed rather than whatever the trigger sees.
     */
    private record Approach(class_243 pos, double speed, double rise, long tick) {}
    /**
     * Keyed by entity UUID and pruned in tick() by age, so entities that stop approaching are
     * dropped after about APPROACH_MEMORY ticks.
     */
    private static final Map<UUID, Approach> APPROACHES = new HashMap<>();

    private PortalTeleport() {}

    public static void tick(class_3218 world, PortalPaintingEntity painting) {
        PortalPaintingEntity exit = PortalLinks.get(painting.getLinkedId());
        if (exit == null || exit.method_31481()) return;

        class_2350 facing = painting.method_5735();
        // Sample approach speed in a box shifted out in front of the painting.
        class_238 tip = painting.method_5829()
                .method_1012(facing.method_10148() * APPROACH_RANGE, 0, facing.method_10165() * APPROACH_RANGE);
        // Sampling runs every tick for entities in the forward box, before either trigger, so
        // send() sees this tick's approach speed.
        for (class_1297 e : world.method_8333(painting, tip, PortalTeleport::canTravel)) {
            remember(e, world.method_75260());
        }

        // Entities inside the painting's box that fit the opening go through.
        class_238 box = painting.method_5829();
        for (class_1297 e : world.method_8333(painting, box, PortalTeleport::canTravel)) {
            if (fitsThrough(e, box, facing)) send(e, painting, exit);
        }

        // Sweep catches entities that passed through the opening within a tick.
        class_238 sweep = painting.method_5829().method_1014(SWEEP_RANGE);
        for (class_1297 e : world.method_8333(painting, sweep, PortalTeleport::canTravel)) {
            // Fast movers can skip the painting's box in one tick; the sweep tests the segment
            // travelled instead.
            if (crossedFrame(e, painting, facing)) send(e, painting, exit);
        }

        // Bound the approach map.
        if (world.method_75260() % 60 == 0)
            APPROACHES.values().removeIf(a -> world.method_75260() - a.tick() > APPROACH_MEMORY);
    }

    private static void remember(class_1297 e, long tick) {
        class_243 pos = e.method_73189();
        Approach prev = APPROACHES.get(e.method_5667());
        if (prev == null || tick - prev.tick() > 1) {
            APPROACHES.put(e.method_5667(), new Approach(pos, 0, 0, tick));
        } else {
            // Horizontal distance since the last sample. The first sample stores 0 because there
            // is no previous position, and so does one after a gap, whose distance isn't a speed.
            double speed = Math.hypot(pos.field_1352 - prev.pos().field_1352, pos.field_1350 - prev.pos().field_1350);
            // Hold the speed across samples, decaying it, so a fast approach
            // isn't read as slowing down.
            speed = Math.max(speed, prev.speed() * SPEED_DECAY);
            // Same decay for the rise, but keep whichever of the two is larger
            // in magnitude.
            double rise = pos.field_1351 - prev.pos().field_1351;
            // Example: a previous rise of 0.4 decays to 0.3. A new rise of -0.2 is smaller in
            // magnitude, so 0.3 is kept. A new rise of -0.5 would replace it.
            rise = Math.abs(rise) > Math.abs(prev.rise() * SPEED_DECAY) ? rise : prev.rise() * SPEED_DECAY;
            APPROACHES.put(e.method_5667(), new Approach(pos, speed, rise, tick));
        }
    }

    /** Does the opening contain the entity's box? */
    private static boolean fitsThrough(class_1297 e, class_238 opening, class_2350 facing) {
        class_238 body = e.method_5829();
        if (body.field_1322 < opening.field_1322 - FIT_TOLERANCE) return false;
        if (body.field_1325 > opening.field_1325 + FIT_TOLERANCE) return false;
        if (facing.method_10166() == class_2350.class_2351.field_11048) {
            return body.field_1321 >= opening.field_1321 - FIT_TOLERANCE && body.field_1324 <= opening.field_1324 + FIT_TOLERANCE;
        }
        return body.field_1323 >= opening.field_1323 - FIT_TOLERANCE && body.field_1320 <= opening.field_1320 + FIT_TOLERANCE;
    }

    /** Did the entity's travel carry it through the opening during the last tick? */
    private static boolean crossedFrame(class_1297 e, PortalPaintingEntity painting, class_2350 facing) {
        class_243 v = e.method_18798();
        // A squared length under 1e-6 means a speed below 0.001 blocks per tick, which is too
        // small to count as a crossing.
        if (v.method_1027() < 1.0e-6) return false;
        class_243 to = e.method_73189();
        class_243 from = to.method_1020(v);
        class_243 o = painting.method_73189();
        class_243 n = new class_243(facing.method_10148(), 0, facing.method_10165());
        double dFrom = from.method_1020(o).method_1026(n);
        double dTo = to.method_1020(o).method_1026(n);
        // Must move from the front of the plane to on or behind it.
        if (dFrom <= 0.0 || dTo > 0.0) return false;
        // Because dFrom > 0 and dTo <= 0, frac lies in (0, 1]. Example: dFrom 0.3 and dTo -0.1
        // give 0.75 of the way along the step.
        double frac = dFrom / (dFrom - dTo);
        class_243 rel = from.method_1019(to.method_1020(from).method_1021(frac)).method_1020(o);
        class_2350 left = PortalPaintings.pictureLeft(facing);
        // u is the sideways offset along the picture's left at the crossing point. It is compared
        // against half the width, in blocks.
        double u = rel.field_1352 * left.method_10148() + rel.field_1350 * left.method_10165();
        return Math.abs(u) <= painting.getPaintingWidth() / 2.0
                && Math.abs(rel.field_1351) <= painting.getPaintingHeight() / 2.0;
    }

    private static boolean canTravel(class_1297 e) {
        return !(e instanceof PortalPaintingEntity) && !e.method_5765() && !e.method_31481();
    }

    private static void send(class_1297 e, PortalPaintingEntity entrance, PortalPaintingEntity exit) {
        long now = e.method_73183().method_75260();
        Cooldown cd = COOLDOWN.get(e.method_5667());
        // Only the painting the entity last arrived through is blocked, and only until the
        // cooldown tick. Any other painting may send it at once.
        if (cd != null && cd.painting().equals(entrance.method_5667()) && now < cd.until()) return;

        // A destination not in a server world cannot host the teleport, so nothing happens.
        if (!(exit.method_73183() instanceof class_3218 land)) return;
        class_2350 in = entrance.method_5735();
        class_2350 out = exit.method_5735();

        // Keep the entity's sideways and vertical offset from the entrance at the exit.
        class_2350 inLeft = in.method_10160();
        class_2350 outLeft = out.method_10160();
        class_243 fromEntrance = e.method_73189().method_1020(entrance.method_73189());
        // Example: an entity 0.7 blocks to the entrance's left arrives 0.7 blocks to the exit's
        // left.
        double displacement = fromEntrance.field_1352 * inLeft.method_10148() + fromEntrance.field_1350 * inLeft.method_10165();
        class_243 delivered = exit.method_73189()
                .method_1031(outLeft.method_10148() * displacement, fromEntrance.field_1351, outLeft.method_10165() * displacement)
                .method_1031(out.method_10148() * EXIT_DISTANCE, 0, out.method_10165() * EXIT_DISTANCE);

        // Rotate the velocity and yaw by the turn between the two facings.
        float turn = class_3532.method_15393(
                out.method_10144() - in.method_10153().method_10144());
        double rad = Math.toRadians(turn);
        class_243 velocity = e.method_18798();
        class_243 rotated = new class_243(
                velocity.field_1352 * Math.cos(rad) - velocity.field_1350 * Math.sin(rad),
                velocity.field_1351,
                velocity.field_1352 * Math.sin(rad) + velocity.field_1350 * Math.cos(rad));

        // Launch at the remembered approach speed when it beats the current one.
        Approach remembered = APPROACHES.get(e.method_5667());
        double anchor = remembered == null ? 0.0 : remembered.speed();
        // Example: a remembered speed of 0.5 clamps to 0.35; a stationary entity still leaves at
        // 0.08.
        double launch = class_3532.method_15350(Math.max(anchor, rotated.method_37267()), MIN_EXIT_SPEED, MAX_EXIT_SPEED);
        // Upward speed is capped, but negative rise (falling) is kept as is.
        double rise = Math.min(rotated.field_1351, MAX_EXIT_RISE);
        // The exit always points straight out of the exit painting. The rotated horizontal
        // direction is used only for its length.
        class_243 launched = new class_243(out.method_10148() * launch, rise, out.method_10165() * launch);
        boolean sprinting = e.method_5624();
        // Set before the teleport and tied to the exit, so the arrival painting won't bounce the
        // entity straight back next tick.
        COOLDOWN.put(e.method_5667(), new Cooldown(exit.method_5667(), now + COOLDOWN_TICKS));
        class_1297 deliveredEntity = e.method_5731(new class_5454(
                land, delivered, launched,
                class_3532.method_15393(e.method_36454() + turn), e.method_36455(),
                class_5454.field_52245));
        // Re-apply sprinting after the teleport.
        if (deliveredEntity != null && sprinting) deliveredEntity.method_5728(true);
        // A teleport that produced a different entity leaves this memory orphaned.
        if (deliveredEntity != null && deliveredEntity != e) APPROACHES.remove(e.method_5667());
    }

    public static void clear() {
        COOLDOWN.clear();
        APPROACHES.clear();
    }
}
