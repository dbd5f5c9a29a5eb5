// Stand-in for NeoForge ModConfigSpec: typed config values loaded, corrected and saved as TOML with night-config.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfigSpec.class);

    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private volatile boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = List.copyOf(values);
        this.sectionComments = Map.copyOf(sectionComments);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Called by the host: reads the file, resets bad or missing values to defaults, rewrites it if needed. */
    public synchronized void load(Path file) {
        boolean exists = Files.exists(file);
        boolean dirty = !exists;
        CommentedConfig in = TomlFormat.newConfig();
        try {
            if (exists) {
                in = new TomlParser().parse(Files.readString(file));
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read config " + file, e);
        } catch (RuntimeException e) {
            throw new IllegalStateException("Invalid TOML in config " + file + ": " + e.getMessage(), e);
        }
        List<Object> read = new ArrayList<>();
        for (ConfigValue<?> v : values) {
            Object raw = in.get(v.path);
            Object ok = raw == null ? null : v.convert(raw);
            if (ok == null) {
                ok = v.defaultValue;
                dirty = true;
                if (exists) {
                    LOGGER.warn("Config {}: {} is {}, reset to default {}", file, String.join(".", v.path),
                            raw == null ? "missing" : "invalid (" + raw + ")", v.defaultValue);
                }
            }
            read.add(ok);
        }
        for (int i = 0; i < values.size(); i++) {
            values.get(i).set(read.get(i));
        }
        loaded = true;
        if (dirty) {
            save(file);
        }
    }

    private void save(Path file) {
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> v : values) {
            out.set(v.path, v.get());
            if (v.comment != null) {
                out.setComment(v.path, v.comment);
            }
        }
        sectionComments.forEach(out::setComment);
        try {
            if (file.getParent() != null) {
                Files.createDirectories(file.getParent());
            }
            new TomlWriter().write(out, file, WritingMode.REPLACE);
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot write config " + file, e);
        }
        LOGGER.info("Wrote config {}", file);
    }

    public abstract static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private volatile T value;

        ConfigValue(List<String> path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.value = defaultValue;
        }

        /** The loaded value, or the default before the spec is loaded. */
        public T get() {
            return value;
        }

        /** The value as T, or null if raw has the wrong type or is out of range. */
        abstract T convert(Object raw);

        @SuppressWarnings("unchecked")
        private void set(Object v) {
            value = (T) v;
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def, String comment) {
            super(path, def, comment);
        }

        @Override
        Boolean convert(Object raw) {
            return raw instanceof Boolean b ? b : null;
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, int def, int min, int max, String comment) {
            super(path, def, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer convert(Object raw) {
            if (!(raw instanceof Integer || raw instanceof Long)) {
                return null;
            }
            long v = ((Number) raw).longValue();
            return v >= min && v <= max ? (int) v : null;
        }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(List<String> path, double def, double min, double max, String comment) {
            super(path, def, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        Double convert(Object raw) {
            if (!(raw instanceof Number n)) {
                return null;
            }
            double v = n.doubleValue();
            return v >= min && v <= max ? v : null;
        }
    }

    public static final class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        /** Comment lines for the next define or push. */
        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) {
                sectionComments.put(List.copyOf(path), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) {
                throw new IllegalStateException("pop() without push()");
            }
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String key, boolean def) {
            return add(new BooleanValue(key(key), def, takeComment(null)));
        }

        public IntValue defineInRange(String key, int def, int min, int max) {
            return add(new IntValue(key(key), def, min, max, takeComment("Range: " + min + " ~ " + max)));
        }

        public DoubleValue defineInRange(String key, double def, double min, double max) {
            return add(new DoubleValue(key(key), def, min, max, takeComment("Range: " + min + " ~ " + max)));
        }

        public ModConfigSpec build() {
            if (!path.isEmpty()) {
                throw new IllegalStateException("Unbalanced push/pop, still in " + path);
            }
            return new ModConfigSpec(values, sectionComments);
        }

        private List<String> key(String key) {
            List<String> p = new ArrayList<>(path);
            p.add(key);
            return List.copyOf(p);
        }

        private String takeComment(String extra) {
            String c = comment == null ? extra : extra == null ? comment : comment + "\n" + extra;
            comment = null;
            return c;
        }

        private <V extends ConfigValue<?>> V add(V v) {
            ConfigValue<?> c = v;
            if (c.convert(c.defaultValue) == null) {
                throw new IllegalArgumentException("Default of " + String.join(".", c.path) + " is out of range");
            }
            values.add(c);
            return v;
        }
    }
}
