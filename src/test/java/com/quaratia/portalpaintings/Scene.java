package com.quaratia.portalpaintings;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_638;
import net.minecraft.server.MinecraftServer;

/** A running server for one test, stopped at its end; each scene builds in chunks of its own. */
public final class Scene implements AutoCloseable {
    /**
     * Counts the scenes made in this JVM and only grows, so no two scenes get the same x0.
     */
    private static int scenes;

    public final MinecraftServer server = new MinecraftServer();
    public final class_3218 world = server.method_30002();
    /** West edge of this scene's blocks, far from every earlier scene's. */
    public final int x0;

    public Scene() throws Exception {
        Game.launch();
        // The first scene starts at x = 10,000 and the second at 20,000, so each scene's blocks
        // sit 10,000 from the next's.
        x0 = 10_000 * ++scenes;
    }

    /** A stone wall in the plane z, from (x, y) to (x + width - 1, y + height - 1), whose south face takes paintings. */
    void wall(class_3218 w, int x, int y, int z, int width, int height) {
        for (int dx = 0; dx < width; dx++) {
            for (int dy = 0; dy < height; dy++) w.method_8501(new class_2338(x + dx, y + dy, z), class_2246.field_10340.method_9564());
        }
    }

    class_3222 player(class_3218 w, double x, double y, double z, class_1799 held) {
        class_3222 player = new class_3222(server, w, new GameProfile(UUID.randomUUID(), "Steve"));
        player.method_5814(x, y, z);
        player.method_5673(class_1304.field_6173, held);
        w.method_8649(player);
        return player;
    }

    /** The player uses the held item on a face of {@code clicked}; returns the painting it placed, or null. */
    PortalPaintingEntity place(class_3222 player, class_2338 clicked, class_2350 face) {
        class_3218 w = (class_3218) player.method_73183();
        PortalPaintings.PORTAL_PAINTING_ITEM.method_7884(new class_1838(w, player, player.method_6047(), clicked, face));
        for (class_1297 entity : w.method_27909()) {
            // A painting is matched by method_59940 equal to the block beside the clicked face, so
            // a painting elsewhere is never returned.
            if (entity instanceof PortalPaintingEntity p && p.method_59940().equals(clicked.method_10093(face))) return p;
        }
        return null;
    }

    /** A 6x6 wall with a 4x4 painting placed in its middle, facing south or east, by a player who then leaves. */
    PortalPaintingEntity painting(class_3218 w, int x, int y, int z, class_2350 face) {
        // a and b each run -2..3, six blocks around the given one. A face with zero x step lays
        // the wall along x at z; any other face lays it along z at x.
        for (int a = -2; a <= 3; a++) {
            for (int b = -2; b <= 3; b++) {
                w.method_8501(new class_2338(x + (face.method_10148() == 0 ? a : 0), y + b, z + (face.method_10148() == 0 ? 0 : a)), class_2246.field_10340.method_9564());
            }
        }
        return placeAndLeave(w, x, y, z, face);
    }

    /** A player in front places a painting on a face of the block at (x, y, z), then leaves. */
    PortalPaintingEntity placeAndLeave(class_3218 w, int x, int y, int z, class_2350 face) {
        // The placer stands three blocks out along the face; for south that is (x, y, z + 3).
        class_3222 placer = player(w, x + 3 * face.method_10148(), y, z + 3 * face.method_10165(), new class_1799(PortalPaintings.PORTAL_PAINTING_ITEM));
        PortalPaintingEntity painting = place(placer, new class_2338(x, y, z), face);
        placer.method_31472();
        return painting;
    }

    public PortalPaintingEntity painting(class_3218 w, int x, int y, int z) {
        return painting(w, x, y, z, class_2350.field_11035);
    }

    public class_1296 pig(class_3218 w, double x, double y, double z, double vx, double vy, double vz) {
        class_1296 pig = class_1299.field_6093.method_5883(w, class_3730.field_52444);
        pig.method_5814(x, y, z);
        pig.method_18799(new class_243(vx, vy, vz));
        w.method_8649(pig);
        return pig;
    }

    /** A player whose connection reaches the client, which has just reconnected to a fresh world. */
    public class_3222 viewer(class_3218 w, double x, double y, double z) {
        class_310 client = class_310.method_1551();
        client.method_18099();
        client.field_1687 = new class_638(class_1937.field_25179);
        class_3222 viewer = player(w, x, y, z, class_1799.field_8037);
        // This is set only after the spawn, so whatever the server sends while the viewer is added
        // is dropped, because sends skip a null connection.
        viewer.connection = client;
        return viewer;
    }

    /** Ticks the server, then the client. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // The server ticks first in each round, and its payloads reach the client at once,
            // before the client tick.
            server.method_3748(() -> true);
            class_310.method_1551().method_1574();
        }
    }

    @Override
    public void close() {
        server.method_3782();
    }
}
