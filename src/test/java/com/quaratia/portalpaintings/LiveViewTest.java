/*
 * Tests how a painting's live view reaches the client: what stands in front of a painting's
 * partner is scanned cell by cell and arrives as surfaces, a sky colour taken from the partner's
 * world, and ghost copies of entities in front of the partner, all delivered to the client of a
 * player tracking the displaying painting. Each test opens a Scene in try-with-resources, places a
 * pair of paintings, adds a viewer and ticks. It then reads PortalViewCache and PortalGhostCache
 * by the displaying painting's UUID. The last test sends both payloads through their registered
 * codecs and compares what comes back.
 */
package com.quaratia.portalpaintings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaratia.portalpaintings.client.PortalGhostCache;
import com.quaratia.portalpaintings.client.PortalViewCache;
import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_4050;
import net.minecraft.class_745;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import org.junit.jupiter.api.Test;

class LiveViewTest {
    /**
     * Block states used to build each cell's surfaces; glass and water alternate to make separate
     * surfaces.
     */
    private static final class_2680 GLASS = class_2246.field_10033.method_9564();
    private static final class_2680 WATER = class_2246.field_10382.method_9564();
    private static final class_2680 STONE = class_2246.field_10340.method_9564();

    /** Each layer of a cell as "block@depth". */
    private static List<String> layers(PortalViewCache.View view, int column, int row) {
        List<String> layers = new ArrayList<>();
        int cell = row * view.cellsWide() + column;
        for (int i = 0; i < view.layers(cell); i++) layers.add(class_2248.method_9531(view.state(cell, i)) + "@" + view.depth(cell, i));
        return layers;
    }

    @Test
    void eachCellsSurfacesReachTheClientsOfPlayersTrackingThePartner() throws Exception {
        try (Scene s = new Scene()) {
            // The source at x0 is placed first, so the display 400 blocks east pairs with it; the
            // blocks set below are in front of the source.
            s.painting(s.world, s.x0, 64, 0);
            PortalPaintingEntity display = s.painting(s.world, s.x0 + 400, 64, 0);
            // The block columns go from one block west of the source at x0-1, one column per cell
            // in turn, with y 66 landing in the top row and y 65 in the row below.
            int x = s.x0 - 1;
            // Top-left cell: a run of glass counts once, and stone hides what is behind it.
            for (int z : new int[] {3, 4, 9}) s.world.method_8501(new class_2338(x, 66, z), GLASS);
            s.world.method_8501(new class_2338(x, 66, 6), STONE);
            // The cell below it reaches an unloaded chunk first.
            s.world.method_8501(new class_2338(x, 65, 20), STONE);
            // Chunk z 1 covers z 16 to 31, so this cell's ray reaches the unloaded chunk at z 16
            // before the stone at z 20, and the cell comes out empty.
            assertTrue(s.world.unloadChunk(x >> 4, 1));
            // The next cell sees glass at the last step a ray takes, and not the stone one step further.
            s.world.method_8501(new class_2338(x + 1, 66, 96), GLASS);
            s.world.method_8501(new class_2338(x + 1, 66, 97), STONE);
            // The one after that sees ten surfaces and keeps eight.
            for (int z = 3; z < 13; z++) s.world.method_8501(new class_2338(x + 2, 66, z), z % 2 == 0 ? GLASS : WATER);

            // With the only viewer near the source, no view of the display has arrived after ten
            // ticks.
            s.viewer(s.world, s.x0, 64, 4);
            s.tick(10);
            assertNull(PortalViewCache.get(display.method_5667()), "nobody tracks the display");

            // Once a viewer stands in front of the display, its view arrives with one cell per
            // block of the 4x4 painting.
            s.viewer(s.world, s.x0 + 400, 64, 4);
            s.tick(10);
            PortalViewCache.View view = PortalViewCache.get(display.method_5667());
            assertEquals(List.of(4, 4, 0xFF9BC6FF), List.of(view.cellsWide(), view.cellsHigh(), view.sky()));
            assertEquals(List.of("minecraft:glass@2", "minecraft:stone@5"), layers(view, 0, 0));
            assertEquals(List.of(), layers(view, 0, 1));
            assertEquals(List.of("minecraft:glass@95"), layers(view, 1, 0));
            assertEquals(8, layers(view, 2, 0).size());
            assertEquals("minecraft:water@2", layers(view, 2, 0).get(0));
        }
    }

