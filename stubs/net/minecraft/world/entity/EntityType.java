// Stand-in for Minecraft's entity types.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
    public static final EntityType<Display.ItemDisplay> f_268643_ = new EntityType<>();
    public static final EntityType<Interaction> f_271243_ = new EntityType<>();
}
