package com.belronex.neoforge;

import com.belronex.core.backend.BackendRegistry;
import com.belronex.core.backend.CompatBackend;
import com.belronex.core.parse.MappingParser;
import com.belronex.neoforge.backend.epicfight.EpicFightSupport;
import com.belronex.neoforge.load.BelroNexSettings;
import com.belronex.neoforge.load.MappingPipeline;
import com.belronex.neoforge.load.TrailSkinPack;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * NeoForge entry point.
 *
 * <p>Mappings live in {@code config/belronex/mappings/}. This class:
 * <ol>
 *   <li>registers the Epic Fight backend;</li>
 *   <li>prepares the config layout and reloads the config mappings
 *       ({@link MappingPipeline});</li>
 *   <li>applies the mappings before the server starts and after a datapack
 *       reload sync;</li>
 *   <li>registers the synthetic trail-skin pack as a bottom-priority client resource pack.</li>
 * </ol>
 */
@Mod(BelroNexNeoForge.MODID)
public final class BelroNexNeoForge {

    public static final String MODID = "belronex";

    /**
     * Same logger name as BelroNexSettings, so both log under "BelroNex".
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("BelroNex");
    private static final String MAPPINGS_SUBDIR = "belronex/mappings";

    private final BackendRegistry backends = new BackendRegistry();

    /**
     * DEV-ONLY test mapping (in-jar): maps husk → the Epic Fight zombie preset
     * and stick → the Epic Fight greatsword preset, so diagnosis needs no
     * config edit. It is installed directly into {@link MappingPipeline}'s
     * builtin results.
     */
    private static final String DEV_TEST_MAPPING = """
            {
              "format": 1,
              "backend": "epicfight",
              "entities": [
                { "target": "minecraft:husk", "preset": "epicfight:zombie", "priority": 0 }
              ],
              "weapons": [
                { "target": "minecraft:stick", "preset": "epicfight:greatsword" }
              ]
            }
            """;

    /** Example template, written into the config dir as a disabled file. */
    private static final String EXAMPLE_MAPPING = """
            {
              "format": 1,
              "backend": "epicfight",
              "weapons": [
                { "target": "simplyswords:iron_claymore", "preset": "epicfight:greatsword" }
              ]
            }
            """;

    public BelroNexNeoForge(IEventBus modEventBus) {
        LOGGER.info("BelroNex (NeoForge) starting up. Epic Fight loaded: {}",
                ModList.get().isLoaded("epicfight"));

        CompatBackend efBackend = EpicFightSupport.createBackend();
        // Registration does not depend on isAvailable(); the flag is only logged here.
        backends.register(efBackend);
        LOGGER.info("Registered backend '{}' (available={})",
                efBackend.id(), efBackend.isAvailable());

        modEventBus.addListener(this::onCommonSetup);
        modEventBus.addListener(this::onAddPackFinders);

        NeoForge.EVENT_BUS.addListener(this::onAddReloadListener);
        // Reload + apply before the server starts.
        NeoForge.EVENT_BUS.addListener(this::onServerAboutToStart);
        // Re-apply after a datapack reload sync.
        NeoForge.EVENT_BUS.addListener(this::onDatapackSync);

        // Only the client reads the config here in the constructor, so the trail skin files are
        // generated before the pack registered in onAddPackFinders is read. A dedicated server
        // first reads the config in onServerAboutToStart.
        if (FMLEnvironment.dist.isClient()) {
            // Client: materialize the config layout + template, read the
            // config mappings and regenerate the trail skins early.
            ensureConfigLayout();
            MappingPipeline.reloadConfig(configMappingsDir());
            MappingPipeline.regenerateTrailSkinsEarly();
        }
    }

