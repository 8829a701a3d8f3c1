// Stand-in for Minecraft's ItemStack (class_1799): an item, a count and its enchantments.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

    /** The count as a var-int, then, unless it is 0, the item's raw id. */
    public static final class_9139<class_9129, class_1799> field_49268 = class_9139.method_56438(
            (stack, buf) -> {
                buf.method_10804(stack.method_7960() ? 0 : stack.count);
                // Enchantments are not sent, unlike Minecraft's codec, which also writes the
                // stack's components.
                if (!stack.method_7960()) buf.method_10804(class_7923.field_41178.method_10206(stack.item));
            },
            buf -> {
                int count = buf.method_10816();
                return count <= 0 ? field_8037 : new class_1799(class_7923.field_41178.method_10200(buf.method_10816()), count);
            });

    private final class_1792 item;
    private int count;
    final Map<class_6880<class_1887>, Integer> enchantments = new HashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public boolean method_7960() {
        return item == null || item == class_1802.field_8162 || count <= 0;
    }

    public void method_7978(class_6880<class_1887> enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public void method_57008(int amount, class_1309 entity) {
        if (!(entity instanceof class_1657 player && player.method_7337())) count -= amount;
    }

    public static boolean method_7973(class_1799 a, class_1799 b) {
        if (a.method_7960() || b.method_7960()) return a.method_7960() && b.method_7960();
        return a.item == b.item && a.count == b.count && Objects.equals(a.enchantments, b.enchantments);
    }

    @Override
    public String toString() {
        return method_7947() + " " + class_7923.field_41178.method_10221(method_7909());
    }
}
