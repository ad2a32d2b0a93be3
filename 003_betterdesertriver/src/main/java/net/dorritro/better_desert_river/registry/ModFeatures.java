/*
 * Declares the world-generation feature this mod adds. The entries are queued on a deferred
 * register that the entry class attaches to the mod event bus, so they only exist once
 * registration has run.
 */
package net.dorritro.better_desert_river.registry;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.dorritro.better_desert_river.DesertVeil;
import net.dorritro.better_desert_river.world.feature.DesertRiverBankPatchFeature;

public final class ModFeatures {
    public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(BuiltInRegistries.FEATURE, DesertVeil.MOD_ID);

    /**
     * Resolve this supplier only after registry events have run, because the feature object does
     * not exist before then.
     */
    public static final Supplier<Feature<NoneFeatureConfiguration>> DESERT_RIVER_BANK_PATCH =
            FEATURES.register("desert_river_bank_patch", DesertRiverBankPatchFeature::new);

    private ModFeatures() {
    }
}
