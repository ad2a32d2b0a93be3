// Stand-in for the Epic Fight mod, which can't be had here: the members the mods call, doing plain work.
package yesman.epicfight.world.capabilities;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/** Every living entity gets its patch when first asked: a player a PlayerPatch. */
public final class EpicFightCapabilities {
    private static final Map<Entity, Object> PATCHES = new WeakHashMap<>();

    private EpicFightCapabilities() {
    }

    /** The entity's patch when it is of this type; null otherwise. */
    public static synchronized <T> T getEntityPatch(Entity entity, Class<T> type) {
        if (!(entity instanceof LivingEntity living)) {
            return null;
        }
        Object patch = PATCHES.computeIfAbsent(entity, e -> living instanceof Player player ? new PlayerPatch<>(player) : new LivingEntityPatch<>(living));
        return type.isInstance(patch) ? type.cast(patch) : null;
    }
}
