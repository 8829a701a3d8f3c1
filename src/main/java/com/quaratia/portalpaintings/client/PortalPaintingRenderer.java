/*
 * Turns a portal painting entity into quads each frame. method_62354 copies the entity's facing,
 * size and its cached view and ghost lists into a render state. method_3936 then draws a backdrop,
 * the picture and the wooden frame inside one pushed, rotated matrix frame. On the picture path
 * the ghosts are sorted by depth and a Layout reserves one z slot per ghost. Each block layer is
 * filed into the group between those slots that matches how many ghosts are nearer, and each ghost
 * is squashed to fit its slot. When state.screen is set, a single textured quad replaces the
 * picture, and paintScreen draws the same scene at raw recorded depths.
 */
package com.quaratia.portalpaintings.client;

import com.quaratia.portalpaintings.PortalPaintingEntity;
import com.quaratia.portalpaintings.PortalViewSampler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_10017;
import net.minecraft.class_10034;
import net.minecraft.class_10055;
import net.minecraft.class_1059;
import net.minecraft.class_11659;
import net.minecraft.class_11661;
import net.minecraft.class_12075;
import net.minecraft.class_12249;
import net.minecraft.class_1297;
import net.minecraft.class_2248;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4050;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;
import net.minecraft.class_898;

/**
 * Renders a portal painting as a painting-style wooden frame holding the recorded view: a flat backdrop, the block grid
 * drawn as face pieces layered by depth, and the visible ghost entities placed between those layers.
 */
public class PortalPaintingRenderer extends class_897<PortalPaintingEntity, PortalPaintingRenderState> {

    private static final boolean USE_SCREEN = false;

    private static final class_2960 BACK_TEXTURE = class_2960.method_60656("textures/painting/back.png");
    /**
     * A white texture makes the backdrop and sky quads take their colour entirely from the vertex
     * colour.
     */
    private static final class_2960 WHITE_TEXTURE = class_2960.method_60655("portalpaintings",
            "textures/misc/white.png");

    /** Width of the frame border ring, in blocks. */
    private static final float BORDER_WIDTH = 0.0625f;

    /** UV span allotted to that border within the back texture. */
    private static final float BORDER_UV = 0.0625f;

    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    /** Far fill colour of the offscreen composite. */
    private static final int SKY = 0xFFAFCDF7;

    /** Maximum darkening applied by {@link #shade} at great depth. */
    private static final float MAX_FADE = 0.45f;

    /** Upper bound on a ghost's depth scale. */
    private static final float MAX_GHOST_FLATTEN = 0.03f;

    /** Offset of the backdrop from the front of the frame. */
    private static final float Z_BACKDROP = 0.057f;

    /** Offset of the border strips in front of the frame. */
    private static final float Z_BORDER = -0.004f;

    /**
     * Used to build a render state for each ghost entity from the live entity and to submit that
     * state into the same queue as the panel.
     */
    private final class_898 entityRenderManager;

    /** Straight-on light factor per face: 0.8 on the Z axis, 0.6 otherwise. */
    private static float faceShade(class_2350 facing) {
        return facing.method_10166() == class_2350.class_2351.field_11051 ? 0.8f : 0.6f;
    }

    /**
     * Example: the Z axis gives 255 * 0.8 = 204, so 0xFFCCCCCC; other axes give 153, so
     * 0xFF999999.
     */
    private static int shadedWhite(class_2350 facing) {
        int v = (int) (255 * faceShade(facing));
        return 0xFF000000 | (v << 16) | (v << 8) | v;
    }

    public PortalPaintingRenderer(class_5617.class_5618 context) {
        super(context);
        this.entityRenderManager = context.method_32166();
    }

    @Override
    public PortalPaintingRenderState method_55269() {
        return new PortalPaintingRenderState();
    }

