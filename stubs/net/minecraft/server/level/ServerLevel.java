// Stand-in for Minecraft's server level.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public Iterable<Entity> m_8583_() { return entities; }
    public Entity m_8791_(UUID id) { return entities.stream().filter(e -> e.m_20148_().equals(id)).findFirst().orElse(null); }
    public List<ServerPlayer> m_6907_() { return entities.stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList(); }
}
