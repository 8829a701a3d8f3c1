package com.quaratia.portalpaintings;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3230;
import net.minecraft.class_3898;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/** Server-side index of loaded portal paintings, so they can find each other. */
public final class PortalLinks {
	/** Static so paintings in different worlds can find each other. */
	private static final Map<UUID, PortalPaintingEntity> LOADED = new ConcurrentHashMap<>();

	public static PortalPaintingEntity get(UUID id) {
		if (id == null) return null;
		return LOADED.get(id);
	}

	private PortalLinks() {}

	public static void track(class_1297 entity) {
		if (entity instanceof PortalPaintingEntity painting) {
			// Registered before the pending-unlink check, so the painting can already be found
			// while its stale link is being cleared.
			LOADED.put(painting.method_5667(), painting);

			// A painting whose partner was removed while it was not loaded
			// drops its link now.
			if (PENDING_UNLINK.remove(painting.method_5667())) {
				// Clears the link that was recorded while the partner was still alive, so this
				// painting becomes free to pair again.
				painting.setLinkedId(null);
			}

			// An unlinked painting keeps its own chunk forced so that a later placement anywhere
			// can find it and pair with it.
			if (!painting.isLinked() && painting.method_73183() instanceof class_3218 world) {
				keepUnpairedLoaded(world, painting, true);
			}
		}
	}

	/**
	 * Paintings whose partner was removed while they were not loaded; they are
	 * unlinked when they load.
	 */
	private static final Set<UUID> PENDING_UNLINK = ConcurrentHashMap.newKeySet();

	public static void untrack(class_1297 entity) {
		if (entity instanceof PortalPaintingEntity painting) {
			LOADED.remove(painting.method_5667());
			if (painting.method_73183() instanceof class_3218 world) {
				// Its hold on a partner's chunk goes with it, so the ticket count for that chunk
				// does not leak.
				release(world.method_8503(), painting.method_5667());
			}
		}
	}

	/** Called when a portal painting is placed; links it to any free partner. */
	public static void onPlaced(class_3218 world, PortalPaintingEntity placed) {
		// Pairs with the first free loaded painting of the same width and height; which one that
		// is follows the map's iteration order.
		for (PortalPaintingEntity other : LOADED.values()) {
			if (other == placed || other.method_31481() || other.isLinked()) continue;
			if (other.getPaintingWidth() == placed.getPaintingWidth() && other.getPaintingHeight() == placed.getPaintingHeight()) {
				other.setLinkedId(placed.method_5667());
				placed.setLinkedId(other.method_5667());
				// The partner's place is recorded on both sides, so either one can still be
				// reached after the other unloads.
				other.setLinkedPlace(placed.method_73183().method_27983(), placed.method_24515());
				placed.setLinkedPlace(other.method_73183().method_27983(), other.method_24515());

				// Both are linked now, so neither needs its chunk kept loaded
				// as an unpaired painting.
				if (other.method_73183() instanceof class_3218 otherWorld) {
					keepUnpairedLoaded(otherWorld, other, false); // links first, then chunk
				}
				keepUnpairedLoaded(world, placed, false);
				return;
			}
		}
		// No partner was found, so this painting waits as an unpaired one.
		keepUnpairedLoaded(world, placed, true);
	}

	/**
	 * Called when a portal painting is destroyed, so the surviving partner
	 * stops targeting the dead UUID.
	 */
	public static void onRemoved(class_3218 world, PortalPaintingEntity removed) {
		MinecraftServer server = world.method_8503();
		// Resolve the partner through both mechanisms: by id when it is
		// loaded, otherwise by the place it was recorded at. A partner in an
		// unloaded chunk still has to be told, or the pairing is forgotten by
		// one side only.
		PortalPaintingEntity partner = get(removed.getLinkedId());
		if (partner != null) {
			orphaned(partner);
		} else if (removed.getLinkedId() != null) {
			wake(server, removed);
		}

		// The removed painting gives up its unpaired-chunk entry if it had one.
		keepUnpairedLoaded(world, removed, false);
		removed.setLinkedId(null);
		release(server, removed.method_5667());
	}

	/**
	 * Unlinks a painting whose partner is gone and keeps its chunk loaded while
	 * it waits for a new one.
	 */
	public static void orphaned(PortalPaintingEntity painting) {
		painting.setLinkedId(null);
		if (painting.method_73183() instanceof class_3218 world) {
			release(world.method_8503(), painting.method_5667());
			keepUnpairedLoaded(world, painting, true); // links first, then chunk
		}
	}

