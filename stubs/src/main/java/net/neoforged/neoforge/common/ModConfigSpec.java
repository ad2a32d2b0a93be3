// Stand-in for NeoForge (1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A TOML config's values with their comments, defaults and ranges. The file is written with
 * its defaults and comments when absent, and read again whenever it has changed on disk, as
 * NeoForge's file watcher does; a value out of its range reads as its default.
 */
public class ModConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfigSpec.class);
    private final List<DoubleValue> values;
    private CommentedFileConfig config;
    private FileTime loadedTime;

    private ModConfigSpec(List<DoubleValue> values) {
        this.values = List.copyOf(values);
    }

    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
            boolean absent = !Files.exists(file);
            config = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
            // Defaults are written only when the file is absent; an existing file missing a value
            // is left as it is and the value reads as its default, whereas NeoForge corrects the
            // file and saves it.
            if (absent) {
                for (DoubleValue value : values) {
                    config.set(value.path, value.defaultValue);
                    config.setComment(value.path, value.comment + "\nRange: " + value.min + " ~ " + value.max);
                }
                config.save();
                LOGGER.info("Wrote default config {}", file);
            }
            config.load();
            loadedTime = Files.getLastModifiedTime(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Object read(List<String> path) {
        if (config == null) {
            throw new IllegalStateException("Cannot get config value before config is loaded.");
        }
        try {
            // Each read checks the file's modification time and reloads on any change, unlike
            // NeoForge, which watches the file and returns cached values between reloads.
            FileTime time = Files.getLastModifiedTime(config.getNioPath());
            if (!time.equals(loadedTime)) {
                config.load();
                loadedTime = time;
                LOGGER.info("Reloaded changed config {}", config.getNioPath());
            }
        } catch (IOException e) {
            LOGGER.warn("Config {} could not be read again; keeping the values read before", config.getNioPath(), e);
        }
        return config.get(path);
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<DoubleValue> values = new ArrayList<>();
        private String comment = "";

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            DoubleValue value = new DoubleValue(path, comment, defaultValue, min, max);
            comment = "";
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(values);
            values.forEach(v -> v.spec = spec);
            return spec;
        }
    }

    public static class DoubleValue {
        private final List<String> path;
        private final String comment;
        private final double defaultValue;
        private final double min;
        private final double max;
        private ModConfigSpec spec;

        DoubleValue(List<String> path, String comment, double defaultValue, double min, double max) {
            this.path = List.copyOf(path);
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
        }

        public Double get() {
            Object raw = spec.read(path);
            if (raw instanceof Number number && number.doubleValue() >= min && number.doubleValue() <= max) {
                return number.doubleValue();
            }
            LOGGER.warn("Config value {} is {}, not a number from {} to {}; using its default {}", String.join(".", path), raw, min, max, defaultValue);
            return defaultValue;
        }
    }
}
