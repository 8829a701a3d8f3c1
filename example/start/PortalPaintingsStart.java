// The start: does for the mod what Fabric Loader does, on the game's stand-ins, then shows what it registered.
package start;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.quaratia.portalpaintings.PortalGhostsPayload;
import com.quaratia.portalpaintings.PortalPaintingEntity;
import com.quaratia.portalpaintings.PortalPaintings;
import com.quaratia.portalpaintings.PortalViewPayload;
import com.quaratia.portalpaintings.client.PortalGhostCache;
import com.quaratia.portalpaintings.client.PortalViewCache;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_11661;
import net.minecraft.class_12075;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.class_3730;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_898;
import net.minecraft.server.MinecraftServer;

/**
 * Used two ways: launch alone is what the tests' Game calls once per run, while main launches and
 * then plays out placing, walking through and viewing paintings on one server and client, printing
 * each result.
 */
public final class PortalPaintingsStart {
    private PortalPaintingsStart() {}

    /** Reads fabric.mod.json and creates and calls each entrypoint it names: every main one, then every client one. */
    public static void launch() throws ReflectiveOperationException, IOException {
        // Only the entrypoints object of fabric.mod.json is kept, read from the classpath root,
        // and the try block closes the reader before any entrypoint is created.
        JsonObject entrypoints;
        try (Reader in = new InputStreamReader(PortalPaintingsStart.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Every main entrypoint runs before any client one, each in the order listed. Both arrays
        // must be present. Each named class needs a public no-argument constructor and must
        // implement the matching initializer interface, or the cast fails.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
    }

    public static void main(String[] args) throws Exception {
        launch();
        // Prints the registry ids of the entity type and the item, which ModStartTest expects to
        // both be portalpaintings:portal_painting.
        System.out.println("entity type: " + class_7923.field_41177.method_10221(PortalPaintings.PORTAL_PAINTING));
        System.out.println("item: " + class_7923.field_41178.method_10221(PortalPaintings.PORTAL_PAINTING_ITEM));
        // A payload counts as registered when the server-to-client registry returns a codec for
        // its id.
        for (var id : new class_2960[] {PortalViewPayload.ID.id(), PortalGhostsPayload.ID.id()}) {
            System.out.println("payload " + id + ": " + (PayloadTypeRegistry.playS2C().codec(id) != null ? "registered" : "missing"));
        }
        // A fresh entries collector is handed to the event's invoker, so the printed list holds
        // exactly what the registered listeners add to that group.
        FabricItemGroupEntries functional = new FabricItemGroupEntries();
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).invoker().modifyEntries(functional);
        System.out.println("functional item group: " + functional.items().stream().map(class_7923.field_41178::method_10221).toList());
        System.out.println("renderer for " + class_7923.field_41177.method_10221(PortalPaintings.PORTAL_PAINTING) + ": "
                + (EntityRendererRegistry.factories().containsKey(PortalPaintings.PORTAL_PAINTING) ? "registered" : "missing"));
        // Prints the Fabric id of each reload listener registered for that resource type;
        // ModStartTest expects sprite_cache alone.
        ResourceManagerHelper.get(class_3264.field_14188).listeners()
                .forEach(listener -> System.out.println("client reload listener: " + listener.getFabricId()));

        // A player places a painting on each of two stone walls, one facing south and one facing east.
        MinecraftServer server = new MinecraftServer();
        class_3218 world = server.method_30002();
        // Two 6x6 stone walls: one spans x -2 to 3 at z 0, the other spans z 10 to 15 at x 40.
        // Each is wide enough for the 4x4 size that placing picks on such a wall.
        fill(world, -2, 62, 0, 3, 67, 0);
        fill(world, 40, 62, 10, 40, 67, 15);
        class_3222 player = new class_3222(server, world, new GameProfile(UUID.randomUUID(), "Steve"));
        player.method_5814(20, 64, 8);
        // Two items, because each survival placement uses one.
        player.method_5673(class_1304.field_6173, new class_1799(PortalPaintings.PORTAL_PAINTING_ITEM, 2));
        world.method_8649(player);
        // The second placement pairs with the first as a free painting of the same size, so each
        // print shows the other's position as its link.
        PortalPaintingEntity south = place(player, new class_2338(0, 64, 0), class_2350.field_11035);
        PortalPaintingEntity east = place(player, new class_2338(40, 64, 12), class_2350.field_11034);
        for (PortalPaintingEntity painting : List.of(south, east)) {
            System.out.println("painting " + painting.getPaintingWidth() + "x" + painting.getPaintingHeight() + " at " + painting.method_59940()
                    + " facing " + painting.method_5735() + ", linked to the one at " + painting.getLinkedPos());
        }

        // A pig walks north into the south-facing painting and comes out of the east-facing one.
        class_1296 pig = class_1299.field_6093.method_5883(world, class_3730.field_52444);
        // The pig starts 3 blocks in front of the z 0 wall and moves 0.2 north per tick.
        pig.method_5814(0.5, 64, 3);
        pig.method_18799(new class_243(0, 0, -0.2));
        world.method_8649(pig);
        // Ticks the server until the pig's x reaches 20 or 40 ticks pass. Near the south painting
        // its x stays about 0.5, so an x of 20 or more means it came out by the east painting at x
        // 40.
        for (int tick = 0; tick < 40 && pig.method_73189().field_1352 < 20; tick++) server.method_3748(() -> true);
        System.out.println("a pig walking north at 0.2 into the south painting came out at " + pig.method_73189()
                + " moving " + pig.method_18798());

        // The player plays on the client, which receives what stands in front of the east painting for the south one.
        class_310 client = class_310.method_1551();
        client.field_1687 = new class_638(class_1937.field_25179);
        player.connection = client;
        // A 2x2 stone block three blocks in front of the east painting, and a glass block further
        // out, give the south painting's view something to show.
        fill(world, 43, 64, 11, 43, 65, 12);
        world.method_8501(new class_2338(46, 66, 13), class_2246.field_10033.method_9564());
        // Server and client tick in turn, so the client takes in each snapshot the server sends
        // before the next one is made.
        for (int tick = 0; tick < 10; tick++) {
            server.method_3748(() -> true);
            client.method_1574();
        }
        // Both caches are keyed by the UUID of the painting that displays, not by the UUID of the
        // painting whose surroundings were scanned.
        PortalViewCache.View view = PortalViewCache.get(south.method_5667());
        // %08X keeps all eight hex digits of the sky colour, including the leading byte.
        System.out.printf("the client's view of the south painting: %dx%d cells, sky %08X%n", view.cellsWide(), view.cellsHigh(), view.sky());
        // Cells are stored row by row, so cell % cellsWide is the column and cell / cellsWide is
        // the row: on a 4-wide view, cell 6 prints as 2,1.
        for (int cell = 0; cell < view.cellsWide() * view.cellsHigh(); cell++) {
            StringBuilder layers = new StringBuilder();
            // Each layer is one surface the cell's ray met, printed as a block id and a depth; a
            // cell with no layers prints as sky.
            for (int layer = 0; layer < view.layers(cell); layer++) {
                layers.append(' ').append(class_2248.method_9531(view.state(cell, layer))).append(" at ").append(view.depth(cell, layer));
            }
            System.out.println("  cell " + cell % view.cellsWide() + "," + cell / view.cellsWide() + ":" + (layers.length() == 0 ? " sky" : layers));
        }
        // Passing 1 reads each ghost at the latest snapshot; LiveViewTest shows 0 reading the
        // snapshot before it.
        for (PortalGhostCache.Ghost ghost : PortalGhostCache.get(south.method_5667())) {
            System.out.printf("  ghost %s, left %.2f, up %.2f, depth %.2f%n", class_7923.field_41177.method_10221(ghost.entity.method_5864()),
                    ghost.left(1), ghost.up(1), ghost.depth(1));
        }

        // The client's render manager draws the south painting once through its registered renderer.
        class_898 renderManager = new class_898();
        // Because the queue is fresh, every layer it holds afterward came from this one painting's
        // render state, taken at partial tick 0.
        class_11661 queue = new class_11661();
        renderManager.method_72976(renderManager.method_72977(south, 0F), new class_12075(), 0, 0, 0, new class_4587(), queue);
        System.out.println("drawing the south painting:");
        // Each quad has four vertices, so a layer with 24 vertices prints as 6 quads.
        queue.layers.forEach((layer, drawn) -> System.out.println("  " + layer.texture() + ": " + drawn.vertices.size() / 4 + " quads"));
    }

    /**
     * Bounds are inclusive on every axis and must be given low to high, or that axis's loop never
     * runs; the first call in main fills 6 by 6 by 1, which is 36 blocks.
     */
    private static void fill(class_3218 world, int x1, int y1, int z1, int x2, int y2, int z2) {
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) world.method_8501(new class_2338(x, y, z), class_2246.field_10340.method_9564());
            }
        }
    }

    /** The player uses the held item on a face of {@code clicked}; returns the painting that item placed. */
    private static PortalPaintingEntity place(class_3222 player, class_2338 clicked, class_2350 face) {
        // The player must be in a server world for this cast to hold.
        class_3218 world = (class_3218) player.method_73183();
        // Prints the result of using the held stack's item on that face of the clicked block.
        System.out.println("placing on " + clicked + " " + face + ": "
                + player.method_6047().method_7909().method_7884(new class_1838(world, player, player.method_6047(), clicked, face)));
        // Takes the newest entity in the world's list as the placed painting, so it only works
        // where placement succeeds and adds no other entity first.
        return (PortalPaintingEntity) world.method_27909().get(world.method_27909().size() - 1);
    }
}
