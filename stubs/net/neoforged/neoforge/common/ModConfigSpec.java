// Stand-in for NeoForge: typed config values, loaded, corrected and saved as TOML with night-config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfigSpec.class);

    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    public boolean isLoaded() { return loaded; }

    /** For the host: reads the file; a missing or invalid value is reset to its default and the file written back. */
    public synchronized void load(Path file) {
        try {
            boolean dirty = !Files.exists(file);
            CommentedConfig config = dirty ? TomlFormat.newConfig() : new TomlParser().parse(Files.readString(file));
            for (ConfigValue<?> v : values) dirty |= !v.read(config.get(v.path), file);
            loaded = true;
            if (!dirty) return;
            CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
            for (ConfigValue<?> v : values) {
                out.set(v.path, v.value);
                if (v.comment != null) out.setComment(v.path, v.comment);
            }
            sectionComments.forEach(out::setComment);
            Files.createDirectories(file.toAbsolutePath().getParent());
            new TomlWriter().write(out, file, WritingMode.REPLACE);
        } catch (IOException e) {
            throw new UncheckedIOException("Config " + file, e);
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Function<Object, T> convert;
        /**
         * Starts at the default so get() answers before load, while NeoForge's ConfigValue.get()
         * throws IllegalStateException until its config is loaded.
         */
        private T value;

        ConfigValue(List<String> path, T defaultValue, String comment, Function<Object, T> convert) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.convert = convert;
            this.value = defaultValue;
        }

        /** The loaded value, or the default before the spec is loaded. */
        public T get() { return value; }

        private boolean read(Object raw, Path file) {
            value = raw == null ? null : convert.apply(raw);
            if (value != null) return true;
            if (raw != null) LOGGER.warn("Config {}: {} = {} reset to {}", file, String.join(".", path), raw, defaultValue);
            value = defaultValue;
            return false;
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def, String comment) {
            super(path, def, comment, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int def, int min, int max, String comment) {
            // An out-of-range number falls back to the default here, as it also does in
            // DoubleValue, while NeoForge clamps it to the nearer bound.
            super(path, def, comment, raw -> (raw instanceof Integer || raw instanceof Long)
                    && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max ? ((Number) raw).intValue() : null);
        }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double def, double min, double max, String comment) {
            super(path, def, comment, raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max
                    ? n.doubleValue() : null);
        }
    }

    public static final class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        /** Comment lines for the next define, or for the next push's section. */
        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) sectionComments.put(List.copyOf(path), takeComment());
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String key, boolean def) {
            return add(new BooleanValue(key(key), def, takeComment()));
        }

        public IntValue defineInRange(String key, int def, int min, int max) {
            return add(new IntValue(key(key), def, min, max, takeComment()));
        }

        public DoubleValue defineInRange(String key, double def, double min, double max) {
            return add(new DoubleValue(key(key), def, min, max, takeComment()));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values), Map.copyOf(sectionComments));
        }

        private List<String> key(String key) {
            List<String> p = new ArrayList<>(path);
            p.add(key);
            return p;
        }

        private String takeComment() {
            String c = comment;
            comment = null;
            return c;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }
}
