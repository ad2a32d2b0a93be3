// Stand-in for the game's library (not served): the members the mods call, doing plain work.
package com.mojang.brigadier.context;

/** A command being run: who runs it and what was typed. */
public class CommandContext<S> {
    private final S source;
    private final String input;

    public CommandContext(S source, String input) {
        this.source = source;
        this.input = input;
    }
}
