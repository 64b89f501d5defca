// Stand-in for Minecraft's packet buffer: holds the written values, in order, for the in-process channel.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
    /**
     * Queues objects, not bytes; reading the wrong type throws ClassCastException instead of
     * misreading bytes.
     */
    private final Queue<Object> values = new ArrayDeque<>();

    public void m_130077_(UUID id) { values.add(id); }
    public UUID m_130259_() { return (UUID) values.remove(); }
    public void writeInt(int value) { values.add(value); }
    public int readInt() { return (Integer) values.remove(); }
    public void writeFloat(float value) { values.add(value); }
    public float readFloat() { return (Float) values.remove(); }
    public void writeDouble(double value) { values.add(value); }
    public double readDouble() { return (Double) values.remove(); }
    public void m_130055_(ItemStack stack) { values.add(stack.m_41777_()); }
    public ItemStack m_130267_() { return (ItemStack) values.remove(); }
}