    @Override
    public void method_62354(PortalPaintingEntity entity, PortalPaintingRenderState state, float partialTick) {
        super.method_62354(entity, state, partialTick);
        state.facing = entity.method_5735();
        state.blockWidth = entity.getPaintingWidth();
        state.blockHeight = entity.getPaintingHeight();
        // View and ghosts are looked up with the same entity id value. A null view makes
        // method_3936 draw a black backdrop and skip the picture.
        state.view = PortalViewCache.get(entity.method_5667());
        state.ghosts = PortalGhostCache.get(entity.method_5667());
        state.worldTime = entity.method_73183().method_75260();
        state.tickDelta = partialTick;
        // screen is reset on every extraction, so the composite branch in method_3936 runs only if
        // something sets it after this point.
        state.screen = null;
    }

    /**
     * x and y place the ghost's bottom centre on the panel after clamping, fit is its uniform
     * scale, and depth is the interpolated recorded depth used for sorting and grouping.
     */
    private record Visible(PortalGhostCache.Ghost ghost, float x, float y, float fit, float depth) {
    }

    /** Number of ghosts lying in front of the given depth. */
    private static int group(List<Visible> ghosts, float depth) {
        // Uses a strict <, so a ghost at exactly the block's depth is not counted. With ghost
        // depths {3, 8}, a block at depth 5 gets group 1 and one at depth 9 gets group 2.
        int count = 0;
        for (Visible visible : ghosts) {
            if (visible.depth() < depth) count++;
        }
        return count;
    }

    /** Depth layout: block groups separated by one slot per ghost, each ghost centred in its slot. */
    private record Layout(float front, float groupWidth, float slot) {
        static Layout of(float halfT, int entities) {
            // Worked example with halfT = 0.03125 and 2 ghosts: front = -0.02725, total = 0.02375
            // - (-0.02725) = 0.051, groups = 3 * 0.00048 = 0.00144, slot = (0.051 - 0.00144) / 2 =
            // 0.02478. With no ghosts the slot is 0 and every block falls in group 0.
            float front = -halfT + 0.004f;
            float total = (-halfT + 0.055f) - front;
            float groups = (entities + 1) * 0.00048f;
            float slot = entities == 0 ? 0f : Math.max(0f, total - groups) / entities;
            return new Layout(front, 0.00048f, slot);
        }

        /**
         * The layer offset is capped at 7 * 0.00006 = 0.00042, which is below the group width of
         * 0.00048, so deep layers never spill into the following ghost slot.
         */
        float blockZ(int group, int layer) {
            return front + group * (groupWidth + slot) + Math.min(layer, 7) * 0.00006f;
        }

        /**
         * Ghost i sits in the middle of the slot after group i, between blocks with i and i+1
         * nearer ghosts. With the numbers above, ghostZ(0) = -0.02725 + 0.00048 + 0.01239 =
         * -0.01438, and blockZ(1, 0) = -0.00199.
         */
        float ghostZ(int index) {
            return front + groupWidth + index * (groupWidth + slot) + slot / 2f;
        }
    }

    private void paintScreenTask(PortalPaintingRenderState state, class_11661 offQueue, class_4587 offMatrices) {
        paintScreen(state, offQueue, offMatrices);
    }