    @Test
    void theSkyFollowsTheSourcesDimension() throws Exception {
        try (Scene s = new Scene()) {
            List<Integer> skies = new ArrayList<>();
            s.viewer(s.world, s.x0, 64, 4);
            // Each pass places a source in another world and a display in the viewer's world,
            // raised 10 blocks per pass so the displays do not overlap; each new display pairs
            // with the free source just placed.
            for (var key : List.of(class_1937.field_25180, class_1937.field_25181)) {
                s.painting(s.server.method_3847(key), s.x0, 64, 0);
                PortalPaintingEntity display = s.painting(s.world, s.x0, 64 + 10 * skies.size(), 0);
                s.tick(10);
                skies.add(PortalViewCache.get(display.method_5667()).sky());
            }
            // The two worlds give skies that differ from each other and from the first test's
            // view, whose source was in the scene's main world.
            assertEquals(List.of(0xFF330A0A, 0xFF000000), skies);
        }
    }

    @Test
    void theEntitiesInFrontBecomeGhostsThatFollowEachSnapshot() throws Exception {
        try (Scene s = new Scene()) {
            s.painting(s.world, s.x0, 64, 0);
            PortalPaintingEntity display = s.painting(s.world, s.x0 + 400, 64, 0);
            s.viewer(s.world, s.x0 + 400, 64, 4);
            // Of the candidates set up below, only this pig and Steve are kept. The invisible pig,
            // the pig behind the wall at z -3 and the spectating player are left out.
            class_1296 pig = s.pig(s.world, s.x0 + 2, 64, 5, 0, 0, 0);
            pig.method_36456(30);
            pig.method_7217(true);
            class_3222 steve = s.player(s.world, s.x0, 64, 8, new class_1799(PortalPaintings.PORTAL_PAINTING_ITEM, 3));
            s.pig(s.world, s.x0, 64, 6, 0, 0, 0).method_5648(true);
            s.pig(s.world, s.x0, 64, -3, 0, 0, 0);
            s.player(s.world, s.x0, 64, 7, class_1799.field_8037).method_7336(class_1934.field_9219);
            // The first snapshot builds the ghosts, the second dresses them.
            s.tick(2);

            List<PortalGhostCache.Ghost> ghosts = PortalGhostCache.get(display.method_5667());
            assertEquals(2, ghosts.size(), "invisible, spectating and walled-off entities are left out");
            PortalGhostCache.Ghost piglet = ghosts.stream().filter(g -> g.entity instanceof class_1296).findFirst().orElseThrow();
            class_745 player = (class_745) ghosts.stream().filter(g -> g.entity instanceof class_745).findFirst().orElseThrow().entity;
            assertEquals(List.of(-1F, -1F, 5 - 1.03125F), List.of(piglet.left(1), piglet.up(1), piglet.depth(1)));
            // The pig's yaw of 30 arrives negated, as -30.
            assertEquals(-30, piglet.entity.method_36454());
            assertTrue(((class_1296) piglet.entity).method_6109());
            assertEquals("Steve", player.method_5477().getString());
            assertEquals("3 portalpaintings:portal_painting", player.method_6047().toString());

            // The next snapshot: the pig moves and swings, the player crouches and empties its hand.
            pig.method_5814(s.x0 + 3, 64, 5);
            pig.field_6252 = true;
            steve.method_18380(class_4050.field_18081);
            steve.method_5673(class_1304.field_6173, class_1799.field_8037);
            // The piglet and player fetched before this tick show the new values after it, so each
            // snapshot updates the same ghost objects.
            s.tick(1);
            assertEquals(-1F, piglet.left(0));
            assertEquals(-2F, piglet.left(1));
            assertEquals(1F / 6, ((class_1296) piglet.entity).field_6251, 1e-6);
            assertTrue(player.method_5715());
            assertTrue(player.method_6047().method_7960());

            // Removing the pig drops its ghost at the next snapshot, leaving only the player's
            // ghost entity.
            pig.method_31472();
            s.tick(1);
            assertEquals(List.of(player), PortalGhostCache.get(display.method_5667()).stream().map(g -> g.entity).toList());
            // Thirty more pigs at z 10 to 39 push the candidates past 24, and the ghost list stops
            // at 24.
            for (int i = 0; i < 30; i++) s.pig(s.world, s.x0 + 1, 64, 10 + i, 0, 0, 0);
            s.tick(1);
            assertEquals(24, PortalGhostCache.get(display.method_5667()).size());

            // Calling method_18099 on the client empties both caches for the display and leaves
            // the ghost entity marked removed.
            class_310.method_1551().method_18099();
            assertEquals(List.of(), PortalGhostCache.get(display.method_5667()));
            assertNull(PortalViewCache.get(display.method_5667()));
            assertTrue(player.method_31481());
        }
    }

