/*
 * Turns an Interaction entity tagged put_interaction and its linked ItemDisplay into a loot spot.
 * Using the spot hands out the item stored as SNBT text in the display's item_data tag, empties
 * the item the display shows, tags the interaction looted and may schedule a respawn. Nothing here
 * removes the item_data tag, which is what lets restoreLoot rebuild the shown item later from the
 * same text. LinkUtil.findLinkedDisplay pairs the two entities, and PrivoVex.scheduleTask with the
 * server tick later calls back into restoreLoot.
 */
package privovex;

import java.util.ArrayList;
import java.util.List;

import privovex.network.NetworkHandler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class ItemDisplayInteractHandler {

    public InteractionResult onInteractEntity(Player player, Level world, InteractionHand hand, Entity entity, EntityHitResult hitResult) {
        // Off-hand events are passed through, so only the main-hand event for a use can act.
        if (world.f_46443_ || hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;

        // Acts only when the main-hand stack satisfies m_41619_ and the target is an Interaction;
        // anything else falls through to the PASS at the end.
        if (player.m_21205_().m_41619_() && entity instanceof Interaction interaction) {

            if (!interaction.m_19880_().contains("put_interaction")) {
                return InteractionResult.PASS;
            }


            // A looted spot stays inert until restoreLoot removes this tag.
            if (interaction.m_19880_().contains("looted")) {
                return InteractionResult.PASS;
            }

            ServerLevel serverLevel = (ServerLevel) world;


            // Players for whom m_7500_ holds get the adjustment menu instead of the loot; the
            // packet carries both UUIDs, the display position, three rotation values, the scale
            // and the two respawn-time values read from the interaction.
            if (player.m_7500_()) {
                Display.ItemDisplay linked = LinkUtil.findLinkedDisplay(serverLevel, interaction);
                if (linked == null) return InteractionResult.PASS;
                float scale = AdjustCommand.readScale(linked);
                float[] rotation = AdjustCommand.readRotation(linked);
                int[] respawnTime = AdjustCommand.readRespawnTime(interaction);
                NetworkHandler.sendOpenMenu((ServerPlayer) player, interaction.m_20148_(), linked.m_20148_(), linked.m_20185_(), linked.m_20186_(), linked.m_20189_(), rotation[0], rotation[1], rotation[2], scale, respawnTime[0], respawnTime[1]);
                return InteractionResult.SUCCESS;
            }


            Display.ItemDisplay display = LinkUtil.findLinkedDisplay(serverLevel, interaction);
            if (display == null) return InteractionResult.PASS;


            // The item is rebuilt from the display's item_data tag, not from what the display
            // currently shows, so a display without that tag makes the use a no-op.
            String itemDataStr = findItemDataTag(display);
            if (itemDataStr == null) return InteractionResult.PASS;

            try {

                // Malformed SNBT throws into the catch below, which leaves the spot untouched and
                // returns PASS.
                CompoundTag itemNbt = TagParser.m_129359_(itemDataStr);
                ItemStack stack = ItemStack.m_41712_(itemNbt);


                ItemStack stackToGive = stack.m_41777_();


                player.m_150109_().m_36054_(stackToGive);


                // Whatever remains in the copy after m_36054_ is dropped at the player with
                // m_32061_ applied; otherwise a sound plays at pitch 1.0 shifted by 0.2 times the
                // difference of two m_188501_ draws, so it stays within 0.8 to 1.2.
                if (!stackToGive.m_41619_()) {
                    ItemEntity dropped = player.m_36176_(stackToGive, false);
                    if (dropped != null) {
                        dropped.m_32061_();
                    }
                } else {
                    world.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12019_, SoundSource.PLAYERS, 0.2F, ((world.f_46441_.m_188501_() - world.f_46441_.m_188501_()) * 0.2F + 1.0F));
                }


                // Clearing and tagging come only after the item has been handed over, so a parse
                // failure never leaves an empty but unlooted spot.
                clearDisplayItem(display);

                interaction.m_20049_("looted");
                scheduleRespawnIfNeeded(interaction, world);
                return InteractionResult.SUCCESS;

            } catch (Exception e) {
                PrivoVex.LOGGER.error("Error parsing saved item NBT!", e);
                return InteractionResult.PASS;
            }
        }

        return InteractionResult.PASS;
    }

    /**
     * The last parsable respawn_time_ tag wins, and unparsable ones are skipped; substring(13)
     * drops the prefix. For example, respawn_time_200 at game time 1000 adds respawn_at_1200 and a
     * task due at 1200. A value of zero or less keeps the spot looted indefinitely.
     */
    static void scheduleRespawnIfNeeded(Interaction interaction, Level world) {
        int respawnTime = 0;
        for (String tag : interaction.m_19880_()) {
            if (tag.startsWith("respawn_time_")) {
                try {
                    respawnTime = Integer.parseInt(tag.substring(13));
                } catch (Exception ignored) {}
            }
        }
        if (respawnTime > 0) {
            long readyTime = world.m_46467_() + respawnTime;
            interaction.m_20049_("respawn_at_" + readyTime);
            PrivoVex.scheduleTask(interaction, (ServerLevel) world, readyTime);
        }
    }

    /**
     * Returns the text after the first item_data: tag in the set's iteration order, or null if
     * there is none.
     */
    private static String findItemDataTag(Display.ItemDisplay display) {
        for (String tag : display.m_19880_()) {
            if (tag.startsWith("item_data:")) {
                return tag.substring("item_data:".length());
            }
        }
        return null;
    }

    /**
     * The display's whole data is written into a fresh compound, only the item entry is replaced
     * by an air stack of count 1, and the compound is read back so every other field keeps its
     * value.
     */
    private static void clearDisplayItem(Display.ItemDisplay display) {
        CompoundTag nbt = new CompoundTag();
        display.m_20240_(nbt);
        CompoundTag air = new CompoundTag();
        air.m_128359_("id", "minecraft:air");
        air.m_128344_("Count", (byte) 1);
        nbt.m_128365_("item", air);
        display.m_20258_(nbt);
    }

    /**
     * Same take as a normal use, minus the menu branch: it does not check the looted tag, drops no
     * overflow from m_36054_ and plays no sound, but it reports a chat message. Failures are only
     * logged.
     */
    public static void handleCreativeTake(ServerPlayer player, Interaction interaction, ServerLevel world) {
        Display.ItemDisplay display = LinkUtil.findLinkedDisplay(world, interaction);
        if (display == null) return;

        String itemDataStr = findItemDataTag(display);
        if (itemDataStr == null) return;

        try {
            CompoundTag itemNbt = TagParser.m_129359_(itemDataStr);
            ItemStack stack = ItemStack.m_41712_(itemNbt);
            player.m_150109_().m_36054_(stack.m_41777_());


            clearDisplayItem(display);

            interaction.m_20049_("looted");

            scheduleRespawnIfNeeded(interaction, world);

            player.m_5661_(Component.m_237115_("message.lootspots.taken"), false);

        } catch (Exception e) {
            PrivoVex.LOGGER.error("Error taking item!", e);
        }
    }

    /**
     * Removes the display when one is linked and always removes the interaction, even if no
     * display is found.
     */
    public static void handleCreativeDelete(ServerPlayer player, Interaction interaction, ServerLevel world) {
        Display.ItemDisplay display = LinkUtil.findLinkedDisplay(world, interaction);
        if (display != null) display.m_146870_();
        interaction.m_146870_();
        player.m_5661_(Component.m_237115_("message.lootspots.admin_removed"), false);
    }

    public static void restoreLoot(Interaction interaction, ServerLevel world) {
        interaction.m_19880_().remove("looted");
        // Matching tags are collected first and removed afterwards, so the set is not changed
        // while it is being iterated.
        List<String> tagsToRemove = new ArrayList<>();
        for (String t : interaction.m_19880_()) {
            if (t.startsWith("respawn_at_")) tagsToRemove.add(t);
        }
        for (String t : tagsToRemove) interaction.m_19880_().remove(t);

        Display.ItemDisplay display = LinkUtil.findLinkedDisplay(world, interaction);
        // The looted and respawn_at_ tags are already gone at this point, so a missing display or
        // item_data still unlocks the spot.
        if (display == null) return;

        String itemDataStr = findItemDataTag(display);
        if (itemDataStr == null) return;

        try {
            CompoundTag itemNbt = TagParser.m_129359_(itemDataStr);
            CompoundTag nbt = new CompoundTag();
            display.m_20240_(nbt);
            // The stored SNBT compound goes straight back into the item entry, and the display
            // mode is set to ground before the data is reloaded.
            nbt.m_128365_("item", itemNbt);
            nbt.m_128359_("item_display", "ground");
            display.m_20258_(nbt);

            // Resizes the interaction to match the display's current scale now that an item is
            // shown again.
            AdjustCommand.resizeInteractionForScale(interaction, display, AdjustCommand.readScale(display));
        } catch (Exception e) {
            PrivoVex.LOGGER.error("Error restoring loot item!", e);
        }
    }
}
