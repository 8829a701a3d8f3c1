// Stand-in for Minecraft's PassiveEntity (class_1296): a living entity that can be a baby; also the pig's class here.
package net.minecraft;

public class class_1296 extends class_1309 {
    private boolean baby;

    public class_1296(class_1299<? extends class_1296> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public boolean method_6109() {
        return baby;
    }

    /**
     * Here being a baby is a plain flag, whereas Minecraft sets a breeding age, so a baby grows
     * up.
     */
    public void method_7217(boolean baby) {
        this.baby = baby;
    }
}
