// Stand-in for Minecraft's DiffuseLighting (class_308); the stand-in has no GPU.
package net.minecraft;

public class class_308 {
    public void method_71034(class_11274 type) {
        throw new IllegalStateException("The stand-in has no GPU device");
    }

    public enum class_11274 {
        field_60025
    }
}
