/*
 * Collects up to MAX_GHOSTS entities standing in a box in front of a linked portal painting. It
 * converts each one's position and yaws into that painting's local frame and sends the list as a
 * PortalGhostsPayload addressed to the partner painting's UUID. Only players tracking the partner
 * receive it, so what one end samples is shown at the other end. equipmentOf and isVisible serve
 * the single loop in sampleAndSend, and nothing is kept between calls.
 */
package com.quaratia.portalpaintings;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_7923;

/**
 * Samples the entities in front of a portal painting and sends them to the
 * players tracking that painting's linked partner.
 *
 * <p>Positions are in the source painting's local space: {@code left} runs
 * along the picture-left axis, {@code up} is world-up relative to the painting
 * centre, and {@code depth} runs outward from the wall.
 */
public final class PortalGhostSampler {
	/**
	 * Reach of the sampled box outward from the wall, in blocks; the loop also uses it as the
	 * cut-off for depth.
	 */
	private static final double VIEW_DISTANCE = 40.0;
	/**
	 * Extra blocks added to the painting's half-width and half-height on each side when the box is
	 * sized.
	 */
	private static final double MARGIN = 1.5;
	private static final int MAX_GHOSTS = 24;

	private PortalGhostSampler() {}

	public static void sampleAndSend(class_3218 world, PortalPaintingEntity source) {
		PortalPaintingEntity display = PortalLinks.get(source.getLinkedId());
		// Without a loaded partner there is nobody to show the ghosts to, so nothing is sampled.
		if (display == null || display.method_31481()) return;

		class_2350 facing = source.method_5735();
		class_2350 left = PortalPaintings.pictureLeft(facing);
		class_243 centre = source.method_73189();
		double halfW = source.getPaintingWidth() / 2.0;
		double halfH = source.getPaintingHeight() / 2.0;

		// Only entities inside this volume in front of the frame are considered.
		boolean alongX = facing.method_10166() == class_2350.class_2351.field_11048;
		// The box is centred half of VIEW_DISTANCE out from the painting centre along the facing,
		// so it reaches from the wall out to VIEW_DISTANCE. For a 4x2 painting, halfW 2 and halfH
		// 1 give a cross-section 7 wide and 5 tall, 40 deep; alongX decides whether the deep side
		// goes to the x or the z size argument.
		class_238 volume = class_238.method_30048(
				centre.method_1031((facing.method_10148() * VIEW_DISTANCE) / 2.0, 0.0, (facing.method_10165() * VIEW_DISTANCE) / 2.0),
				alongX ? VIEW_DISTANCE : (halfW + MARGIN) * 2.0,
				(halfH + MARGIN) * 2.0,
				alongX ? (halfW + MARGIN) * 2.0 : VIEW_DISTANCE);

		List<PortalGhostsPayload.Ghost> ghosts = new ArrayList<>();
		for (class_1297 entity : world.method_8333(source, volume, PortalGhostSampler::isVisible)) {
			class_243 offset = entity.method_73189().method_1020(centre);
			// depth and sideways project the horizontal offset onto the facing and picture-left
			// directions; up is the raw vertical offset.
			double depth = offset.field_1352 * facing.method_10148() + offset.field_1350 * facing.method_10165();
			double sideways = offset.field_1352 * left.method_10148() + offset.field_1350 * left.method_10165();
			// Drops entities whose position lies behind the wall plane or beyond VIEW_DISTANCE,
			// even if the box query returned them.
			if (depth < 0 || depth > VIEW_DISTANCE) continue;

			// Yaws are sent relative to the painting facing.
			float facingYaw = facing.method_10144();
			float yaw = class_3532.method_15393(facingYaw - entity.method_36454());
			// Entities that are not class_1309 have no separate head yaw, so their body yaw is
			// reused.
			float headYaw = entity instanceof class_1309 living
					? class_3532.method_15393(facingYaw - living.method_5791())
					: yaw;

			boolean player = entity instanceof class_1657;
			ghosts.add(new PortalGhostsPayload.Ghost(
					entity.method_5628(), class_7923.field_41177.method_10206(entity.method_5864()),
					(float) sideways, (float) offset.field_1351, (float) depth,
					yaw, headYaw, entity.method_36455(),
					entity instanceof class_1296 passive && passive.method_6109(),
					entity.method_18376().ordinal(),
					entity instanceof class_1309 swinger && swinger.field_6252,
					entity instanceof class_1309 animated ? animated.field_6279 : 0,
					entity instanceof class_1309 hurtable && hurtable.field_6235 > 0,
					equipmentOf(entity),
					// Players also carry their profile id and name.
					player ? entity.method_5667() : null,
					player ? entity.method_5477().getString() : null));
			// The cap is checked after each add, so at most MAX_GHOSTS entries are sent and the
			// rest of the query result is ignored.
			if (ghosts.size() >= MAX_GHOSTS) break;
		}

		// The payload is sent even when the list is empty, addressed to the display painting's
		// UUID.
		PortalGhostsPayload payload = new PortalGhostsPayload(display.method_5667(), ghosts);
		for (class_3222 player : PlayerLookup.tracking(display)) {
			ServerPlayNetworking.send(player, payload);
		}
	}

	/**
	 * Slot numbers are indexes into class_1304.field_54086, so the receiver must read that same
	 * list to place each stack. Empty stacks are skipped, and non-class_1309 entities get an empty
	 * list.
	 */
	private static List<PortalGhostsPayload.Equipped> equipmentOf(class_1297 entity) {
		if (!(entity instanceof class_1309 living)) return List.of();
		List<PortalGhostsPayload.Equipped> worn = new ArrayList<>();
		for (int slot = 0; slot < class_1304.field_54086.size(); slot++) {
			class_1799 stack = living.method_6118(class_1304.field_54086.get(slot));
			if (!stack.method_7960()) worn.add(new PortalGhostsPayload.Equipped(slot, stack));
		}
		return worn;
	}

	/**
	 * Filter for the box query: it excludes other portal paintings and any entity that fails one
	 * of the three further checks.
	 */
	private static boolean isVisible(class_1297 entity) {
		return !(entity instanceof PortalPaintingEntity)
				&& !entity.method_5767()
				&& !entity.method_7325()
				&& !entity.method_31481();
	}
}
