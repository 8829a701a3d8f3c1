// The start: does for the mod what Fabric Loader does, on the game's stand-ins, then shows what it registered.
package start;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaratia.portalpaintings.PortalGhostsPayload;
import com.quaratia.portalpaintings.PortalPaintings;
import com.quaratia.portalpaintings.PortalViewPayload;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public final class PortalPaintingsStart {
    private PortalPaintingsStart() {}

    /** Reads fabric.mod.json and creates and calls each entrypoint it names: every main one, then every client one. */
    public static void launch() throws ReflectiveOperationException, IOException {
        JsonObject entrypoints;
        try (Reader in = new InputStreamReader(PortalPaintingsStart.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
    }

    public static void main(String[] args) throws Exception {
        launch();
        System.out.println("entity type: " + class_7923.field_41177.method_10221(PortalPaintings.PORTAL_PAINTING));
        System.out.println("item: " + class_7923.field_41178.method_10221(PortalPaintings.PORTAL_PAINTING_ITEM));
        for (var id : new class_2960[] {PortalViewPayload.ID.id(), PortalGhostsPayload.ID.id()}) {
            System.out.println("payload " + id + ": " + (PayloadTypeRegistry.playS2C().codec(id) != null ? "registered" : "missing"));
        }
        FabricItemGroupEntries functional = new FabricItemGroupEntries();
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).invoker().modifyEntries(functional);
        System.out.println("functional item group: " + functional.items().stream().map(class_7923.field_41178::method_10221).toList());
        System.out.println("renderer for " + class_7923.field_41177.method_10221(PortalPaintings.PORTAL_PAINTING) + ": "
                + (EntityRendererRegistry.factories().containsKey(PortalPaintings.PORTAL_PAINTING) ? "registered" : "missing"));
        ResourceManagerHelper.get(class_3264.field_14188).listeners()
                .forEach(listener -> System.out.println("client reload listener: " + listener.getFabricId()));
    }
}
