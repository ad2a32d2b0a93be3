package com.belronex.neoforge.load;

import com.belronex.core.backend.ApplyResult;
import com.belronex.core.backend.BackendRegistry;
import com.belronex.core.backend.CompatBackend;
import com.belronex.core.model.ArmorMapping;
import com.belronex.core.model.EntityMapping;
import com.belronex.core.model.MappingFile;
import com.belronex.core.model.WeaponMapping;
import com.belronex.core.parse.MappingParser;
import com.belronex.core.parse.ParseResult;
import com.belronex.core.resolve.MappingResolver;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mapping lifecycle: holds the parsed mapping files from each source (the
 * built-in set, datapacks and the user config dir) and resolves and applies
 * them to the registered backends.
 */
public final class MappingPipeline {
    /**
     * Both classes log under the same "BelroNex" logger name, so their messages appear together
     * in the log.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("BelroNex");

    /**
     * Each source list is replaced as a whole by an immutable copy and never changed in place, so
     * a reader always sees one complete set.
     */
    private static volatile List<ParseResult> builtinResults = List.of();
    private static volatile List<ParseResult> datapackResults = List.of();
    private static volatile List<ParseResult> configResults = List.of();
    /** Incremented on every datapack reload; compared against
     *  {@link #lastAppliedGeneration} to make applyAll a no-op when it already
     *  ran for the current generation. */
    private static final AtomicLong reloadGeneration = new AtomicLong();
    /**
     * Starts at -1 so the first applyAll runs even when no datapack reload has happened yet and
     * the generation is still 0.
     */
    private static volatile long lastAppliedGeneration = -1;

    private MappingPipeline() {
    }

    public static void setBuiltinResults(List<ParseResult> results) {
        // The list is copied, so later changes to the caller's list have no effect here.
        builtinResults = List.copyOf(results);
    }

    /**
     * Regenerate the trail skins from all currently collected mappings
     * (wildcard weapons excluded), without applying anything to a backend.
     */
    public static void regenerateTrailSkinsEarly() {
        // This pass works on the mappings as declared. Their targets are not re-keyed to matched
        // item ids the way applyAll re-keys them.
        var concrete = new ArrayList<WeaponMapping>();
        var all = new ArrayList<ParseResult>();
        all.addAll(builtinResults);
        all.addAll(datapackResults);
        all.addAll(configResults);
        for (var r : all) {
            if (r.isSuccess()) {
                r.file().weapons().stream().filter(w -> !w.isWildcard()).forEach(concrete::add);
            }
        }
        TrailSkinPack.regenerate(concrete, BelroNexSettings.autoTrails());
    }