    /** Offscreen composite: sky fill far behind, the block grid at its recorded depths, and the visible ghosts. */
    private void paintScreen(PortalPaintingRenderState state, class_11659 queue, class_4587 matrices) {
        // The block layers go in at their raw negated depth, with no slot layout. The far sky quad
        // at -MAX_DISTANCE lies behind every depth a ray records.
        PortalViewCache.View view = state.view;
        class_2350 facing = state.facing;
        float halfW = state.blockWidth / 2f;
        float halfH = state.blockHeight / 2f;
        // Same packed light value that method_3936 uses for the panel interior, which the
        // composite comment calls full-bright.
        int light = 0xF000F0;
        // The sky quad's z is the negated maximum sampling distance, so every block layer drawn at
        // -depth lies in front of it.
        float far = -PortalViewSampler.MAX_DISTANCE;
        queue.method_73483(matrices,
                class_12249.method_75994(WHITE_TEXTURE), (entry, vc) -> {
                    vert(entry, vc, -halfW, -halfH, far, 1, 1, light, SKY, 0, 1, 0);
                    vert(entry, vc, halfW, -halfH, far, 0, 1, light, SKY, 0, 1, 0);
                    vert(entry, vc, halfW, halfH, far, 0, 0, light, SKY, 0, 1, 0);
                    vert(entry, vc, -halfW, halfH, far, 1, 0, light, SKY, 0, 1, 0);
                });
        queue.method_73483(matrices,
                class_12249.method_75994(class_1059.field_5275), (entry, vc) -> {
                    for (int cy = 0; cy < view.cellsHigh(); cy++) {
                        for (int cx = 0; cx < view.cellsWide(); cx++) {
                            int cell = cy * view.cellsWide() + cx;
                            for (int layer = view.layers(cell) - 1; layer >= 0; layer--) {
                                int depth = view.depth(cell, layer);
                                // Each layer is placed at z = -depth block units, without grouping
                                // around ghosts.
                                piece(entry, vc, class_2248.method_9531(view.state(cell, layer)),
                                        facing, halfW - cx - 1f, halfH - cy - 1f, -depth, light, shadedWhite(facing), 1f, 0f);
                            }
                        }
                    }
                });
        for (Visible visible : visibleGhosts(state, halfW, halfH)) {
            class_1297 entity = visible.ghost().entity;
            // A fresh state is built from the live entity at the frame's tickDelta, and its light
            // and the listed fields are then overwritten.
            class_10017 ghostState = entityRenderManager.method_72977(entity, state.tickDelta);
            ghostState.field_61820 = light;
            ghostState.field_61823.clear();
            ghostState.field_53335 = false;
            if (ghostState instanceof class_10034 biped && entity.method_18376() == class_4050.field_18079) {
                biped.field_53403 = 1f;
                biped.field_53412 = true;
            }
            if (ghostState instanceof class_10055 player) {
                player.field_53543 = true;
                player.field_53544 = true;
                player.field_53530 = true;
                player.field_53531 = true;
                player.field_53545 = true;
                player.field_53546 = true;
            }
            matrices.method_22903();
            // The ghost goes to its raw negated depth, unlike submitGhosts, and is then turned 180
            // degrees about one axis.
            matrices.method_46416(visible.x(), visible.y(), -visible.depth());
            matrices.method_22907(class_7833.field_40716.rotationDegrees(180));
            // A new camera object is passed here, whereas the in-world path passes the frame's
            // camera.
            entityRenderManager.method_72976(ghostState, new class_12075(), 0, 0, 0, matrices, queue);
            matrices.method_22909();
        }
    }
    @Override
    public void method_3936(PortalPaintingRenderState state, class_4587 matrices, class_11659 queue, class_12075 camera) {
        // This push is matched by the pop before the super call, so super draws with the unrotated
        // matrix.
        matrices.method_22903();
        // Rotates by 180 minus the angle taken from state.facing, so the local x/y plane lines up
        // with the wall the painting hangs on.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F - state.facing.method_10144()));

        float halfW = state.blockWidth / 2f;
        float halfH = state.blockHeight / 2f;
        // The frame is 1/16 block thick, centred on the origin: the front face is at z = -0.03125
        // and the back face at +0.03125.
        float halfT = 0.5f / 16f;
        int light = state.field_61820;
        int inside = 0x00F000F0;

        // Backdrop behind the picture: the view's sky colour, or black while no view has arrived.
        int backdrop = state.view != null ? state.view.sky() : BLACK;
        queue.method_73483(matrices,
                class_12249.method_75994(WHITE_TEXTURE), (entry, vc) -> {
                    float zz = -halfT + Z_BACKDROP;
                    vert(entry, vc, -halfW, -halfH, zz, 1, 1, inside, backdrop, 0, 1, 0);
                    vert(entry, vc, halfW, -halfH, zz, 0, 1, inside, backdrop, 0, 1, 0);
                    vert(entry, vc, halfW, halfH, zz, 0, 0, inside, backdrop, 0, 1, 0);
                    vert(entry, vc, -halfW, halfH, zz, 1, 0, inside, backdrop, 0, 1, 0);
                });

        // A set screen texture takes priority over the view, so the per-block picture is drawn
        // only when screen is null and a view exists.
        if (state.screen != null) {
            // Offscreen composite, drawn full-bright.
            queue.method_73483(matrices,
                    class_12249.method_75994(state.screen), (entry, vc) -> {
                        // The composite sits on the front face plane, and its U runs 0 to 1 from
                        // -halfW, the reverse of the backdrop's UVs.
                        float zz = -halfT;
                        vert(entry, vc, -halfW, -halfH, zz, 0, 1, inside, WHITE, 0, 1, 0);
                        vert(entry, vc, halfW, -halfH, zz, 1, 1, inside, WHITE, 0, 1, 0);
                        vert(entry, vc, halfW, halfH, zz, 1, 0, inside, WHITE, 0, 1, 0);
                        vert(entry, vc, -halfW, halfH, zz, 0, 0, inside, WHITE, 0, 1, 0);
                    });
        } else if (state.view != null) {
            // The picture receives the fixed inside light rather than the entity's light, so it
            // does not follow world lighting. The frame below uses state light.
            submitPicture(state, matrices, queue, camera, halfW, halfH, halfT, inside);
        }

        submitFrame(state, matrices, queue, halfW, halfH, halfT, light);
        matrices.method_22909();
        super.method_3936(state, matrices, queue, camera);
    }

