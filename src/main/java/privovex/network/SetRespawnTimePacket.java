package privovex.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Interaction;
import net.minecraftforge.network.NetworkEvent;

/** Client to server: sets the respawn time that the spot's next loot uses. */
public record SetRespawnTimePacket(UUID interactionId, int minutes, int seconds) {

    public static void encode(SetRespawnTimePacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.interactionId);
        buf.writeInt(msg.minutes);
        buf.writeInt(msg.seconds);
    }

    public static SetRespawnTimePacket decode(FriendlyByteBuf buf) {
        return new SetRespawnTimePacket(buf.m_130259_(), buf.readInt(), buf.readInt());
    }

    public static void handle(SetRespawnTimePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Interaction interaction = NetworkHandler.findLootSpot(ctx.get().getSender(), msg.interactionId);
            if (interaction == null) return;
            // The time is kept in game ticks, 20 a second, and replaces any earlier one.
            interaction.m_19880_().removeIf(t -> t.startsWith("respawn_time_"));
            interaction.m_20049_("respawn_time_" + (msg.minutes * 60 + msg.seconds) * 20);
        });
        ctx.get().setPacketHandled(true);
    }
}