    /** Scan the {@code *.json} files directly inside {@code mappingsDir}
     *  (non-recursive), in sorted order. */
    public static void reloadConfig(Path mappingsDir) {
        var results = new ArrayList<ParseResult>();
        if (Files.isDirectory(mappingsDir)) {
            // The listing is not recursive, so files in subfolders are ignored.
            try (Stream<Path> files = Files.list(mappingsDir)) {
                files.filter(Files::isRegularFile)
                        .filter(p -> p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".json"))
                        .sorted()
                        .forEach(p -> {
                            var source = "config:" + p.getFileName();
                            try {
                                var json = Files.readString(p, StandardCharsets.UTF_8);
                                results.add(MappingParser.parse(json, source));
                            } catch (IOException e) {
                                // An unreadable file becomes a failed result. The rest of the
                                // directory is still scanned, and the file shows up in the
                                // summary.
                                results.add(ParseResult.fail(source, "unreadable file: " + e.getMessage()));
                            }
                        });
            } catch (IOException e) {
                // If the directory cannot be listed, the config set is still replaced below,
                // usually with an empty list.
                LOGGER.warn("BelroNex could not scan config mappings dir {}", mappingsDir, e);
            }
        }
        // A missing directory also clears any previously loaded config mappings.
        configResults = List.copyOf(results);
        logSourceSummary("config", results);
    }

    /** The datapack half: replaces the previous datapack set on every reload
     *  and bumps the generation so applyAll runs again. */
    public static final class ReloadListener extends SimpleJsonResourceReloadListener {
        private static final Gson GSON = new Gson();

        public ReloadListener() {
            // Reads the JSON files under the belronex/mappings folder of every datapack.
            super(GSON, "belronex/mappings");
        }

        @Override
        protected void apply(Map<ResourceLocation, JsonElement> files,
                             ResourceManager resourceManager, ProfilerFiller profiler) {
            var results = new ArrayList<ParseResult>();
            // Each element is turned back into a string so datapack files go through the same
            // parser as config files.
            files.forEach((id, json) ->
                    results.add(MappingParser.parse(json.toString(), "datapack:" + id)));
            datapackResults = List.copyOf(results);
            // The results are published before the generation is bumped. A caller that sees the
            // new generation therefore also sees the new results.
            reloadGeneration.incrementAndGet();
            logSourceSummary("datapack", results);
        }
    }

    /** Resolve everything collected so far and apply it, grouped per backend
     *  (each backend's availability is checked once): entities first, then
     *  weapons. Resolved armors are collected for the armor mesh pack.
     *
     *  Runs at most once per reload generation; a repeated call for the same
     *  generation is a no-op.
     */
    public static void applyAll(BackendRegistry backends) {
        long generation = reloadGeneration.get();
        if (generation == lastAppliedGeneration) {
            LOGGER.debug("BelroNex applyAll skipped: already applied for reload generation {}", generation);
            return;
        }
        // The generation is marked as applied before any work starts. If this run fails partway,
        // it is not retried until the next reload.
        lastAppliedGeneration = generation;

        // Files are collected in source order: built-in first, then datapack, then config.
        var all = new ArrayList<ParseResult>();
        all.addAll(builtinResults);
        all.addAll(datapackResults);
        all.addAll(configResults);

        // A LinkedHashMap keeps backends in first-seen order, so apply order and log order do not
        // change between runs.
        var byBackend = new LinkedHashMap<String, List<MappingFile>>();
        for (var r : all) {
            if (r.isSuccess()) {
                byBackend.computeIfAbsent(r.file().backend(), k -> new ArrayList<>()).add(r.file());
            }
        }

        // Snapshots of the registered ids as "namespace:path" strings, which the resolver matches
        // against.
        var entityIds = BuiltInRegistries.ENTITY_TYPE.keySet().stream()
                .map(ResourceLocation::toString).collect(Collectors.toUnmodifiableSet());
        var itemIds = BuiltInRegistries.ITEM.keySet().stream()
                .map(ResourceLocation::toString).collect(Collectors.toUnmodifiableSet());

        int entityOk = 0, weaponOk = 0;
        var failures = new ArrayList<String>();
        var trailCandidates = new ArrayList<WeaponMapping>();
        var armorCandidates = new ArrayList<ArmorMapping>();

        for (var entry : byBackend.entrySet()) {
            var backendId = entry.getKey();
            var entities = entry.getValue().stream().flatMap(f -> f.entities().stream()).toList();
            var weapons = entry.getValue().stream().flatMap(f -> f.weapons().stream()).toList();
            var armors = entry.getValue().stream().flatMap(f -> f.armors().stream()).toList();

            var resolved = MappingResolver.resolve(entities, weapons, armors, entityIds, itemIds);
            // Armors are collected before the backend checks. The armor pack and the armor count
            // therefore include them even when the backend is missing or unavailable.
            for (var armorEntry : resolved.armors().entrySet()) {
                var m = armorEntry.getValue();
                armorCandidates.add(new ArmorMapping(armorEntry.getKey(), m.textureWidth(), m.textureHeight(), m.priority()));
            }
            int total = resolved.entities().size() + resolved.weapons().size() + resolved.armors().size();
            // A backend with nothing resolved is never looked up, so it adds no failure entry.
            if (total == 0) {
                continue;
            }

            Optional<CompatBackend> backend = backends.get(backendId);
            if (backend.isEmpty()) {
                // The whole group adds one failure entry, so the failed count in the summary
                // counts entries, not mappings.
                failures.add(total + " mapping(s) skipped: no backend '" + backendId + "' registered");
                continue;
            }
            if (!backend.get().isAvailable()) {
                failures.add(total + " mapping(s) skipped: backend '" + backendId + "' unavailable (mod not loaded)");
                continue;
            }

            for (var e : resolved.entities().entrySet()) {
                var m = e.getValue();
                // Re-key to the exact matched entity id: a wildcard target names no entity.
                var exact = new EntityMapping(e.getKey(), m.preset(), m.priority());
                // A throwing or null-returning backend fails only this one mapping.
                var r = safeApply(() -> backend.get().applyEntity(exact));
                if (r.isSuccess()) {
                    entityOk++;
                } else {
                    failures.add(e.getKey() + ": " + r.reason());
                }
            }
            for (var w : resolved.weapons().entrySet()) {
                var m = w.getValue();
                // Re-key to the exact matched item id.
                var exact = new WeaponMapping(w.getKey(), m.preset(), m.params(), m.priority(), m.trailMode(), m.trailJson());
                var r = safeApply(() -> backend.get().applyWeapon(exact));
                if (r.isSuccess()) {
                    weaponOk++;
                    trailCandidates.add(exact);
                } else {
                    failures.add(w.getKey() + ": " + r.reason());
                }
            }
        }

        // Only weapons that the backend actually applied get trail skins.
        if (FMLEnvironment.dist.isClient()) {
            // Client-only resources: not generated on a dedicated server.
            TrailSkinPack.regenerate(trailCandidates, BelroNexSettings.autoTrails());
            if (ModList.get().isLoaded("epicfight")) {
                ArmorMeshPack.regenerate(armorCandidates);
            }
        }

        // At most 10 failures go into the message, but the failed count still uses the full list.
        String failureDetail = failures.isEmpty() ? "" : ": " + String.join("; ", truncate(failures, 10));
        LOGGER.info("BelroNex: {} entity mappings, {} weapon mappings, {} armor mappings applied ({} failed{})",
                entityOk, weaponOk, armorCandidates.size(), failures.size(), failureDetail);
    }

    /** A buggy backend must not take the whole reload down: convert thrown
     *  exceptions and null results into a per-mapping failure so the rest
     *  keeps applying. */
    private static ApplyResult safeApply(Supplier<ApplyResult> call) {
        try {
            var r = call.get();
            // A null result counts as a failure, so callers never receive null.
            return r != null ? r : ApplyResult.failure("backend returned null result");
        } catch (Throwable t) {
            return ApplyResult.failure("backend threw " + t);
        }
    }

    /**
     * Below the limit, the same list comes back unchanged. Example: 13 items with max 10 give 10
     * items plus "... and 3 more".
     */
    private static Collection<String> truncate(List<String> items, int max) {
        if (items.size() <= max) {
            return items;
        }
        var shown = new ArrayList<>(items.subList(0, max));
        shown.add("... and " + (items.size() - max) + " more (see debug log)");
        return shown;
    }

    private static void logSourceSummary(String source, List<ParseResult> results) {
        long failed = results.stream().filter(r -> !r.isSuccess()).count();
        LOGGER.info("BelroNex {} mappings: {} file(s) loaded, {} skipped",
                source, results.size() - failed, failed);
        results.stream().filter(r -> !r.isSuccess())
                .forEach(r -> LOGGER.warn("BelroNex skipped mapping file {}: {}", r.source(), r.error()));
    }
}
