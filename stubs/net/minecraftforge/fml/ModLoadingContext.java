// Stand-in for Forge's mod loading context: the mod being loaded and its config files.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    public String activeModId;

    public static ModLoadingContext get() { return INSTANCE; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        spec.file = Path.of("config", activeModId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
    }
}
