/*
 * Runs the particles-on-blades mod in a scripted client and integrated server: it loads a version
 * map of mods, constructs the mods and posts their setup and registration events. It then builds
 * matching server and client copies of a player and two mobs, puts enchanted items in their hands,
 * and ticks both sides for a set number of ticks. Each tick it prints the innate-skill counter and
 * the particles counted near each entity's hands. At the end it runs the reload commands through
 * the dispatcher filled by the client command event and prints the cached config values.
 */
package examples;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import lannerix.lazyutilities.core.LazyUtilitiesMod;
import lannerix.potb.EpicFightPOTB;
import lannerix.potb.config.EpicFightEnchantsParticleConfigFile;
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

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * The host's part for epic_fight_potb: a client with its integrated server. It loads the mods,
 * lets the player join a world holding the items given, ticks the server and the entities on
 * both sides and prints the particles each entity shows per hand, then runs the reload commands.
 * Arguments: {@code <game dir> [--main item+enchantment=level...] [--off item+...] [--ticks n]
 * [--innate-at tick] [--wom version]}; enchantment and item ids default to minecraft's.
 */
public final class PotbExample {
    /**
     * The only enchantment ids registered, all in the minecraft namespace; naming any other
     * enchantment in an item spec makes hold throw.
     */
    public static final List<String> ENCHANTMENTS = List.of("sharpness", "smite", "bane_of_arthropods", "knockback",
            "fire_aspect", "looting", "sweeping_edge", "unbreaking", "mending");
    /**
     * The trailing space separates the prefix from the sub-command word appended to it, because
     * the dispatcher splits its input on spaces.
     */
    private static final String RELOAD = "lazy-utilities dependent particles-on-blades reload ";

