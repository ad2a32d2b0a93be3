// Stand-in for the game's library (not served): the members the mods call, doing plain work.
package com.mojang.serialization;

/** How a configuration is read from data; the stand-in reads no data, so it holds nothing. */
public interface Codec<A> {
}
