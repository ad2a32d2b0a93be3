// Stand-in for NeoForge (1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    /** Posted on the game event bus when the client's player has joined a world. */
    public static class LoggingIn extends ClientPlayerNetworkEvent {
    }
}
