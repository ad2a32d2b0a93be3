/*
 * Holds the client's table from item id to the particle and amount shown while that item's innate
 * skill runs. When the client player logs in, or the loader is called directly, the one shared map
 * is cleared and refilled from the bundled JSON by ParticleMapResources, and the count is logged.
 * The getter hands out that same map, so anything holding it sees each refill.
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
 * Item → its own particle while the innate skill runs, from
 * {@code particle_maps/innate_skill.json} ({@code {"<item>": {"particle": id, "amount": n}}}).
 * The map is refilled in place.
 */
public class AddInnateSkillParticleMaps {
    private static final Map<ResourceLocation, InnateSkillParticleEntry> INNATE_SKILL_PARTICLE_MAP = new LinkedHashMap<>();

    public record InnateSkillParticleEntry(SimpleParticleType innateParticle, float innateAmount) {
    }

    public static Map<ResourceLocation, InnateSkillParticleEntry> getInnateSkillParticleMap() {
        return INNATE_SKILL_PARTICLE_MAP;
    }

    @SubscribeEvent
    public static void onPlayerJoin(ClientPlayerNetworkEvent.LoggingIn event) {
        loadConfigFromResource();
    }

    /**
     * Synchronized on the class, so two loads never interleave their clear and puts on this map.
     */
    public static synchronized void loadConfigFromResource() {
        ParticleMapResources.fillItemMap(INNATE_SKILL_PARTICLE_MAP, "innate_skill", InnateSkillParticleEntry::new);
        EpicFightPOTB.LOGGER.info("Loaded {} innate skill particle entries", INNATE_SKILL_PARTICLE_MAP.size());
    }
}
