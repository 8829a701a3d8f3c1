package com.quaratia.portalpaintings;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * One sample of a live portal view: the surfaces (and their distances) seen
 * from each cell of the display.
 *
 * @param cellsWide count-grid width
 * @param cellsHigh count-grid height
 * @param counts    surfaces per cell, row-major
 * @param states    state ids for every surface, in scan order
 * @param depths    hit distance per surface, in blocks
 * @param sky       0xAARRGGBB, behind everything
 */
public record PortalViewPayload(
        UUID target,
        int cellsWide, int cellsHigh,
        byte[] counts,
        int[] states, byte[] depths, int sky) implements class_8710 {

    public static final class_8710.class_9154<PortalViewPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("portalpaintings", "portal_view"));

    public static final class_9139<class_9129, PortalViewPayload> CODEC =
            class_9139.method_56438(
                    (PortalViewPayload value, class_9129 buf) -> {
                        // Field order here must match the reader below exactly.
                        buf.method_10797(value.target());
                        buf.method_10804(value.cellsWide());
                        buf.method_10804(value.cellsHigh());
                        buf.method_52983(value.counts());
                        // The states count is written once and also sizes depths, so states and
                        // depths must have equal length.
                        buf.method_10804(value.states().length);
                        for (int s : value.states()) buf.method_10804(s);
                        buf.method_52983(value.depths());
                        buf.method_53002(value.sky());
                    },
                    (class_9129 buf) -> {
                        UUID target = buf.method_10790();
                        int w = buf.method_10816();
                        int h = buf.method_10816();
                        // The reader expects counts to be exactly w*h bytes; the writer does not
                        // check that length.
                        byte[] counts = new byte[w * h];
                        buf.method_52979(counts);
                        int total = buf.method_10816();
                        int[] states = new int[total];
                        for (int i = 0; i < total; i++) states[i] = buf.method_10816();
                        byte[] depths = new byte[total];
                        buf.method_52979(depths);
                        // sky is written as a full 4-byte int so the alpha in 0xAARRGGBB survives.
                        return new PortalViewPayload(target, w, h, counts, states, depths, buf.readInt());
                    });

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
