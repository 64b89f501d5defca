// Stand-in for Minecraft's NBT float.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private FloatTag(float value) { super(value, "f"); }
    public static FloatTag m_128566_(float value) { return new FloatTag(value); }
}
