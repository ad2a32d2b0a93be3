// Stand-in for the Epic Fight mod, which can't be had here: the members the mods call, doing plain work.
package yesman.epicfight.world.capabilities.entitypatch;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.api.EpicFightPresets;

/** Epic Fight's state of a living entity. */
public class LivingEntityPatch<T extends LivingEntity> {
    /** Weapon presets held with both hands. */
    private static final Set<String> TWO_HANDED = Set.of("greatsword", "longsword", "spear", "tachi", "uchigatana");
    protected final T original;

    public LivingEntityPatch(T original) {
        this.original = original;
    }

    /** The off hand fights only while the main hand holds no two-handed weapon. */
    public boolean isOffhandItemValid() {
        ResourceLocation preset = EpicFightPresets.WEAPON_CAPABILITIES.get(BuiltInRegistries.ITEM.getKey(original.getMainHandItem().getItem()));
        return preset == null || !TWO_HANDED.contains(preset.getPath());
    }
}
