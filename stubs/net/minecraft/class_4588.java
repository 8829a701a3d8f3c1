// Stand-in for Minecraft's VertexConsumer (class_4588): records each vertex instead of drawing it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Vector3f;

/**
 * Setters fill the last added vertex; with none added yet, the list lookup throws.
 */
public class class_4588 {
    public final List<Vertex> vertices = new ArrayList<>();

    /** One recorded vertex: its position through the entry's matrix and what was set on it. */
    public static final class Vertex {
        public Vector3f position;
        public int color;
        public float u;
        public float v;
        public int overlay;
        public int light;
        public Vector3f normal;
    }

    private Vertex last() {
        return vertices.get(vertices.size() - 1);
    }

    public class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z) {
        Vertex vertex = new Vertex();
        vertex.position = entry.position.transformPosition(new Vector3f(x, y, z));
        vertices.add(vertex);
        return this;
    }

    public class_4588 method_39415(int argb) {
        last().color = argb;
        return this;
    }

    public class_4588 method_22913(float u, float v) {
        last().u = u;
        last().v = v;
        return this;
    }

    public class_4588 method_22922(int overlay) {
        last().overlay = overlay;
        return this;
    }

    public class_4588 method_60803(int light) {
        last().light = light;
        return this;
    }

    public class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) {
        // The normal is not normalized here, unlike Minecraft, which normalizes the transformed
        // normal.
        last().normal = entry.normal.transform(new Vector3f(x, y, z));
        return this;
    }
}
