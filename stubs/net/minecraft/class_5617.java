// Stand-in for Minecraft's EntityRendererFactory (class_5617).
package net.minecraft;

/**
 * The context carries only the manager, unlike Minecraft's, which carries much more.
 */
@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T, ?> create(class_5618 context);

    class class_5618 {
        private final class_898 manager;

        public class_5618(class_898 manager) {
            this.manager = manager;
        }

        public class_898 method_32166() {
            return manager;
        }
    }
}
