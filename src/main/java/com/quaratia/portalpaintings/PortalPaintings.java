/*
 * Registers the portal painting entity type and its item in static fields when the class loads.
 * onInitialize then registers the two server-to-client payloads and lists the item in a creative
 * group. It also feeds entity load and unload events into PortalLinks and clears PortalTeleport's
 * state when the server stops. pictureLeft is the sideways axis that the crossing test and the
 * view sampler share.
 */
package com.quaratia.portalpaintings;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1792;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PortalPaintings implements ModInitializer {
    public static final String MOD_ID = "portalpaintings";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Live views resample every 10 ticks (2Hz). */
    public static final int SAMPLE_INTERVAL = 10;

    /** Ghost transforms resend every tick. */
    public static final int GHOST_INTERVAL = 1;

    /**
     * The direction to the picture's left; use it everywhere UVs or offsets are
     * derived from a painting.
     */
    public static class_2350 pictureLeft(class_2350 facing) {
        // PortalTeleport.crossedFrame and PortalViewSampler both project offsets onto this
        // direction. Changing it shifts the sampled columns and the crossing window together.
        return facing.method_10170();
    }

    /** Entity type id. */
    public static final class_5321<class_1299<?>> PORTAL_PAINTING_KEY = class_5321.method_29179(
            class_7924.field_41266, class_2960.method_60655(MOD_ID, "portal_painting"));

    /**
     * Static fields initialize in textual order, so PORTAL_PAINTING_KEY must stay declared above
     * this field, or the builder and registry receive null. The builder sets a 0.5 by 0.5 box and
     * a tracking range of 10.
     */
    public static final class_1299<PortalPaintingEntity> PORTAL_PAINTING = class_2378.method_39197(
            class_7923.field_41177,
            PORTAL_PAINTING_KEY,
            class_1299.class_1300.<PortalPaintingEntity>method_5903(PortalPaintingEntity::new, class_1311.field_17715)
                    .method_17687(0.5f, 0.5f)
                    .method_27299(10)   // chunks
                    .method_5905(PORTAL_PAINTING_KEY));

    public static final class_5321<class_1792> PORTAL_PAINTING_ITEM_KEY = class_5321.method_29179(
            class_7924.field_41197, class_2960.method_60655(MOD_ID, "portal_painting"));

    /**
     * The item settings carry the same key through method_63686, and PORTAL_PAINTING_ITEM_KEY must
     * also precede this field.
     */
    public static final class_1792 PORTAL_PAINTING_ITEM = class_2378.method_39197(
            class_7923.field_41178,
            PORTAL_PAINTING_ITEM_KEY,
            new PortalPaintingItem(new class_1792.class_1793().method_63686(PORTAL_PAINTING_ITEM_KEY)));

    @Override
    public void onInitialize() {
        // These types must be registered before anything sends them. PortalViewSampler sends
        // PortalViewPayload to tracking players.
        PayloadTypeRegistry.playS2C().register(PortalViewPayload.ID, PortalViewPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PortalGhostsPayload.ID, PortalGhostsPayload.CODEC);
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197)
                .register(entries -> entries.method_45421(PORTAL_PAINTING_ITEM));

        // Keep the link table in step with entity loading and unloading.
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> PortalLinks.track(entity));
        // Unloading removes the entity that loading added, so the table follows which entities are
        // loaded.
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, world) -> PortalLinks.untrack(entity));
        // PortalTeleport's cooldown and approach maps are static and keyed by entity UUID. Without
        // this clear they would carry over into a later server in the same JVM.
        ServerLifecycleEvents.SERVER_STOPPED
                .register(server -> PortalTeleport.clear());
    }
}
