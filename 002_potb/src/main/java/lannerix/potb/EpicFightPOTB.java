/*
 * Mod entry point: the constructor wires the particle registries and listeners onto the mod and
 * game event buses, registers the COMMON config under ConfigPath, and passes client-side
 * registration to EpicFightPOTBClient through runOnClient. At common setup, RegisterCacheValues
 * calls RefreshCacheValues. That method copies the config values into float fields and then
 * initializes ParticleBladeCacheData. The client cache-values reload command calls the same method
 * later to redo this work.
 */
package lannerix.potb;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import lannerix.lazyutilities.core.LazyUtilitiesCore;
import lannerix.lazyutilities.core.annotations.CompatibilityRun;
import lannerix.lazyutilities.core.utilities.logic.ExecutionStatement;
import lannerix.potb.commands.EpicFightPOTBClientCommands;
import lannerix.potb.config.EpicFightEnchantsParticleConfigFile;
import lannerix.potb.system.data.ParticleBladeCacheData;
import lannerix.potb.system.engine.ParticleBladeRender;
import lannerix.potb.system.events.RenderParticleEvent;
import lannerix.potb.system.json.AddEnchantmentParticleMaps;
import lannerix.potb.system.json.AddFireAspectParticleMaps;
import lannerix.potb.system.json.AddInnateSkillParticleMaps;
import lannerix.potb.system.json.AddPassiveParticleMaps;
import lannerix.potb.system.registry.POTBRegistryParticleTypes;
import lannerix.potb.system.registry.POTBRegistryParticles;

@Mod(EpicFightPOTB.MODID)
public class EpicFightPOTB
{
	/**
	 * Only WeaponOfMiracle sets this to true; otherwise it keeps its false initial value.
	 */
	public static boolean isWoM = false;
    public static final Logger LOGGER = LogManager.getLogger(EpicFightPOTB.class);
    public static final String MODID = "epic_fight_potb";
    public static final String ConfigPath = "epic_fight_potb/particle_generation_configuration.toml";
	
    public EpicFightPOTB(IEventBus modEventBus, ModContainer CONTAINER)
    {
    	modEventBus.addListener(this::RegisterCacheValues);
    	
    	// Registering a class rather than an instance on a bus subscribes that class's static
    	// handler methods, and the same applies to the register calls below.
    	modEventBus.register(POTBRegistryParticles.class);
    	POTBRegistryParticleTypes.REGISTRY.register(modEventBus);
    	
    	// Render listeners go on the NeoForge game bus, not on the mod bus passed to the
    	// constructor.
    	NeoForge.EVENT_BUS.register(RenderParticleEvent.class);
    	NeoForge.EVENT_BUS.register(ParticleBladeRender.class);

    	LazyUtilitiesCore.CapabilityRun(this, "Epic Fight - Particles On The Blades");
    	
    	// The file name is resolved against the config directory, so the TOML file lands in an
    	// epic_fight_potb subfolder.
    	CONTAINER.registerConfig(ModConfig.Type.COMMON, EpicFightEnchantsParticleConfigFile.COMMON_CONFIG, ConfigPath);
    	
    	ExecutionStatement.runOnClient(LazyUtilitiesCore.RunnerErrorType.DEPURATE, this::EpicFightPOTBClient);
    }
    
    public void EpicFightPOTBClient()
    {
    	NeoForge.EVENT_BUS.register(EpicFightPOTBClientCommands.class);
    	
    	NeoForge.EVENT_BUS.register(AddEnchantmentParticleMaps.class);
    	NeoForge.EVENT_BUS.register(AddFireAspectParticleMaps.class);
    	NeoForge.EVENT_BUS.register(AddInnateSkillParticleMaps.class);
    	NeoForge.EVENT_BUS.register(AddPassiveParticleMaps.class);
    }

    /**
     * This runs at common setup, after the constructor has registered the config, so the spec
     * values can be read here.
     */
    private void RegisterCacheValues(final FMLCommonSetupEvent EVENT)
    {
    	RefreshCacheValues();
    }
    
    /**
     * The config floats are cached first, and then ParticleBladeCacheData is initialized; both
     * setup and the reload command go through this pair.
     */
    public static void RefreshCacheValues()
    {
    	EpicFightEnchantsParticleConfigFile.updateCachedValues();
    	ParticleBladeCacheData.initialize();
    }
    
    /**
     * This is annotated for the mod id wom with version bounds from 2.0 to 3.0 inclusive, and its
     * only effect is to set isWoM.
     */
    @CompatibilityRun(modid = "wom", version = ">=2.0", versionCap = "<=3.0")
    private static void WeaponOfMiracle() {
    	isWoM = true;
    }
}