    public static void main(String[] args) {
        Path gameDir = null;
        String main = "diamond_sword+sharpness=3+fire_aspect=2";
        String off = "blaze_rod";
        int ticks = 8;
        int innateAt = 2;
        // Mod ids and versions handed to ModList.load; a LinkedHashMap so that --wom can add a wom
        // entry with the version given.
        Map<String, String> mods = new LinkedHashMap<>(Map.of("minecraft", "1.21.1", "neoforge", "21.1.0",
                "epicfight", "21.0.0", "lazyutilities", "1.0.0", EpicFightPOTB.MODID, "1.0.0"));
        // Each flag consumes the next argument through ++i, so a flag given last throws
        // ArrayIndexOutOfBoundsException; any other word becomes the game directory, and the last
        // such word wins.
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--main" -> main = args[++i];
                case "--off" -> off = args[++i];
                case "--ticks" -> ticks = Integer.parseInt(args[++i]);
                case "--innate-at" -> innateAt = Integer.parseInt(args[++i]);
                case "--wom" -> mods.put("wom", args[++i]);
                default -> gameDir = Path.of(args[i]);
            }
        }
        if (gameDir == null) {
            System.err.println("Usage: PotbExample <game dir> [--main item+enchantment=level...] [--off item+...] [--ticks n] [--innate-at tick] [--wom version]");
            System.exit(2);
        }

        // The game is bootstrapped and the game directory and mod list are set before any mod is
        // constructed. LazyUtilitiesMod's constructor attaches its queue runner to server tick
        // events.
        Bootstrap.bootStrap();
        FMLPaths.setGameDir(gameDir);
        ModList.load(mods);
        IEventBus modEventBus = BusBuilder.builder().build();
        new LazyUtilitiesMod();
        new EpicFightPOTB(modEventBus, new ModContainer(EpicFightPOTB.MODID));
        modEventBus.post(new RegisterEvent());
        modEventBus.post(new FMLCommonSetupEvent());
        modEventBus.post(new RegisterParticleProvidersEvent(Minecraft.getInstance().particleEngine));
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        // Posting the client command event with this dispatcher lets mods add their commands to
        // it, which run uses later.
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));

        // The world on both sides, the player and two mobs, each with its client copy.
        Registry<Enchantment> enchantments = new Registry<>(Registries.ENCHANTMENT);
        ENCHANTMENTS.forEach(id -> Registry.register(enchantments, ResourceLocation.withDefaultNamespace(id), new Enchantment()));
        RegistryAccess registries = new RegistryAccess(enchantments);
        Level server = new Level(false, registries);
        Level client = new Level(true, registries);
        // TagSyncSender.sendInt finds the client copy through Minecraft.getInstance().level, so
        // the client level has to be installed there.
        Minecraft.getInstance().level = client;
        ServerPlayer serverPlayer = new ServerPlayer(server);
        LocalPlayer player = new LocalPlayer(client);
        Minecraft.getInstance().player = player;
        Map<String, LivingEntity[]> entities = new LinkedHashMap<>();
        entities.put("player", new LivingEntity[] {serverPlayer, player});
        entities.put("zombie (tagged)", mob("zombie", server, client));
        entities.put("husk (untagged)", mob("husk", server, client));
        // Each pair is placed 10 blocks further along x (0, 10, 20), far enough apart that count's
        // one-block window never takes in a neighbour's particles.
        int x = 0;
        for (LivingEntity[] sides : entities.values()) {
            // The client copy takes the server entity's id so that a lookup by the server player's
            // id, as in TagSyncSender, finds its client counterpart.
            sides[1].setId(sides[0].getId());
            for (LivingEntity entity : sides) {
                entity.setPos(x, 64, 0);
                entity.level().addFreshEntity(entity);
            }
            x += 10;
        }
        hold(entities.get("player"), InteractionHand.MAIN_HAND, main, enchantments);
        hold(entities.get("player"), InteractionHand.OFF_HAND, off, enchantments);
        hold(entities.get("zombie (tagged)"), InteractionHand.MAIN_HAND, "iron_sword+smite=2+fire_aspect=1", enchantments);
        hold(entities.get("husk (untagged)"), InteractionHand.MAIN_HAND, "iron_sword+knockback=1", enchantments);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());

        PlayerPatch<?> patch = EpicFightCapabilities.getEntityPatch(serverPlayer, PlayerPatch.class);
        patch.getSkill(SkillSlots.WEAPON_INNATE).setSkill(new Skill("epicfight:sweeping_edge"));
        System.out.println("Player holds " + main + " and " + off + "; innate skill activated at tick " + innateAt);
        List<Particle> particles = Minecraft.getInstance().particleEngine.getParticles();
        for (int tick = 0; tick < ticks; tick++) {
            // The innate skill counts as activated only on tick innateAt and off on every other
            // tick.
            patch.getSkill(SkillSlots.WEAPON_INNATE).setActivated(tick == innateAt);
            entities.values().forEach(sides -> NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(sides[0])));
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
            // The list is cleared after the server entity ticks and the server tick, where
            // LazyUtilitiesMod runs its due queued work, so the counts show only particles added
            // by the client entity ticks that follow.
            particles.clear();
            entities.values().forEach(sides -> NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(sides[1])));
            // Both figures read the same persistent-data key; the client figure changes only when
            // something copies the value across, as TagSyncSender.sendInt does.
            System.out.println("tick " + tick + ": innate counter " + innate(serverPlayer) + " (client " + innate(player) + ")");
            entities.forEach((name, sides) -> System.out.println("  " + name + ": main hand " + count(particles, sides[1], true)
                    + "; off hand " + count(particles, sides[1], false)));
        }

        // Each reload sub-command runs once at permission level 2.
        for (String command : List.of("cache-values", "innate_skill-particle-maps", "passive-particle-maps",
                "fire-particle-maps", "enchantment-particle-maps")) {
            run(dispatcher, RELOAD + command, 2);
        }
        // cache-values runs again at level 0; whether it is refused depends on the requirement the
        // command registered, and a refusal is printed rather than thrown.
        run(dispatcher, RELOAD + "cache-values", 0);
        System.out.println("Cached config: base " + EpicFightEnchantsParticleConfigFile.cacheBaseParticleValue
                + ", innate " + EpicFightEnchantsParticleConfigFile.cacheInnateParticleValue
                + ", final fire " + EpicFightEnchantsParticleConfigFile.cacheFinalFireParticleRate);
        System.out.println("isWoM: " + EpicFightPOTB.isWoM);
    }

    private static LivingEntity[] mob(String id, Level server, Level client) {
        ResourceLocation key = ResourceLocation.withDefaultNamespace(id);
        // The type is reused if already registered, so repeated ids share one type.
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(key) != null ? BuiltInRegistries.ENTITY_TYPE.get(key)
                : Registry.register(BuiltInRegistries.ENTITY_TYPE, key, new EntityType<>());
        return new LivingEntity[] {new LivingEntity(type, server), new LivingEntity(type, client)};
    }

    /** Puts "item+enchantment=level+..." into the hand of both sides. */
    private static void hold(LivingEntity[] sides, InteractionHand hand, String spec, Registry<Enchantment> enchantments) {
        // For example "diamond_sword+sharpness=3+fire_aspect=2" gives item minecraft:diamond_sword
        // with sharpness 3 and fire aspect 2; an id without a namespace parses to minecraft's, and
        // an enchantment without "=level" gets level 1.
        String[] parts = spec.split("\\+");
        ResourceLocation itemId = ResourceLocation.parse(parts[0]);
        Item item = BuiltInRegistries.ITEM.get(itemId) != null ? BuiltInRegistries.ITEM.get(itemId)
                : Registry.register(BuiltInRegistries.ITEM, itemId, new Item());
        for (LivingEntity entity : sides) {
            // A separate stack per side, so the server and client copies never hold the same stack
            // object.
            ItemStack stack = new ItemStack(item);
            for (int i = 1; i < parts.length; i++) {
                String[] enchantment = parts[i].split("=");
                ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(enchantment[0]));
                // An unregistered enchantment throws IllegalArgumentException naming it; a
                // non-numeric level throws NumberFormatException.
                stack.enchant(enchantments.getHolder(key).orElseThrow(() -> new IllegalArgumentException("No enchantment " + key.location())),
                        enchantment.length > 1 ? Integer.parseInt(enchantment[1]) : 1);
            }
            entity.setItemInHand(hand, stack);
        }
    }

    private static int innate(LivingEntity entity) {
        // A missing key reads as 0.
        return entity.getPersistentData().getInt("lzm_epicfight.potb.casted.innate_skill");
    }

    /** The particles of this tick at the entity's main (right) or off (left) hand, by type. */
    private static String count(List<Particle> particles, LivingEntity entity, boolean mainHand) {
        // A TreeMap so the particle types print in sorted order.
        Map<String, Integer> byType = new TreeMap<>();
        for (Particle p : particles) {
            // Only particles within one block of the entity in x count; those with a greater x go
            // to the main hand, others to the off hand. With the entity at x 10, a particle at
            // 10.3 counts for the main hand, while one at 9.8, or at exactly 10, counts for the
            // off hand.
            if (Math.abs(p.x - entity.getX()) < 1 && (p.x > entity.getX()) == mainHand) {
                byType.merge(BuiltInRegistries.PARTICLE_TYPE.getKey(p.getType().getType()).toString(), 1, Integer::sum);
            }
        }
        return byType.isEmpty() ? "none" : byType.toString();
    }

    /**
     * Echoes the command, then prints either its return value or the message of the
     * CommandSyntaxException thrown for an unknown, incomplete or disallowed command.
     */
    private static void run(CommandDispatcher<CommandSourceStack> dispatcher, String command, int permission) {
        System.out.println("> /" + command + (permission < 2 ? " (without operator permission)" : ""));
        try {
            System.out.println("  returned " + dispatcher.execute(command, new CommandSourceStack(permission)));
        } catch (CommandSyntaxException e) {
            System.out.println("  refused: " + e.getMessage());
        }
    }
}
