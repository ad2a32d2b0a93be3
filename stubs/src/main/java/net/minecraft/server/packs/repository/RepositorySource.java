// Stand-in for the game (Minecraft 1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.minecraft.server.packs.repository;

import java.util.function.Consumer;

/** Offers packs to the pack repository. */
public interface RepositorySource {
    void loadPacks(Consumer<Pack> consumer);
}
