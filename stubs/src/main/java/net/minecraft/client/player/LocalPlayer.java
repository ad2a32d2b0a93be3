// Stand-in for the game (Minecraft 1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The client's own player. */
public class LocalPlayer extends Player {
    public LocalPlayer(Level level) {
        super(level);
    }

    /** Prints the line as the chat (or, with overlay, the action bar) shows it. */
    public void displayClientMessage(Component message, boolean overlay) {
        System.out.println((overlay ? "[Action bar] " : "[Chat] ") + message.getString());
    }
}
