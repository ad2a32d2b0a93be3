/*
 * Mod entry point, built by the loader with the mod's event bus. It attaches the feature register
 * to that bus and then logs once.
 */
package net.dorritro.better_desert_river;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.dorritro.better_desert_river.registry.ModFeatures;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(DesertVeil.MOD_ID)
public final class DesertVeil {
    public static final String MOD_ID = "better_desert_river";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public DesertVeil(IEventBus modEventBus) {
        // Attaching here lets the deferred entries be created when the registry event fires.
        ModFeatures.FEATURES.register(modEventBus);
        LOGGER.info("Duneworks' Better Desert Rivers loaded");
    }
}