    private void submitPicture(PortalPaintingRenderState state, class_4587 matrices, class_11659 queue,
                               class_12075 camera, float halfW, float halfH, float halfT, int light) {
        // The ghost list is computed once and shared by the layout, the cells and the ghosts, so
        // group counts and slot indices refer to the same ordered list.
        List<Visible> ghosts = visibleGhosts(state, halfW, halfH);
        Layout layout = Layout.of(halfT, ghosts.size());
        submitCells(state, matrices, queue, halfW, halfH, layout, ghosts, light);
        submitGhosts(state, matrices, queue, camera, layout, ghosts, light);
    }

    /** Ghosts that fit on the panel, clamped inside it and sorted by depth. */
    private List<Visible> visibleGhosts(PortalPaintingRenderState state, float halfW, float halfH) {
        List<Visible> visible = new ArrayList<>();
        float tickDelta = state.tickDelta;
        for (PortalGhostCache.Ghost ghost : state.ghosts) {
            class_1297 entity = ghost.entity;
            float x = ghost.left(tickDelta);
            float y = ghost.up(tickDelta);
            float middle = y + entity.method_17682() / 2f;
            // The model's half-width is taken as 1.7 times the hitbox width, halved, which leaves
            // room for limbs beyond the hitbox.
            float modelHalf = entity.method_17681() * 1.7f / 2f;
            float height = entity.method_17682();
            // A ghost is dropped if it is wider or taller than the panel, if its centre x is
            // outside the panel, or if its vertical middle is outside. Example on a 2x2 panel:
            // width 0.6 and height 1.8 give modelHalf 0.51. At x = 0.9, y = -0.5 the middle is
            // 0.4, so the ghost is kept.
            if (modelHalf * 2f > halfW * 2f || height > halfH * 2f || Math.abs(x) > halfW
                    || middle < -halfH || middle > halfH) {
                continue;
            }
            // Clamped so the whole model stays inside the panel.
            x = class_3532.method_15363(x, -halfW + modelHalf, halfW - modelHalf);
            // Continuing the example, x clamps to [-0.49, 0.49] and becomes 0.49, and y clamps to
            // [-1, -0.8] and becomes -0.8, so the feet and head stay on the panel.
            y = class_3532.method_15363(y, -halfH, halfH - height);
            visible.add(new Visible(ghost, x, y, 1f, ghost.depth(tickDelta)));
        }
        // Ascending depth order is required, because submitGhosts gives ghost i the slot after
        // group i, and a group number counts the nearer ghosts.
        visible.sort(Comparator.comparingDouble(Visible::depth));
        return visible;
    }

