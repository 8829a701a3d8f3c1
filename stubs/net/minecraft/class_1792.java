// Stand-in for Minecraft's Item (class_1792).
package net.minecraft;

public class class_1792 {
    /**
     * Settings are ignored; Minecraft's item takes its properties from them.
     */
    public class_1792(class_1793 settings) {
    }

    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    public class_1799 method_7854() {
        return new class_1799(this);
    }

    public static class class_1793 {
        public class_1793 method_63686(class_5321<class_1792> key) {
            return this;
        }
    }
}
