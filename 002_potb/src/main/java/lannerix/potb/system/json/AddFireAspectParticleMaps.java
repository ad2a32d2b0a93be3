/*
 * Keeps two client tables that map a fire enchantment to a pair of particles, both rebuilt from
 * the one "fire_aspect" resource on each login. loadConfigFromResource reads the resource once and
 * hands each section to fill, which clears its map and refills it. A missing section leaves its
 * map empty, and entries with an enchantment or particle that cannot be resolved are dropped.
 */
package lannerix.potb.system.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

import lannerix.potb.EpicFightPOTB;

/**
 * Fire enchantment → flame particles, from {@code particle_maps/fire_aspect.json}: "flame" for
 * the held weapon, "innate_flame" while the innate skill runs. Each entry has a "main" particle
 * and an "alternate" one (the main one when absent). Both maps are refilled in place.
 */
public class AddFireAspectParticleMaps {
    private static final Map<Holder<Enchantment>, FireAspectParticleEntry> FLAME_PARTICLE_MAP = new LinkedHashMap<>();
    private static final Map<Holder<Enchantment>, FireAspectParticleEntry> FLAME_INNATE_PARTICLE_MAP = new LinkedHashMap<>();

    /**
     * When "alternate" is absent from the file, both fields hold the same particle.
     */
    public record FireAspectParticleEntry(SimpleParticleType main, SimpleParticleType alternate) {
    }

    public static Map<Holder<Enchantment>, FireAspectParticleEntry> getFlameParticleMap() {
        return FLAME_PARTICLE_MAP;
    }

    public static Map<Holder<Enchantment>, FireAspectParticleEntry> getFlameInnateParticleMap() {
        return FLAME_INNATE_PARTICLE_MAP;
    }

    @SubscribeEvent
    public static void onPlayerJoin(ClientPlayerNetworkEvent.LoggingIn event) {
        loadConfigFromResource();
    }

    /**
     * Synchronized so a second login cannot interleave with a reload already running.
     */
    public static synchronized void loadConfigFromResource() {
        JsonObject root = ParticleMapResources.read("fire_aspect");
        fill(FLAME_PARTICLE_MAP, root.getAsJsonObject("flame"));
        fill(FLAME_INNATE_PARTICLE_MAP, root.getAsJsonObject("innate_flame"));
        EpicFightPOTB.LOGGER.info("Loaded {} flame and {} innate flame particle entries",
                FLAME_PARTICLE_MAP.size(), FLAME_INNATE_PARTICLE_MAP.size());
    }

    /**
     * The map is cleared before the null check, so a section absent from the file empties the map
     * instead of keeping old entries. Each value must be a JSON object.
     */
    private static void fill(Map<Holder<Enchantment>, FireAspectParticleEntry> map, JsonObject entries) {
        map.clear();
        if (entries == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : entries.entrySet()) {
            Holder<Enchantment> enchantment = ParticleMapResources.enchantment(entry.getKey());
            JsonObject particles = entry.getValue().getAsJsonObject();
            SimpleParticleType main = ParticleMapResources.particle(particles.get("main"));
            // The main particle is used only when the key is absent. A present "alternate" that
            // fails to resolve gives null, and the whole entry is dropped; for example, {"main":
            // p} becomes (p, p).
            SimpleParticleType alternate = particles.has("alternate") ? ParticleMapResources.particle(particles.get("alternate")) : main;
            if (enchantment != null && main != null && alternate != null) {
                map.put(enchantment, new FireAspectParticleEntry(main, alternate));
            }
        }
    }
}