    /**
     * Draws every layer of every cell; each layer is placed between the ghost slots according to how many ghosts lie in
     * front of its depth.
     */
    private void submitCells(PortalPaintingRenderState state, class_4587 matrices,
                             class_11659 queue, float halfW, float halfH, Layout layout, List<Visible> ghosts,
                             int light) {
        PortalViewCache.View view = state.view;
        class_2350 facing = state.facing;
        // All cells go into one submission with the block atlas texture.
        queue.method_73483(matrices, class_12249.method_75994(class_1059.field_5275), (entry, vc) -> {
            for (int cy = 0; cy < view.cellsHigh(); cy++) {
                for (int cx = 0; cx < view.cellsWide(); cx++) {
                    int cell = cy * view.cellsWide() + cx;
                    // Column 0 lands at the +x edge and row 0 at the top. Example: with width 3,
                    // halfW is 1.5, so cx = 0 spans x 0.5 to 1.5.
                    float cellLeft = halfW - cx - 1f;
                    float cellBottom = halfH - cy - 1f;
                    for (int layer = view.layers(cell) - 1; layer >= 0; layer--) {
                        int depth = view.depth(cell, layer);
                        class_2680 block = class_2248.method_9531(view.state(cell, layer));
                        piece(entry, vc, block, facing, cellLeft, cellBottom,
                                layout.blockZ(group(ghosts, depth), layer), light, shadedWhite(facing), 1f, 0f);
                    }
                }
            }
        });
    }

    /** Draws a block's pieces with the normal (0, 0, -1). */
    private static void piece(class_4587.class_4665 entry, class_4588 vc,
                              class_2680 block, class_2350 facing,
                              float cellLeft, float cellBottom, float z, int light, int argb) {
        // Normal (0, 0, -1) here; the eleven-argument overload is called with (0, 1, 0) by the
        // picture and composite code.
        piece(entry, vc, block, facing, cellLeft, cellBottom, z, light, argb, 0f, -1f);
    }

    /**
     * Draws one block's face pieces at depth {@code z} inside the cell whose bottom-left corner is
     * ({@code cellLeft}, {@code cellBottom}), tinted by {@code argb} times each piece's own tint.
     */
    private static void piece(class_4587.class_4665 entry, class_4588 vc,
                              class_2680 block, class_2350 facing,
                              float cellLeft, float cellBottom, float z, int light, int argb,
                              float ny, float nz) {
        for (PortalSprites.Piece piece : PortalSprites.lookup(block, facing)) {
            // Called for each piece as it is drawn, so only sprites that are actually on screen
            // are reported to PortalSprites.
            PortalSprites.keepAnimating(piece.sprite());
            // The face shade is multiplied by the piece's own tint. The result is always opaque.
            int tinted = multiply(argb, piece.tintRgb());
            float x0 = cellLeft + piece.t0();
            float x1 = cellLeft + piece.t1();
            float y0 = cellBottom + piece.y0();
            float y1 = cellBottom + piece.y1();
            vert(entry, vc, x1, y0, z, piece.u1(), piece.v0(), light, tinted, 0f, ny, nz);
            vert(entry, vc, x0, y0, z, piece.u0(), piece.v0(), light, tinted, 0f, ny, nz);
            vert(entry, vc, x0, y1, z, piece.u0(), piece.v1(), light, tinted, 0f, ny, nz);
            vert(entry, vc, x1, y1, z, piece.u1(), piece.v1(), light, tinted, 0f, ny, nz);
        }
    }

