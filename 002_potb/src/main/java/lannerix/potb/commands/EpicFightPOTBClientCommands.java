/*
 * Registers a client-side command tree in which each leaf reloads one part of the particle data
 * and reports progress in chat. Every handler follows one pattern: fetch the local player, return
 * 0 if there is none, print a start message, run one reload call, print Done and return 1. For
 * example, /lazy-utilities dependent particles-on-blades reload fire-particle-maps ends in
 * AddFireAspectParticleMaps.loadConfigFromResource. EpicFightPOTB.EpicFightPOTBClient puts this
 * class on the game bus.
 */
package lannerix.potb.commands;

import com.mojang.brigadier.context.CommandContext;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

import lannerix.potb.EpicFightPOTB;
import lannerix.potb.system.json.AddEnchantmentParticleMaps;
import lannerix.potb.system.json.AddFireAspectParticleMaps;
import lannerix.potb.system.json.AddInnateSkillParticleMaps;
import lannerix.potb.system.json.AddPassiveParticleMaps;

public class EpicFightPOTBClientCommands {
    /**
     * This runs when client commands are collected, and the whole tree is built in a single
     * register call.
     */
    @SubscribeEvent
    public static void registerClientCommands(final RegisterClientCommandsEvent event) {
        event.getDispatcher().register(
            Commands.literal("lazy-utilities")
                .requires(src -> src.hasPermission(2)) // op level
                .then(Commands.literal("dependent")
                    .then(Commands.literal("particles-on-blades")
                        .then(Commands.literal("reload")
                            .then(Commands.literal("cache-values")
                                .executes(EpicFightPOTBClientCommands::reloadCacheValuesPOTB)
                            )
                            .then(Commands.literal("innate_skill-particle-maps")
                                .executes(EpicFightPOTBClientCommands::reloadInnateSkillParticleMapsPOTB)
                            )
                            .then(Commands.literal("passive-particle-maps")
                                .executes(EpicFightPOTBClientCommands::reloadPassiveParticleMapsPOTB)
                            )
                            .then(Commands.literal("fire-particle-maps")
                                .executes(EpicFightPOTBClientCommands::reloadFireParticleMapsPOTB)
                            )
                            .then(Commands.literal("enchantment-particle-maps")
                                .executes(EpicFightPOTBClientCommands::reloadEnchantmentParticleMapsPOTB)
                            )
                        )
                    )
                )
        );
    }
    
    /**
     * Goes through the same RefreshCacheValues used at setup, so the current spec values are
     * copied into the float fields again and ParticleBladeCacheData is re-initialized.
     */
    private static int reloadCacheValuesPOTB(CommandContext<CommandSourceStack> context)
    {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // With no local player there is nowhere to print the messages, so the reload is skipped
        // and 0 is returned to Brigadier as the result.
        if (player == null) return 0;
        player.displayClientMessage(Component.literal("Reassigning configuration sequence!"), false);
        EpicFightPOTB.RefreshCacheValues();
        player.displayClientMessage(Component.literal("Done!"), false);
        // 1 is returned to Brigadier as the command's success count.
        return 1;
    }
    
    /**
     * Each handler below differs only in which loadConfigFromResource it calls. A new handler
     * should keep the null-player guard ahead of the messages and the reload.
     */
    private static int reloadPassiveParticleMapsPOTB(CommandContext<CommandSourceStack> context)
    {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return 0;
        player.displayClientMessage(Component.literal("Reassigning configuration sequence!"), false);
        AddPassiveParticleMaps.loadConfigFromResource();
        player.displayClientMessage(Component.literal("Done!"), false);
        return 1;
    }
    
    private static int reloadInnateSkillParticleMapsPOTB(CommandContext<CommandSourceStack> context)
    {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return 0;
        player.displayClientMessage(Component.literal("Reassigning configuration sequence!"), false);
        AddInnateSkillParticleMaps.loadConfigFromResource();
        player.displayClientMessage(Component.literal("Done!"), false);
        return 1;
    }
    
    private static int reloadFireParticleMapsPOTB(CommandContext<CommandSourceStack> context)
    {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return 0;
        player.displayClientMessage(Component.literal("Reassigning configuration sequence!"), false);
        AddFireAspectParticleMaps.loadConfigFromResource();
        player.displayClientMessage(Component.literal("Done!"), false);
        return 1;
    }
    
    private static int reloadEnchantmentParticleMapsPOTB(CommandContext<CommandSourceStack> context)
    {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return 0;
        player.displayClientMessage(Component.literal("Reassigning configuration sequence!"), false);
        AddEnchantmentParticleMaps.loadConfigFromResource();
        player.displayClientMessage(Component.literal("Done!"), false);
        return 1;
    }
}
