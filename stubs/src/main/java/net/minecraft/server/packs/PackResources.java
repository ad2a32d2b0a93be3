// Stand-in for the game (Minecraft 1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

/** The files of one pack. */
public interface PackResources extends AutoCloseable {
    /** A file at the pack's root, or null when there is none. */
    IoSupplier<InputStream> getRootResource(String... path);

    Set<String> getNamespaces(PackType type);

    /** Every file under {@code <type dir>/<namespace>/<path>}, by id (its path below the namespace). */
    void listResources(PackType type, String namespace, String path, ResourceOutput output);

    @Override
    void close();

    interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> {
    }
}
