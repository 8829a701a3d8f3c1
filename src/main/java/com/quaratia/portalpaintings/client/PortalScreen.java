package com.quaratia.portalpaintings.client;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;
import com.quaratia.portalpaintings.PortalPaintings;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_10366;
import net.minecraft.class_1044;
import net.minecraft.class_11278;
import net.minecraft.class_11661;
import net.minecraft.class_11684;
import net.minecraft.class_2960;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_758;
import net.minecraft.class_9799;

/**
 * Colour-and-depth offscreen buffers that a painting's view is drawn into — the "screen".
 * Each screen's colour texture is registered with the texture manager so it can be drawn from.
 */
public final class PortalScreen {
	/** Pixels of the off-screen picture per block of painting. */
	private static final int TEXELS_PER_BLOCK = 128;

	/** Projection sized to the painting in blocks, with depth running from -1000 to 1000. */
	private static final class_11278 PROJECTION = new class_11278("portalpaintings_screen", -1000F, 1000F, true);

	/** Supplies the fog state used while drawing into a screen. */
	private static final class_758 FOG = new class_758();

	/**
	 * One live screen: colour and depth targets, the texture id they are registered under, and
	 * their size in pixels.
	 */
	private record Screen(
		GpuTexture colour,
		GpuTextureView colourView,
		GpuTexture depth,
		GpuTextureView depthView,
		class_2960 id,
		int wide,
		int high
	) {
	}

	/**
	 * Keyed by painting; an entry is replaced only when the painting's pixel size changes, and
	 * removed only by clear.
	 */
	private static final Map<UUID, Screen> SCREENS = new HashMap<>();

	/**
	 * Created lazily on the first draw and reused for every later pass.
	 */
	private static class_11661 queue;
	private static class_11684 dispatcher;
	private static class_4597.class_4598 buffers;

	/** Set by the first failure; from then on every painting simply draws in the world. */
	private static boolean broken;
	/**
	 * Keeps the success message to a single log line per session.
	 */
	private static boolean reported;

	private PortalScreen() {
	}

	public static boolean isBroken() {
		return broken;
	}

	public static class_2960 textureOf(UUID painting) {
		Screen screen = SCREENS.get(painting);
		return screen == null ? null : screen.id();
	}

	/**
	 * Paints this painting's view into its offscreen screen, using the given artist to submit
	 * the draws.
	 *
	 * @return true when an offscreen screen now carries the painting, leaving it to be drawn from a
	 *                  texture.
	 */
	public static boolean draw(UUID painting, int blocksWide, int blocksHigh, Artist artist) {
		if (broken) {
			return false;
		}

		class_310 client = class_310.method_1551();
		// Saved before redirecting so the main pass gets its own targets, projection and fog
		// back afterwards.
		GpuTextureView previousColour = RenderSystem.outputColorTextureOverride;
		GpuTextureView previousDepth = RenderSystem.outputDepthTextureOverride;
		GpuBufferSlice previousProjection = RenderSystem.getProjectionMatrixBuffer();
		class_10366 previousType = RenderSystem.getProjectionType();
		GpuBufferSlice previousFog = RenderSystem.getShaderFog();

		try {
			Screen screen = screenFor(client, painting, blocksWide, blocksHigh);

			if (queue == null) {
				queue = new class_11661();
				// One shared buffer source for all passes.
				buffers = class_4597.method_22991(new class_9799(786432));
				dispatcher = new class_11684(
					queue,
					client.method_1541(),
					buffers,
					client.method_72703(),
					client.method_22940().method_23003(),
					buffers,
					client.field_1772
				);
			}

			// Start from opaque black and a cleared depth buffer.
			RenderSystem.getDevice()
				.createCommandEncoder()
				.clearColorAndDepthTextures(screen.colour(), 0xFF000000, screen.depth(), 1D);

			// Redirect output into the screen's textures for the duration of the pass.
			RenderSystem.outputColorTextureOverride = screen.colourView();
			RenderSystem.outputDepthTextureOverride = screen.depthView();
			// The projection spans the painting in blocks, so one unit of drawing is one block of
			// painting.
			RenderSystem.setProjectionMatrix(PROJECTION.method_71092(blocksWide, blocksHigh), class_10366.field_54954);
			RenderSystem.setShaderFog(FOG.method_71109(class_758.class_4596.field_60101));

			// Set up the diffuse lighting used for the pass.
			client.field_1773.method_71114().method_71034(class_308.class_11274.field_60025);

			class_4587 matrices = new class_4587();
			// Moves the origin to the picture's centre; a 2 by 3 painting puts it at (1, 1.5).
			matrices.method_46416(blocksWide / 2F, blocksHigh / 2F, 0F);
			artist.paint(queue, matrices);
			// Flushes everything the artist queued; this must come before the output overrides are
			// restored, or the draws land in the world.
			dispatcher.method_73002();
			buffers.method_22993();

			if (!reported) {
				reported = true;
				PortalPaintings.LOGGER.info(
					"Portal painting off-screen picture is active ({}x{} blocks, {}x{} pixels)",
					blocksWide,
					blocksHigh,
					screen.wide(),
					screen.high()
				);
			}

			return true;
		} catch (RuntimeException e) {
			// After any failure, draw returns false on every later call without trying again.
			broken = true;
			PortalPaintings.LOGGER.error(
				"Portal painting off-screen pass failed; falling back to drawing entities in the world",
				e
			);

			return false;
		} finally {
			// Restored in the reverse role of the save above, after a failed pass too; skipping this
			// would leave the world drawing into the painting.
			RenderSystem.outputColorTextureOverride = previousColour;
			RenderSystem.outputDepthTextureOverride = previousDepth;
			RenderSystem.setProjectionMatrix(previousProjection, previousType);
			RenderSystem.setShaderFog(previousFog);
		}
	}

