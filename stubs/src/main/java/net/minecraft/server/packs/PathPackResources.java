// Stand-in for the game (Minecraft 1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

/** A pack that is a folder. */
public class PathPackResources implements PackResources {
    private final Path root;

    /**
     * The location is dropped here; the game's class keeps it as its location info.
     */
    public PathPackResources(PackLocationInfo location, Path root) {
        this.root = root;
    }

    @Override
    public IoSupplier<InputStream> getRootResource(String... path) {
        Path file = root.resolve(String.join("/", path));
        return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
    }

    @Override
    public Set<String> getNamespaces(PackType type) {
        Set<String> namespaces = new TreeSet<>();
        try (Stream<Path> dirs = Files.list(root.resolve(type.getDirectory()))) {
            // Every folder name counts as a namespace here; the game keeps only valid names and
            // logs the rest.
            dirs.filter(Files::isDirectory).forEach(d -> namespaces.add(d.getFileName().toString()));
        } catch (IOException e) {
            // no such folder: no namespaces
        }
        return namespaces;
    }

    @Override
    public void listResources(PackType type, String namespace, String path, ResourceOutput output) {
        Path nsDir = root.resolve(type.getDirectory()).resolve(namespace);
        Path dir = nsDir.resolve(path);
        if (!Files.isDirectory(dir)) {
            return;
        }
        try (Stream<Path> files = Files.walk(dir)) {
            files.filter(Files::isRegularFile).sorted().forEach(f -> output.accept(
                    ResourceLocation.fromNamespaceAndPath(namespace, nsDir.relativize(f).toString().replace('\\', '/')),
                    () -> Files.newInputStream(f)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close() {
    }
}
