// Stand-in for the game (Minecraft 1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * The client's particles. The game's own types have providers; any other type needs one
 * registered, with its definition at {@code assets/<ns>/particles/<name>.json}, or its particles
 * are not made.
 */
public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        String file = "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
        List<ResourceLocation> textures = new ArrayList<>();
        // Read at once from the classpath, where the game loads particle definitions and fills
        // sprite sets on resource reload.
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(file)) {
            if (in == null) {
                throw new IllegalStateException("Missing particle definition " + file);
            }
            for (JsonElement texture : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("textures")) {
                textures.add(ResourceLocation.parse(texture.getAsString()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The sprite index is age × size / lifetime, capped at the last; the game's is age × (size
        // − 1) / lifetime, so 4 sprites at age 5 of 10 give index 2 here and 1 in the game.
        providers.put(type, registration.create((age, lifetime) -> textures.get(Math.min(textures.size() - 1, age * textures.size() / Math.max(1, lifetime)))));
    }

    @SuppressWarnings("unchecked")
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Level level = net.minecraft.client.Minecraft.getInstance().level;
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType());
        Particle particle = provider != null ? provider.createParticle(options, level, x, y, z, xd, yd, zd)
                : id != null && id.getNamespace().equals("minecraft") ? new Particle(level, x, y, z, id) : null;
        if (particle != null) {
            particle.type = options;
            particles.add(particle);
        }
        return particle;
    }

    /** The particles made so far, oldest first. */
    public List<Particle> getParticles() {
        return particles;
    }

    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
