package com.belronex.neoforge.load;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BelroNex settings persisted at {@code config/belronex/settings.json}.
 *
 * <p>{@code "auto_trails"} (JSON boolean or string): when absent or
 * {@code true} (the DEFAULT), every mapped weapon inherits its weapon type's
 * representative swing trail. An explicit {@code "trail": "none"} (or
 * {@code false}) on a weapon's own mapping opts that single weapon OUT.
 * {@code false} restricts trails to weapons whose mapping declares one. The
 * file is written with an explanatory note when absent; a malformed file falls
 * back to the default (auto ON).
 */
public final class BelroNexSettings {

    private static final Logger LOGGER = LoggerFactory.getLogger("BelroNex");

    /** Default when settings.json is absent/unreadable (auto trails ON). */
    public static final boolean DEFAULT_AUTO_TRAILS = true;

    private BelroNexSettings() {}

    public static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("belronex/settings.json");
    }

    /** Writes the default settings file if absent (best-effort, never throws). */
    public static void ensureExists() {
        try {
            Path f = file();
            // Also creates config/belronex when it is absent.
            Files.createDirectories(f.getParent());
            if (!Files.exists(f)) {
                Files.writeString(f, DEFAULT_CONTENT, StandardCharsets.UTF_8);
                LOGGER.info("Wrote default BelroNex settings: {}", f);
            }
        } catch (IOException e) {
            LOGGER.warn("Failed to prepare BelroNex settings.json", e);
        }
    }

    /**
     * The live auto-trails flag. Absent key or non-boolean/non-string value →
     * {@code true}. Writes a default file when missing; unreadable/malformed →
     * {@code true}.
     */
    public static boolean autoTrails() {
        // The file is re-read on every call with no caching, so edits apply on the next call.
        try {
            Path f = file();
            if (!Files.exists(f)) {
                // ensureExists never throws, so a missing file always yields the default, even
                // when writing it fails.
                ensureExists();
                return DEFAULT_AUTO_TRAILS;
            }
            String json = Files.readString(f, StandardCharsets.UTF_8);
            // A top-level value that is not an object throws here and lands in the catch, which
            // returns the default.
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            JsonElement el = o.get("auto_trails");
            if (el == null || !el.isJsonPrimitive()) {
                return DEFAULT_AUTO_TRAILS;
            }
            JsonPrimitive p = el.getAsJsonPrimitive();
            if (p.isBoolean()) {
                return p.getAsBoolean();
            }
            if (p.isString()) {
                // parseBoolean returns true only for "true" in any letter case. "yes", "1" or "on"
                // give false, not the default, while a numeric primitive falls through to the
                // default below.
                return Boolean.parseBoolean(p.getAsString().trim());
            }
            return DEFAULT_AUTO_TRAILS;
        } catch (Exception e) {
            // Only the exception message is logged, not the stack trace.
            LOGGER.warn("BelroNex settings.json unreadable/malformed; "
                    + "using auto_trails={} (default). Reason: {}",
                    DEFAULT_AUTO_TRAILS, e.getMessage());
            return DEFAULT_AUTO_TRAILS;
        }
    }

    /** Default file content, including an explanatory _comment. */
    private static final String DEFAULT_CONTENT = """
            {
              "_comment": "auto_trails: when true (the default), every mapped weapon inherits its weapon type's representative Epic Fight swing trail. Set to false so that only weapons whose mapping contains an explicit \\"trail\\" object get a trail. Opt a single weapon out with \\"trail\\": \\"none\\" (or false) in its mapping.",
              "auto_trails": true
            }
            """;
}
