/*
 * Tests a painting's life on the server. Placing picks the largest size that fits the wall, a new
 * painting pairs with a free one of the same size in any world, and a painting with no partner
 * keeps its chunk forced. Breaking, unloading, a missing partner, saved data and the spawn packet
 * are each checked for how they leave links and chunks. Each test sets up walls, players holding
 * painting items and placed paintings through a Scene. It then reads sizes, links, forced chunks,
 * tickets, played sounds and dropped items.
 */
package com.quaratia.portalpaintings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1893;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2604;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_7924;
import org.junit.jupiter.api.Test;

class PortalPaintingLifeTest {
    /**
     * A stack of the given number of portal painting items for a player to hold.
     */
    private static class_1799 paintings(int count) {
        return new class_1799(PortalPaintings.PORTAL_PAINTING_ITEM, count);
    }

    /**
     * Converts the painting's block position to its chunk and asks the world whether that chunk is
     * forced.
     */
    private static boolean forced(class_3218 world, PortalPaintingEntity painting) {
        class_1923 chunk = new class_1923(painting.method_24515());
        return world.isChunkForced(chunk.field_9181, chunk.field_9180);
    }

    @Test
    void placingTakesTheLargestSizeThatFitsPlaysTheSoundAndUsesOneItem() throws Exception {
        try (Scene s = new Scene()) {
            // A 6x6 wall spans x0-2 to x0+3 and y 62 to 67; clicked at y 64, it gets a 4x4
            // painting.
            s.wall(s.world, s.x0 - 2, 62, 0, 6, 6);
            class_3222 player = s.player(s.world, s.x0, 64, 3, paintings(2));
            PortalPaintingEntity big = s.place(player, new class_2338(s.x0, 64, 0), class_2350.field_11035);
            assertEquals(List.of(4, 4), List.of(big.getPaintingWidth(), big.getPaintingHeight()));
            assertEquals(class_2350.field_11035, big.method_5735());
            // Exactly one sound, the placing sound, has played in this world so far, and the stack
            // of 2 drops to 1.
            assertEquals(List.of(class_3417.field_14875), s.world.playedSounds());
            assertEquals(1, player.method_6047().method_7947());

            // Two blocks tall: the largest that fits is 4x2; a creative player keeps the item.
            s.wall(s.world, s.x0 + 20, 70, 0, 8, 2);
            player.method_7336(class_1934.field_9220);
            PortalPaintingEntity low = s.place(player, new class_2338(s.x0 + 22, 70, 0), class_2350.field_11035);
            assertEquals(List.of(4, 2), List.of(low.getPaintingWidth(), low.getPaintingHeight()));
            assertEquals(1, player.method_6047().method_7947());
        }
    }

    @Test
    void nothingIsPlacedOnAFloorOrWhereNoSizeFits() throws Exception {
        try (Scene s = new Scene()) {
            s.wall(s.world, s.x0, 64, 0, 1, 1);
            class_3222 player = s.player(s.world, s.x0, 64, 3, paintings(1));
            // On this face nothing is placed, so place returns null.
            assertNull(s.place(player, new class_2338(s.x0, 64, 0), class_2350.field_11036));
            // The painting would cover a solid block.
            s.wall(s.world, s.x0, 64, 1, 1, 1);
            // With every size blocked, no item is used and no sound plays.
            assertNull(s.place(player, new class_2338(s.x0, 64, 0), class_2350.field_11035));
            assertEquals(1, player.method_6047().method_7947());
            assertTrue(s.world.playedSounds().isEmpty());
        }
    }

