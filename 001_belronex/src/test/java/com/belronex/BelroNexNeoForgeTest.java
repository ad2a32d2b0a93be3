/*
 * Runs the mod end to end inside the test harness. startMod points the game directory at a
 * class-wide temporary folder, loads a mod list that includes Epic Fight, registers a few items
 * and entity types, builds the mod and posts common setup. Each test then writes mapping files
 * into the config mappings folder and calls startServer, which replays the reload listeners and
 * the server-start event and returns what was printed to stderr. clean resets the mod list, the
 * auto_trails setting and the .json mapping files after each test. Registries and the
 * EpicFightPresets tables are not reset between tests.
 */
package com.belronex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belronex.neoforge.BelroNexNeoForge;
import com.belronex.neoforge.load.BelroNexSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yesman.epicfight.api.EpicFightPresets;

/** The mod as the host joins it: a development client with Epic Fight loaded. */
class BelroNexNeoForgeTest {
    /**
     * Mod ids mapped to versions; with "epicfight" listed, the Epic Fight backend reports itself
     * available.
     */
    private static final Map<String, String> MODS = Map.of("belronex", "1", "epicfight", "21");
    /**
     * Static, so one folder serves the whole class, and config files persist from test to test
     * unless clean removes them.
     */
    @TempDir
    static Path game;
    static Path mappings;
    static Path skins;

