// Stand-in for NeoForge (1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
