// Stand-in for Minecraft's level: its entities, game time, randomness and sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public boolean f_46443_;
    public final RandomSource f_46441_ = new Random()::nextFloat;
    public final List<Entity> entities = new ArrayList<>();
    public long gameTime;

    public long m_46467_() { return gameTime; }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.printf(Locale.ROOT, "sound %s at %.1f %.1f %.1f%n", sound.location(), x, y, z);
    }

    /**
     * Posts no EntityJoinLevelEvent, unlike Forge.
     */
    public boolean m_7967_(Entity entity) { return entities.add(entity); }

    /**
     * Tests only each entity's position against the box, where Minecraft checks for overlapping
     * bounding boxes.
     */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(e -> box.m_82393_(e.m_20185_(), e.m_20186_(), e.m_20189_()) && filter.test(e)).toList();
    }
}