	private static Screen screenFor(class_310 client, UUID painting, int blocksWide, int blocksHigh) {
		// Two blocks wide gives 256 pixels.
		int wide = blocksWide * TEXELS_PER_BLOCK;
		int high = blocksHigh * TEXELS_PER_BLOCK;
		Screen existing = SCREENS.get(painting);

		// Reused only at the exact same pixel size; any resize rebuilds both textures.
		if (existing != null && existing.wide() == wide && existing.high() == high) {
			return existing;
		}

		if (existing != null) {
			// Frees the old textures and unregisters the old id before the same id is registered
			// again.
			release(client, existing);
		}

		String name = "portal_painting/" + painting;
		GpuTexture colour = RenderSystem.getDevice()
			.createTexture(
				name,
				GpuTexture.USAGE_TEXTURE_BINDING | GpuTexture.USAGE_RENDER_ATTACHMENT,
				TextureFormat.RGBA8,
				wide,
				high,
				1,
				1
			);
		GpuTexture depth = RenderSystem.getDevice()
			.createTexture(
				name + "/depth",
				GpuTexture.USAGE_RENDER_ATTACHMENT,
				TextureFormat.DEPTH32,
				wide,
				high,
				1,
				1
			);
		GpuTextureView colourView = RenderSystem.getDevice().createTextureView(colour);
		GpuTextureView depthView = RenderSystem.getDevice().createTextureView(depth);

		class_2960 id = class_2960.method_60655("portalpaintings", "screen/" + painting);
		// The texture manager only wraps the colour texture; this class still owns it.
		client.method_1531().method_4616(id, new Wrapper(colour, colourView));

		Screen screen = new Screen(colour, colourView, depth, depthView, id, wide, high);
		SCREENS.put(painting, screen);
		return screen;
	}

	/** Exposes a screen's colour texture to the texture manager, sampled with nearest filtering. */
	private static final class Wrapper extends class_1044 {
		Wrapper(GpuTexture texture, GpuTextureView view) {
			this.field_56974 = texture;
			this.field_60597 = view;
			this.field_63613 = RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST);
		}

		/** The GPU textures are owned by the {@link Screen} and freed in {@code release}. */
		@Override
		public void close() {
		}
	}

	@FunctionalInterface
	public interface Artist {
		void paint(class_11661 queue, class_4587 matrices);
	}

	private static void release(class_310 client, Screen screen) {
		// Unregisters first, so nothing samples a closed texture through the id.
		client.method_1531().method_4615(screen.id());
		// The views go before the textures they look into.
		screen.colourView().close();
		screen.depthView().close();
		screen.colour().close();
		screen.depth().close();
	}

	/** Releases every screen and forgets them all. */
	public static void clear() {
		class_310 client = class_310.method_1551();

		for (Screen screen : SCREENS.values()) {
			release(client, screen);
		}

		// Without this, later draws would return closed textures from the map.
		SCREENS.clear();
	}
}
