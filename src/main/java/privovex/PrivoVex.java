/*
 * Mod entry point that wires networking, config, commands and Forge events. Interacting with an
 * entity is routed to ItemDisplayInteractHandler. Looted spots are restored through a shared
 * static list of delayed tasks, which is filled when a spot is looted or a looted interaction
 * rejoins a level, and drained on each server tick once game time reaches a task's deadline.
 */
package privovex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import privovex.network.NetworkHandler;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(PrivoVex.MOD_ID)
public class PrivoVex {
    public static final String MOD_ID = "lootspots";
    public static final String MOD_NAME = "Loot Spots";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);
    /**
     * Pending respawns shared by scheduleTask, removeTask and the tick loop; there is at most one
     * entry per interaction.
     */
    private static final List<DelayedTask> TASKS = new ArrayList<>();

    public PrivoVex() {
        NetworkHandler.register();
        MinecraftForge.EVENT_BUS.register(this);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.COMMON_SPEC);
    }

    public static void scheduleTask(Interaction interaction, ServerLevel world, long respawnAt) {

        // Any older task for the same interaction is dropped, so rescheduling replaces the
        // deadline rather than adding a second one.
        TASKS.removeIf(t -> t.interaction.equals(interaction));
        TASKS.add(new DelayedTask(interaction, world, respawnAt));
    }

    public static void removeTask(Interaction interaction) {

        TASKS.removeIf(t -> t.interaction.equals(interaction));
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        PutCommand.register(event.getDispatcher());
        AdjustCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().f_46443_) return;
        ItemDisplayInteractHandler handler = new ItemDisplayInteractHandler();

        // A SUCCESS result cancels the event and reports SUCCESS, which stops other handling of
        // that click; PASS leaves the event alone.
        InteractionResult result = handler.onInteractEntity(event.getEntity(), event.getLevel(), event.getHand(), event.getTarget(), null);
        if (result == InteractionResult.SUCCESS) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    /**
     * Rebuilds pending respawns for looted spots as they load again, since the task list lives
     * only in memory and the deadline survives in a respawn_at_ tag.
     */
    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();
        if (!(entity instanceof Interaction interaction)) return;

        if (!interaction.m_19880_().contains("put_interaction")) return;

        if (!interaction.m_19880_().contains("looted")) return;

        // The last parsable respawn_at_ value wins; substring(11) drops the prefix, and a missing
        // or unparsable value leaves 0, so no task is made.
        long respawnAt = 0;
        for (String tag : interaction.m_19880_()) {
            if (tag.startsWith("respawn_at_")) {
                try {
                    respawnAt = Long.parseLong(tag.substring(11));
                } catch (Exception e) {

                }
            }
        }
        if (respawnAt <= 0) return;

        Level level = event.getLevel();
        if (!(level instanceof ServerLevel serverLevel)) return;

        // If the deadline passed while the entity was unloaded and its display has already joined,
        // loot is restored at once; otherwise the task restores it on the next tick.
        if (serverLevel.m_46467_() >= respawnAt && LinkUtil.findLinkedDisplay(serverLevel, interaction) != null) {
            ItemDisplayInteractHandler.restoreLoot(interaction, serverLevel);
        } else {
            scheduleTask(interaction, serverLevel, respawnAt);
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per server tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;

        Iterator<DelayedTask> iterator = TASKS.iterator();
        while (iterator.hasNext()) {
            DelayedTask task = iterator.next();


            if (task.interaction.m_213877_()) { // isRemoved()
                iterator.remove();
                continue;
            }


            // A task stays in the list until its level's game time reaches respawnAt, then it is
            // restored and removed through the iterator so the list can change during the loop.
            if (task.world.m_46467_() < task.respawnAt) continue;

            ItemDisplayInteractHandler.restoreLoot(task.interaction, task.world);
            iterator.remove();
        }


        // Each level the server holds gets a ProximityBroadcaster tick after the task list has
        // been processed.
        for (ServerLevel level : event.getServer().m_129785_()) {
            ProximityBroadcaster.tick(level);
        }
    }
}
