// Stand-in for NeoForge (1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/** Which side runs and whether it is a production game; the host sets both before mods load. */
public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
    public static boolean production = false;

    private FMLEnvironment() {
    }
}