    /**
     * Register the synthetic trail-resource pack rooted at
     * {@link TrailSkinPack#root()} as a built-in, bottom-priority client
     * resource pack. Does nothing for other pack types or off the client.
     */
    private void onAddPackFinders(AddPackFindersEvent event) {
        if (event.getPackType() != PackType.CLIENT_RESOURCES
                || !FMLEnvironment.dist.isClient()) {
            return;
        }
        // The pack directory must exist for readMetaAndCreate to read its metadata. When that read
        // fails it returns null, and the else branch logs that trails are disabled.
        TrailSkinPack.ensureSkeleton(); // prepare the pack directory before it is read
        event.addRepositorySource(consumer -> {
            PackLocationInfo info = new PackLocationInfo(
                    TrailSkinPack.PACK_ID,
                    Component.literal("BelroNex Trails"),
                    PackSource.BUILT_IN,
                    Optional.empty());
            Pack.ResourcesSupplier supplier = new Pack.ResourcesSupplier() {
                // Both views build a fresh PathPackResources over the same root. The metadata
                // passed to openFull is ignored.
                @Override
                public PackResources openPrimary(PackLocationInfo loc) {
                    return new PathPackResources(loc, TrailSkinPack.root());
                }
                @Override
                public PackResources openFull(PackLocationInfo loc, Pack.Metadata meta) {
                    return new PathPackResources(loc, TrailSkinPack.root());
                }
            };
            // PackSelectionConfig(required = true, BOTTOM, fixedPosition = false) keeps the pack
            // always enabled and below other resource packs, so any of them can override its
            // files.
            Pack pack = Pack.readMetaAndCreate(
                    info, supplier, PackType.CLIENT_RESOURCES,
                    new PackSelectionConfig(true, Pack.Position.BOTTOM, false));
            if (pack != null) {
                consumer.accept(pack);
            } else {
                LOGGER.warn("BelroNex trail resource pack could not be created (trails disabled)");
            }
        });
    }

    /** The registry of compatibility backends. */
    public BackendRegistry backends() {
        return backends;
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs the layout step on the main thread after the parallel setup phase.
        // ensureConfigLayout is called from several places and creates only what is missing, so
        // repeated calls are harmless.
        event.enqueueWork(this::ensureConfigLayout);
        // Dev-only test mapping (husk→zombie, stick→greatsword), installed as
        // builtin results.
        if (!FMLEnvironment.production) {
            // Only outside production is the husk/stick test mapping installed as builtin results.
            MappingPipeline.setBuiltinResults(List.of(
                    MappingParser.parse(DEV_TEST_MAPPING, "builtin:dev")));
            LOGGER.info("[dev] BelroNex embedded test mapping installed "
                    + "(husk->zombie, stick->greatsword).");
        }
    }

    /** Creates config/belronex/mappings/, an example template and the settings file. */
    private void ensureConfigLayout() {
        try {
            Path mappingsDir = configMappingsDir();
            Files.createDirectories(mappingsDir);
            Path example = mappingsDir.resolve("_example.json.disabled");
            // An existing template is never overwritten, so user edits to it survive restarts.
            if (!Files.exists(example)) {
                Files.writeString(example, EXAMPLE_MAPPING, StandardCharsets.UTF_8);
                LOGGER.info("Wrote example mapping template: {}", example);
            }
            // settings.json — defaults to auto_trails: true. Same best-effort
            // contract as the example above (never aborts startup).
            BelroNexSettings.ensureExists();
        } catch (IOException e) {
            // An IO failure only logs. Callers still go on to read whatever mappings directory
            // exists.
            LOGGER.warn("Failed to prepare BelroNex config layout", e);
        }
    }

    /** {@code <config dir>/belronex/mappings} (FMLPaths.CONFIGDIR). */
    private static Path configMappingsDir() {
        return FMLPaths.CONFIGDIR.get().resolve(MAPPINGS_SUBDIR);
    }

    private void onAddReloadListener(AddReloadListenerEvent event) {
        // A new listener instance is added each time the event fires.
        event.addListener(new MappingPipeline.ReloadListener());
    }

    /**
     * Before the server starts: prepare the config layout, re-read the config
     * mappings and apply them through the registered backends.
     */
    private void onServerAboutToStart(ServerAboutToStartEvent event) {
        // On an integrated server this re-reads the config the client read at construction,
        // picking up edits made since then. On a dedicated server it is the first read.
        ensureConfigLayout();
        MappingPipeline.reloadConfig(configMappingsDir());
        MappingPipeline.applyAll(backends);
    }

    /**
     * On a datapack sync that targets all players (no single player), re-read
     * the config mappings and re-apply them. Syncs for a single joining player
     * are ignored.
     */
    private void onDatapackSync(OnDatapackSyncEvent event) {
        // The config files are re-read here as well, so mapping edits take effect on a full
        // datapack reload without a restart.
        if (event.getPlayer() == null) {
            MappingPipeline.reloadConfig(configMappingsDir());
            MappingPipeline.applyAll(backends);
        }
    }
}
