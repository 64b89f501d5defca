package privovex;

import java.util.ArrayList;
import java.util.List;

import privovex.network.NearbyLootSpotsPacket;
import privovex.network.NetworkHandler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.item.ItemStack;

/** Sends each player the unlooted loot spots near them, so their client can draw the rings. */
public final class ProximityBroadcaster {
    private static final int INTERVAL_TICKS = 10;
    private static final double RANGE = 8.0;

    private ProximityBroadcaster() {}

    public static void tick(ServerLevel level) {
        if (level.m_46467_() % INTERVAL_TICKS != 0) return;
        for (ServerPlayer player : level.m_6907_()) {
            List<NearbyLootSpotsPacket.Entry> entries = new ArrayList<>();
            // Interactions are searched 2 blocks wider than the range, since each stands below its
            // display; the range itself is measured to the display.
            for (Interaction interaction : level.m_6443_(Interaction.class, player.m_20191_().m_82400_(RANGE + 2),
                    i -> i.m_19880_().contains("put_interaction") && !i.m_19880_().contains("looted"))) {
                Display.ItemDisplay display = LinkUtil.findLinkedDisplay(level, interaction);
                if (display == null || display.m_20280_(player) > RANGE * RANGE) continue;
                ItemStack stack = ItemStack.m_41712_(display.m_20240_(new CompoundTag()).m_128469_("item"));
                float[] rotation = AdjustCommand.readRotation(display);
                entries.add(new NearbyLootSpotsPacket.Entry(display.m_20148_(), stack, display.m_20185_(), display.m_20186_(), display.m_20189_(),
                        rotation[0], rotation[1], rotation[2], AdjustCommand.readScale(display)));
            }
            // An empty list is sent too, so the client drops rings it should no longer draw.
            NetworkHandler.sendNearbyLootSpots(player, entries);
        }
    }
}
