// Stand-in for Minecraft's SpriteContents (class_7764): a sprite's id, size in pixels and whether it animates.
package net.minecraft;

public record class_7764(class_2960 method_45816, int method_45807, int method_45815, boolean method_73020) {
}
