// Stand-in for Minecraft's NBT numbers: the value and its SNBT suffix.
package net.minecraft.nbt;

public class NumericTag implements Tag {
    final Number value;
    private final String suffix;

    NumericTag(Number value, String suffix) { this.value = value; this.suffix = suffix; }

    @Override
    public String toString() { return value + suffix; }
}
