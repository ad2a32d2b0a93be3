// Stand-in for NeoForge (1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

/** Posted once on each mod event bus by the host: every deferred register puts its entries in. */
public class RegisterEvent extends Event {
}
