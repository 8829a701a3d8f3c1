package com.quaratia.portalpaintings.client;

import com.mojang.authlib.GameProfile;
import com.quaratia.portalpaintings.PortalGhostsPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_4050;
import net.minecraft.class_638;
import net.minecraft.class_745;
import net.minecraft.class_7923;

/**
 * The client's copy of the entities on the other side of each portal painting. These are real
 * client entities, but they are never added to the world.
 */
public final class PortalGhostCache {

    /** How long a ghost's arm takes to swing, in ticks. */
    private static final int SWING_DURATION = 6;

    /** Length of the hurt flash, in ticks. */
    private static final int HURT_DURATION = 10;

    /** One client-only entity, interpolated between received snapshots. */
    public static final class Ghost {

        public final class_1297 entity;
        /** Where the tween is heading. */
        private PortalGhostsPayload.Ghost target;
        private float left;
        private float up;
        private float depth;
        /** Where the tween started — read back mid-frame by {@link #left}, {@link #up}, {@link #depth}. */
        private float lastLeft;
        private float lastUp;
        private float lastDepth;

        /**
         * Start and end of the tween are both the first snapshot, so a new ghost appears in place
         * instead of sliding in.
         */
        Ghost(final class_1297 entity, final PortalGhostsPayload.Ghost snapshot) {
            this.entity = entity;
            this.target = snapshot;
            this.left = this.lastLeft = snapshot.left();
            this.up = this.lastUp = snapshot.up();
            this.depth = this.lastDepth = snapshot.depth();

            // Kept at the origin with no motion; the previous-tick rotation matches the current one.
            entity.method_5814(0, 0, 0);
            entity.field_6038 = 0;
            entity.field_5971 = 0;
            entity.field_5989 = 0;
            entity.method_36456(snapshot.yaw());
            entity.field_5982 = snapshot.yaw();
            entity.method_36457(snapshot.pitch());
            entity.field_6004 = snapshot.pitch();

            if (entity instanceof final class_1309 living) {
                living.field_6283 = living.field_6220 = snapshot.yaw();
                living.field_6241 = living.field_6259 = snapshot.headYaw();
            }
        }

        void receive(final PortalGhostsPayload.Ghost snapshot) {
            this.target = snapshot;

            // Apply the sent pose and keep the sneaking flag in step with it
            final class_4050 pose = class_4050.field_48322.apply(snapshot.pose());
            // An unknown pose value leaves the current pose and sneaking flag untouched.
            if (pose != null) {
                this.entity.method_18380(pose);
                this.entity.method_5660(pose == class_4050.field_18081);
            }

            if (this.entity instanceof final class_1309 living) {
                living.field_6252 = snapshot.swinging();
                living.field_6279 = snapshot.swingTicks();
                // Fixed length with the current time at either full or zero, so the flash restarts
                // whenever a snapshot says hurt.
                living.field_6254 = HURT_DURATION;
                living.field_6235 = snapshot.hurt() ? HURT_DURATION : 0;
                equip(living, snapshot);
            }
        }

        private static void equip(final class_1309 living, final PortalGhostsPayload.Ghost snapshot) {
            // Walks every slot so a slot absent from the snapshot is emptied rather than left
            // holding an old item; the list index is the slot number the payload carries.
            for (int slot = 0; slot < class_1304.field_54086.size(); slot++) {
                final class_1304 equipmentSlot = class_1304.field_54086.get(slot);
                class_1799 wanted = class_1799.field_8037;
                for (final PortalGhostsPayload.Equipped equipped : snapshot.equipment()) {
                    if (equipped.slot() == slot) {
                        wanted = equipped.stack();
                        break;
                    }
                }
                // Compared by value, so unchanged equipment isn't replaced on every snapshot
                if (!class_1799.method_7973(living.method_6118(equipmentSlot), wanted)) {
                    living.method_5673(equipmentSlot, wanted);
                }
            }
        }