    @Test
    void anUnknownTypeBuildsNoGhost() throws Exception {
        // A ghost whose type id 9999 names no registered entity type is dropped, and the cache
        // then yields an empty list for that painting rather than null.
        try (Scene s = new Scene()) {
            s.viewer(s.world, 0, 64, 0);
            UUID painting = UUID.randomUUID();
            PortalGhostCache.accept(new PortalGhostsPayload(painting, List.of(new PortalGhostsPayload.Ghost(
                    7, 9999, 0, 0, 1, 0, 0, 0, false, 0, false, 0, false, List.of(), null, null))));
            assertEquals(List.of(), PortalGhostCache.get(painting));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends class_8710> T roundTrip(T payload) {
        class_9129 buf = new class_9129(Unpooled.buffer());
        PayloadTypeRegistry.playS2C().codec(payload.method_56479().id()).encode(buf, payload);
        return (T) PayloadTypeRegistry.playS2C().codec(payload.method_56479().id()).decode(buf);
    }

    @Test
    void bothPayloadsSurviveTheirCodecs() throws Exception {
        // The codecs exist only after launch, so this test launches too.
        Game.launch();
        // A view two cells wide and one high, with counts of 2 and 1 per cell, has three layers in
        // all, matching the three states and three depths.
        PortalViewPayload view = new PortalViewPayload(UUID.randomUUID(), 2, 1, new byte[] {2, 1},
                new int[] {1, 300, 2}, new byte[] {3, 90, 7}, 0xFF330A0A);
        PortalViewPayload viewBack = roundTrip(view);
        // Java arrays compare by identity, so states are compared element by element and the byte
        // arrays are compared as strings.
        assertEquals(List.of(view.target(), 2, 1, List.of(1, 300, 2), view.sky()),
                List.of(viewBack.target(), viewBack.cellsWide(), viewBack.cellsHigh(), List.of(viewBack.states()[0], viewBack.states()[1], viewBack.states()[2]), viewBack.sky()));
        assertEquals(new String(view.counts()) + new String(view.depths()), new String(viewBack.counts()) + new String(viewBack.depths()));

        class_1799 held = new class_1799(PortalPaintings.PORTAL_PAINTING_ITEM, 5);
        PortalGhostsPayload ghosts = new PortalGhostsPayload(UUID.randomUUID(), List.of(
                new PortalGhostsPayload.Ghost(1, class_7923.field_41177.method_10206(class_1299.field_6093), -1.5F, 0.25F, 12F,
                        10F, -20F, 5F, true, 5, true, 3, true, List.of(), null, null),
                new PortalGhostsPayload.Ghost(300, class_7923.field_41177.method_10206(class_1299.field_6097), 0, 0, 1, 0, 0, 0,
                        false, 0, false, 0, false, List.of(new PortalGhostsPayload.Equipped(5, held)), UUID.randomUUID(), "Alex")));
        PortalGhostsPayload ghostsBack = roundTrip(ghosts);
        assertEquals(ghosts.target(), ghostsBack.target());
        // The first ghost, with no equipment or profile, is compared by record equality. The
        // second is checked field by field, with its stack compared through
        // class_1799.method_7973.
        assertEquals(ghosts.ghosts().get(0), ghostsBack.ghosts().get(0));
        PortalGhostsPayload.Ghost alex = ghostsBack.ghosts().get(1);
        assertEquals(List.of(300, "Alex", ghosts.ghosts().get(1).profileId(), 5), List.of(alex.sourceId(), alex.profileName(), alex.profileId(), alex.equipment().get(0).slot()));
        assertTrue(class_1799.method_7973(held, alex.equipment().get(0).stack()));
    }
}
