// Stand-in for Minecraft's LimbAnimator (class_8080): limb swing speed eased towards each update.
package net.minecraft;

public class class_8080 {
    private float speed;
    private float position;

    public void method_48568(float speed, float multiplier, float scale) {
        this.speed += (speed - this.speed) * multiplier;
        this.position += this.speed * scale;
    }
}
