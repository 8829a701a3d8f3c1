// Stand-in for Minecraft's BufferBuilderStorage (class_4599).
package net.minecraft;

public class class_4599 {
    /** Stand-in: the outline consumers are only handed on. */
    public Object method_23003() {
        // Returns this storage itself, unlike Minecraft, which returns an outline consumer
        // provider.
        return this;
    }
}
