// Stand-in for Minecraft's BlockRenderManager (class_776): a cube model per cube block, none for the rest.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Models come from block flags: fluids use their _still sprite and air the missing sprite, and
 * only cube blocks get quads, one per face.
 */
public class class_776 {
    final class_1059 atlas = new class_1059();

    public class_1087 method_3349(class_2680 state) {
        class_2248 block = state.method_26204();
        String path = block.has(class_2248.FLUID) ? "block/" + block.id.path() + "_still" : "block/" + block.id.path();
        class_1058 sprite = atlas.method_4608(state.method_26215() ? class_1047.method_4539() : class_2960.method_60656(path));
        if (!block.has(class_2248.CUBE)) return new class_1087(List.of(), sprite);
        Map<class_2350, List<class_777>> faces = new EnumMap<>(class_2350.class);
        for (class_2350 face : class_2350.values()) {
            faces.put(face, List.of(new class_777(corners(face), block.has(class_2248.TINTED) ? 0 : -1, face, sprite)));
        }
        return new class_1087(List.of(new class_10889(faces, List.of())), sprite);
    }

    /** The four corners of a unit cube's face, in model space. */
    private static Vector3fc[] corners(class_2350 face) {
        List<Vector3fc> corners = new ArrayList<>();
        for (int a = 0; a <= 1; a++) {
            for (int b = 0; b <= 1; b++) {
                // Up sums to 1; down's -1 clamps to 0.
                float side = Math.max(0, face.method_10148() + face.method_10164() + face.method_10165());
                corners.add(switch (face.method_10166()) {
                    case field_11048 -> new Vector3f(side, a, b);
                    case field_11052 -> new Vector3f(a, side, b);
                    case field_11051 -> new Vector3f(a, b, side);
                });
            }
        }
        return corners.toArray(new Vector3fc[0]);
    }
}
