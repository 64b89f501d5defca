package privovex.network;

import java.util.UUID;
import java.util.function.Supplier;

import privovex.client.LootSpotAdjustScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server to client: opens the adjust menu with the spot's present values. */
public record OpenLootSpotMenuPacket(UUID interactionId, UUID displayId, double x, double y, double z,
                                     float yaw, float pitch, float roll, float scale, int respawnMinutes, int respawnSeconds) {

    public static void encode(OpenLootSpotMenuPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.interactionId);
        buf.m_130077_(msg.displayId);
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
        buf.writeFloat(msg.yaw);
        buf.writeFloat(msg.pitch);
        buf.writeFloat(msg.roll);
        buf.writeFloat(msg.scale);
        buf.writeInt(msg.respawnMinutes);
        buf.writeInt(msg.respawnSeconds);
    }

    public static OpenLootSpotMenuPacket decode(FriendlyByteBuf buf) {
        return new OpenLootSpotMenuPacket(buf.m_130259_(), buf.m_130259_(), buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readInt(), buf.readInt());
    }

    public static void handle(OpenLootSpotMenuPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> Minecraft.m_91087_().m_91152_(new LootSpotAdjustScreen(msg.interactionId, msg.displayId,
                msg.x, msg.y, msg.z, msg.yaw, msg.pitch, msg.roll, msg.scale, msg.respawnMinutes, msg.respawnSeconds)));
        ctx.get().setPacketHandled(true);
    }
}
