// Stand-in for Forge's config spec: values read from the mod's TOML file through night-config, defaults without it.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

import com.electronwill.nightconfig.toml.TomlParser;

public class ForgeConfigSpec {
    public Path file;

    public static class Builder {
        private final ForgeConfigSpec spec = new ForgeConfigSpec();

        public <T> ConfigValue<T> define(String key, T defaultValue) { return new ConfigValue<>(spec, key, defaultValue); }
        public BooleanValue define(String key, boolean defaultValue) { return new BooleanValue(spec, key, defaultValue); }
        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) { return new DoubleValue(spec, key, defaultValue, min, max); }
        public ForgeConfigSpec build() { return spec; }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final ForgeConfigSpec spec;
        private final String key;
        final T defaultValue;

        ConfigValue(ForgeConfigSpec spec, String key, T defaultValue) { this.spec = spec; this.key = key; this.defaultValue = defaultValue; }

        // The file is read at each look-up, as Forge reloads it when it changes; a missing or invalid value gives the default.
        @SuppressWarnings("unchecked")
        public T get() {
            if (spec.file == null || !Files.exists(spec.file)) return defaultValue;
            try (Reader reader = Files.newBufferedReader(spec.file)) {
                Object value = new TomlParser().parse(reader).get(key);
                return valid(value) ? (T) value : defaultValue;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        boolean valid(Object value) { return defaultValue.getClass().isInstance(value); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(ForgeConfigSpec spec, String key, boolean defaultValue) { super(spec, key, defaultValue); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        DoubleValue(ForgeConfigSpec spec, String key, double defaultValue, double min, double max) {
            super(spec, key, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        boolean valid(Object value) { return value instanceof Double d && d >= min && d <= max; }
    }
}
