// Stand-in for Forge's channel: delivers each message in-process through its encoder, decoder and handler.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    // The player whose client is connected; messages to the server come from it.
    public static ServerPlayer connected;

    private final Map<Class<?>, Codec<?>> codecs = new HashMap<>();

    private record Codec<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        // The id is ignored; lookup is by class.
        codecs.put(type, new Codec<>(encoder, decoder, handler));
    }

    /**
     * Ignores the target and runs the handler before returning, where Forge sends the packet over
     * the network.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) { deliver(message, null); }
    public <M> void sendToServer(M message) { deliver(message, connected); }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Codec<M> codec = (Codec<M>) codecs.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        codec.encoder().accept(message, buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        codec.handler().accept(codec.decoder().apply(buf), () -> context);
    }
}
