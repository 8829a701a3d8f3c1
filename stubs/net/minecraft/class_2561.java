// Stand-in for Minecraft's Text (class_2561): a literal.
package net.minecraft;

public record class_2561(String getString) {
}