    @Test
    void aPlacedPaintingPairsWithAFreeOneOfTheSameSizeAndBothChunksAreLetGo() throws Exception {
        try (Scene s = new Scene()) {
            class_3218 nether = s.server.method_3847(class_1937.field_25180);
            // A painting with no partner yet keeps its own chunk forced.
            PortalPaintingEntity first = s.painting(s.world, s.x0, 64, 0);
            assertFalse(first.isLinked());
            assertTrue(forced(s.world, first));

            // A 6x2 wall in the second world fits only a 4x2, which does not pair with the waiting
            // 4x4.
            s.wall(nether, s.x0 - 2, 70, 40, 6, 2);
            PortalPaintingEntity other = s.place(s.player(nether, s.x0, 70, 43, paintings(1)), new class_2338(s.x0, 70, 40), class_2350.field_11035);
            assertFalse(other.isLinked(), "a 4x2 does not pair with a 4x4");

            // This 4x4 in the second world pairs with first, and each end records the other's
            // UUID, world key and block position. Both of their chunks stop being forced, while
            // the unpaired 4x2 stays forced.
            PortalPaintingEntity second = s.painting(nether, s.x0 + 100, 64, 0);
            assertEquals(second.method_5667(), first.getLinkedId());
            assertEquals(first.method_5667(), second.getLinkedId());
            assertSame(class_1937.field_25180, first.getLinkedWorld());
            assertEquals(second.method_24515(), first.getLinkedPos());
            assertSame(class_1937.field_25179, second.getLinkedWorld());
            assertEquals(first.method_24515(), second.getLinkedPos());
            assertFalse(forced(s.world, first));
            assertFalse(forced(nether, second));
            assertTrue(forced(nether, other));
        }
    }

    @Test
    void breakingDropsTheItemOnlyToSilkTouchAndFreesTheLoadedPartner() throws Exception {
        try (Scene s = new Scene()) {
            PortalPaintingEntity a = s.painting(s.world, s.x0, 64, 0);
            PortalPaintingEntity b = s.painting(s.world, s.x0 + 100, 64, 0);
            class_3222 player = s.player(s.world, s.x0 + 100, 64, 3, paintings(1));
            // Attacking b with an ordinary stack removes it, plays the break sound and drops no
            // item entity. a becomes free again and its chunk is forced once more.
            player.method_7324(b);
            assertTrue(b.method_31481());
            assertEquals(class_3417.field_14809, s.world.playedSounds().get(s.world.playedSounds().size() - 1));
            assertTrue(s.world.method_27909().stream().noneMatch(e -> e instanceof class_1542));
            assertFalse(a.isLinked());
            assertTrue(forced(s.world, a));

            // The freed a pairs with the next painting placed, c. With silk touch at level 1 on
            // the held stack, breaking c drops a portal painting item.
            PortalPaintingEntity c = s.painting(s.world, s.x0 + 200, 64, 0);
            assertEquals(c.method_5667(), a.getLinkedId());
            class_1799 silk = paintings(1);
            silk.method_7978(s.world.method_30349().method_30530(class_7924.field_41265).method_46746(class_1893.field_9099).orElseThrow(), 1);
            s.player(s.world, s.x0 + 200, 64, 3, silk).method_7324(c);
            assertTrue(s.world.method_27909().stream().anyMatch(e -> e instanceof class_1542 item
                    && item.method_6983().method_7909() == PortalPaintings.PORTAL_PAINTING_ITEM));
        }
    }

    @Test
    void aPartnerInAnUnloadedChunkIsLoadedAndUnlinksAsItLoads() throws Exception {
        try (Scene s = new Scene()) {
            PortalPaintingEntity a = s.painting(s.world, s.x0, 64, 0);
            PortalPaintingEntity b = s.painting(s.world, s.x0 + 100, 64, 0);
            class_1923 chunk = new class_1923(a.method_24515());
            // Unloading a's chunk takes a out of PortalLinks, so get returns null.
            assertTrue(s.world.unloadChunk(chunk.field_9181, chunk.field_9180));
            assertNull(PortalLinks.get(a.method_5667()));

            // Breaking b loads a's chunk again; the same a object is back in PortalLinks and is
            // already unlinked.
            s.player(s.world, s.x0 + 100, 64, 3, paintings(1)).method_7324(b);
            assertTrue(s.world.method_37116(chunk.method_8324()));
            assertSame(a, PortalLinks.get(a.method_5667()));
            assertFalse(a.isLinked());
        }
    }

