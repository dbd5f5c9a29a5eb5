// Stand-in for NeoForge FML: the kinds of config file a mod can register.
package net.neoforged.fml.config;

import java.util.Locale;

public final class ModConfig {
    private ModConfig() {
    }

    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP;

        /** File name suffix, e.g. "common" for {@code <modid>-common.toml}. */
        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
