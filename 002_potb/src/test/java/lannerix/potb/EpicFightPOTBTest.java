/*
 * Boots the mod once for the whole class through the same events a host would post, then checks
 * config caching, map loading, commands, the innate skill counter and the particles drawn for each
 * hand. Setup runs in order: the game directory and mod list come before the mod is built, and the
 * registries and both worlds come before the login event that loads the maps. The players,
 * registries and particle engine are shared static state, so each test either restores what it
 * changes or relies on the per-test reset of the innate counter.
 */
package lannerix.potb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lannerix.lazyutilities.core.LazyUtilitiesCore;
import lannerix.lazyutilities.core.LazyUtilitiesMod;
import lannerix.potb.config.EpicFightEnchantsParticleConfigFile;
import lannerix.potb.system.data.ParticleBladeCacheData;
import lannerix.potb.system.json.AddEnchantmentParticleMaps;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yesman.epicfight.api.EpicFightPresets;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/** The mod as the host joins it: a client with its integrated server, the player joined. */
class EpicFightPOTBTest {
    /**
     * Every command goes through this literal path; the trailing space lets chat append the
     * subcommand, as in "... reload cache-values".
     */
    private static final String RELOAD = "lazy-utilities dependent particles-on-blades reload ";
    /**
     * Version strings per mod id; wom at 2.5 is what the compatibility test expects to be detected
     * at construction.
     */
    private static final Map<String, String> MODS = Map.of("epicfight", "21", "lazyutilities", "1", "wom", "2.5");
    @TempDir
    static Path game;
    static EpicFightPOTB mod;
    static CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    /**
     * One registry backs both worlds' RegistryAccess, so the holders stack() enchants with are the
     * ones the mod resolves by id.
     */
    static Registry<Enchantment> enchantments = new Registry<>(Registries.ENCHANTMENT);
    static Level server;
    static Level client;
    static ServerPlayer serverPlayer;
    static LocalPlayer player;
    static PlayerPatch<?> patch;

