/*
 * Checks what the mod's entrypoints registered after the one shared launch in Game. The entity
 * type and the item must both be registered as portalpaintings:portal_painting, with
 * server-to-client codecs for portal_view and portal_ghosts. The item must be the only entry added
 * to the group keyed by class_7706.field_40197, an entity renderer factory must exist, and
 * sprite_cache must be the only reload listener for that resource type. Because Game launches at
 * most once per run, the result does not depend on which test class runs first.
 */
package com.quaratia.portalpaintings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class ModStartTest {
    @Test
    void entrypointsRegisterTheEntityItemPayloadsRendererAndReloadListener() throws Exception {
        Game.launch();
        class_2960 id = class_2960.method_60655("portalpaintings", "portal_painting");
        assertEquals(id, class_7923.field_41177.method_10221(PortalPaintings.PORTAL_PAINTING));
        assertEquals(id, class_7923.field_41178.method_10221(PortalPaintings.PORTAL_PAINTING_ITEM));
        assertNotNull(PayloadTypeRegistry.playS2C().codec(class_2960.method_60655("portalpaintings", "portal_view")));
        assertNotNull(PayloadTypeRegistry.playS2C().codec(class_2960.method_60655("portalpaintings", "portal_ghosts")));

        FabricItemGroupEntries functional = new FabricItemGroupEntries();
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).invoker().modifyEntries(functional);
        // Exact list equality also fails if the item is added twice or alongside another item.
        assertEquals(List.of(PortalPaintings.PORTAL_PAINTING_ITEM), functional.items());

        assertTrue(EntityRendererRegistry.factories().containsKey(PortalPaintings.PORTAL_PAINTING));
        assertEquals(List.of(class_2960.method_60655("portalpaintings", "sprite_cache")),
                ResourceManagerHelper.get(class_3264.field_14188).listeners().stream().map(l -> l.getFabricId()).toList());
    }
}
