/*
 * Sets up the client side at mod initialisation. It registers the portal painting renderer and the
 * sprite reload listener, plus receivers that hand incoming view and ghost payloads to their
 * caches. The ghost cache is ticked at the end of each client tick, and every cache is emptied on
 * disconnect.
 */
package com.quaratia.portalpaintings.client;

import com.quaratia.portalpaintings.PortalGhostsPayload;
import com.quaratia.portalpaintings.PortalPaintings;
import com.quaratia.portalpaintings.PortalViewPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public class PortalPaintingsClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(PortalPaintings.PORTAL_PAINTING, PortalPaintingRenderer::new);
        PortalSprites.registerReloadListener();

        ClientPlayNetworking.registerGlobalReceiver(PortalViewPayload.ID,
                (payload, context) -> context.client().execute(() -> PortalViewCache.accept(payload)));
        ClientPlayNetworking.registerGlobalReceiver(PortalGhostsPayload.ID,
                (payload, context) -> context.client().execute(() -> PortalGhostCache.accept(payload)));

        ClientTickEvents.END_CLIENT_TICK.register(client -> PortalGhostCache.tick());

        // Cleared so that views, ghosts and screens from the previous connection don't carry into
        // the next one.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            PortalViewCache.clear();
            PortalGhostCache.clear();
            PortalScreen.clear();
        });
    }
}
