package com.quaratia.portalpaintings.client;

import com.quaratia.portalpaintings.PortalViewPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Client-side store of the most recent sampled view for each painting.
 */
public final class PortalViewCache {
	/** A painting's sampled view: per cell, a run of block states and depths starting at its offset. */
	public record View(int cellsWide, int cellsHigh, byte[] counts, int[] offsets, int[] states, byte[] depths, int sky) {
		public int layers(int cell) {
			// Counts are unsigned bytes, so a cell holds 0 to 255 layers.
			return counts[cell] & 0xFF;
		}

		public int state(int cell, int layer) {
			return states[offsets[cell] + layer];
		}

		public int depth(int cell, int layer) {
			return depths[offsets[cell] + layer] & 0xFF;
		}
	}

	private static final Map<UUID, View> VIEWS = new HashMap<>();

	private PortalViewCache() {
	}

	/** Stores a received view, building each cell's start offset from the per-cell layer counts. */
	public static void accept(PortalViewPayload payload) {
		byte[] counts = payload.counts();
		// Prefix sum: counts 2, 0, 3 give offsets 0, 2, 2, with 5 layers in all.
		int[] offsets = new int[counts.length];
		int running = 0;

		for (int i = 0; i < counts.length; i++) {
			offsets[i] = running;
			running += counts[i] & 0xFF;
		}

		// A newer view for the same painting replaces the old one.
		VIEWS.put(payload.target(), new View(
			payload.cellsWide(),
			payload.cellsHigh(),
			counts,
			offsets,
			payload.states(),
			payload.depths(),
			payload.sky()
		));
	}

	/** The latest view received for the painting, or null if none. */
	public static View get(UUID paintingId) {
		return VIEWS.get(paintingId);
	}

	/** Forgets every stored view. */
	public static void clear() {
		VIEWS.clear();
	}
}
