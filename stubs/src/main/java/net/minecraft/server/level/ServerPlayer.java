// Stand-in for the game (Minecraft 1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A player on the server's side. */
public class ServerPlayer extends Player {
    public ServerPlayer(Level level) {
        super(level);
    }
}
