// Stand-in for Minecraft's Sprite (class_1058): a sprite's contents and its U/V range in its atlas.
package net.minecraft;

public record class_1058(class_7764 method_45851, float method_4594, float method_4577, float method_4593, float method_4575) {
}
