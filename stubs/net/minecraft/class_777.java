// Stand-in for Minecraft's BakedQuad (class_777): four corners in model space, a face, a sprite and a tint index.
package net.minecraft;

import org.joml.Vector3fc;

public record class_777(Vector3fc[] positions, int comp_3722, class_2350 comp_3723, class_1058 comp_3724) {
    public Vector3fc method_76648(int vertex) {
        return positions[vertex];
    }

    public boolean method_3360() {
        return comp_3722 != -1;
    }
}