    @Test
    void aTrackedPaintingHoldsItsPartnersChunkWithOneSharedTicket() throws Exception {
        try (Scene s = new Scene()) {
            PortalPaintingEntity a = s.painting(s.world, s.x0, 64, 0);
            PortalPaintingEntity b = s.painting(s.world, s.x0 + 400, 64, 0);
            PortalPaintingEntity c = s.painting(s.world, s.x0 + 800, 64, 0);
            PortalPaintingEntity d = s.painting(s.world, s.x0 + 404, 64, 0);
            // a pairs with b and c pairs with d. b and d share one chunk, and the players near a
            // and c each track a painting whose partner lies in that chunk.
            class_1923 held = new class_1923(b.method_24515());
            assertEquals(held, new class_1923(d.method_24515()));
            class_3222 atA = s.player(s.world, s.x0, 64, 3, class_1799.field_8037);
            class_3222 atC = s.player(s.world, s.x0 + 800, 64, 3, class_1799.field_8037);

            s.tick(20);
            // Two tracked paintings holding the same chunk still make one ticket, which stays
            // while either viewer remains and goes once both viewers are removed.
            assertEquals(1, s.world.method_14178().ticketCount(held));
            atA.method_31472();
            s.tick(20);
            assertEquals(1, s.world.method_14178().ticketCount(held));
            atC.method_31472();
            s.tick(20);
            assertEquals(0, s.world.method_14178().ticketCount(held));
        }
    }

    @Test
    void aTrackedPaintingUnlinksAfterItsPartnerIsMissingForFiveChecks() throws Exception {
        try (Scene s = new Scene()) {
            PortalPaintingEntity a = s.painting(s.world, s.x0, 64, 0);
            // The partner is removed right after pairing, so a keeps a link to a painting that is
            // gone while the player nearby tracks a.
            s.painting(s.world, s.x0 + 100, 64, 0).method_31472();
            s.player(s.world, s.x0, 64, 3, class_1799.field_8037);
            // a is still linked after 80 ticks and is unlinked by 100.
            s.tick(80);
            assertTrue(a.isLinked());
            s.tick(20);
            assertFalse(a.isLinked());
        }
    }

    @Test
    void savedDataAndTheSpawnPacketRestoreTheEntity() throws Exception {
        try (Scene s = new Scene()) {
            PortalPaintingEntity a = s.painting(s.world, s.x0, 64, 0);
            // b is in another world, and its saved link names the main world and a's position;
            // loading that data into a new entity in the main world keeps them unchanged.
            PortalPaintingEntity b = s.painting(s.server.method_3847(class_1937.field_25181), s.x0, 64, 0);
            class_11372 saved = new class_11372();
            b.method_5652(saved);
            PortalPaintingEntity loaded = new PortalPaintingEntity(PortalPaintings.PORTAL_PAINTING, s.world);
            loaded.method_5749(new class_11368(saved));
            assertEquals(List.of(4, 4), List.of(loaded.getPaintingWidth(), loaded.getPaintingHeight()));
            assertEquals(class_2350.field_11035, loaded.method_5735());
            assertEquals(a.method_5667(), loaded.getLinkedId());
            assertSame(class_1937.field_25179, loaded.getLinkedWorld());
            assertEquals(a.method_24515(), loaded.getLinkedPos());
            // Comparing the bounding boxes as strings shows that the loaded size and facing give
            // the same box.
            assertEquals(b.method_5829().toString(), loaded.method_5829().toString());

            PortalPaintingEntity empty = new PortalPaintingEntity(PortalPaintings.PORTAL_PAINTING, s.world);
            // Loading empty data gives a 1x1 painting with no link.
            empty.method_5749(new class_11368(new class_11372()));
            assertEquals(List.of(1, 1, false), List.of(empty.getPaintingWidth(), empty.getPaintingHeight(), empty.isLinked()));

            PortalPaintingEntity east = new PortalPaintingEntity(s.world, new class_2338(0, 64, 0), class_2350.field_11034, 1, 1);
            PortalPaintingEntity copy = new PortalPaintingEntity(PortalPaintings.PORTAL_PAINTING, s.world);
            // The spawn packet from method_18002 carries the facing, so the copy faces east like
            // east does; method_31480 yields the painting item.
            copy.method_31471((class_2604) east.method_18002(null));
            assertEquals(class_2350.field_11034, copy.method_5735());
            assertEquals(PortalPaintings.PORTAL_PAINTING_ITEM, east.method_31480().method_7909());
        }
    }
}
