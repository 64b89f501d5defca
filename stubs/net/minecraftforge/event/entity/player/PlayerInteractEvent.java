// Stand-in for Forge's player interaction events.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class PlayerInteractEvent {
    public static class EntityInteract extends Event {
        private final Player player;
        private final InteractionHand hand;
        private final Entity target;
        private InteractionResult result = InteractionResult.PASS;

        public EntityInteract(Player player, InteractionHand hand, Entity target) {
            this.player = player;
            this.hand = hand;
            this.target = target;
        }

        public Player getEntity() { return player; }
        public Level getLevel() { return player.m_9236_(); }
        public InteractionHand getHand() { return hand; }
        public Entity getTarget() { return target; }
        public InteractionResult getCancellationResult() { return result; }
        public void setCancellationResult(InteractionResult result) { this.result = result; }
    }
}