	/**
	 * Handles a partner that is known only by its recorded place: marks it for
	 * unlinking and forces its chunk so it loads and picks that up.
	 */
	private static void wake(MinecraftServer server, PortalPaintingEntity removed) {
		class_5321<class_1937> key = removed.getLinkedWorld();
		class_2338 at = removed.getLinkedPos();
		if (key == null || at == null) return;

		// Marked before forcing the chunk, so the unlink is already waiting when the partner loads
		// and is tracked.
		PENDING_UNLINK.add(removed.getLinkedId());

		class_3218 far = server.method_3847(key);
		if (far == null) return;
		class_1923 chunk = new class_1923(at);
		// The forced chunk is not released here. Once the partner loads unlinked, its own
		// unpaired-chunk entry covers this chunk.
		far.method_17988(chunk.field_9181, chunk.field_9180, true);
	}

	/** Process-global like LOADED: a partner's holder need not be in this world. */
	private static final Map<UUID, Held> HOLDERS = new ConcurrentHashMap<>();
	/**
	 * Number of holders per chunk; the ticket is added when it reaches 1 and removed when it falls
	 * to zero.
	 */
	private static final Map<Held, Integer> COUNTS = new ConcurrentHashMap<>();
	/** Unpaired paintings per chunk; the chunk stays forced until the last one
	 *  of them leaves. */
	private static final Map<Held, Set<UUID>> UNPAIRED = new ConcurrentHashMap<>();

	/** Ticket that keeps a linked partner's chunk loaded. */
	private static final class_3230 HOLD = new class_3230(0L, 6);

	private record Held(class_5321<class_1937> world, class_1923 chunk) {}

	/**
	 * Keeps the chunk at {@code pos} loaded on behalf of {@code holder},
	 * replacing any earlier hold it had. The ticket is added only for the first
	 * holder of a chunk.
	 */
	public static void hold(MinecraftServer server, UUID holder, class_5321<class_1937> world, class_2338 pos) {
		Held want = new Held(world, new class_1923(pos));
		// Calling again with the same chunk is a no-op, so the once-per-second refresh does not
		// churn tickets.
		if (want.equals(HOLDERS.get(holder))) return; // already where we belong

		release(server, holder); // drop the previous hold first
		HOLDERS.put(holder, want);
		// Counts are kept per world and chunk, so two paintings that hold the same chunk share one
		// ticket.
		if (COUNTS.merge(want, 1, Integer::sum) == 1) {
			class_3218 far = server.method_3847(world);
			if (far != null) far.method_14178().method_66009(HOLD, want.chunk(), class_3898.field_29670);
		}
	}

	public static void release(MinecraftServer server, UUID holder) {
		Held held = HOLDERS.remove(holder);
		if (held == null) return;
		// A count of 1 or a missing count removes the entry, which makes compute return null and
		// triggers the ticket removal.
		Integer left = COUNTS.compute(held, (key, count) -> count == null || count <= 1 ? null : count - 1);
		if (left == null) {
			class_3218 far = server.method_3847(held.world());
			if (far != null) far.method_14178().method_66010(HOLD, held.chunk(), class_3898.field_29670);
		}
	}

	/**
	 * Keeps an unpaired painting's own chunk force-loaded so a new partner can
	 * find it. The chunk is let go once no unpaired painting in it remains.
	 */
	private static void keepUnpairedLoaded(class_3218 world, PortalPaintingEntity painting, boolean unpaired) {
		Held here = new Held(world.method_27983(), new class_1923(painting.method_24515()));
		if (unpaired) {
			UNPAIRED.computeIfAbsent(here, h -> ConcurrentHashMap.newKeySet()).add(painting.method_5667());
			world.method_17988(here.chunk().field_9181, here.chunk().field_9180, true);
			return;
		}
		Set<UUID> unpairedHere = UNPAIRED.get(here);
		// Paintings that were never registered as unpaired leave the chunk alone, so a chunk
		// forced for some other reason is not cleared here.
		if (unpairedHere == null || !unpairedHere.remove(painting.method_5667())) return;
		if (unpairedHere.isEmpty()) {
			UNPAIRED.remove(here);
			world.method_17988(here.chunk().field_9181, here.chunk().field_9180, false);
		}
	}

}
