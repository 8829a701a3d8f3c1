package com.quaratia.portalpaintings;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1530;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2604;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3231;
import net.minecraft.class_3417;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

/**
 * A portal painting of a given size, linkable to a partner of the same size.
 */
public class PortalPaintingEntity extends class_1530 {
	private static final class_2940<Integer> WIDTH = class_2945.method_12791(PortalPaintingEntity.class, class_2943.field_13327);
	private static final class_2940<Integer> HEIGHT = class_2945.method_12791(PortalPaintingEntity.class, class_2943.field_13327);
	/**
	 * The partner's UUID as a string, with an empty string for no link. A string that does not
	 * parse as a UUID counts as linked for isLinked but gives a null id.
	 */
	private static final class_2940<String> LINKED = class_2945.method_12791(PortalPaintingEntity.class, class_2943.field_13326);

	/** Depth of the painting's box, in blocks. */
	public static final double THICKNESS = 0.0625;

	/** Where this painting's partner lives. Recorded at link time, so it is
	 *  known even when the partner's chunk is not loaded. */
	private class_5321<class_1937> linkedWorld;
	private class_2338 linkedPos;

	/**
	 * Checks run every 20 ticks, so five misses take about five seconds at 20 ticks per second.
	 */
	private static final int PARTNER_GRACE_CHECKS = 5; // 5s at the 1 Hz check

	/** Consecutive observed-but-missing partner checks. */
	private int partnerMissing;

	public PortalPaintingEntity(class_1299<? extends PortalPaintingEntity> type, class_1937 world) {
		super(type, world);
	}

	public PortalPaintingEntity(class_1937 world, class_2338 pos, class_2350 facing, int width, int height) {
		super(PortalPaintings.PORTAL_PAINTING, world, pos);
		this.field_6011.method_12778(WIDTH, width);
		this.field_6011.method_12778(HEIGHT, height);
		this.method_6892(facing);
	}

	@Override
	protected void method_5693(class_2945.class_9222 builder) {
		super.method_5693(builder);
		builder.method_56912(WIDTH, 1);
		builder.method_56912(HEIGHT, 1);
		builder.method_56912(LINKED, "");
	}

	public int getPaintingWidth() {
		return this.field_6011.method_12789(WIDTH);
	}

	public int getPaintingHeight() {
		return this.field_6011.method_12789(HEIGHT);
	}

	public boolean isLinked() {
		return !this.field_6011.method_12789(LINKED).isEmpty();
	}

	public UUID getLinkedId() {
		String raw = this.field_6011.method_12789(LINKED);
		if (raw.isEmpty()) return null;
		try {
			return UUID.fromString(raw);
		} catch (IllegalArgumentException ignored) {
			// A malformed value is treated as no partner rather than raised as an error.
			return null;
		}
	}

	/**
	 * Records where the partner lives, for when it is not loaded.
	 */
	public void setLinkedPlace(class_5321<class_1937> world, class_2338 pos) {
		this.linkedWorld = world;
		this.linkedPos = pos;
	}

	public class_5321<class_1937> getLinkedWorld() {
		return this.linkedWorld;
	}

	public class_2338 getLinkedPos() {
		return this.linkedPos;
	}

	/**
	 * Keeps the partner's chunk loaded while {@code wanted} and the partner's
	 * place is known; releases the hold otherwise.
	 */
	public void holdPartnerChunk(class_3218 world, boolean wanted) {
		if (!wanted || this.linkedWorld == null || this.linkedPos == null) {
			PortalLinks.release(world.method_8503(), this.method_5667());
			return;
		}
		PortalLinks.hold(world.method_8503(), this.method_5667(), this.linkedWorld, this.linkedPos);
	}

	public void setLinkedId(UUID id) {
		this.field_6011.method_12778(LINKED, id == null ? "" : id.toString());
	}

	@Override
	public void method_5674(class_2940<?> data) {
		if (WIDTH.equals(data) || HEIGHT.equals(data)) {
			// A change of size has to recompute the bounding box, which is why size is kept in
			// synced data.
			this.method_6895();
		}
		super.method_5674(data);
	}

	/**
	 * Bounding box: a {@link #THICKNESS}-deep slab against the wall behind the
	 * attachment block, widened to the painting's size.
	 */
	protected class_238 method_59943(class_2338 origin, class_2350 facing) {
		int w = this.getPaintingWidth();
		int h = this.getPaintingHeight();

		// Step back from the block centre towards the wall, leaving half the
		// thickness in front of it.
		class_243 center = shift(class_243.method_24953(origin), facing, -0.46875);

		// Even sizes are shifted half a block so the box covers whole blocks.
		class_2350 right = facing.method_10160();
		center = shift(center, right, evenOffset(w));
		center = shift(center, class_2350.field_11036, evenOffset(h));

		// w along the face, h tall, THICKNESS deep.
		double dx = facing.method_10166() == class_2350.class_2351.field_11048 ? THICKNESS : w;
		double dz = facing.method_10166() == class_2350.class_2351.field_11051 ? THICKNESS : w;
		double dy = h;

		return class_238.method_30048(center, dx, dy, dz);
	}

	private static class_243 shift(class_243 from, class_2350 dir, double amount) {
		return from.method_1031(dir.method_10148() * amount, dir.method_10164() * amount, dir.method_10165() * amount);
	}

	private static double evenOffset(int length) {
		// For example a width of 2 moves the centre 0.5 to the right, so the box spans two whole
		// blocks rather than being centred on one.
		return length % 2 == 0 ? 0.5 : 0.0;
	}

