// Stand-in for Minecraft's BipedEntityRenderState (class_10034).
package net.minecraft;

public class class_10034 extends class_10042 {
    public float field_53403;
    public boolean field_53412;
}