    @BeforeAll
    static void startMod() {
        FMLPaths.setGameDir(game);
        ModList.load(MODS);
        // These registered ids are what targets are matched against; "mod:*_claymore" matches only
        // iron_claymore and gold_claymore.
        for (String id : List.of("minecraft:stick", "mod:iron_claymore", "mod:gold_claymore", "mod:katana", "mod:helmet")) {
            Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(id), new Item());
        }
        for (String id : List.of("minecraft:husk", "mod:ghoul")) {
            Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.parse(id), new EntityType<>());
        }
        IEventBus modEventBus = BusBuilder.builder().build();
        new BelroNexNeoForge(modEventBus);
        modEventBus.post(new FMLCommonSetupEvent());
        mappings = game.resolve("config/belronex/mappings");
        // Generated files for the "mod" namespace land under this folder.
        skins = game.resolve("config/belronex/generated_resources/assets/mod");
    }

    @AfterEach
    void clean() throws IOException {
        // Restores Epic Fight, because applyCountsEachFailure unloads it partway through.
        ModList.load(MODS);
        // Resets auto_trails to true, because the trail test turns it off.
        Files.writeString(BelroNexSettings.file(), "{\"auto_trails\": true}");
        try (var files = Files.list(mappings)) {
            // Only .json files are removed, so the _example.json.disabled file written at setup
            // stays.
            for (Path f : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                Files.delete(f);
            }
        }
    }

    private static void config(String name, String json) throws IOException {
        Files.writeString(mappings.resolve(name), json);
    }

    /** Loads the datapacks, starts the server, and gives the applied summary line. */
    private static String startServer(Path... datapacks) {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true));
        try {
            var manager = new ResourceManager(java.util.Arrays.stream(datapacks).map(p -> new PathPackResources(null, p)).toList());
            NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners().forEach(l -> l.onResourceManagerReload(manager));
            NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent());
        } finally {
            System.setErr(err);
        }
        return log.toString();
    }

    @Test
    void configLayoutIsWrittenAndItsMappingsApplied() throws IOException {
        assertTrue(Files.exists(mappings.resolve("_example.json.disabled")));
        assertTrue(Files.exists(game.resolve("config/belronex/settings.json")));
        // a.json's wildcard gives two of the three expected weapon mappings, while broken.json,
        // which lacks its closing brace, is counted as skipped.
        config("a.json", "{\"format\":1,\"backend\":\"epicfight\",\"weapons\":[{\"target\":\"mod:*_claymore\",\"preset\":\"epicfight:greatsword\"}]}");
        config("broken.json", "{\"format\":1");
        String log = startServer();
        assertTrue(log.contains("config mappings: 1 file(s) loaded, 1 skipped"), log);
        assertTrue(log.contains("skipped mapping file config:broken.json: malformed JSON"), log);
        assertTrue(log.contains("1 entity mappings, 3 weapon mappings, 0 armor mappings applied (0 failed)"), log);
        assertEquals(ResourceLocation.parse("epicfight:greatsword"), EpicFightPresets.WEAPON_CAPABILITIES.get(ResourceLocation.parse("mod:gold_claymore")));
        assertEquals(ResourceLocation.parse("epicfight:zombie"), EpicFightPresets.ENTITY_PATCHES.get(ResourceLocation.parse("minecraft:husk")));
    }

    @Test
    void datapackMappingsAreReadByTheReloadListener(@TempDir Path pack) throws IOException {
        // A mapping placed in a nested folder is still found. other.txt is ignored rather than
        // skipped, as the "0 skipped" count shows.
        Path dir = Files.createDirectories(pack.resolve("data/mod/belronex/mappings/mobs"));
        Files.writeString(dir.resolve("ghoul.json"), "{\"format\":1,\"backend\":\"epicfight\",\"entities\":[{\"target\":\"mod:gh*\",\"preset\":\"epicfight:skeleton\"}]}");
        Files.writeString(dir.resolve("other.txt"), "not a mapping");
        String log = startServer(pack);
        assertTrue(log.contains("datapack mappings: 1 file(s) loaded, 0 skipped"), log);
        assertEquals(ResourceLocation.parse("epicfight:skeleton"), EpicFightPresets.ENTITY_PATCHES.get(ResourceLocation.parse("mod:ghoul")));
    }

    @Test
    void applyCountsEachFailure() throws IOException {
        // "mod:*" matches the four registered mod: items, which gives the expected "4 mapping(s)
        // skipped". "mod:unknown" matches no registered item and so appears in no count.
        config("a.json", "{\"format\":1,\"backend\":\"nosuch\",\"weapons\":[{\"target\":\"mod:*\",\"preset\":\"x:y\"}]}");
        config("b.json", "{\"format\":1,\"backend\":\"epicfight\",\"weapons\":[{\"target\":\"mod:katana\",\"preset\":\"epicfight:rapier\"},"
                + "{\"target\":\"mod:unknown\",\"preset\":\"epicfight:sword\"}]}");
        String log = startServer();
        assertTrue(log.contains("1 weapon mappings, 0 armor mappings applied (2 failed: mod:katana: Epic Fight has no weapon preset "
                + "'epicfight:rapier'; 4 mapping(s) skipped: no backend 'nosuch' registered)"), log);

        // Without Epic Fight in the mod list, isAvailable is false and nothing is applied through
        // that backend.
        ModList.load(Map.of("belronex", "1"));
        log = startServer();
        assertTrue(log.contains("0 entity mappings, 0 weapon mappings, 0 armor mappings applied (2 failed: "
                + "3 mapping(s) skipped: backend 'epicfight' unavailable (mod not loaded)"), log);
    }

    @Test
    void trailSkinsFollowTheTrailModeAndAutoTrails() throws IOException {
        // One weapon for each trail mode: template (no "trail"), custom (an object) and disabled
        // ("none").
        config("a.json", "{\"format\":1,\"backend\":\"epicfight\",\"weapons\":["
                + "{\"target\":\"mod:iron_claymore\",\"preset\":\"epicfight:greatsword\"},"
                + "{\"target\":\"mod:gold_claymore\",\"preset\":\"epicfight:fist\",\"trail\":{\"lifetime\":9}},"
                + "{\"target\":\"mod:katana\",\"preset\":\"epicfight:tachi\",\"trail\":\"none\"}]}");
        startServer();
        assertTrue(Files.readString(skins.resolve("item_skins/iron_claymore.json")).contains("\"end_pos\":[0.0,-0.24,-1.8]"));
        assertEquals("{\"trail\":{\"lifetime\":9}}", Files.readString(skins.resolve("item_skins/gold_claymore.json")));
        assertFalse(Files.exists(skins.resolve("item_skins/katana.json")));

        // The string "false" also turns auto_trails off. Template trail files then disappear,
        // while the custom trail file stays.
        Files.writeString(BelroNexSettings.file(), "{\"auto_trails\": \"false\"}");
        startServer();
        assertFalse(Files.exists(skins.resolve("item_skins/iron_claymore.json")), "template trails need auto_trails");
        assertTrue(Files.exists(skins.resolve("item_skins/gold_claymore.json")));
    }

    @Test
    void armorFilesRecordTheTextureSizeOfEachResolvedArmor() throws IOException {
        // Both mappings match mod:helmet. The specific one with priority 1 wins over the wildcard,
        // which has the 64 by 32 defaults. Later rewrites drop first the specific mapping and then
        // every armor.
        config("a.json", "{\"format\":1,\"backend\":\"epicfight\",\"armors\":[{\"target\":\"mod:hel*\"},"
                + "{\"target\":\"mod:helmet\",\"texture_width\":128,\"texture_height\":64,\"priority\":1}]}");
        startServer();
        assertEquals("{\"texture_width\":128,\"texture_height\":64}", Files.readString(skins.resolve("armor_meshes/helmet.json")));
        config("a.json", "{\"format\":1,\"backend\":\"epicfight\",\"armors\":[{\"target\":\"mod:hel*\"}]}");
        startServer();
        assertEquals("{\"texture_width\":64,\"texture_height\":32}", Files.readString(skins.resolve("armor_meshes/helmet.json")));
        config("a.json", "{\"format\":1,\"backend\":\"epicfight\"}");
        startServer();
        assertFalse(Files.exists(skins.resolve("armor_meshes/helmet.json")), "a removed armor leaves no file");
    }

    @Test
    void settingsFileIsReadOnEveryCall() throws IOException {
        // The expected values show that missing, broken or non-object settings fall back to true,
        // as does a number such as 0. Among strings, "TRUE" counts as true and "yes" as false.
        Map<String, Boolean> cases = Map.of("{\"auto_trails\": false}", false, "{\"auto_trails\": \"TRUE\"}", true,
                "{\"auto_trails\": \"yes\"}", false, "{\"auto_trails\": 0}", true, "{}", true, "[1]", true, "{broken", true);
        for (var c : cases.entrySet()) {
            Files.writeString(BelroNexSettings.file(), c.getKey());
            assertEquals(c.getValue(), BelroNexSettings.autoTrails(), c.getKey());
        }
        // Deleting the file checks that a missing file gives true and is written again.
        Files.delete(BelroNexSettings.file());
        assertTrue(BelroNexSettings.autoTrails());
        assertTrue(Files.exists(BelroNexSettings.file()), "a missing file is written with the default");
    }
}
