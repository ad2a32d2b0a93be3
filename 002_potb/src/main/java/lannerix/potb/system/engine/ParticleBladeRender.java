package lannerix.potb.system.engine;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.bus.api.SubscribeEvent;

import lannerix.lazyutilities.modules.epicfight.utilities.model.ModelPoseWeaponReader;
import lannerix.lazyutilities.modules.epicfight.utilities.model.ParticlePoseEngineWeaponSimple;
import lannerix.potb.config.EpicFightEnchantsParticleConfigFile;
import lannerix.potb.system.data.ParticleBladeCacheData;
import lannerix.potb.system.events.RenderParticleEvent;
import lannerix.potb.system.json.AddInnateSkillParticleMaps;
import lannerix.potb.system.json.AddPassiveParticleMaps;

/**
 * For each hand, draws passive, fire, enchantment and innate particles around the held weapon.
 */
public class ParticleBladeRender {

    /**
     * Evento principal para renderizar partículas en las armas de la entidad.
     * Este método recibe el RenderParticleEvent.ParticleEvent, que contiene la
     * entidad y su estado (como si está en estado de habilidad innata).
     * @param event Evento personalizado con info de la entidad y estado.
     */
    @SubscribeEvent
    public static void onRenderParticleEvent(RenderParticleEvent.ParticleEvent event) {

        LivingEntity entity = event.getEntity(); // Entidad a la que se le renderizan partículas
        // One density factor, chosen from the innate state, applies to both hands.
        boolean innateActive = event.isInInnateState(); // Estado especial de habilidad activa

        // Ajusta el factor de densidad de partículas según si está en modo especial
        float proporcionParticulas = innateActive
                ? EpicFightEnchantsParticleConfigFile.cacheInnateParticleValue
                : EpicFightEnchantsParticleConfigFile.cacheBaseParticleValue; // Base si no

        // Itera por ambas manos (principal y secundaria)
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack itemStack = entity.getItemInHand(hand); // Obtiene el ítem en la mano
            // An empty hand still yields an item ID, so the lookups below run for it too.
            ResourceLocation itemID = BuiltInRegistries.ITEM.getKey(itemStack.getItem()); // Obtiene el ID del ítem para buscar en caché

            // Variable de control para poder ignorar el fuego del item
            boolean isObscuridad = false;

            // Etiqueta del objeto para decidir si se renderiza fuego u otros efectos
            ModelPoseWeaponReader.BladeLength bladeEarlyData = ModelPoseWeaponReader.getBladeLength(itemStack);
            // Etiqueta
            boolean isDisableFire = bladeEarlyData != null && bladeEarlyData.disable_fire;
            // Etiqueta
            boolean isBypassFire = bladeEarlyData != null && bladeEarlyData.bypass_fire;
            // Etiqueta
            boolean isAltFlame = bladeEarlyData != null && bladeEarlyData.is_alt_fire;


            // Buscar datos de partículas pasivas
            AddPassiveParticleMaps.PassiveParticleEntry passiveEntry = ParticleBladeCacheData
                    .getPassiveParticleCache()
                    .get(itemID);

            if (passiveEntry != null) {
                // Passive particles are drawn before the off-hand validity check, so they appear
                // on the off hand even when that hand is later skipped.
                if (passiveEntry.passiveParticle() != null) {

                    // Renderizado de partículas pasivas impartidas por el item
                    SimpleParticleType passiveParticle = passiveEntry.passiveParticle();
                    // Esto define qué tanto predomina el particle por causas de mezcla
                    float amountPassive = passiveEntry.passiveAmount();
                    if (passiveParticle != null && amountPassive > 0.0f) {
                        ParticlePoseEngineWeaponSimple.generateHandParticles(entity, hand, passiveParticle, amountPassive);
                    }
                    // Avise, esto omitira el ejecuctar los enchant particles.
                }
                // Runs even when the passive particle is null. It ends only this hand; the other
                // hand is still processed.
                if  (passiveEntry.passiveAmount() > 0.0f && !isBypassFire && !itemStack.isEnchanted()) {
                    continue;
                }
            }

            // Validación y corrección de manos (para ítems de una sola mano)
            boolean shouldProcessHand = (hand == InteractionHand.OFF_HAND && event.getEntityPatch().isOffhandItemValid()) || (hand != InteractionHand.OFF_HAND); // Va por prioridad
            // The main hand is always processed. The off hand is processed only when the patch
            // reports it valid.
            if (!shouldProcessHand) continue; // Evita fallos por intentar acceder a la segunda mano cuando no lo es

            // Counts only enchantments present in the enchant cache, not every enchantment on the
            // item. The count n sets factor = max(min, win * lose^n). For example, with win 1.0,
            // lose 0.8 and min 0.3, n=2 gives 0.64 and n=6 gives 0.262, which is raised to 0.3.
            // With n=0 the separate no-enchant rate is used instead.
            long activeEnchantments = ParticleBladeCacheData
                    .getEnchantCache()
                    .keySet()
                    .stream()
                    .filter(e -> EnchantmentHelper.getTagEnchantmentLevel(e, itemStack) > 0).count(); // Obtiene qué partículas de encantamientos tiene el ítem y en que cantidad para valorar el ratio dinámicamente


            // Factor base de partículas dependiendo de cuántos encantamientos tiene
            float factorParticulas = (activeEnchantments > 0) ? Math.max(EpicFightEnchantsParticleConfigFile.cacheMinValueParticleRate, EpicFightEnchantsParticleConfigFile.cacheWinParticleRate * (float) Math.pow(EpicFightEnchantsParticleConfigFile.cacheLoseParticleRate, activeEnchantments)) : EpicFightEnchantsParticleConfigFile.cacheNoEnchantParticleRate;


            // Si tiene fuego entre sus encantamientos, renderiza partículas de flama si es necesario
            ParticleBladeCacheData
                    .getFlameCache()
                    .forEach((enchantment, particle) -> {
                        // Bypass draws flame for every flame-cache entry even without the
                        // enchantment. Disable overrides both.
                        if ((EnchantmentHelper.getTagEnchantmentLevel(enchantment, itemStack) > 0 || isBypassFire) && !isDisableFire) {
                            SimpleParticleType fireParticle = isAltFlame ? particle.alternate() : particle.main();
                            if (!isObscuridad) {
                                ParticlePoseEngineWeaponSimple.generateHandParticles(entity, hand, fireParticle,
                                        factorParticulas * EpicFightEnchantsParticleConfigFile.cacheFinalFireParticleRate * proporcionParticulas);
                            }
                        }
                    });

            // Renderiza partículas base si el arma está encantada
            if (itemStack.isEnchanted()) {
                // isEnchanted counts any enchantment, including ones not in the cache, while the
                // factor counts only cached ones.
                ParticlePoseEngineWeaponSimple.generateHandParticles(entity, hand, ParticleTypes.ENCHANT,
                        factorParticulas * EpicFightEnchantsParticleConfigFile.cacheFinalEnchantParticleRate * proporcionParticulas);
            }

            // Renderiza partículas por cada encantamiento que no sea de fuego
            ParticleBladeCacheData
                    .getEnchantCache()
                    .forEach((enchantment, particle) -> {
                        if (!enchantment.is(Enchantments.FIRE_ASPECT) && // Ignora fuego porque ya lo manejamos arriba
                                EnchantmentHelper.getTagEnchantmentLevel(enchantment, itemStack) > 0) { // Si el ítem tiene ese encanto
                            ParticlePoseEngineWeaponSimple.generateHandParticles(entity, hand, particle, // Renderiza partícula correspondiente
                                    factorParticulas * EpicFightEnchantsParticleConfigFile.cacheFinalParticleRate * proporcionParticulas);
                        }
                    });

            // Si esta en modo de skill innata, aplica partículas innatas
            if (innateActive) {
                // Buscar partícula personalizada para el estado innato
                AddInnateSkillParticleMaps.InnateSkillParticleEntry innateEntry = ParticleBladeCacheData
                        .getInnateParticleCache()
                        .get(itemID); // Intenta obtener algún data item referente a partículas innatas dedicadas

                // A dedicated innate particle replaces the innate flame below. It needs a non-null
                // particle and a positive amount.
                if (innateEntry != null) {
                    if (innateEntry.innateParticle() != null) {
                        SimpleParticleType innateParticle = innateEntry.innateParticle();
                        float amount = innateEntry.innateAmount();
                        if (innateParticle != null && amount > 0.0f) {
                            ParticlePoseEngineWeaponSimple.generateHandParticles(entity, hand, innateParticle, amount); // renderizado de la particula innata dada por el item
                            // Ends only this hand, so the off hand still gets its particles.
                            continue;
                        }
                    }
                }

                // Fuego innato adicional si tiene fuego y el item no esta bloqueado por configuración nativa de la flama
                if (isDisableFire) {
                    // Ends only this hand as well.
                    continue;
                }
                ParticleBladeCacheData
                        .getInnateFlameCache()
                        .forEach((enchantment, particle) -> {
                            if (EnchantmentHelper.getTagEnchantmentLevel(enchantment, itemStack) > 0 || isBypassFire) { // Si tiene fire aspect o el item habilita su trigger del efecto de flama independientemente
                                SimpleParticleType fireOnInnate = isAltFlame ? particle.alternate() : particle.main(); // Partícula según nota de tipo flama a generar
                                // Uses a fixed rate, not scaled by the enchantment factor or the
                                // density factor.
                                ParticlePoseEngineWeaponSimple.generateHandParticles(entity, hand, fireOnInnate, // Renderiza la llama adicional en innato
                                        EpicFightEnchantsParticleConfigFile.cacheFinalInnateFireParticleRate);
                            }
                        });
            }
        }
    }
}
