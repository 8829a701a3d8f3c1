/*
 * Carries the ghost list built by PortalGhostSampler to clients, keyed by the UUID of the painting
 * that should show it. CODEC writes and reads each Ghost's fields in one fixed order. Any field
 * added to the record has to be written and read at the same position on both sides, or every
 * later field in the buffer is misread.
 */
package com.quaratia.portalpaintings;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * The entities a portal painting shows in front of it: mobs, items, and
 * players. Positions are in the source painting's local space.
 */
public record PortalGhostsPayload(UUID target, List<PortalGhostsPayload.Ghost> ghosts) implements class_8710 {
	/**
	 * Channel id portalpaintings:portal_ghosts, returned by method_56479 so that incoming data is
	 * matched to CODEC.
	 */
	public static final class_8710.class_9154<PortalGhostsPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("portalpaintings", "portal_ghosts"));

	public static final class_9139<class_9129, PortalGhostsPayload> CODEC = class_9139.method_56438(
			(value, buf) -> {
				buf.method_10797(value.target);
				// Each list is preceded by its length: the ghosts here, and each ghost's equipment
				// stacks further down.
				buf.method_10804(value.ghosts.size());
				for (Ghost ghost : value.ghosts) {
					buf.method_10804(ghost.sourceId);
					buf.method_10804(ghost.typeId);
					buf.method_52941(ghost.left);
					buf.method_52941(ghost.up);
					buf.method_52941(ghost.depth);
					buf.method_52941(ghost.yaw);
					buf.method_52941(ghost.headYaw);
					buf.method_52941(ghost.pitch);
					buf.method_52964(ghost.baby);
					buf.method_10804(ghost.pose);
					buf.method_52964(ghost.swinging);
					buf.method_10804(ghost.swingTicks);
					buf.method_52964(ghost.hurt);
					buf.method_10804(ghost.equipment.size());
					for (Equipped equipped : ghost.equipment) {
						buf.method_10804(equipped.slot);
						// Stacks are encoded with class_1799.field_49268, and the reader decodes
						// them with the same codec.
						class_1799.field_49268.encode(buf, equipped.stack);
					}
					// Profile id and name are sent only for players.
					boolean isPlayer = ghost.profileId != null;
					buf.method_52964(isPlayer);
					if (isPlayer) {
						buf.method_10797(ghost.profileId);
						buf.method_10814(ghost.profileName);
					}
				}
			},
			buf -> {
				UUID target = buf.method_10790();
				// The reader mirrors the writer step for step; the count read here sets how many
				// ghosts are decoded.
				int count = buf.method_10816();
				List<Ghost> ghosts = new ArrayList<>(count);
				for (int i = 0; i < count; i++) {
					int sourceId = buf.method_10816();
					int typeId = buf.method_10816();
					float left = buf.readFloat();
					float up = buf.readFloat();
					float depth = buf.readFloat();
					float yaw = buf.readFloat();
					float headYaw = buf.readFloat();
					float pitch = buf.readFloat();
					boolean baby = buf.readBoolean();
					int pose = buf.method_10816();
					boolean swinging = buf.readBoolean();
					int swingTicks = buf.method_10816();
					boolean hurt = buf.readBoolean();
					int worn = buf.method_10816();
					List<Equipped> equipment = new ArrayList<>(worn);
					for (int e = 0; e < worn; e++) {
						equipment.add(new Equipped(buf.method_10816(), class_1799.field_49268.decode(buf)));
					}
					// Non-player ghosts decode with both profile fields null, matching what the
					// sampler builds for them.
					UUID profileId = null;
					String profileName = null;
					if (buf.readBoolean()) {
						profileId = buf.method_10790();
						profileName = buf.method_19772();
					}
					ghosts.add(new Ghost(sourceId, typeId, left, up, depth, yaw, headYaw, pitch, baby,
							pose, swinging, swingTicks, hurt, equipment, profileId, profileName));
				}
				return new PortalGhostsPayload(target, ghosts);
			});

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}

	/**
	 * One sampled entity. left, up and depth are in the source painting's local frame, yaw and
	 * headYaw are relative to its facing, and pose is an ordinal. profileId and profileName are
	 * non-null only for players.
	 */
	public record Ghost(
			int sourceId,
			int typeId,
			float left,
			float up,
			float depth,
			float yaw,
			float headYaw,
			float pitch,
			boolean baby,
			int pose,
			boolean swinging,
			int swingTicks,
			boolean hurt,
			List<Equipped> equipment,
			UUID profileId,
			String profileName
	) {}

	/**
	 * slot is an index into the list of equipment slots that the sampler iterates.
	 */
	public record Equipped(int slot, class_1799 stack) {}
}
