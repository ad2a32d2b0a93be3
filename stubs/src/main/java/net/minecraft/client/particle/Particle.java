// Stand-in for the game (Minecraft 1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** A particle shown in a client world, drawn with one sprite; the stand-in draws nothing. */
public class Particle {
    public final Level level;
    public final double x;
    public final double y;
    public final double z;
    public final ResourceLocation sprite;
    ParticleOptions type;

    public Particle(Level level, double x, double y, double z, ResourceLocation sprite) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.sprite = sprite;
    }

    public ParticleOptions getType() {
        return type;
    }
}
