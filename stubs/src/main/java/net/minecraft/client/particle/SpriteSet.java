// Stand-in for the game (Minecraft 1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.minecraft.client.particle;

import net.minecraft.resources.ResourceLocation;

/** The sprites a particle definition lists. */
public interface SpriteSet {
    ResourceLocation get(int age, int lifetime);
}
