/*
 * Tests sending entities through paired paintings. An entity crossing a painting's opening comes
 * out of the partner, possibly in another world, with its offset, facing and speed turned to the
 * exit's facing and its speed kept within bounds. The painting an entity arrived through holds it
 * for 20 ticks, while other paintings send it at once. Riders, entities too big for the opening,
 * unlinked paintings and paintings whose partner is gone send nothing. Stopping the server clears
 * cooldowns and remembered approach speeds.
 */
package com.quaratia.portalpaintings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class PortalTeleportTest {
    private static void assertVec(class_243 expected, class_243 actual) {
        // Passes when method_1027 of the difference vector is within 1e-9 of zero; the failure
        // message prints both vectors.
        assertEquals(0, expected.method_1020(actual).method_1027(), 1e-9, () -> expected + " but was " + actual);
    }

    /** Ticks until the entity leaves its world or the ticks run out; returns where it stood before its last tick. */
    private static class_243 tickUntilSent(Scene s, class_1297 entity, int ticks) {
        class_1937 start = entity.method_73183();
        class_243 before = entity.method_73189();
        // before is updated ahead of each tick, so after a send it holds the position from just
        // before the sending tick; if no send happens, it holds the position from before the last
        // tick.
        for (int i = 0; i < ticks && entity.method_73183() == start; i++) {
            before = entity.method_73189();
            s.tick(1);
        }
        return before;
    }

    /** A 1x1 painting on a lone stone block, facing south. */
    private static PortalPaintingEntity small(Scene s, class_3218 w, int x) {
        s.wall(w, x, 64, 0, 1, 1);
        return s.placeAndLeave(w, x, 64, 0, class_2350.field_11035);
    }

    @Test
    void anEntityWalkingInComesOutOfThePartnerInAnotherWorldTurnedAndStillSprinting() throws Exception {
        try (Scene s = new Scene()) {
            class_3218 nether = s.server.method_3847(class_1937.field_25180);
            PortalPaintingEntity in = s.painting(s.world, s.x0, 64, 0);
            PortalPaintingEntity out = s.painting(nether, s.x0, 64, 0, class_2350.field_11034);
            // The pig starts 2 blocks in front of the wall, drifting north at 0.05 and falling at
            // 0.01 per tick, at yaw 180 and sprinting.
            class_1296 pig = s.pig(s.world, s.x0 + 1.2, 64.1, 2.0, 0, -0.01, -0.05);
            pig.method_36456(180);
            pig.method_5728(true);
            class_243 before = tickUntilSent(s, pig, 40);

            assertSame(nether, pig.method_73183());
            // Slow, so it leaves at the least exit speed, straight out of the east-facing partner, still falling.
            assertVec(new class_243(0.08, -0.01, 0), pig.method_18798());
            class_243 offset = before.method_1020(in.method_73189());
            // Its offset to the entrance's east maps onto the exit's north; it has moved one tick since.
            assertVec(out.method_73189().method_1031(0.45, offset.field_1351, -offset.field_1352).method_1019(pig.method_18798()), pig.method_73189());
            assertEquals(-90, pig.method_36454(), 1e-4);
            assertTrue(pig.method_5624());
        }
    }

    private static boolean near(class_1297 entity, PortalPaintingEntity painting) {
        // Only x is compared, within 2 blocks, which is enough because these tests place paintings
        // 100 blocks apart in x.
        return Math.abs(entity.method_73189().field_1352 - painting.method_73189().field_1352) < 2;
    }

    private static void standIn(class_1297 entity, PortalPaintingEntity painting) {
        entity.method_18799(class_243.field_1353);
        // Leaves the entity still, 1.3 blocks in front of the wall at z 0 and 0.05 above the y of
        // the painting's block.
        entity.method_5814(painting.method_73189().field_1352, painting.method_59940().method_10264() + 0.05, 1.3);
    }

    @Test
    void theArrivalPaintingWaitsTwentyTicksWhileAnotherSendsAtOnce() throws Exception {
        try (Scene s = new Scene()) {
            PortalPaintingEntity a = s.painting(s.world, s.x0, 64, 0);
            PortalPaintingEntity b = s.painting(s.world, s.x0 + 100, 64, 0);
            PortalPaintingEntity c = s.painting(s.world, s.x0 + 200, 64, 0);
            PortalPaintingEntity d = s.painting(s.world, s.x0 + 300, 64, 0);
            class_1296 pig = s.pig(s.world, 0, 0, 0, 0, 0, 0);
            standIn(pig, a);
            // The first tick sends the pig from a to b. Standing it back in b right away starts
            // the wait: 19 more ticks keep it by b, and the next tick sends it back to a.
            s.tick(1);
            assertTrue(near(pig, b));
            standIn(pig, b);
            s.tick(19);
            assertTrue(near(pig, b), "the painting it arrived through waits");
            s.tick(1);
            assertTrue(near(pig, a));
            // c is not the painting the pig arrived through, so c sends it on the first tick.
            standIn(pig, c);
            s.tick(1);
            assertTrue(near(pig, d), "another linked painting sends it at once");
        }
    }

    @Test
    void aFastMoverThatCrossedTheOpeningIsSentAtACappedSpeed() throws Exception {
        try (Scene s = new Scene()) {
            s.painting(s.world, s.x0, 64, 0);
            PortalPaintingEntity b = s.painting(s.world, s.x0 + 100, 64, 0);
            // Starting at z 1.7 and moving -1.5 per tick, the pig crosses the opening within one
            // tick. It arrives with upward speed cut from 0.3 to 0.1 and a speed of 0.35 away from
            // b's wall.
            class_1296 pig = s.pig(s.world, s.x0 + 1, 64, 1.7, 0, 0.3, -1.5);
            s.tick(2);
            assertTrue(near(pig, b));
            assertVec(new class_243(0, 0.1, 0.35), pig.method_18798());
        }
    }

    @Test
    void ridersOversizedEntitiesAndUnlinkedPaintingsSendNothing() throws Exception {
        try (Scene s = new Scene()) {
            PortalPaintingEntity a = small(s, s.world, s.x0);
            PortalPaintingEntity b = small(s, s.world, s.x0 + 100);
            PortalPaintingEntity lone = small(s, s.world, s.x0 + 200);
            class_3222 player = s.player(s.world, 0, 0, 0, class_1799.field_8037);
            class_1296 pig = s.pig(s.world, 0, 0, 0, 0, 0, 0);
            standIn(player, a);
            // While pig.method_5804 joins the pig and the player, neither is sent. After the same
            // call with null, the pig alone goes to b on the next tick.
            pig.method_5804(player);
            standIn(pig, a);
            s.tick(1);
            assertTrue(near(pig, a) && near(player, a), "a rider, and a player too tall for a 1x1, stay");
            pig.method_5804(null);
            s.tick(1);
            assertTrue(near(pig, b));
            standIn(pig, lone);
            s.tick(1);
            assertTrue(near(pig, lone), "an unlinked painting sends nothing");
            // Removing b leaves a linked to a painting that is gone, and a sends nothing.
            b.method_31472();
            standIn(pig, a);
            s.tick(1);
            assertTrue(near(pig, a), "nor does one whose partner is gone");
        }
    }

    @Test
    void aStoppingServerForgetsCooldownsAndApproachSpeeds() throws Exception {
        try (Scene s = new Scene()) {
            PortalPaintingEntity a = s.painting(s.world, s.x0, 64, 0);
            PortalPaintingEntity b = s.painting(s.world, s.x0 + 100, 64, 0);
            // Moving -0.3 per tick from z 2.6, the pig reaches b within 6 ticks.
            class_1296 pig = s.pig(s.world, s.x0 + 0.5, 64, 2.6, 0, 0, -0.3);
            s.tick(6);
            assertTrue(near(pig, b));
            // After method_3782 the entities are added back. Standing in b then sends the pig at
            // once, so b's cooldown is gone, and the pig leaves at the least speed, 0.08, because
            // its approach speed was forgotten too.
            s.server.method_3782();
            for (class_1297 entity : new class_1297[] {a, b, pig}) s.world.method_8649(entity);
            standIn(pig, b);
            s.tick(1);
            assertTrue(near(pig, a));
            assertVec(new class_243(0, 0, 0.08), pig.method_18798());
        }
    }
}
