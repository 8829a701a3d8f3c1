/*
 * Places a portal painting when a block's side is clicked. The candidate entity goes in the block
 * next to the clicked face. Sizes are tried in the order PaintingSize.ALL lists them, and the
 * first whose method_6888 check passes is used. Only off the client (method_8608 false) is it
 * spawned, handed to PortalLinks and paid for with one item.
 */
package com.quaratia.portalpaintings;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;

/** Sizes the painting from the space in front, preferring the largest that fits. */
public class PortalPaintingItem extends class_1792 {
    public PortalPaintingItem(class_1792.class_1793 settings) { super(settings); }

    @Override
    public class_1269 method_7884(class_1838 ctx) {
        class_2350 dir = ctx.method_8038();
        // Faces on an axis that method_10178 accepts are refused before any entity is built.
        if (dir.method_10166().method_10178()) return class_1269.field_5814;

        class_1937 world = ctx.method_8045();
        class_2338 place = ctx.method_8037().method_10093(dir);
        class_1657 player = ctx.method_8036();
        // The stack decrement below needs the player.
        if (player == null) return class_1269.field_5814;

        PortalPaintingEntity painting = largestThatFits(world, place, dir);
        if (painting == null) return class_1269.field_5814;

        // The size search runs on both sides, so both return field_5812 once a size fits.
        if (!world.method_8608()) {
            painting.method_6894();
            world.method_8649(painting);
            if (world instanceof class_3218 server) PortalLinks.onPlaced(server, painting);
            class_1799 stack = ctx.method_8041();
            stack.method_57008(1, player);
        }
        return class_1269.field_5812;
    }

    /** First size from largest to smallest that fits at {@code pos} facing {@code dir}. */
    private static PortalPaintingEntity largestThatFits(class_1937 world, class_2338 pos, class_2350 dir) {
        // Each candidate is a fresh entity, and rejected ones are discarded. Null means no size
        // passed method_6888.
        for (PaintingSize s : PaintingSize.ALL) {
            PortalPaintingEntity attempt = new PortalPaintingEntity(world, pos, dir, s.width(), s.height());
            if (attempt.method_6888()) return attempt;
        }
        return null;
    }
}