    @BeforeAll
    static void startMod() {
        Bootstrap.bootStrap();
        // Set before the mod is built, since the config test reads the written file from config/
        // under this directory.
        FMLPaths.setGameDir(game);
        // Loaded before construction because the compatibility test expects wom to be detected at
        // construction.
        ModList.load(MODS);
        IEventBus modEventBus = BusBuilder.builder().build();
        new LazyUtilitiesMod();
        mod = new EpicFightPOTB(modEventBus, new ModContainer(EpicFightPOTB.MODID));
        modEventBus.post(new RegisterEvent());
        modEventBus.post(new FMLCommonSetupEvent());
        modEventBus.post(new RegisterParticleProvidersEvent(Minecraft.getInstance().particleEngine));
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
        for (String id : List.of("sharpness", "smite", "knockback", "fire_aspect", "unbreaking")) {
            Registry.register(enchantments, ResourceLocation.withDefaultNamespace(id), new Enchantment());
        }
        for (String id : List.of("iron_sword", "golden_sword", "netherite_sword", "blaze_rod", "trident", "greatsword")) {
            Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), new Item());
        }
        EpicFightPresets.registerWeaponCapability(ResourceLocation.withDefaultNamespace("greatsword"), ResourceLocation.parse("epicfight:greatsword"));
        server = new Level(false, new RegistryAccess(enchantments));
        client = new Level(true, new RegistryAccess(enchantments));
        // The client level is set before login so enchantment ids in the maps resolve instead of
        // being skipped as unknown.
        Minecraft.getInstance().level = client;
        serverPlayer = new ServerPlayer(server);
        player = new LocalPlayer(client);
        // Both players carry one id; the innate test drives the server player and reads the
        // counter back from the client player.
        player.setId(serverPlayer.getId());
        server.addFreshEntity(serverPlayer);
        client.addFreshEntity(player);
        Minecraft.getInstance().player = player;
        // Fires the join handlers that fill the particle maps; the maps test asserts the caches
        // are full before any reload command runs.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        patch = EpicFightCapabilities.getEntityPatch(serverPlayer, PlayerPatch.class);
        patch.getSkill(SkillSlots.WEAPON_INNATE).setSkill(new Skill("epicfight:sweeping_edge"));
    }

    @BeforeEach
    void noInnate() {
        serverPlayer.getPersistentData().putInt("lzm_epicfight.potb.casted.innate_skill", 0);
        player.getPersistentData().putInt("lzm_epicfight.potb.casted.innate_skill", 0);
    }

    /** "item+enchantment+..." with every enchantment at level 1. */
    private static ItemStack stack(String spec) {
        // The plus is escaped because split takes a regex; "iron_sword+sharpness" gives
        // [iron_sword, sharpness], the item first and then each enchantment.
        String[] parts = spec.split("\\+");
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(parts[0])));
        for (int i = 1; i < parts.length; i++) {
            stack.enchant(enchantments.getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(parts[i]))).orElseThrow(), 1);
        }
        return stack;
    }

    /** Ticks the entity on the client and gives its particles by hand ("main"/"off") and type path. */
    private static Map<String, Integer> particles(LivingEntity entity, String main, String off) {
        entity.setItemInHand(InteractionHand.MAIN_HAND, stack(main));
        entity.setItemInHand(InteractionHand.OFF_HAND, off == null ? ItemStack.EMPTY : stack(off));
        // The engine's live list is cleared first, so only particles from this one tick are
        // counted.
        List<Particle> all = Minecraft.getInstance().particleEngine.getParticles();
        all.clear();
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        Map<String, Integer> counts = new TreeMap<>();
        for (Particle p : all) {
            // Side is judged by x alone: a particle with greater x than the entity counts as main
            // and any other as off, giving keys like "main crit".
            counts.merge((p.x > entity.getX() ? "main " : "off ") + BuiltInRegistries.PARTICLE_TYPE.getKey(p.getType().getType()).getPath(), 1, Integer::sum);
        }
        return counts;
    }

    private static String chat(String command, int permission) throws CommandSyntaxException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // The command's chat feedback goes to standard output, so it is captured here and returned
        // after the result code and a newline.
        System.setOut(new PrintStream(out, true));
        try {
            return dispatcher.execute(RELOAD + command, new CommandSourceStack(permission)) + "\n" + out;
        } finally {
            System.setOut(stdout);
        }
    }

    @Test
    void configIsWrittenCachedAndRereadByTheCacheCommand() throws Exception {
        Path file = game.resolve("config/" + EpicFightPOTB.ConfigPath);
        String toml = Files.readString(file);
        // The defaults are written to the file at construction, together with a range comment.
        assertTrue(toml.contains("baseParticleValue = 0.5") && toml.contains("#Range: 0.1 ~ 2.0"), toml);
        assertEquals(0.43f, EpicFightEnchantsParticleConfigFile.cacheFinalParticleRate);
        try {
            Files.writeString(file, toml.replace("baseParticleValue = 0.5", "baseParticleValue = 0.9")
                    .replace("innateParticleValue = 0.35", "innateParticleValue = 7.0"));
            Files.setLastModifiedTime(file, java.nio.file.attribute.FileTime.fromMillis(System.currentTimeMillis() + 5000));
            // Editing the file alone does not change the cache; only the cache-values command
            // rereads it.
            assertEquals(0.5f, EpicFightEnchantsParticleConfigFile.cacheBaseParticleValue, "cached until refreshed");
            assertEquals("1\n[Chat] Reassigning configuration sequence!\n[Chat] Done!\n", chat("cache-values", 2));
            assertEquals(0.9f, EpicFightEnchantsParticleConfigFile.cacheBaseParticleValue);
            // 7.0 is rejected as out of range and the innate value falls back to its default 0.35,
            // while 0.9 for the base is taken.
            assertEquals(0.35f, EpicFightEnchantsParticleConfigFile.cacheInnateParticleValue, "out of range: default");
        } finally {
            // Restores the original text with a modification time past the earlier bump and
            // refreshes, so later tests see the defaults again.
            Files.writeString(file, toml);
            Files.setLastModifiedTime(file, java.nio.file.attribute.FileTime.fromMillis(System.currentTimeMillis() + 10000));
            EpicFightPOTB.RefreshCacheValues();
        }
    }

    @Test
    void mapsLoadOnJoinAndTheirReloadCommandsRefillWhatTheCacheSees() throws Exception {
        // Four enchantment entries and one innate flame entry are expected from the bundled maps
        // after login alone.
        assertEquals(4, ParticleBladeCacheData.getEnchantCache().size());
        assertEquals(1, ParticleBladeCacheData.getInnateFlameCache().size());
        assertEquals("flame_wind", BuiltInRegistries.PARTICLE_TYPE.getKey(ParticleBladeCacheData.getInnateFlameCache().values().iterator().next().main()).getPath());
        // Clearing the map the loader owns empties the enchantment cache too, which shows the
        // cache reads the live map and not a copy.
        AddEnchantmentParticleMaps.getEnchantmentParticleMap().clear();
        assertTrue(ParticleBladeCacheData.getEnchantCache().isEmpty());
        // Each reload command answers 1 and refills its map; the enchantment cache is full again
        // afterwards, so no state leaks into other tests.
        for (String command : List.of("enchantment-particle-maps", "fire-particle-maps", "passive-particle-maps", "innate_skill-particle-maps")) {
            assertTrue(chat(command, 2).startsWith("1\n[Chat] Reassigning"), command);
        }
        assertEquals(4, ParticleBladeCacheData.getEnchantCache().size());
        assertEquals(1, ParticleBladeCacheData.getPassiveParticleCache().size());
    }

    @Test
    void commandsNeedAnOperatorAndALocalPlayer() throws Exception {
        // Permission level 1 is below what the commands accept, and an unknown subcommand does not
        // parse; both throw.
        assertThrows(CommandSyntaxException.class, () -> chat("cache-values", 1));
        assertThrows(CommandSyntaxException.class, () -> chat("no-such-map", 2));
        // With no local player the command still runs, but it returns 0 and prints nothing.
        Minecraft.getInstance().player = null;
        try {
            assertEquals("0\n", chat("passive-particle-maps", 2));
        } finally {
            Minecraft.getInstance().player = player;
        }
    }

    @Test
    void innateCounterIsSetAfterActivationThenCountsDownAndSyncs() {
        serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, stack("iron_sword"));
        patch.getSkill(SkillSlots.WEAPON_INNATE).setActivated(true);
        int[] counters = new int[4];
        for (int tick = 0; tick < 4; tick++) {
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(serverPlayer));
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
            // Activation lasts only the first tick; the counter keeps running without it.
            patch.getSkill(SkillSlots.WEAPON_INNATE).setActivated(false);
            counters[tick] = player.getPersistentData().getInt("lzm_epicfight.potb.casted.innate_skill");
        }
        // Traced per tick: the client reads 0 after the activating tick, 160 after the next, then
        // one less each tick, and the server's copy ends equal at 158.
        assertEquals("[0, 160, 159, 158]", java.util.Arrays.toString(counters));
        assertEquals(158, serverPlayer.getPersistentData().getInt("lzm_epicfight.potb.casted.innate_skill"));

        // Holding the innate skill for 15 ticks, instead of activating it, brings the client
        // counter back to 160; holding is cleared before the check.
        patch.setHoldingSkill(patch.getSkill(SkillSlots.WEAPON_INNATE).getSkill());
        for (int tick = 0; tick < 15; tick++) {
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(serverPlayer));
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
        }
        patch.setHoldingSkill(null);
        assertEquals(160, player.getPersistentData().getInt("lzm_epicfight.potb.casted.innate_skill"), "held: reset after 15 ticks");
    }

    @Test
    void particlesFollowEnchantmentsFlameAndPassivePerHand() {
        // One sharpness weapon shows two crit plus one enchant glint; with four mapped
        // enchantments each kind drops to one.
        assertEquals(Map.of("main crit", 2, "main enchant", 1), particles(player, "iron_sword+sharpness", null));
        assertEquals(Map.of("main crit", 1, "main end_rod", 1, "main cloud", 1, "main flame", 1, "main enchant", 1),
                particles(player, "iron_sword+sharpness+smite+knockback+fire_aspect", null), "more enchantments, fewer each");
        // Golden sword fire shows soul fire flame instead of flame, netherite shows no fire at
        // all, and unmapped unbreaking shows only glint, two of it.
        assertEquals(Map.of("main soul_fire_flame", 2, "main enchant", 1), particles(player, "golden_sword+fire_aspect", null));
        assertEquals(Map.of("main enchant", 1), particles(player, "netherite_sword+fire_aspect", null), "fire disabled");
        assertEquals(Map.of("main enchant", 2), particles(player, "iron_sword+unbreaking", null), "unmapped enchantment: glint only");
        // A blaze rod with only passive particles in the main hand still lets the off-hand sword
        // draw, while a two-handed greatsword silences the off hand entirely.
        assertEquals(Map.of("main small_flame", 3, "off crit", 2, "off enchant", 1), particles(player, "blaze_rod", "iron_sword+sharpness"),
                "a passive-only main hand leaves the off hand its particles");
        assertEquals(Map.of("main enchant", 1, "main crit", 2), particles(player, "greatsword+sharpness", "iron_sword+sharpness"),
                "a two-handed weapon leaves the off hand invalid");
    }

    @Test
    void innateStateAddsItsParticlesPerHand() {
        // Sets the counter so the player is in the innate state during both checks.
        player.getPersistentData().putInt("lzm_epicfight.potb.casted.innate_skill", 100);
        // The trident's own innate particle, five electric sparks, takes the place of a flame,
        // while the fire aspect sword in the off hand draws four flame wind, one flame and its
        // glint.
        assertEquals(Map.of("main electric_spark", 5, "off flame_wind", 4, "off flame", 1, "off enchant", 1),
                particles(player, "trident", "iron_sword+fire_aspect"), "an item's innate particle replaces its innate flame");
        // A netherite sword's disabled fire removes only its own hand's flame; the off hand keeps
        // its flame wind.
        assertEquals(Map.of("main enchant", 1, "off flame_wind", 4, "off flame", 1, "off enchant", 1),
                particles(player, "netherite_sword+fire_aspect", "iron_sword+fire_aspect"), "fire disabled ends only its hand");
    }

    @Test
    void onlyTaggedMobsShowParticles() {
        // The two mobs differ only in type id, so a zombie drawing particles and a husk drawing
        // none shows the check goes by entity type.
        LivingEntity zombie = mob("zombie");
        LivingEntity husk = mob("husk");
        assertEquals(Map.of("main crit", 2, "main enchant", 1), particles(zombie, "iron_sword+sharpness", null));
        assertEquals(Map.of(), particles(husk, "iron_sword+sharpness", null));
    }

    private static LivingEntity mob(String id) {
        EntityType<?> type = Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(id), new EntityType<>());
        LivingEntity mob = new LivingEntity(type, client);
        client.addFreshEntity(mob);
        return mob;
    }

    @Test
    void compatibilityRunNeedsTheModWithinItsVersions() {
        assertTrue(EpicFightPOTB.isWoM, "wom 2.5 at construction");
        // Each version is tried alone with isWoM reset first: 3.0 passes, while 3.0.1 and 1.9 do
        // not.
        for (var c : Map.of("3.0", true, "3.0.1", false, "1.9", false).entrySet()) {
            EpicFightPOTB.isWoM = false;
            ModList.load(Map.of("wom", c.getKey()));
            LazyUtilitiesCore.CapabilityRun(mod, "test");
            assertEquals(c.getValue(), EpicFightPOTB.isWoM, c.getKey());
        }
        ModList.load(MODS);
    }
}
