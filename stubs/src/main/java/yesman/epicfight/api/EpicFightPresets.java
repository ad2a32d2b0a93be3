// Stand-in for the Epic Fight mod, which can't be had here: the members the mods call, doing plain work.
package yesman.epicfight.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * Epic Fight's presets by name, and the tables that registering an entity type or an item with
 * one of them fills.
 */
public final class EpicFightPresets {
    public static final Set<ResourceLocation> MOB_PRESETS = ids("zombie", "husk", "skeleton", "spider", "creeper",
            "enderman", "piglin", "wither_skeleton", "vindicator");
    public static final Set<ResourceLocation> WEAPON_PRESETS = ids("sword", "longsword", "greatsword", "dagger",
            "spear", "tachi", "uchigatana", "axe", "fist");
    /** Entity type id to the mob preset it behaves as. */
    public static final Map<ResourceLocation, ResourceLocation> ENTITY_PATCHES = new LinkedHashMap<>();
    /** Item id to the weapon preset it fights as. */
    public static final Map<ResourceLocation, ResourceLocation> WEAPON_CAPABILITIES = new LinkedHashMap<>();

    private EpicFightPresets() {
    }

    private static Set<ResourceLocation> ids(String... paths) {
        return Stream.of(paths).map(p -> ResourceLocation.fromNamespaceAndPath("epicfight", p)).collect(Collectors.toUnmodifiableSet());
    }

    /** False, and nothing registered, when there is no such mob preset. */
    public static boolean registerEntityPatch(ResourceLocation entityType, ResourceLocation preset) {
        if (!MOB_PRESETS.contains(preset)) {
            return false;
        }
        ENTITY_PATCHES.put(entityType, preset);
        return true;
    }

    /** False, and nothing registered, when there is no such weapon preset. */
    public static boolean registerWeaponCapability(ResourceLocation item, ResourceLocation preset) {
        if (!WEAPON_PRESETS.contains(preset)) {
            return false;
        }
        WEAPON_CAPABILITIES.put(item, preset);
        return true;
    }
}
