/*
 * Gives the flame wind particle type its client factory: each spawn of that type builds a plain
 * particle drawn with the sprite its sprite set picks for age 0 of 1.
 */
package lannerix.potb.system.registry;

import net.minecraft.client.particle.Particle;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/** Client particle providers for the mod's own particle types. */
public class POTBRegistryParticles {
    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(POTBRegistryParticleTypes.FLAME_WIND.get(),
                sprites -> (type, level, x, y, z, xd, yd, zd) -> new Particle(level, x, y, z, sprites.get(0, 1)));
    }
}