    private void submitGhosts(PortalPaintingRenderState state, class_4587 matrices,
                              class_11659 queue, class_12075 camera,
                              Layout layout, List<Visible> ghosts, int light) {
        for (int i = 0; i < ghosts.size(); i++) {
            Visible visible = ghosts.get(i);
            class_1297 entity = visible.ghost().entity;
            // Squash the model's depth to fit its slot, capped at MAX_GHOST_FLATTEN.
            float flatten = Math.min(MAX_GHOST_FLATTEN, layout.slot() / Math.max(entity.method_17681() * visible.fit(), 0.1f));
            class_10017 ghostState = entityRenderManager.method_72977(entity, state.tickDelta);
            // Every ghost takes the picture's light, so it matches the blocks around it. The
            // remaining overrides depend on the state's type and, for bipeds, on the entity's
            // pose.
            ghostState.field_61820 = light;
            ghostState.field_61823.clear();
            ghostState.field_53335 = false;
            if (ghostState instanceof class_10034 biped && entity.method_18376() == class_4050.field_18079) {
                biped.field_53403 = 1f;
                biped.field_53412 = true;
            }
            if (ghostState instanceof class_10055 player) {
                player.field_53543 = true;
                player.field_53544 = true;
                player.field_53530 = true;
                player.field_53531 = true;
                player.field_53545 = true;
                player.field_53546 = true;
            }
            matrices.method_22903();
            matrices.method_46416(visible.x(), visible.y(), layout.ghostZ(i));
            // x and y are scaled by fit and z by flatten. A 0.6-wide model flattened by 0.03 ends
            // up 0.018 deep, which fits inside the 0.02478 slot.
            matrices.method_22905(visible.fit(), visible.fit(), flatten);
            entityRenderManager.method_72976(ghostState, camera, 0, 0, 0, matrices, queue);
            matrices.method_22909();
        }
    }

    private void submitFrame(PortalPaintingRenderState state, class_4587 matrices,
                             class_11659 queue, float halfW, float halfH, float halfT, int light) {
        int w = state.blockWidth;
        int h = state.blockHeight;
        queue.method_73483(matrices, class_12249.method_75994(
                BACK_TEXTURE), (entry, vc) -> {
            // Back face: one copy of the back texture per block.
            for (int row = 0; row < h; row++) {
                float y0 = -halfH + row;
                for (int column = 0; column < w; column++) {
                    float x0 = -halfW + column;
                    vert(entry, vc, x0 + 1, y0, halfT, 1, 1, light, WHITE, 0, 0, 1);
                    vert(entry, vc, x0, y0, halfT, 0, 1, light, WHITE, 0, 0, 1);
                    vert(entry, vc, x0, y0 + 1, halfT, 0, 0, light, WHITE, 0, 0, 1);
                    vert(entry, vc, x0 + 1, y0 + 1, halfT, 1, 0, light, WHITE, 0, 0, 1);
                }
            }
            // Top and bottom edge faces are drawn per column with normals of +y and -y. Their V
            // spans only 0 to BORDER_UV, so a thin edge shows the same band of the back texture as
            // the border.
            for (int column = 0; column < w; column++) {
                float x0 = -halfW + column;
                vert(entry, vc, x0, halfH, -halfT, 0, 0, light, WHITE, 0, 1, 0);
                vert(entry, vc, x0 + 1, halfH, -halfT, 1, 0, light, WHITE, 0, 1, 0);
                vert(entry, vc, x0 + 1, halfH, halfT, 1, BORDER_UV, light, WHITE, 0, 1, 0);
                vert(entry, vc, x0, halfH, halfT, 0, BORDER_UV, light, WHITE, 0, 1, 0);
                vert(entry, vc, x0, -halfH, halfT, 0, BORDER_UV, light, WHITE, 0, -1, 0);
                vert(entry, vc, x0 + 1, -halfH, halfT, 1, BORDER_UV, light, WHITE, 0, -1, 0);
                vert(entry, vc, x0 + 1, -halfH, -halfT, 1, 0, light, WHITE, 0, -1, 0);
                vert(entry, vc, x0, -halfH, -halfT, 0, 0, light, WHITE, 0, -1, 0);
            }
            // Right and left side faces are drawn per row with normals of +x and -x, and their U
            // is limited to the BORDER_UV band.
            for (int row = 0; row < h; row++) {
                float y0 = -halfH + row;
                vert(entry, vc, halfW, y0, halfT, BORDER_UV, 1, light, WHITE, 1, 0, 0);
                vert(entry, vc, halfW, y0 + 1, halfT, BORDER_UV, 0, light, WHITE, 1, 0, 0);
                vert(entry, vc, halfW, y0 + 1, -halfT, 0, 0, light, WHITE, 1, 0, 0);
                vert(entry, vc, halfW, y0, -halfT, 0, 1, light, WHITE, 1, 0, 0);
                vert(entry, vc, -halfW, y0, -halfT, 0, 1, light, WHITE, -1, 0, 0);
                vert(entry, vc, -halfW, y0 + 1, -halfT, 0, 0, light, WHITE, -1, 0, 0);
                vert(entry, vc, -halfW, y0 + 1, halfT, BORDER_UV, 0, light, WHITE, -1, 0, 0);
                vert(entry, vc, -halfW, y0, halfT, BORDER_UV, 1, light, WHITE, -1, 0, 0);
            }
            // The border sits at z = -0.03125 - 0.004 = -0.03525, just in front of the front face,
            // so the ring overlaps the picture's outer 1/16 block.
            float z = -halfT + Z_BORDER;
            for (int column = 0; column < w; column++) {
                float x0 = -halfW + column;
                // The top strip samples V from 0 to BORDER_UV and the bottom strip samples the
                // opposite band, from 1 - BORDER_UV to 1.
                border(entry, vc, x0, halfH - BORDER_WIDTH, x0 + 1, halfH, z, light, 0, 1, 0, BORDER_UV);
                border(entry, vc, x0, -halfH, x0 + 1, -halfH + BORDER_WIDTH, z, light, 0, 1, 1 - BORDER_UV, 1);
            }
            for (int row = 0; row < h; row++) {
                float y0 = -halfH + row;
                // The right strip takes U from 0 to BORDER_UV and the left strip takes U from 1 -
                // BORDER_UV to 1, mirroring the edge bands of the back texture.
                border(entry, vc, halfW - BORDER_WIDTH, y0, halfW, y0 + 1, z, light, 0, BORDER_UV, 0, 1);
                border(entry, vc, -halfW, y0, -halfW + BORDER_WIDTH, y0 + 1, z, light, 1 - BORDER_UV, 1, 0, 1);
            }
        });
    }

