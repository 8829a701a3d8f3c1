// Stand-in for Fabric API's PlayerLookup.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_1923;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PlayerLookup {
    private PlayerLookup() {}

    /** The other players of the entity's world within its type's tracking range, counted in chunks. */
    public static Collection<class_3222> tracking(class_1297 entity) {
        if (!(entity.method_73183() instanceof class_3218 world)) return List.of();
        class_1923 at = new class_1923(entity.method_24515());
        int range = entity.method_5864().method_18387();
        List<class_3222> tracking = new ArrayList<>();
        for (class_3222 player : world.method_18456()) {
            class_1923 seen = new class_1923(player.method_24515());
            // The check here is a plain square of chunks, whereas Fabric reads the server's entity
            // tracker, which also caps range by view distance.
            if (player != entity && Math.abs(seen.field_9181 - at.field_9181) <= range && Math.abs(seen.field_9180 - at.field_9180) <= range) {
                tracking.add(player);
            }
        }
        return tracking;
    }
}
