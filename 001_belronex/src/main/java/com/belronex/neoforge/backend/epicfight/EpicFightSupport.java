/*
 * Supplies the CompatBackend for Epic Fight. createBackend returns an anonymous implementation
 * that keeps no state of its own. Its apply methods parse a mapping's target and preset as
 * resource locations and hand them to the matching EpicFightPresets call; a false return becomes a
 * failure naming the preset.
 */
package com.belronex.neoforge.backend.epicfight;

import com.belronex.core.backend.ApplyResult;
import com.belronex.core.backend.CompatBackend;
import com.belronex.core.model.EntityMapping;
import com.belronex.core.model.WeaponMapping;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;

import yesman.epicfight.api.EpicFightPresets;

/** The Epic Fight backend: hands mapped presets to Epic Fight's own registration calls. */
public final class EpicFightSupport {
    /**
     * Must equal the "backend" string written in mapping files for them to reach this backend.
     */
    public static final String BACKEND_ID = "epicfight";

    private EpicFightSupport() {
    }

    public static CompatBackend createBackend() {
        return new CompatBackend() {
            @Override
            public String id() {
                return BACKEND_ID;
            }

            @Override
            public boolean isAvailable() {
                // Asked of the mod list on each call, so it reflects the list loaded at that
                // moment.
                return ModList.get().isLoaded("epicfight");
            }

            @Override
            public ApplyResult applyEntity(EntityMapping mapping) {
                // Only a false return is turned into a failure; an id that ResourceLocation.parse
                // rejects raises from here instead.
                return EpicFightPresets.registerEntityPatch(ResourceLocation.parse(mapping.target()), ResourceLocation.parse(mapping.preset()))
                        ? ApplyResult.success()
                        : ApplyResult.failure("Epic Fight has no mob preset '" + mapping.preset() + "'");
            }

            @Override
            public ApplyResult applyWeapon(WeaponMapping mapping) {
                return EpicFightPresets.registerWeaponCapability(ResourceLocation.parse(mapping.target()), ResourceLocation.parse(mapping.preset()))
                        ? ApplyResult.success()
                        : ApplyResult.failure("Epic Fight has no weapon preset '" + mapping.preset() + "'");
            }
        };
    }
}
