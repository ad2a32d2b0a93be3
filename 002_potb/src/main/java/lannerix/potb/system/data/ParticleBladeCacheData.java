/*
 * Builds five read-only particle lookup maps once from the JSON map providers and hands them out
 * through static getters. Enchantment and flame maps are keyed by enchantment holder; passive and
 * innate-skill maps are keyed by item id. Each getter checks the flag without locking and calls
 * the synchronized initializer on first use, so callers need no setup call beforehand.
 */
package lannerix.potb.system.data;

import java.util.Collections;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

import lannerix.potb.system.json.AddEnchantmentParticleMaps;
import lannerix.potb.system.json.AddFireAspectParticleMaps;
import lannerix.potb.system.json.AddInnateSkillParticleMaps;
import lannerix.potb.system.json.AddPassiveParticleMaps;

public class ParticleBladeCacheData {
    /**
     * Volatile so a thread that reads true here also sees the five map assignments made before it
     * was set.
     */
    private static volatile boolean initialized = false;
    private static Map<Holder<Enchantment>, SimpleParticleType> enchantCache;
    private static Map<Holder<Enchantment>, AddFireAspectParticleMaps.FireAspectParticleEntry> flameCache;
    private static Map<Holder<Enchantment>, AddFireAspectParticleMaps.FireAspectParticleEntry> InnateFlameCache;
    private static Map<ResourceLocation, AddPassiveParticleMaps.PassiveParticleEntry> passiveParticleCache;
    private static Map<ResourceLocation, AddInnateSkillParticleMaps.InnateSkillParticleEntry> innateParticleCache;

    /**
     * Inicializa todas las cachés de partículas. Solo tiene efecto la primera vez que se llama.
     */
    public static synchronized void initialize() {
        // Re-checked under the lock: two threads can both pass a getter's unlocked check and enter
        // here, and the second one must skip rebuilding.
        if (!initialized) {
            // Asignación de mapas inmutables
            enchantCache = Collections.unmodifiableMap(AddEnchantmentParticleMaps.getEnchantmentParticleMap());
            flameCache = Collections.unmodifiableMap(AddFireAspectParticleMaps.getFlameParticleMap());
            InnateFlameCache = Collections.unmodifiableMap(AddFireAspectParticleMaps.getFlameInnateParticleMap());
            passiveParticleCache = Collections.unmodifiableMap(AddPassiveParticleMaps.getPassiveParticleMap());
            innateParticleCache = Collections.unmodifiableMap(AddInnateSkillParticleMaps.getInnateSkillParticleMap());
            // Set only after all five assignments; setting it earlier would let a getter skip
            // initialization and return a still-null map.
            initialized = true;
        }
    }

    // --- Getters con inicialización diferida ---
    // Si ya está inicializado, devuelven el mapa directamente.
    // Si no, inicializan primero.

    public static Map<Holder<Enchantment>, SimpleParticleType> getEnchantCache() {
        // Lock-free fast path; after the first initialization the getters never enter the
        // synchronized method.
        if (!initialized) {
            initialize();
        }
        return enchantCache;
    }

    public static Map<Holder<Enchantment>, AddFireAspectParticleMaps.FireAspectParticleEntry> getFlameCache() {
        if (!initialized) {
            initialize();
        }
        return flameCache;
    }

    public static Map<Holder<Enchantment>, AddFireAspectParticleMaps.FireAspectParticleEntry> getInnateFlameCache() {
        if (!initialized) {
            initialize();
        }
        return InnateFlameCache;
    }

    public static Map<ResourceLocation, AddPassiveParticleMaps.PassiveParticleEntry> getPassiveParticleCache() {
        if (!initialized) {
            initialize();
        }
        return passiveParticleCache;
    }

    public static Map<ResourceLocation, AddInnateSkillParticleMaps.InnateSkillParticleEntry> getInnateParticleCache() {
        if (!initialized) {
            initialize();
        }
        return innateParticleCache;
    }
}
