// Stand-in for the game (Minecraft 1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.minecraft.server.packs.resources;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

/** The data of a list of packs; a later pack's file replaces an earlier one's of the same id. */
public class ResourceManager {
    private final List<PackResources> packs;

    public ResourceManager(List<? extends PackResources> packs) {
        this.packs = List.copyOf(packs);
    }

    public Map<ResourceLocation, IoSupplier<InputStream>> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, IoSupplier<InputStream>> found = new LinkedHashMap<>();
        for (PackResources pack : packs) {
            for (String namespace : pack.getNamespaces(PackType.SERVER_DATA)) {
                pack.listResources(PackType.SERVER_DATA, namespace, path, (id, resource) -> {
                    if (filter.test(id)) {
                        found.put(id, resource);
                    }
                });
            }
        }
        return found;
    }
}
