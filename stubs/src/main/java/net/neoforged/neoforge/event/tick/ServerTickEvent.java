// Stand-in for NeoForge (1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.neoforged.neoforge.event.tick;

import net.neoforged.bus.api.Event;

public class ServerTickEvent extends Event {
    /** Posted on the game event bus at the end of each server tick. */
    public static class Post extends ServerTickEvent {
    }
}
