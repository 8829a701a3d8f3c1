// Stand-in for Minecraft's Enchantment (class_1887); enchantments are told apart by their registry entry.
package net.minecraft;

public class class_1887 {
}
