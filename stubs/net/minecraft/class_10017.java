// Stand-in for Minecraft's EntityRenderState (class_10017): what a renderer draws an entity from.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_10017 {
    public int field_61820;
    public final List<Object> field_61823 = new ArrayList<>();
    public boolean field_53335;
    /** The entity's type and size, which the render manager draws by. */
    class_1299<?> type;
    float width;
    float height;
}
