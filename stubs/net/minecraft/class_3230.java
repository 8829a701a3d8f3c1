// Stand-in for Minecraft's ChunkTicketType (class_3230).
package net.minecraft;

public record class_3230(long expiryTicks, int flags) {
}
