// Stand-in for Minecraft's NBT list.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    /**
     * An index out of range throws here, while Minecraft gives 0.
     */
    public float m_128775_(int index) { return get(index) instanceof FloatTag f ? f.value.floatValue() : 0f; }
}
