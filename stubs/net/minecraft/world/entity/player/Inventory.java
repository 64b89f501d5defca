// Stand-in for Minecraft's player inventory: 36 slots, the first of them the main hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final ItemStack[] f_35974_ = new ItemStack[36];

    public Inventory() { Arrays.fill(f_35974_, ItemStack.f_41583_); }

    public boolean m_36054_(ItemStack stack) {
        int before = stack.m_41613_();
        // Stacks of the same item are filled up to 64 first, then empty slots.
        for (boolean merging : new boolean[] {true, false}) {
            for (int i = 0; i < f_35974_.length && !stack.m_41619_(); i++) {
                ItemStack slot = f_35974_[i];
                if (merging ? slot.m_41619_() || !ItemStack.m_150942_(slot, stack) : !slot.m_41619_()) continue;
                if (!merging) {
                    slot = f_35974_[i] = stack.m_41777_();
                    slot.m_41764_(0);
                }
                // Every item stacks to 64 here, unlike Minecraft, which uses each item's own
                // maximum stack size.
                int moved = Math.min(64 - slot.m_41613_(), stack.m_41613_());
                slot.m_41764_(slot.m_41613_() + moved);
                stack.m_41764_(stack.m_41613_() - moved);
            }
        }
        return stack.m_41613_() < before;
    }
}
