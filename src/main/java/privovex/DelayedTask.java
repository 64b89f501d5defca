package privovex;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Interaction;

/** A pending respawn: restoreLoot runs for the interaction once its level's game time reaches respawnAt. */
public class DelayedTask {
    public final Interaction interaction;
    public final ServerLevel world;
    public final long respawnAt;

    public DelayedTask(Interaction interaction, ServerLevel world, long respawnAt) {
        this.interaction = interaction;
        this.world = world;
        this.respawnAt = respawnAt;
    }
}
