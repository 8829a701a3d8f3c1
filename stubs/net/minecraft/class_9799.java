// Stand-in for Minecraft's BufferAllocator (class_9799).
package net.minecraft;

public class class_9799 {
    /**
     * The size is ignored here, unlike Minecraft, which allocates that many bytes off-heap.
     */
    public class_9799(int size) {
    }
}
