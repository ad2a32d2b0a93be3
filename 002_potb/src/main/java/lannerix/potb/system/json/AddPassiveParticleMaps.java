/*
 * Holds the client's table from item id to the particle and amount an item gives off at all times,
 * loaded from the bundled passive map. A client login or a direct call clears the shared map and
 * refills it through ParticleMapResources before logging its size. An unknown particle id drops
 * only its own entry.
 */
package lannerix.potb.system.json;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

import lannerix.potb.EpicFightPOTB;

/**
 * Item → the particle it always gives off, from {@code particle_maps/passive.json}
 * ({@code {"<item>": {"particle": id, "amount": n}}}). The map is refilled in place.
 */
public class AddPassiveParticleMaps {
    private static final Map<ResourceLocation, PassiveParticleEntry> PASSIVE_PARTICLE_MAP = new LinkedHashMap<>();

    public record PassiveParticleEntry(SimpleParticleType passiveParticle, float passiveAmount) {
    }

    public static Map<ResourceLocation, PassiveParticleEntry> getPassiveParticleMap() {
        return PASSIVE_PARTICLE_MAP;
    }

    @SubscribeEvent
    public static void onPlayerJoin(ClientPlayerNetworkEvent.LoggingIn event) {
        loadConfigFromResource();
    }

    public static synchronized void loadConfigFromResource() {
        // The map is cleared before the file is read, so a missing or unreadable file leaves it
        // empty rather than holding the old entries.
        ParticleMapResources.fillItemMap(PASSIVE_PARTICLE_MAP, "passive", PassiveParticleEntry::new);
        EpicFightPOTB.LOGGER.info("Loaded {} passive particle entries", PASSIVE_PARTICLE_MAP.size());
    }
}
