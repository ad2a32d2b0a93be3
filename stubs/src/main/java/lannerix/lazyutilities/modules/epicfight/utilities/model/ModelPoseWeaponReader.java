// Stand-in for the Lazy Utilities mod, which can't be had here: written from its callers alone.
package lannerix.lazyutilities.modules.epicfight.utilities.model;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Reads an item's blade flags from {@code assets/<ns>/blade_length/<item>.json}. */
public final class ModelPoseWeaponReader {
    private static final Logger LOGGER = LoggerFactory.getLogger("LazyUtilities");
    private static final Map<ResourceLocation, Optional<BladeLength>> CACHE = new ConcurrentHashMap<>();

    private ModelPoseWeaponReader() {
    }

    /** The item's blade flags; null when it has none. */
    public static BladeLength getBladeLength(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return id == null ? null : CACHE.computeIfAbsent(id, ModelPoseWeaponReader::read).orElse(null);
    }

    private static Optional<BladeLength> read(ResourceLocation id) {
        String file = "assets/" + id.getNamespace() + "/blade_length/" + id.getPath() + ".json";
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(file)) {
            return in == null ? Optional.empty()
                    : Optional.of(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), BladeLength.class));
        } catch (Exception e) {
            LOGGER.warn("Blade file {} unreadable: {}", file, e.getMessage());
            return Optional.empty();
        }
    }

    public static class BladeLength {
        public boolean disable_fire;
        public boolean bypass_fire;
        public boolean is_alt_fire;
    }
}
