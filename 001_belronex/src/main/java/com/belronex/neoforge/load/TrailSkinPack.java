package com.belronex.neoforge.load;

import com.belronex.core.model.WeaponMapping;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Trail restoration: generates Epic Fight item skin files
 * ({@code assets/<ns>/item_skins/<item>.json}) from item-type templates, or
 * from the mapping's own definition for {@code trail_mode: custom} weapons.
 * The previously generated skin tree is removed on every regeneration.
 */
public final class TrailSkinPack {
    private static final Logger LOGGER = LoggerFactory.getLogger("BelroNex");

    public static final String PACK_ID = "belronex_trails";
    /**
     * Written into pack.mcmeta as pack_format.
     */
    private static final int PACK_FORMAT = 34;

    /** Preset type (the preset's path after its namespace) -> trail definition.
     *  Presets without a template get no file. */
    private static final Map<String, String> TYPE_TRAILS = Map.of(
            "greatsword",
            """
                    {"trail":{"color":[216,216,216],"begin_pos":[0.0,0.0,-0.2],"end_pos":[0.0,-0.24,-1.8],"lifetime":6,"interpolations":4,"texture_path":"epicfight:textures/particle/swing_trail.png","particle_type":"epicfight:swing_trail"}}""",
            "longsword",
            """
                    {"trail":{"color":[216,216,216],"begin_pos":[0.0,0.0,-0.2],"end_pos":[0.0,0.2,-1.5],"lifetime":4,"interpolations":4,"texture_path":"epicfight:textures/particle/swing_trail.png","particle_type":"epicfight:swing_trail"}}""",
            "dagger",
            """
                    {"trail":{"color":[216,216,216],"begin_pos":[0.0,0.0,-0.2],"end_pos":[0.0,0.1,-0.7],"lifetime":4,"interpolations":4,"texture_path":"epicfight:textures/particle/swing_trail.png","particle_type":"epicfight:swing_trail"}}""",
            "spear",
            """
                    {"trail":{"color":[216,216,216],"begin_pos":[0.0,0.2,-0.9],"end_pos":[0.0,0.25,-2.0],"lifetime":6,"interpolations":4,"texture_path":"epicfight:textures/particle/swing_trail.png","particle_type":"epicfight:swing_trail"}}""",
            "tachi",
            """
                    {"trail":{"color":[216,216,216],"begin_pos":[0.0,0.0,-0.2],"end_pos":[0.0,0.4,-1.75],"lifetime":6,"interpolations":4,"texture_path":"epicfight:textures/particle/swing_trail.png","particle_type":"epicfight:swing_trail"}}""",
            "uchigatana",
            """
                    {"trail":{"color":[132,139,154],"begin_pos":[0.0,0.0,-0.2],"end_pos":[0.0,-0.22,-1.25],"lifetime":3,"interpolations":6,"texture_path":"epicfight:textures/particle/swing_trail.png","particle_type":"epicfight:swing_trail"}}""",
            "sword",
            """
                    {"trail":{"color":[216,216,216],"begin_pos":[0.0,0.1,-0.1],"end_pos":[0.0,-0.05,-0.95],"lifetime":4,"interpolations":5,"texture_path":"epicfight:textures/particle/swing_trail.png","particle_type":"epicfight:swing_trail"}}""",
            "axe",
            """
                    {"trail":{"color":[216,216,216],"begin_pos":[0.0,-0.15,-0.35],"end_pos":[0.0,-0.15,-0.7],"lifetime":4,"interpolations":5,"texture_path":"epicfight:textures/particle/swing_trail.png","particle_type":"epicfight:swing_trail"}}""");

    private TrailSkinPack() {
    }

    public static Path root() {
        return FMLPaths.CONFIGDIR.get().resolve("belronex/generated_resources");
    }

