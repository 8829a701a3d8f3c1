/*
 * Checks how portal paintings are drawn on the client. Each test builds a scene with two paintings
 * 400 blocks apart. It sets blocks and pigs south of the painting at x0, puts a viewer before the
 * one at x0 + 400, ticks, and then reads back the vertices that one rendering pass queues, one
 * texture at a time. The first test covers light, colour, layer order and ghost placement, along
 * with the render state. The second covers texture coordinates for solid, fluid and block-entity
 * blocks, and the sprite cache.
 */
package com.quaratia.portalpaintings.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaratia.portalpaintings.PortalPaintingEntity;
import com.quaratia.portalpaintings.Scene;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_11661;
import net.minecraft.class_12075;
import net.minecraft.class_12249;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_898;
import org.junit.jupiter.api.Test;

class PortalPaintingRendererTest {
    /**
     * Packed light with block and sky levels both at 15, which is 15 << 4 | 15 << 20.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    /** Draws the painting once through the render manager, as the game does each frame. */
    private static class_11661 draw(PortalPaintingEntity painting) {
        class_898 manager = new class_898();
        class_11661 queue = new class_11661();
        // The state is taken at tick delta 1, with zero offsets and a new matrix stack, and every
        // vertex the renderer emits ends up in the returned queue.
        manager.method_72976(manager.method_72977(painting, 1F), new class_12075(), 0, 0, 0, new class_4587(), queue);
        return queue;
    }

    private static List<class_4588.Vertex> drawn(class_11661 queue, class_2960 texture) {
        // Vertices are grouped by the layer made for a texture, and a texture nothing used gives
        // an empty list rather than null, so size checks still work.
        class_4588 vertices = queue.layers.get(class_12249.method_75994(texture));
        return vertices == null ? List.of() : vertices.vertices;
    }

    /**
     * Collapses one value of every vertex into a set, so a one-element set means all vertices
     * agree on it.
     */
    private static Set<Integer> each(List<class_4588.Vertex> vertices, java.util.function.ToIntFunction<class_4588.Vertex> value) {
        return vertices.stream().map(value::applyAsInt).collect(Collectors.toSet());
    }

    /**
     * Every block these tests set sits at y 66, and only x and z vary.
     */
    private static void put(Scene s, int x, int z, class_2680 state) {
        s.world.method_8501(new class_2338(x, 66, z), state);
    }

    @Test
    void theFrameTakesTheWorldsLightAndThePictureItsSkyBlocksAndGhostsFullBright() throws Exception {
        try (Scene s = new Scene()) {
            // This painting's surroundings are set up below, while the second one, 400 blocks
            // east, is the one drawn.
            s.painting(s.world, s.x0, 64, 0);
            PortalPaintingEntity display = s.painting(s.world, s.x0 + 400, 64, 0);
            // With the world's light at 7, the frame's packed light should be 7 << 4 | 7 << 20,
            // which is 0x700070.
            s.world.light = 7;
            class_2960 white = class_2960.method_60655("portalpaintings", "textures/misc/white.png");
            class_2960 back = class_2960.method_60656("textures/painting/back.png");
            class_2960 pig = class_2960.method_60656("textures/entity/pig.png");
            assertEquals(Set.of(0xFF000000), each(drawn(draw(display), white), v -> v.color), "black before any view");

            // Glass at z 3 and stone at z 9 share the column left of x0, and grass lies at z 3
            // beside them, all south of the first painting's face.
            put(s, s.x0 - 1, 3, class_2246.field_10033.method_9564());
            put(s, s.x0 - 1, 9, class_2246.field_10340.method_9564());
            put(s, s.x0, 3, class_2246.field_10219.method_9564());
            // A pig between the glass and the stone of the top-left cell, and one off the panel's side.
            s.pig(s.world, s.x0 - 0.5, 65, 6, 0, 0, 0);
            s.pig(s.world, s.x0 - 2.2, 65, 6, 0, 0, 0);
            // The viewer stands 4 blocks south of the drawn painting, and ten ticks let its view
            // reach the client.
            s.viewer(s.world, s.x0 + 400, 64, 4);
            s.tick(10);

            // A state taken at 0.25 must keep that delta, and both pigs count as ghosts here,
            // though one is later left out of the drawing.
            PortalPaintingRenderState state = (PortalPaintingRenderState) new class_898().method_72977(display, 0.25F);
            assertEquals(List.of(class_2350.field_11035, 4, 4, s.world.method_75260(), 0.25F, 2),
                    List.of(state.facing, state.blockWidth, state.blockHeight, state.worldTime, state.tickDelta, state.ghosts.size()));
            // The state holds the cached view instance itself.
            assertSame(PortalViewCache.get(display.method_5667()), state.view);

            class_11661 queue = draw(display);
            assertEquals(Set.of(0xFF9BC6FF), each(drawn(queue, white), v -> v.color));
            assertEquals(Set.of(FULL_BRIGHT), each(drawn(queue, white), v -> v.light));
            List<class_4588.Vertex> frame = drawn(queue, back);
            // The frame gives 16 + 8 + 8 + 16 = 48 quads of 4 vertices each, so 192 vertices.
            assertEquals((16 + 8 + 8 + 16) * 4, frame.size());
            assertEquals(Set.of(7 << 4 | 7 << 20), each(frame, v -> v.light));

            List<class_4588.Vertex> blocks = drawn(queue, class_1059.field_5275);
            assertEquals(Set.of(FULL_BRIGHT), each(blocks, v -> v.light));
            // Per cell, layers run from the farthest: stone, glass, then the grass of the next cell, tinted.
            assertEquals(List.of(0xFFCCCCCC, 0xFFCCCCCC, 0xFF749747), List.of(blocks.get(0).color, blocks.get(4).color, blocks.get(8).color));
            List<class_4588.Vertex> ghost = drawn(queue, pig);
            assertEquals(4, ghost.size(), "the pig off the panel is left out");
            assertEquals(Set.of(FULL_BRIGHT), each(ghost, v -> v.light));
            // 1.5 to the picture's left, clamped so that the pig's 1.7-times-wide model stays on the panel.
            double centre = ghost.stream().mapToDouble(v -> v.position.x).average().orElseThrow();
            // Worked example: a pig is 0.9 wide, so its model is 0.9 * 1.7 = 1.53 wide, half of
            // that is 0.765, and the panel's half width is 2. The centre may therefore move at
            // most 2 - 0.765 = 1.235, which is less than the 1.5 asked.
            assertEquals(2 - 0.9 * 1.7 / 2, Math.abs(centre), 1e-5);
            float stoneZ = blocks.get(0).position.z;
            float glassZ = blocks.get(4).position.z;
            float ghostZ = ghost.get(0).position.z;
            // The pig at z 6 lies between the glass at z 3 and the stone at z 9, so its depth must
            // fall between theirs, whichever way depth runs.
            assertTrue(Math.min(stoneZ, glassZ) < ghostZ && ghostZ < Math.max(stoneZ, glassZ), stoneZ + " " + ghostZ + " " + glassZ);
        }
    }

