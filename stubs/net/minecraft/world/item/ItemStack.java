// Stand-in for Minecraft's item stack: an item id, a count and an optional tag, saved as NBT.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack("minecraft:air", 0, null);

    private final String id;
    private int count;
    private final CompoundTag tag;

    private ItemStack(String id, int count, CompoundTag tag) { this.id = id; this.count = count; this.tag = tag; }

    public static ItemStack m_41712_(CompoundTag nbt) {
        return new ItemStack(nbt.m_128461_("id"), nbt.m_128445_("Count"), nbt.m_128441_("tag") ? nbt.m_128469_("tag").m_6426_() : null);
    }

    public CompoundTag m_41739_(CompoundTag nbt) {
        nbt.m_128359_("id", id);
        nbt.m_128344_("Count", (byte) count);
        if (tag != null) nbt.m_128365_("tag", tag.m_6426_());
        return nbt;
    }

    /**
     * Copying an empty stack gives a new stack here, where Minecraft returns its shared empty
     * stack.
     */
    public ItemStack m_41777_() { return m_41712_(m_41739_(new CompoundTag())); }
    public boolean m_41619_() { return count <= 0 || id.equals("minecraft:air"); }
    public int m_41613_() { return count; }
    public void m_41764_(int count) { this.count = count; }
    public static boolean m_150942_(ItemStack a, ItemStack b) { return a.id.equals(b.id) && String.valueOf(a.tag).equals(String.valueOf(b.tag)); }

    @Override
    public String toString() { return count + " " + id + (tag == null ? "" : tag); }
}
