/*
 * Carries a take or delete request for one loot spot interaction from client to server. The client
 * builds it with an interaction id and an action code, and encode and decode move those two fields
 * through the buffer. On the server, handle checks the sender, the level and the entity, then
 * passes the interaction to ItemDisplayInteractHandler's creative take or creative delete method.
 */
package privovex.network;

import java.util.UUID;
import java.util.function.Supplier;

import privovex.ItemDisplayInteractHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Interaction;
import net.minecraftforge.network.NetworkEvent;

public class LootSpotActionPacket {
    public static final int TAKE = 0;
    public static final int DELETE = 1;

    private final UUID interactionId;
    private final int action;

    public LootSpotActionPacket(UUID interactionId, int action) {
        this.interactionId = interactionId;
        this.action = action;
    }

    /**
     * Write order must match decode: the UUID first, then the action int. Changing the order on
     * one side only would misread both fields.
     */
    public static void encode(LootSpotActionPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.interactionId);
        buf.writeInt(msg.action);
    }

    public static LootSpotActionPacket decode(FriendlyByteBuf buf) {
        return new LootSpotActionPacket(buf.m_130259_(), buf.readInt());
    }

    public static void handle(LootSpotActionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The lookup and world changes are queued onto the server's main thread. The packet is
        // marked handled straight away, before that queued work runs.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            var level = player.m_9236_();
            if (!(level instanceof ServerLevel serverLevel)) return;
            var entity = serverLevel.m_8791_(msg.interactionId);
            if (!(entity instanceof Interaction interaction)) return;
            // Only act on interactions tagged as loot spots
            if (!interaction.m_19880_().contains("put_interaction")) return;
            // An action value other than TAKE or DELETE passes every check and then does nothing.
            if (msg.action == TAKE) {
                ItemDisplayInteractHandler.handleCreativeTake(player, interaction, serverLevel);
            } else if (msg.action == DELETE) {
                ItemDisplayInteractHandler.handleCreativeDelete(player, interaction, serverLevel);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
