/*
 * Keeps the client's enchantment-to-particle table, rebuilt from the "enchantments" particle-map
 * resource on each login. loadConfigFromResource clears the map and refills it, dropping entries
 * whose enchantment or particle ParticleMapResources cannot resolve. It is synchronized, so two
 * loads never interleave their clear and put steps.
 */
package lannerix.potb.system.json;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

import lannerix.potb.EpicFightPOTB;

/**
 * Enchantment → particle, from {@code particle_maps/enchantments.json}. The map is refilled in
 * place, since ParticleBladeCacheData wraps it once.
 */
public class AddEnchantmentParticleMaps {
    /**
     * Final and never replaced, so the reference handed out by the getter stays current after each
     * reload.
     */
    private static final Map<Holder<Enchantment>, SimpleParticleType> ENCHANTMENT_PARTICLE_MAP = new LinkedHashMap<>();

    public static Map<Holder<Enchantment>, SimpleParticleType> getEnchantmentParticleMap() {
        return ENCHANTMENT_PARTICLE_MAP;
    }

    @SubscribeEvent
    public static void onPlayerJoin(ClientPlayerNetworkEvent.LoggingIn event) {
        loadConfigFromResource();
    }

    public static synchronized void loadConfigFromResource() {
        // Clearing first means entries removed from the file do not linger; if two keys resolve to
        // the same enchantment, the later one wins.
        ENCHANTMENT_PARTICLE_MAP.clear();
        ParticleMapResources.read("enchantments").entrySet().forEach(entry -> {
            Holder<Enchantment> enchantment = ParticleMapResources.enchantment(entry.getKey());
            SimpleParticleType particle = ParticleMapResources.particle(entry.getValue());
            if (enchantment != null && particle != null) {
                ENCHANTMENT_PARTICLE_MAP.put(enchantment, particle);
            }
        });
        EpicFightPOTB.LOGGER.info("Loaded {} enchantment particle entries", ENCHANTMENT_PARTICLE_MAP.size());
    }
}
