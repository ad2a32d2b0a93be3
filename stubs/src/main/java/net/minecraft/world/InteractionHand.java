// Stand-in for the game (Minecraft 1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
