package privovex;

import net.minecraftforge.common.ForgeConfigSpec;

/** Common config; Forge reads it from config/lootspots-common.toml. */
public class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue OUTLINE_ENABLED = BUILDER.define("outlineEnabled", true);
    /** "#RRGGBB"; text that parseColor can't read gives the default colour. */
    public static final ForgeConfigSpec.ConfigValue<String> OUTLINE_COLOR = BUILDER.define("outlineColor", "#FFD700");
    /** Radians a second. */
    public static final ForgeConfigSpec.DoubleValue PULSE_SPEED = BUILDER.defineInRange("pulseSpeed", 4.0, 0.0, 100.0);
    public static final ForgeConfigSpec.DoubleValue MIN_PULSE_BRIGHTNESS = BUILDER.defineInRange("minPulseBrightness", 0.6, 0.0, 1.0);
    /** May pass 1 to brighten the colour; each channel is clamped when the pulse is applied. */
    public static final ForgeConfigSpec.DoubleValue MAX_PULSE_BRIGHTNESS = BUILDER.defineInRange("maxPulseBrightness", 1.3, 0.0, 4.0);
    public static final ForgeConfigSpec COMMON_SPEC = BUILDER.build();

    private static final int DEFAULT_COLOR = 0xFFD700;

    public static int parseColor(String text) {
        return text.matches("#[0-9A-Fa-f]{6}") ? Integer.parseInt(text.substring(1), 16) : DEFAULT_COLOR;
    }
}
