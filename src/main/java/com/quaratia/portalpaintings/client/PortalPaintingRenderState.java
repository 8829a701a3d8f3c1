package com.quaratia.portalpaintings.client;

import java.util.List;

import net.minecraft.class_10017;
import net.minecraft.class_2350;
import net.minecraft.class_2960;

public class PortalPaintingRenderState extends class_10017 {

    public class_2350 facing = class_2350.field_11043;

    public int blockWidth = 1;

    public int blockHeight = 1;

    /**
     * Portal view for this painting, when one is available.
     */
    public PortalViewCache.View view;

    /**
     * The entities standing on the far side of this painting, in its own coordinates.
     */
    public List<PortalGhostCache.Ghost> ghosts = List.of();

    public long worldTime;

    /**
     * Fraction of the current tick, used to interpolate ghost positions.
     */
    public float tickDelta;

    public class_2960 screen;

}
