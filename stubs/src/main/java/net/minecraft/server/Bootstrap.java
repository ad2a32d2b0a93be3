// Stand-in for the game (Minecraft 1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.minecraft.server;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;

/** Fills the built-in registries with the game's own entries; the host calls it at start. */
public final class Bootstrap {
    private Bootstrap() {
    }

    public static void bootStrap() {
        ParticleTypes.ENCHANT.getType();
        Items.AIR.getClass();
        EntityType.PLAYER.getClass();
    }
}
