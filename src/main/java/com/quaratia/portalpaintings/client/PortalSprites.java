package com.quaratia.portalpaintings.client;

import com.quaratia.portalpaintings.PortalPaintings;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_1047;
import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_10889;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_5819;
import net.minecraft.class_777;

import org.joml.Vector3fc;

/**
 * Resolves the sprites a portal framed by a placed block shows, taken from that block's model
 * quads and cached per block state and facing.
 *
 * <p>A fluid-bearing block with no usable quads falls back to its particle sprite; anything
 * else without pieces is left to the block-entity renderer.
 */
public final class PortalSprites {
	/**
	 * One sprite draw, framed in the painting's own units with the model's texture framed beside
	 * it so block-space UVs can be rebased.
	 *
	 * @param t0 The picture-relative lateral span the quad sits on.
	 * @param y0 The picture-relative elevation span the quad sits on.
	 */
	public record Piece(
		class_1058 sprite,
		int tintRgb,
		float t0,
		float t1,
		float y0,
		float y1,
		float u0,
		float u1,
		float v0,
		float v1
	) {
	}

	/**
	 * The same block state gives different pieces for each facing, because the lateral axis turns
	 * with it.
	 */
	private record Key(class_2680 state, class_2350 facing) {
	}

	private static final Map<Key, List<Piece>> CACHE = new HashMap<>();
	/**
	 * Fixed seed, so a block with weighted model variants always resolves to the same parts.
	 */
	private static final long SEED = 42L;
	private static final class_5819 RANDOM = class_5819.method_43049(SEED);

	private PortalSprites() {
	}

	/** Clears the cache on resource reload so pieces are rebuilt from the new models. */
	public static void registerReloadListener() {
		ResourceManagerHelper.get(class_3264.field_14188).registerReloadListener(new SimpleSynchronousResourceReloadListener() {
			@Override
			public class_2960 getFabricId() {
				return class_2960.method_60655("portalpaintings", "sprite_cache");
			}

			@Override
			public void method_14491(class_3300 manager) {
				CACHE.clear();
			}
		});
	}

	/**
	 * The sprites a portal framed by this placed block should show; an empty list sends it to the
	 * block-entity renderer.
	 */
	public static List<Piece> lookup(class_2680 state, class_2350 facing) {
		// An empty result is cached too, so a block with no pieces is not resolved again.
		return CACHE.computeIfAbsent(new Key(state, facing), PortalSprites::resolve);
	}

	/** Sodium's markSpriteActive, looked up once by reflection; null when Sodium is absent. */
	private static final MethodHandle MARK_ACTIVE = resolveMarkActive();

	private static MethodHandle resolveMarkActive() {
		try {
			Class<?> api = Class.forName("net.caffeinemc.mods.sodium.api.texture.SpriteUtil");
			Object instance = api.getField("INSTANCE").get(null);
			return MethodHandles.lookup()
				.findVirtual(api, "markSpriteActive", MethodType.methodType(void.class, class_1058.class))
				.bindTo(instance);
		} catch (ReflectiveOperationException | RuntimeException e) {
			// Any failure to find the Sodium entry point just switches animation marking off.
			return null;
		}
	}

	/** Marks an animated sprite active with Sodium so its animation keeps advancing. */
	public static void keepAnimating(class_1058 sprite) {
		// Only animated sprites need marking.
		if (MARK_ACTIVE == null || !sprite.method_45851().method_73020()) {
			return;
		}

		try {
			MARK_ACTIVE.invoke(sprite);
		} catch (Throwable ignored) {
		}
	}

	/**
	 * True when the block yields no pieces, holds no fluid and has an item form, so the
	 * block-entity renderer draws it.
	 */
	public static boolean drawnByBlockEntity(class_2680 state, class_2350 facing) {
		return lookup(state, facing).isEmpty()
			&& state.method_26227().method_15769()
			&& !state.method_26204().method_8389().method_7854().method_7960();
	}

