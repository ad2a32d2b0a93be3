// Stand-in for NeoForge (1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type {
        COMMON
    }
}
