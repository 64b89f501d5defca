package privovex.network;

import java.util.UUID;
import java.util.function.Supplier;

import privovex.AdjustCommand;
import privovex.LinkUtil;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Interaction;
import net.minecraftforge.network.NetworkEvent;

import org.joml.Quaternionf;

/** Client to server: moves (mode 0), rotates (1, degrees) or scales (2, uniform in x) a spot's display. */
public record AdjustTransformPacket(UUID interactionId, int mode, float x, float y, float z) {
    public static final int MOVE = 0;
    public static final int ROTATE = 1;
    public static final int SCALE = 2;

    public static void encode(AdjustTransformPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.interactionId);
        buf.writeInt(msg.mode);
        buf.writeFloat(msg.x);
        buf.writeFloat(msg.y);
        buf.writeFloat(msg.z);
    }

    public static AdjustTransformPacket decode(FriendlyByteBuf buf) {
        return new AdjustTransformPacket(buf.m_130259_(), buf.readInt(), buf.readFloat(), buf.readFloat(), buf.readFloat());
    }

    public static void handle(AdjustTransformPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Interaction interaction = NetworkHandler.findLootSpot(ctx.get().getSender(), msg.interactionId);
            if (interaction == null) return;
            Display.ItemDisplay display = LinkUtil.findLinkedDisplay((ServerLevel) interaction.m_9236_(), interaction);
            if (display == null) return;
            if (msg.mode == MOVE) {
                display.m_6034_(msg.x, msg.y, msg.z);
            } else if (msg.mode == ROTATE) {
                writeTransformation(display, msg.x, msg.y, msg.z, AdjustCommand.readScale(display));
            } else if (msg.mode == SCALE) {
                float[] rotation = AdjustCommand.readRotation(display);
                writeTransformation(display, rotation[0], rotation[1], rotation[2], msg.x);
            }
            // The interaction follows the item's place and size; a rotation leaves both as they were.
            AdjustCommand.resizeInteractionForScale(interaction, display, AdjustCommand.readScale(display));
        });
        ctx.get().setPacketHandled(true);
    }

    /** Writes the transformation in Minecraft's saved form, the rotation as a quaternion in left_rotation. */
    private static void writeTransformation(Display.ItemDisplay display, float yaw, float pitch, float roll, float scale) {
        Quaternionf rotation = new Quaternionf().rotationYXZ((float) Math.toRadians(yaw), (float) Math.toRadians(pitch), (float) Math.toRadians(roll));
        CompoundTag transformation = new CompoundTag();
        transformation.m_128365_("translation", floats(0f, 0f, 0f));
        transformation.m_128365_("left_rotation", floats(rotation.x, rotation.y, rotation.z, rotation.w));
        transformation.m_128365_("scale", floats(scale, scale, scale));
        transformation.m_128365_("right_rotation", floats(0f, 0f, 0f, 1f));
        CompoundTag nbt = display.m_20240_(new CompoundTag());
        nbt.m_128365_("transformation", transformation);
        display.m_20258_(nbt);
    }

    private static ListTag floats(float... values) {
        ListTag list = new ListTag();
        for (float value : values) list.add(FloatTag.m_128566_(value));
        return list;
    }
}
