/*
 * Plays the host for loading one mod and prints what that mod registered. Arguments fill the mod
 * list and the item and entity registries before the mod is built, so those ids exist during its
 * construction and common setup. Client pack sources the mod adds are collected once and printed
 * twice, before and after the datapack passes, so the two listings can be compared. Datapack
 * folders are reloaded once before and once after the server-about-to-start event, and each pass
 * collects the reload listeners anew.
 */
package examples;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.belronex.neoforge.BelroNexNeoForge;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

import yesman.epicfight.api.EpicFightPresets;

/**
 * The host's part for belronex: a client game (development by default) with the game directory,
 * the mods and the registered ids given. It constructs the mod, posts common setup and the
 * client pack finders, loads the datapacks in {@code <game dir>/datapacks/*}, starts the server
 * and then reloads the datapacks and syncs them to all players.
 * Arguments: {@code <game dir> [--production] [--no-epicfight] [--item id]... [--entity id]...}
 */
public final class BelroNexExample {
    public static void main(String[] args) throws IOException {
        Path gameDir = null;
        // Stick and husk are always registered; --item and --entity add to these defaults.
        List<String> items = new ArrayList<>(List.of("minecraft:stick"));
        List<String> entities = new ArrayList<>(List.of("minecraft:husk"));
        Map<String, String> mods = new LinkedHashMap<>(Map.of("minecraft", "1.21.1", "neoforge", "21.1.0", "belronex", "1.0.0"));
        // Added apart from the fixed entries, so --no-epicfight removes only this one.
        mods.put("epicfight", "21.0.0");
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--production" -> FMLEnvironment.production = true;
                case "--no-epicfight" -> mods.remove("epicfight");
                // ++i makes the flag consume the next argument as its id.
                case "--item" -> items.add(args[++i]);
                case "--entity" -> entities.add(args[++i]);
                // Any argument that is not a flag becomes the game directory, and the last one
                // given wins; for "game --item minecraft:bow" the directory is game and the items
                // are stick and bow.
                default -> gameDir = Path.of(args[i]);
            }
        }
        if (gameDir == null) {
            System.err.println("Usage: BelroNexExample <game dir> [--production] [--no-epicfight] [--item id]... [--entity id]...");
            System.exit(2);
        }
        FMLPaths.setGameDir(gameDir);
        ModList.load(mods);
        items.forEach(id -> Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(id), new Item()));
        entities.forEach(id -> Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.parse(id), new EntityType<>()));

        IEventBus modEventBus = BusBuilder.builder().build();
        new BelroNexNeoForge(modEventBus);
        modEventBus.post(new FMLCommonSetupEvent());

        List<Pack> packs = new ArrayList<>();
        // post returns the event itself, so the sources the mod added can be read back and made to
        // load their packs into the list.
        AddPackFindersEvent finders = modEventBus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES));
        finders.getSources().forEach(source -> source.loadPacks(packs::add));
        packs.forEach(pack -> printPack("Client resource pack registered", pack));

        reloadDatapacks(gameDir.resolve("datapacks"));
        // Listeners registered while the server is about to start are picked up by the second
        // pass, since each reload posts a fresh listener event.
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent());
        reloadDatapacks(gameDir.resolve("datapacks"));
        // A null player in the sync event stands for every player.
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(null));

        packs.forEach(pack -> printPack("Client resource pack now serves", pack));
        System.out.println("Epic Fight entity patches: " + EpicFightPresets.ENTITY_PATCHES);
        System.out.println("Epic Fight weapon capabilities: " + EpicFightPresets.WEAPON_CAPABILITIES);
    }

    /** Collects the reload listeners and runs them over every datapack folder. */
    private static void reloadDatapacks(Path datapacks) throws IOException {
        List<PackResources> packs = new ArrayList<>();
        // A missing datapacks folder is not an error: zero packs are loaded and the listeners
        // still run over an empty manager.
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> dirs = Files.list(datapacks)) {
                // Only subfolders count, sorted by name so the pack order is the same on every
                // run; each becomes a built-in pack named after its folder.
                dirs.filter(Files::isDirectory).sorted().forEach(dir -> packs.add(new PathPackResources(
                        new PackLocationInfo(dir.getFileName().toString(), null, PackSource.BUILT_IN, java.util.Optional.empty()), dir)));
            }
        }
        System.out.println("Loading " + packs.size() + " datapack(s) from " + datapacks);
        ResourceManager resourceManager = new ResourceManager(packs);
        // Listeners run one after another in the order the event returns them, each against the
        // same manager.
        for (PreparableReloadListener listener : NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners()) {
            listener.onResourceManagerReload(resourceManager);
        }
    }

    private static void printPack(String title, Pack pack) {
        System.out.println(title + ": " + pack.getId() + " (" + pack.location().title() + ", "
                + pack.metadata().description() + ", pack_format " + pack.metadata().packFormat() + ", required "
                + pack.selectionConfig().required() + ", " + pack.selectionConfig().defaultPosition() + ")");
        // Opened in try-with-resources so the pack is closed after listing.
        try (PackResources resources = pack.open()) {
            System.out.println("  pack.mcmeta" + (resources.getRootResource("pack.mcmeta") == null ? " (missing)" : ""));
            for (String namespace : resources.getNamespaces(PackType.CLIENT_RESOURCES)) {
                // An empty path prefix lists every client resource in the namespace.
                resources.listResources(PackType.CLIENT_RESOURCES, namespace, "", (id, file) -> System.out.println("  assets/" + id.getNamespace() + "/" + id.getPath()));
            }
        }
    }
}
