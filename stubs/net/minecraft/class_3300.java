// Stand-in for Minecraft's ResourceManager (class_3300): the stand-in client has no resources to read.
package net.minecraft;

public class class_3300 {
}