    /** One border strip quad, addressed by its own UV corners, drawn in front of the picture. */
    private static void border(class_4587.class_4665 entry, class_4588 vc,
                               float x0, float y0, float x1, float y1, float z, int light,
                               float u0, float u1, float v0, float v1) {
        // The nine-argument vert gives these quads the default normal (0, 0, -1).
        vert(entry, vc, x0, y0, z, u0, v1, light, WHITE);
        vert(entry, vc, x1, y0, z, u1, v1, light, WHITE);
        vert(entry, vc, x1, y1, z, u1, v0, light, WHITE);
        vert(entry, vc, x0, y1, z, u0, v0, light, WHITE);
    }

    private static int multiply(int argb, int rgb) {
        // Each channel is scaled by the tint over 255, and the tint's top byte is ignored.
        // Example: 0xFFCCCCCC times 0x80FF40 gives r = 204*128/255 = 102, g = 204 and b = 51.
        int r = ((argb >> 16) & 0xFF) * ((rgb >> 16) & 0xFF) / 255;
        int g = ((argb >> 8) & 0xFF) * ((rgb >> 8) & 0xFF) / 255;
        int b = (argb & 0xFF) * (rgb & 0xFF) / 255;
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private static int shade(int depth) {
        // Example: depth 0 gives f = 1, which is white. Depth 32 gives 1 - 0.45 * 0.632 = 0.716,
        // so v = 182. Very large depths approach 0.55, so v approaches 140.
        float f = 1f - MAX_FADE * (1f - (float) Math.exp(-depth / 32.0));
        int v = (int) (255 * f);
        return 0xFF000000 | (v << 16) | (v << 8) | v;
    }

    private static void vert(class_4587.class_4665 entry, class_4588 vc,
                             float x, float y, float z, float u, float v, int light, int argb) {
        vert(entry, vc, x, y, z, u, v, light, argb, 0f, 0f, -1f);
    }

    private static void vert(class_4587.class_4665 entry, class_4588 vc,
                             float x, float y, float z, float u, float v, int light, int argb,
                             float nx, float ny, float nz) {
        // Each call writes one vertex's position through the entry, then its colour, UV, overlay,
        // light and a normal transformed by the same entry.
        vc.method_56824(entry, x, y, z).method_39415(argb).method_22913(u, v)
                .method_22922(class_4608.field_21444).method_60803(light).method_60831(entry, nx, ny, nz);
    }
}
