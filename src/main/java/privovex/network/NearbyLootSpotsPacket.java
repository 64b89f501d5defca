package privovex.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import privovex.client.OutlineRenderer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/** Server to client: the loot spots near the player, whose rings the client draws. */
public record NearbyLootSpotsPacket(List<Entry> entries) {
    public record Entry(UUID displayId, ItemStack stack, double x, double y, double z, float yaw, float pitch, float roll, float scale) {}

    public static void encode(NearbyLootSpotsPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entries.size());
        for (Entry e : msg.entries) {
            buf.m_130077_(e.displayId());
            buf.m_130055_(e.stack());
            buf.writeDouble(e.x());
            buf.writeDouble(e.y());
            buf.writeDouble(e.z());
            buf.writeFloat(e.yaw());
            buf.writeFloat(e.pitch());
            buf.writeFloat(e.roll());
            buf.writeFloat(e.scale());
        }
    }

    public static NearbyLootSpotsPacket decode(FriendlyByteBuf buf) {
        int count = buf.readInt();
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            entries.add(new Entry(buf.m_130259_(), buf.m_130267_(), buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat()));
        }
        return new NearbyLootSpotsPacket(entries);
    }

    public static void handle(NearbyLootSpotsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> OutlineRenderer.updateNearby(msg.entries));
        ctx.get().setPacketHandled(true);
    }
}
