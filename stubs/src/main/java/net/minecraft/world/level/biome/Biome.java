// Stand-in for the game (Minecraft 1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.minecraft.world.level.biome;

/** A biome; the stand-in world tells biomes apart by their keys alone. */
public class Biome {
}