    @Test
    void blocksAreDrawnFromTheirFaceQuadsOrAFluidsParticleSpriteCachedUntilAReload() throws Exception {
        try (Scene s = new Scene()) {
            class_2680 stone = class_2246.field_10340.method_9564();
            class_2680 water = class_2246.field_10382.method_9564();
            class_2680 chest = class_2246.field_10034.method_9564();
            s.painting(s.world, s.x0, 64, 0);
            PortalPaintingEntity display = s.painting(s.world, s.x0 + 400, 64, 0);
            put(s, s.x0 - 1, 3, stone);
            put(s, s.x0, 3, water);
            // A solid block, a fluid and a chest stand side by side at z 3.
            put(s, s.x0 + 1, 3, chest);
            s.viewer(s.world, s.x0 + 400, 64, 4);
            s.tick(10);

            List<class_4588.Vertex> blocks = drawn(draw(display), class_1059.field_5275);
            assertEquals(8, blocks.size(), "the chest is left to its block-entity renderer");
            class_1058 stoneSprite = class_310.method_1551().method_1541().method_3349(stone).method_68511();
            // The inset is a 256th of the sprite's u span. For example, a span of 0.0625 gives
            // about 0.000244.
            float inset = (stoneSprite.method_4577() - stoneSprite.method_4594()) / 16 / 16;
            assertEquals(stoneSprite.method_4577() - inset, blocks.get(1).u, 1e-6);
            // Stone's corners sit that inset inside the sprite's edges, the second vertex on the
            // max side and the first on the min side.
            assertEquals(stoneSprite.method_4594() + inset, blocks.get(0).u, 1e-6);
            class_1058 waterSprite = class_310.method_1551().method_1541().method_3349(water).method_68511();
            // Water takes its model's particle sprite, with u exactly at the sprite's edges and no
            // inset.
            assertEquals(List.of(waterSprite.method_4594(), waterSprite.method_4577()), List.of(blocks.get(4).u, blocks.get(5).u));

            assertTrue(PortalSprites.drawnByBlockEntity(chest, class_2350.field_11035));
            assertFalse(PortalSprites.drawnByBlockEntity(stone, class_2350.field_11035));
            assertFalse(PortalSprites.drawnByBlockEntity(water, class_2350.field_11035));
            assertFalse(PortalSprites.drawnByBlockEntity(class_2246.field_10124.method_9564(), class_2350.field_11035));
            List<PortalSprites.Piece> pieces = PortalSprites.lookup(stone, class_2350.field_11035);
            // A second lookup for the same state and face returns the same list.
            assertSame(pieces, PortalSprites.lookup(stone, class_2350.field_11035));
            class_310.method_1551().method_1521();
            // After the client's method_1521 call the old list is no longer returned.
            assertNotSame(pieces, PortalSprites.lookup(stone, class_2350.field_11035));
        }
    }
}