        /**
         * Shifts the tween one step: last tick's target becomes the start and the latest snapshot
         * becomes the end, so motion lags one tick behind what was received.
         */
        void tick() {
            this.lastLeft = this.left;
            this.lastUp = this.up;
            this.lastDepth = this.depth;
            this.left = this.target.left();
            this.up = this.target.up();
            this.depth = this.target.depth();
            // The entity's age drives its animations, so keep it advancing
            this.entity.field_6012++;
            // Keep last tick's rotation for interpolation
            this.entity.field_5982 = this.entity.method_36454();
            this.entity.method_36456(this.target.yaw());
            this.entity.field_6004 = this.entity.method_36455();
            this.entity.method_36457(this.target.pitch());

            if (this.entity instanceof final class_1309 living) {
                living.field_6220 = living.field_6283;
                living.field_6283 = this.target.yaw();
                living.field_6259 = living.field_6241;
                living.field_6241 = this.target.headYaw();

                // Limb animation follows how far the snapshots moved the ghost horizontally
                final float dx = this.left - this.lastLeft;
                final float dz = this.depth - this.lastDepth;
                // Horizontal distance per tick scaled by four and capped at 1, so a step of 0.25
                // or more plays the full walk cycle; vertical movement is ignored.
                final float moved = class_3532.method_15355(dx * dx + dz * dz) * 4.0F;
                living.field_42108.method_48568(Math.min(moved, 1.0F), 0.4F, living.method_6109() ? 3.0F : 1.0F);

                // Previous swing progress is saved before the new value so the renderer can
                // interpolate the arm between ticks.
                living.field_6229 = living.field_6251;

                if (living.field_6252) {
                    living.field_6279++;
                    // The swing runs locally after the snapshot starts it and ends after six
                    // ticks, resetting progress to 0.
                    if (living.field_6279 >= SWING_DURATION) {
                        living.field_6279 = 0;
                        living.field_6252 = false;
                    }
                }
                living.field_6251 = (float) living.field_6279 / SWING_DURATION;
            }
        }

        /**
         * Blends from the start toward the end of the tween; tickDelta 0 gives the start and 1
         * gives the end.
         */
        public float left(final float tickDelta) {
            return class_3532.method_16439(tickDelta, this.lastLeft, this.left);
        }

        public float up(final float tickDelta) {
            return class_3532.method_16439(tickDelta, this.lastUp, this.up);
        }

        public float depth(final float tickDelta) {
            return class_3532.method_16439(tickDelta, this.lastDepth, this.depth);
        }
    }

    /** Keyed by painting, then by the id of the entity being mirrored. */
    private static final Map<UUID, Map<Integer, Ghost>> BY_PAINTING = new HashMap<>();

    private PortalGhostCache() {
    }

    /**
     * Does nothing without a client world, so ghosts can't be built before one loads.
     */
    public static void accept(final PortalGhostsPayload payload) {
        final class_638 world = class_310.method_1551().field_1687;
        if (world == null) {
            return;
        }

        // Each payload replaces the painting's whole ghost set, so a snapshot updates the matching
        // ghost and a new source id builds one.
        final Map<Integer, Ghost> ghosts = BY_PAINTING.computeIfAbsent(payload.target(), id -> new HashMap<>());
        for (final PortalGhostsPayload.Ghost snapshot : payload.ghosts()) {
            final Ghost existing = ghosts.get(snapshot.sourceId());
            if (existing == null) {
                final class_1297 entity = build(world, snapshot);
                // Snapshots whose entity can't be built are skipped, and are tried again on the
                // next payload since no entry is stored.
                if (entity != null) {
                    ghosts.put(snapshot.sourceId(), new Ghost(entity, snapshot));
                }
            } else {
                existing.receive(snapshot);
            }
        }

        // Drop any ghost missing from this payload
        final List<Integer> present = new ArrayList<>(payload.ghosts().size());
        for (final PortalGhostsPayload.Ghost snapshot : payload.ghosts()) {
            present.add(snapshot.sourceId());
        }
        // Ghosts whose source id isn't in this payload are dropped, so an empty ghost list empties
        // the painting's map; the painting's own entry stays in place.
        ghosts.keySet().retainAll(present);
    }

    public static void tick() {
        for (final Map<Integer, Ghost> ghosts : BY_PAINTING.values()) {
            for (final Ghost ghost : ghosts.values()) {
                ghost.tick();
            }
        }
    }

    /** Snapshot of every ghost riding on the given painting. */
    public static List<Ghost> get(final UUID paintingId) {
        final Map<Integer, Ghost> ghosts = BY_PAINTING.get(paintingId);
        // Returns an immutable copy, so later payloads don't change a list already handed to the
        // renderer.
        return ghosts == null ? List.of() : List.copyOf(ghosts.values());
    }

    private static class_1297 build(final class_638 world, final PortalGhostsPayload.Ghost snapshot) {
        // A snapshot with a profile id always becomes a player, whatever its type id says.
        if (snapshot.profileId() != null) {
            // Players are rebuilt from their profile
            return new class_745(world, new GameProfile(snapshot.profileId(), snapshot.profileName()));
        }

        final class_1299<?> type = class_7923.field_41177.method_10200(snapshot.typeId());
        // An unknown type id gives no ghost.
        if (type == null) {
            return null;
        }
        final class_1297 entity = type.method_5883(world, class_3730.field_52444);
        if (entity instanceof final class_1296 passive) {
            passive.method_7217(snapshot.baby());
        }
        return entity;
    }

    /** Discards every ghost entity and forgets all paintings. */
    public static void clear() {
        for (final Map<Integer, Ghost> ghosts : BY_PAINTING.values()) {
            for (final Ghost ghost : ghosts.values()) {
                // Each ghost entity is discarded before the maps are emptied.
                ghost.entity.method_31472();
            }
            ghosts.clear();
        }
        BY_PAINTING.clear();
    }

}
