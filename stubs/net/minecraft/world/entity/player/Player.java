// Stand-in for Minecraft's player: inventory, game mode, dropping items and chat.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final Inventory inventory = new Inventory();
    public boolean creative;

    protected Player(Level level) { super(null, level); }
    public ItemStack m_21205_() { return inventory.f_35974_[0]; }
    public Inventory m_150109_() { return inventory; }
    public boolean m_7500_() { return creative; }

    /**
     * Unlike Minecraft, an empty stack still spawns an item here, instead of giving null.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
        m_9236_().m_7967_(item);
        return item;
    }

    public void m_5661_(Component message, boolean actionBar) { System.out.println(message.getString()); }
}
