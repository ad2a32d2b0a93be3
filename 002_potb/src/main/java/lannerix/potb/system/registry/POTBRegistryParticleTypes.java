package lannerix.potb.system.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import lannerix.potb.EpicFightPOTB;

/** The mod's own particle types: those its particle maps name and the game lacks. */
public class POTBRegistryParticleTypes {
    public static final DeferredRegister<ParticleType<?>> REGISTRY = DeferredRegister.create(BuiltInRegistries.PARTICLE_TYPE, EpicFightPOTB.MODID);

    /** The 'Flame Wind' that innate fire gives off. */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FLAME_WIND = REGISTRY.register("flame_wind", () -> new SimpleParticleType(false));
}