    public static void ensureSkeleton() {
        try {
            Files.createDirectories(root());
            Path mcmeta = root().resolve("pack.mcmeta");
            String content = "{\"pack\":{\"description\":\"BelroNex generated resources\",\"pack_format\":"
                    + PACK_FORMAT + "}}";
            // pack.mcmeta is overwritten on every call.
            Files.writeString(mcmeta, content, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A failure here is only logged. regenerate keeps going, and the individual writes may
            // then fail one by one.
            LOGGER.warn("BelroNex could not prepare the trail resource pack skeleton", e);
        }
    }

    /** Remove the previously generated skin tree and write a skin file for
     *  every concrete weapon mapping that has a trail. Template trails are
     *  only used when {@code autoTrails} is set. */
    public static void regenerate(Collection<WeaponMapping> concreteWeapons, boolean autoTrails) {
        try {
            ensureSkeleton();
            Path assets = root().resolve("assets");
            // Sweep the item_skins tree before regenerating so removed
            // mappings leave no stale files behind.
            ArmorMeshPack.PackFiles.deleteOwnedSubtrees(assets, "item_skins");
            int written = 0;
            int skipped = 0;
            for (var m : concreteWeapons) {
                // Skip wildcard patterns: they are rules, not concrete items.
                if (m.target().indexOf('*') >= 0) {
                    continue;
                }
                var json = trailFileContent(m, autoTrails);
                // Disabled trails, custom-less presets and presets without a template all count as
                // skipped.
                if (json == null) {
                    skipped++;
                    continue;
                }
                // A target without a namespace or path is skipped, not written.
                int colon = m.target().indexOf(':');
                // Example: ":sword" has its colon at 0, "mod:" has it at the last index, and
                // "sword" has none (-1). All three are skipped.
                if (colon <= 0 || colon == m.target().length() - 1) {
                    skipped++;
                    continue;
                }
                String ns = m.target().substring(0, colon);
                // A path containing '/' creates subfolders. Example: "mod:tools/blade" becomes
                // assets/mod/item_skins/tools/blade.json.
                String path = m.target().substring(colon + 1);
                var file = assets.resolve(ns).resolve("item_skins").resolve(path + ".json");
                // ".." segments in the namespace or path could resolve the file elsewhere. Such
                // files are refused rather than written.
                if (!isInsideSubtree(assets, file, "item_skins")) {
                    LOGGER.warn("BelroNex skipped trail skin for {}: target resolves outside the item_skins tree",
                            m.target());
                    skipped++;
                    continue;
                }
                try {
                    Files.createDirectories(file.getParent());
                    Files.writeString(file, json, StandardCharsets.UTF_8);
                    written++;
                } catch (IOException e) {
                    // A failed write counts as neither written nor skipped.
                    LOGGER.warn("BelroNex could not write trail skin for {}: {}", m.target(), e.getMessage());
                }
            }
            LOGGER.info("BelroNex trail pack regenerated: {} skin(s) written, {} without a trail template",
                    written, skipped);
        } catch (Throwable t) {
            // Trail restoration must never take the reload down with it.
            LOGGER.warn("BelroNex trail pack regeneration failed (trails may be missing)", t);
        }
    }

    /** Whether {@code file} lies in an {@code <ns>/<subtree>} folder directly
     *  below {@code assets}. */
    static boolean isInsideSubtree(Path assets, Path file, String subtree) {
        // Normalizing collapses ".." segments before the prefix check. Example: "mod:../../x"
        // normalizes to a path outside assets/mod/item_skins.
        Path base = assets.toAbsolutePath().normalize();
        Path target = file.toAbsolutePath().normalize();
        if (!target.startsWith(base)) {
            return false;
        }
        Path rel = base.relativize(target);
        // The relative path must be namespace, then the subtree, then at least a file name.
        // Example: "mod/item_skins/a.json" has 3 names.
        return rel.getNameCount() >= 3 && rel.getName(1).toString().equals(subtree);
    }

    /** The skin file content, or null when no trail should be written for
     *  this mapping. */
    private static String trailFileContent(WeaponMapping m, boolean autoTrails) {
        return switch (m.trailMode()) {
            // The custom definition is embedded verbatim under "trail", and autoTrails does not
            // apply to it.
            case CUSTOM -> "{\"trail\":" + m.trailJson() + "}";
            // Disabled weapons never get a file, even when autoTrails is set.
            case DISABLED -> null;
            default -> {
                if (!autoTrails) {
                    yield null;
                }
                String preset = m.preset();
                int colon = preset.indexOf(':');
                // A preset without a namespace is used whole as the type key.
                String typePath = colon >= 0 ? preset.substring(colon + 1) : preset;
                // An unknown type returns null, so no file is written for it.
                yield TYPE_TRAILS.get(typePath);
            }
        };
    }
}
