// Stand-in for the game (Minecraft 1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.minecraft.server.packs.resources;

/** Reloads its part of the game's data from a resource manager. */
public interface PreparableReloadListener {
    void onResourceManagerReload(ResourceManager resourceManager);
}