	private static List<Piece> resolve(Key key) {
		// Quads on the face the painting looks at first, then unculled quads, then the particle
		// sprite for blocks holding a fluid.
		class_2350 facing = key.facing();
		// The painting shows the face of the block that points back towards it.
		class_2350 hitFace = facing.method_10153();
		class_2350 imageLeft = PortalPaintings.pictureLeft(facing);

		class_1087 model = class_310.method_1551().method_1541().method_3349(key.state());
		List<Piece> pieces = new ArrayList<>();

		// Each pass starts from the fixed seed, so both pick the same parts.
		RANDOM.method_43052(SEED);
		for (class_10889 part : model.method_68512(RANDOM)) {
			add(pieces, part.method_68509(hitFace), key.state(), imageLeft, facing);
		}

		// Unculled quads are used only when the facing side yields none.
		if (pieces.isEmpty()) {
			RANDOM.method_43052(SEED);
			for (class_10889 part : model.method_68512(RANDOM)) {
				add(pieces, part.method_68509(null), key.state(), imageLeft, facing);
			}
		}

		if (pieces.isEmpty() && !key.state().method_26227().method_15769()) {
			class_1058 sprite = model.method_68511();

			// The missing-texture sprite is never shown as a fallback.
			if (!sprite.method_45851().method_45816().equals(class_1047.method_4539())) {
				// Covers the whole picture with the whole sprite, left untinted.
				pieces.add(new Piece(sprite, 0xFFFFFF, 0F, 1F, 0F, 1F, sprite.method_4577(), sprite.method_4594(), sprite.method_4575(), sprite.method_4593()));
			}
		}

		return pieces;
	}

	/** Projects each quad not facing the painting's direction onto the picture plane as a piece. */
	private static void add(List<Piece> pieces, List<class_777> quads, class_2680 state, class_2350 imageLeft, class_2350 facing) {
		for (class_777 quad : quads) {
			// Quads facing the same way as the painting are its back side and are skipped.
			if (quad.comp_3723() == facing) {
				continue;
			}

			float minT = Float.MAX_VALUE;
			float maxT = -Float.MAX_VALUE;
			float minY = Float.MAX_VALUE;
			float maxY = -Float.MAX_VALUE;

			for (int i = 0; i < 4; i++) {
				Vector3fc p = quad.method_76648(i);
				float t = lateral(p, imageLeft);
				minT = Math.min(minT, t);
				maxT = Math.max(maxT, t);
				minY = Math.min(minY, p.y());
				maxY = Math.max(maxY, p.y());
			}

			// A quad seen edge-on has no area in the picture plane and is dropped.
			if (maxT - minT < 1.0E-4f || maxY - minY < 1.0E-4f) {
				continue;
			}

			class_1058 sprite = quad.comp_3724();
			// Model coordinates run 0 to 1 across the block, so they map straight onto the
			// sprite's UV range.
			float u0 = lerp(sprite.method_4577(), sprite.method_4594(), minT);
			float u1 = lerp(sprite.method_4577(), sprite.method_4594(), maxT);
			float v0 = lerp(sprite.method_4575(), sprite.method_4593(), minY);
			float v1 = lerp(sprite.method_4575(), sprite.method_4593(), maxY);

			// Shift the UV edges by a small fraction of a texel, never more than a quarter of the
			// piece's own span.
			float insetU = Math.min(
				texel(sprite.method_4577() - sprite.method_4594(), sprite.method_45851().method_45807()),
				Math.abs(u0 - u1) * 0.25F
			);
			float insetV = Math.min(
				texel(sprite.method_4575() - sprite.method_4593(), sprite.method_45851().method_45815()),
				Math.abs(v0 - v1) * 0.25F
			);

			// u0 lies below u1 in sign, so subtracting and adding the inset moves both edges
			// inward for a positive sprite span.
			pieces.add(new Piece(sprite, tint(state, quad), minT, maxT, minY, maxY, u0 - insetU, u1 + insetU, v0 - insetV, v1 + insetV));
		}
	}

	private static float lateral(Vector3fc p, class_2350 imageLeft) {
		if (imageLeft.method_10148() != 0) {
			// Flips the axis when image-left points along negative x, so t always grows towards
			// the picture's left.
			return imageLeft.method_10148() > 0 ? p.x() : 1F - p.x();
		}

		return imageLeft.method_10165() > 0 ? p.z() : 1F - p.z();
	}

	/** A sixteenth of one texel of a sprite spanning {@code span} over {@code pixels}. */
	private static float texel(float span, int pixels) {
		// Max with 1 guards against a zero pixel count.
		return span / Math.max(1, pixels) / 16F;
	}

	private static float lerp(float a, float b, float t) {
		return a + (b - a) * t;
	}

	/** The block colour tint for tinted quads; white for untinted quads or when the lookup fails. */
	private static int tint(class_2680 state, class_777 quad) {
		if (!quad.method_3360()) {
			return 0xFFFFFF;
		}

		try {
			// Called with no world or position, so only tints that need neither come out correct.
			return class_310.method_1551().method_1505().method_1697(state, null, null, quad.comp_3722());
		} catch (RuntimeException e) {
			return 0xFFFFFF;
		}
	}
}
