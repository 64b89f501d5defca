/*
 * Sets up the mod's single network channel and wraps sending for each packet type. The two methods
 * that send to the client each target one player, with a menu opening or a nearby spot list. The
 * others send action, transform adjust and respawn time requests to the server. findLootSpot
 * repeats LootSpotActionPacket's lookup as a package-private helper.
 */
package privovex.network;

import java.util.List;
import java.util.UUID;

import privovex.PrivoVex;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Interaction;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    /**
     * Both acceptance predicates compare against this string, so a client and a server holding
     * different values reject each other's channel.
     */
    private static final String PROTOCOL_VERSION = "6";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(PrivoVex.MOD_ID, "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    public static void register() {
        // Ids come from call order, here 0 to 4. Inserting or reordering a registration shifts
        // every later id, so both sides must register the same list in the same order.
        int id = 0;
        INSTANCE.registerMessage(id++, OpenLootSpotMenuPacket.class,
                OpenLootSpotMenuPacket::encode,
                OpenLootSpotMenuPacket::decode,
                OpenLootSpotMenuPacket::handle);
        INSTANCE.registerMessage(id++, LootSpotActionPacket.class,
                LootSpotActionPacket::encode,
                LootSpotActionPacket::decode,
                LootSpotActionPacket::handle);
        INSTANCE.registerMessage(id++, AdjustTransformPacket.class,
                AdjustTransformPacket::encode,
                AdjustTransformPacket::decode,
                AdjustTransformPacket::handle);
        INSTANCE.registerMessage(id++, NearbyLootSpotsPacket.class,
                NearbyLootSpotsPacket::encode,
                NearbyLootSpotsPacket::decode,
                NearbyLootSpotsPacket::handle);
        INSTANCE.registerMessage(id++, SetRespawnTimePacket.class,
                SetRespawnTimePacket::encode,
                SetRespawnTimePacket::decode,
                SetRespawnTimePacket::handle);
    }

    /**
     * Only the given player receives it. The arguments go into OpenLootSpotMenuPacket in the same
     * order they arrive.
     */
    public static void sendOpenMenu(ServerPlayer player, UUID interactionId, UUID displayId,
                                    double x, double y, double z, float yaw, float pitch, float roll, float scale, int respawnMinutes, int respawnSeconds) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player),
                new OpenLootSpotMenuPacket(interactionId, displayId, x, y, z, yaw, pitch, roll, scale, respawnMinutes, respawnSeconds));
    }

    /**
     * The server ignores any action other than LootSpotActionPacket.TAKE or DELETE.
     */
    public static void sendAction(UUID interactionId, int action) {
        INSTANCE.sendToServer(new LootSpotActionPacket(interactionId, action));
    }

    public static void sendAdjust(UUID interactionId, int mode, float x, float y, float z) {
        INSTANCE.sendToServer(new AdjustTransformPacket(interactionId, mode, x, y, z));
    }

    public static void sendNearbyLootSpots(ServerPlayer player, List<NearbyLootSpotsPacket.Entry> entries) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new NearbyLootSpotsPacket(entries));
    }

    public static void sendSetRespawnTime(UUID interactionId, int minutes, int seconds) {
        INSTANCE.sendToServer(new SetRespawnTimePacket(interactionId, minutes, seconds));
    }

    /** The sender's loot spot interaction with that id, found as LootSpotActionPacket finds it; null when there is none. */
    static Interaction findLootSpot(ServerPlayer sender, UUID interactionId) {
        // The tag check runs only once the instanceof pattern has matched, and the whole &&
        // condition chooses between the interaction and null.
        if (sender == null || !(sender.m_9236_() instanceof ServerLevel level)) return null;
        return level.m_8791_(interactionId) instanceof Interaction interaction
                && interaction.m_19880_().contains("put_interaction") ? interaction : null;
    }
}