	@Override
	public void method_5773() {
		super.method_5773();
		if (this.method_73183() instanceof class_3218 serverWorld && isLinked()) {
			// The view is sampled every 10 ticks, staggered by entity id; the
			// entities in front every tick.
			if ((serverWorld.method_75260() + this.method_5628()) % PortalPaintings.SAMPLE_INTERVAL == 0) {
				PortalViewSampler.sampleAndSend(serverWorld, this);
			}
			if ((serverWorld.method_75260() + this.method_5628()) % PortalPaintings.GHOST_INTERVAL == 0) {
				PortalGhostSampler.sampleAndSend(serverWorld, this);
			}

			// World time alone is used here, so all paintings run this check on the same tick.
			if (serverWorld.method_75260() % 20 == 0) {
				// The partner's chunk is held only while someone tracks this
				// painting.
				boolean watched = !PlayerLookup.tracking(this).isEmpty();
				// Released when nobody is watching, so unwatched portals do not keep a remote
				// chunk loaded.
				this.holdPartnerChunk(serverWorld, watched);

				// A watched painting whose partner stays missing for
				// PARTNER_GRACE_CHECKS checks in a row loses its link.
				if (!watched || PortalLinks.get(getLinkedId()) != null) {
					this.partnerMissing = 0;
				} else if (++this.partnerMissing >= PARTNER_GRACE_CHECKS) {
					this.partnerMissing = 0;
					PortalLinks.orphaned(this);
				}
			}

			PortalTeleport.tick(serverWorld, this);
		}
	}

	public boolean method_49108() {
		return false;
	}

	public void method_6894() {
		this.method_5783(class_3417.field_14875, 1.0F, 1.0F);
	}

	public void method_6889(class_3218 world, class_1297 breaker) {
		this.method_5783(class_3417.field_14809, 1.0F, 1.0F);
		if (breakerUsedSilkTouch(world, breaker)) {
			this.method_5699(world, new class_1799(PortalPaintings.PORTAL_PAINTING_ITEM), 0.0F);
		}
		// Runs after the drop, so the partner is told even when no item drops.
		PortalLinks.onRemoved(world, this);
	}

	private static boolean breakerUsedSilkTouch(class_3218 world, class_1297 breaker) {
		if (!(breaker instanceof class_1309 living)) return false;
		var enchantments = world.method_30349().method_30530(class_7924.field_41265);
		class_6880<class_1887> silkTouch = enchantments.method_46746(class_1893.field_9099).orElse(null);
		return silkTouch != null && class_1890.method_8225(silkTouch, living.method_6047()) > 0;
	}

	public class_1799 method_31480() {
		return new class_1799(PortalPaintings.PORTAL_PAINTING_ITEM);
	}

	@Override
	protected void method_5652(class_11372 view) {
		// Facing is written before the superclass data and read back before it, so the stored
		// facing is restored after the superclass load.
		view.method_71468("facing", class_2350.field_57038, this.method_5735());
		super.method_5652(view);
		view.method_71465("PaintingWidth", this.getPaintingWidth());
		view.method_71465("PaintingHeight", this.getPaintingHeight());
		view.method_71469("LinkedTo", this.field_6011.method_12789(LINKED));
		if (this.linkedWorld != null && this.linkedPos != null) {
			view.method_71469("LinkedWorld", this.linkedWorld.method_29177().toString());
			view.method_71465("LinkedX", this.linkedPos.method_10263());
			view.method_71465("LinkedY", this.linkedPos.method_10264());
			view.method_71465("LinkedZ", this.linkedPos.method_10260());
		}
	}

	@Override
	protected void method_5749(class_11368 view) {
		class_2350 storedFacing = view.method_71426("facing", class_2350.field_57038).orElse(class_2350.field_11035);
		super.method_5749(view);
		this.field_6011.method_12778(WIDTH, view.method_71424("PaintingWidth", 1));
		this.field_6011.method_12778(HEIGHT, view.method_71424("PaintingHeight", 1));
		// Unknown or missing keys fall back to a 1x1 painting with no link.
		this.field_6011.method_12778(LINKED, view.method_71428("LinkedTo", ""));
		String linkedWorldId = view.method_71428("LinkedWorld", "");
		if (!linkedWorldId.isEmpty()) {
			this.linkedWorld = class_5321.method_29179(
					class_7924.field_41223,
					class_2960.method_60654(linkedWorldId));
			this.linkedPos = new class_2338(
					view.method_71424("LinkedX", 0), view.method_71424("LinkedY", 0), view.method_71424("LinkedZ", 0));
		}
		this.method_6892(storedFacing);
		// The bounding box is recomputed once facing and size are both restored.
		this.method_6895();
	}

	public class_2596<class_2602> method_18002(class_3231 entry) {
		// The facing travels as the spawn packet's entity data.
		return new class_2604(this, this.method_5735().method_10146(), this.method_59940());
	}

	@Override
	public void method_31471(class_2604 packet) {
		super.method_31471(packet);
		// The client restores its facing from the value put in the spawn packet's data by
		// method_18002.
		this.method_6892(class_2350.method_10143(packet.method_11166()));
	}

	public class_243 method_43390() {
		return class_243.method_24954(this.field_51589);
	}

	public void method_5808(double x, double y, double z, float yaw, float pitch) {
		// Only the position is applied; the rotation comes from the facing.
		this.method_5814(x, y, z);
	}
}
