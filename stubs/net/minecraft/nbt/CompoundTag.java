// Stand-in for Minecraft's NBT compound; toString() writes SNBT with its keys sorted.
package net.minecraft.nbt;

import java.util.StringJoiner;
import java.util.TreeMap;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CompoundTag extends TreeMap<String, Tag> implements Tag {
    public void m_128359_(String key, String value) { put(key, new StringTag(value)); }
    public void m_128344_(String key, byte value) { put(key, new NumericTag(value, "b")); }
    public void m_128350_(String key, float value) { put(key, FloatTag.m_128566_(value)); }
    public Tag m_128365_(String key, Tag tag) { return put(key, tag); }
    public boolean m_128441_(String key) { return containsKey(key); }
    public String m_128461_(String key) { return get(key) instanceof StringTag s ? s.value() : ""; }
    public byte m_128445_(String key) { return get(key) instanceof NumericTag n ? n.value.byteValue() : 0; }
    public CompoundTag m_128469_(String key) { return get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    /**
     * Ignores the type argument; Minecraft's getList returns an empty list when the stored list
     * holds another element type.
     */
    public ListTag m_128437_(String key, int type) { return get(key) instanceof ListTag l ? l : new ListTag(); }

    public CompoundTag m_6426_() {
        try {
            return TagParser.m_129359_(toString());
        } catch (CommandSyntaxException e) { throw new IllegalStateException(e); }
    }

    @Override
    public String toString() {
        StringJoiner out = new StringJoiner(",", "{", "}");
        forEach((key, tag) -> out.add((key.matches("[A-Za-z0-9._+-]+") ? key : StringTag.quote(key)) + ":" + tag));
        return out.toString();
    }
}
