// Stand-in for Minecraft's entity: tags, position, UUID, removal and saved data.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final Set<String> tags = new HashSet<>();
    private final UUID uuid = UUID.randomUUID();
    private final Level level;
    private double x, y, z;
    private boolean removed;
    private CompoundTag data = new CompoundTag();

    protected Entity(EntityType<?> type, Level level) { this.level = level; }
    public Set<String> m_19880_() { return tags; }
    public boolean m_20049_(String tag) { return tags.add(tag); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public double m_20280_(Entity other) { return m_20182_().m_82557_(other.m_20182_()); }
    /**
     * Zero-size here, where Minecraft sizes it by the entity, so it contains no point.
     */
    public AABB m_20191_() { return new AABB(x, y, z, x, y, z); }
    public UUID m_20148_() { return uuid; }
    public Level m_9236_() { return level; }

    public void m_146870_() {
        removed = true;
        level.entities.remove(this);
    }

    public boolean m_213877_() { return removed; }

    /**
     * Writes back only the last loaded tag, where Minecraft also saves position, UUID and tags.
     */
    public CompoundTag m_20240_(CompoundTag nbt) {
        nbt.putAll(data.m_6426_());
        return nbt;
    }

    public void m_20258_(CompoundTag nbt) { data = nbt.m_6426_(); }
}
