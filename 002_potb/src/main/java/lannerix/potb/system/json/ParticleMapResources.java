/*
 * Turns the bundled particle map files into typed values for the map loaders. read finds and
 * parses one file and falls back to an empty object, and fillItemMap walks that object's top-level
 * entries, building one entry for each item whose particle resolves. The two resolvers look ids up
 * in the live registries. Enchantment lookups need the client world to exist, so they only succeed
 * once a level is loaded.
 */
package lannerix.potb.system.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

import lannerix.potb.EpicFightPOTB;

/**
 * Reads the particle maps that ship in the mod's resources and resolves their ids: enchantments
 * through the client world's enchantment registry, particles through the particle registry. An
 * id that doesn't resolve is logged and gives null.
 */
final class ParticleMapResources {
    private ParticleMapResources() {
    }

    /** The map {@code /assets/epic_fight_potb/particle_maps/<name>.json}; empty when it can't be read. */
    static JsonObject read(String name) {
        String path = "/assets/" + EpicFightPOTB.MODID + "/particle_maps/" + name + ".json";
        try (InputStream in = ParticleMapResources.class.getResourceAsStream(path)) {
            if (in == null) {
                EpicFightPOTB.LOGGER.error("Particle map {} is missing", path);
                return new JsonObject();
            }
            // getAsJsonObject throws when the root is not an object, such as a top-level array;
            // the catch below turns that, like a syntax error, into an empty map.
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            EpicFightPOTB.LOGGER.error("Particle map {} is unreadable: {}", path, e.getMessage());
            return new JsonObject();
        }
    }

    /** Refills an item map from {@code {"<item>": {"particle": id, "amount": n}}}, skipping unknown particles. */
    static <E> void fillItemMap(Map<ResourceLocation, E> map, String name, BiFunction<SimpleParticleType, Float, E> entry) {
        // Cleared first, so a file that fails to read leaves the map empty, and keys dropped from
        // the file do not linger.
        map.clear();
        read(name).entrySet().forEach(e -> {
            JsonObject value = e.getValue().getAsJsonObject();
            SimpleParticleType particle = particle(value.get("particle"));
            if (particle != null) {
                // A key with no namespace is parsed under minecraft, so "trident" and
                // "minecraft:trident" name the same entry.
                map.put(ResourceLocation.parse(e.getKey()), entry.apply(particle, value.get("amount").getAsFloat()));
            }
        });
    }

    static Holder<Enchantment> enchantment(String id) {
        // With no client level the lookup is empty, so calling this before a world is joined logs
        // the warning and gives null.
        Optional<? extends Holder<Enchantment>> holder = Minecraft.getInstance().level == null ? Optional.empty()
                : Minecraft.getInstance().level.registryAccess().registryOrThrow(Registries.ENCHANTMENT)
                        .getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(id)));
        if (holder.isEmpty()) {
            EpicFightPOTB.LOGGER.warn("Particle map skips unknown enchantment {}", id);
            return null;
        }
        return holder.get();
    }

    static SimpleParticleType particle(JsonElement id) {
        // A null element, an unknown id and a registered type that is not a SimpleParticleType all
        // fall through to the warning and null.
        ParticleType<?> type = id == null ? null : BuiltInRegistries.PARTICLE_TYPE.get(ResourceLocation.parse(id.getAsString()));
        if (type instanceof SimpleParticleType simple) {
            return simple;
        }
        EpicFightPOTB.LOGGER.warn("Particle map skips unknown particle {}", id);
        return null;
    }
}
