// Stand-in for the game (Minecraft 1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public interface ParticleProvider<T extends ParticleOptions> {
    Particle createParticle(T type, Level level, double x, double y, double z, double xd, double yd, double zd);
}
