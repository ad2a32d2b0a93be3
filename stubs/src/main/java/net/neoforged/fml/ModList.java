// Stand-in for NeoForge (1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.neoforged.fml;

import java.util.Map;
import java.util.Optional;

/** The loaded mods by id, with their versions, as the host loaded them. */
public final class ModList {
    private static ModList instance = new ModList(Map.of());
    private final Map<String, String> versions;

    private ModList(Map<String, String> versions) {
        this.versions = Map.copyOf(versions);
    }

    /** The host's part: the mods it loaded, id to version. */
    public static void load(Map<String, String> versions) {
        instance = new ModList(versions);
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return versions.containsKey(modId);
    }

    /** The loaded mod's version; empty when it isn't loaded. */
    public Optional<String> getVersion(String modId) {
        return Optional.ofNullable(versions.get(modId));
    }
}
