/*
 * Tag keys under the mod's namespace for two biome groups and one block group. A key only names a
 * tag, and the tag's members come from data.
 */
package net.dorritro.better_desert_river.world.river;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.dorritro.better_desert_river.DesertVeil;

public final class DesertRiverTags {
    public static final TagKey<Biome> RIVER_REVIVAL_RIVERS = TagKey.create(
            Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath(DesertVeil.MOD_ID, "river_revival_rivers")
    );

    /**
     * Both biome keys are bound to the biome registry, so they can only be checked against biomes.
     */
    public static final TagKey<Biome> RIVER_REVIVAL_DRY_BIOMES = TagKey.create(
            Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath(DesertVeil.MOD_ID, "river_revival_dry_biomes")
    );

    /**
     * Block key; if the tag has no entries, no block matches it.
     */
    public static final TagKey<Block> RIVER_REVIVAL_REPLACEABLE = TagKey.create(
            Registries.BLOCK,
            ResourceLocation.fromNamespaceAndPath(DesertVeil.MOD_ID, "river_revival_replaceable")
    );

    private DesertRiverTags() {
    }
}
