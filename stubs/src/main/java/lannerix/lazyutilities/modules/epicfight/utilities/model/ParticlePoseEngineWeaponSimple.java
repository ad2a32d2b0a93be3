// Stand-in for the Lazy Utilities mod, which can't be had here: written from its callers alone.
package lannerix.lazyutilities.modules.epicfight.utilities.model;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Draws particles along the item that an entity holds in a hand. */
public final class ParticlePoseEngineWeaponSimple {
    /** Particles per unit of amount, rounded to the nearest whole particle. */
    public static final int PARTICLES_PER_AMOUNT = 10;

    private ParticlePoseEngineWeaponSimple() {
    }

    /** Only a client-side entity shows particles; the main hand is on its right (+x), the off hand on its left. */
    public static void generateHandParticles(LivingEntity entity, InteractionHand hand, SimpleParticleType type, float amount) {
        Level level = entity.level();
        if (!level.isClientSide || type == null) {
            return;
        }
        double side = hand == InteractionHand.MAIN_HAND ? 0.4D : -0.4D;
        int count = Math.round(amount * PARTICLES_PER_AMOUNT);
        for (int i = 0; i < count; i++) {
            level.addParticle(type, entity.getX() + side, entity.getY() + 1.0D + i * 0.1D, entity.getZ(), 0.0D, 0.02D, 0.0D);
        }
    }
}
