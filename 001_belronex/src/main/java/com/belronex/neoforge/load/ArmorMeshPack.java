/*
 * Writes the armor texture-size files into the generated pack. regenerate makes sure the pack
 * skeleton exists and deletes every namespace's armor_meshes folder. It then writes one small JSON
 * file for each armor with a concrete "namespace:path" id. A failed file write is logged and the
 * loop goes on; any other failure is caught and logged, so regenerate never throws.
 */
package com.belronex.neoforge.load;

import com.belronex.core.model.ArmorMapping;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Comparator;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Armor files: one {@code assets/<ns>/armor_meshes/<item>.json} per resolved armor id in the
 * generated pack at {@link TrailSkinPack#root()}, recording the armor texture's size. The
 * previously generated armor tree is removed on every regeneration.
 */
public final class ArmorMeshPack {
    private static final Logger LOGGER = LoggerFactory.getLogger("BelroNex");
    /**
     * The folder name used both for deletion and for writing, so the two always match.
     */
    static final String SUBTREE = "armor_meshes";

    private ArmorMeshPack() {
    }

    public static void regenerate(Collection<ArmorMapping> armors) {
        try {
            TrailSkinPack.ensureSkeleton();
            Path assets = TrailSkinPack.root().resolve("assets");
            // Deleting before writing means an armor removed from the mappings leaves no stale
            // file behind.
            PackFiles.deleteOwnedSubtrees(assets, SUBTREE);
            int written = 0;
            for (var m : armors) {
                int colon = m.target().indexOf(':');
                // Skips wildcards and ids with an empty namespace or path. For example,
                // "mod:helmet" has its colon at 3 and goes to assets/mod/armor_meshes/helmet.json,
                // ":x" has it at 0, and "mod:" has it at the last index.
                if (m.isWildcard() || colon <= 0 || colon == m.target().length() - 1) {
                    continue;
                }
                var file = assets.resolve(m.target().substring(0, colon)).resolve(SUBTREE)
                        .resolve(m.target().substring(colon + 1) + ".json");
                if (!TrailSkinPack.isInsideSubtree(assets, file, SUBTREE)) {
                    LOGGER.warn("BelroNex skipped armor file for {}: target resolves outside the {} tree", m.target(), SUBTREE);
                    continue;
                }
                try {
                    Files.createDirectories(file.getParent());
                    // Only integers are written, so building the text by hand needs no escaping:
                    // 128 and 64 give {"texture_width":128,"texture_height":64}.
                    Files.writeString(file, "{\"texture_width\":" + m.textureWidth() + ",\"texture_height\":"
                            + m.textureHeight() + "}", StandardCharsets.UTF_8);
                    written++;
                } catch (IOException e) {
                    LOGGER.warn("BelroNex could not write armor file for {}: {}", m.target(), e.getMessage());
                }
            }
            LOGGER.info("BelroNex armor pack regenerated: {} armor file(s) written", written);
        } catch (Throwable t) {
            LOGGER.warn("BelroNex armor pack regeneration failed (armor files may be missing)", t);
        }
    }

    /** The generated pack's own files. */
    public static final class PackFiles {
        private PackFiles() {
        }

        /** Removes {@code assets/<every namespace>/<name>} and nothing else. */
        public static void deleteOwnedSubtrees(Path assets, String name) throws IOException {
            // A missing assets folder means there is nothing to remove.
            if (!Files.isDirectory(assets)) {
                return;
            }
            try (Stream<Path> namespaces = Files.list(assets)) {
                for (Path owned : namespaces.map(ns -> ns.resolve(name)).filter(Files::isDirectory).toList()) {
                    try (Stream<Path> tree = Files.walk(owned)) {
                        // Reverse path order puts each child before its parent, so every folder is
                        // empty by the time it is deleted; the walk includes the owned folder
                        // itself.
                        for (Path p : tree.sorted(Comparator.reverseOrder()).toList()) {
                            Files.delete(p);
                        }
                    }
                }
            }
        }
    }
}
