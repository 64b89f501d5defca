package privovex.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import privovex.Config;
import privovex.PrivoVex;
import privovex.network.NearbyLootSpotsPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Renders a pulsing ring above each nearby loot spot — a thin colored band.
 *
 * A single ring is drawn per spot; while the player looks directly at the
 * matching interaction, a sector inside the ring fills up over 0.3s and
 * drains again over 0.2s once looked away.
 *
 * The ring is rotated with the camera so it always faces the viewer. The
 * color is driven by {@link Config#OUTLINE_COLOR} with a sine-driven
 * pulse brightness multiplier.
 */
@Mod.EventBusSubscriber(modid = PrivoVex.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class OutlineRenderer {

    /**
     * Scale is stored already normalized, so values of zero or less have become 1.
     */
    private record NearbyEntry(ItemStack stack, Vec3 pos, float yaw, float pitch, float roll, float scale) {}

    private static final Map<UUID, NearbyEntry> NEARBY = new HashMap<>();
    /** Fill progress (0..1) per display UUID. */
    private static final Map<UUID, Float> FILL_PROGRESS = new HashMap<>();

    /** Only outline spots within this distance of the camera. */
    private static final double AMBIENT_RADIUS = 4.0;
    /** Only spots within this distance can fill when looked at. */
    private static final double FILL_RADIUS = 3.0;

    /** Outer and inner radius of the ring band; the band's thickness is the difference. */
    private static final float RING_OUTER_RADIUS = 0.19f;
    private static final float RING_INNER_RADIUS = 0.14f;
    private static final int RING_SEGMENTS = 40;

    private static final double FILL_SPOKE_STEP_DEGREES = 1.0;
    private static final float FILL_DURATION_SECONDS = 0.3f;
    private static final float UNFILL_DURATION_SECONDS = 0.2f;

    /**
     * Starts at class load, but the first frame's dt is capped at 0.1 s in the render handler.
     */
    private static long lastFrameNanos = System.nanoTime();

    /** Replaces the rendered set with the server's nearby loot spot list. */
    public static void updateNearby(List<NearbyLootSpotsPacket.Entry> entries) {
        NEARBY.clear();
        for (NearbyLootSpotsPacket.Entry e : entries) {
            NEARBY.put(e.displayId(), new NearbyEntry(e.stack(), new Vec3(e.x(), e.y(), e.z()), e.yaw(), e.pitch(), e.roll(), e.scale() <= 0f ? 1f : e.scale()));
        }
        // Drops fill progress for spots that are gone, so the map does not keep ids the server no
        // longer lists.
        FILL_PROGRESS.keySet().retainAll(NEARBY.keySet());
    }

    /**
     * Predict an item display's transform locally so the admin adjust GUI's
     * edits render at the target pose the same frame the slider moves.
     * Later server updates (via {@link #updateNearby}) replace the prediction.
     */
    public static void predictTransform(UUID displayId, Double x, Double y, Double z,
                                        Float yaw, Float pitch, Float roll, Float scale) {
        NearbyEntry existing = NEARBY.get(displayId);
        // Predictions are made only for spots already listed; an id not yet received from the
        // server is ignored.
        if (existing == null) return;
        // A null argument keeps the existing field, so each tab can update just its own part of
        // the transform.
        NEARBY.put(displayId, new NearbyEntry(existing.stack(),
                new Vec3(x != null ? x : existing.pos().f_82479_, y != null ? y : existing.pos().f_82480_, z != null ? z : existing.pos().f_82481_),
                yaw != null ? yaw : existing.yaw(),
                pitch != null ? pitch : existing.pitch(),
                roll != null ? roll : existing.roll(),
                scale != null ? scale : existing.scale()));
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;

        long now = System.nanoTime();
        // dt is measured before the enabled and empty checks so that when rendering resumes, the
        // time spent switched off does not come back as one large step.
        float dt = (now - lastFrameNanos) / 1_000_000_000f;
        lastFrameNanos = now;
        // The cap keeps a stall or pause from filling or draining the ring in a single frame: a 1
        // s gap moves it by at most 0.1/0.3.
        dt = Math.min(dt, 0.1f);

        if (!Config.OUTLINE_ENABLED.get()) return;
        if (NEARBY.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null || mc.f_91074_ == null) return;

        // Determine once which UUID is directly under the crosshair (at most one can match).
        UUID directlyLookingAt = findDirectlyLookedAt();

        PoseStack poseStack = event.getPoseStack();
        Vec3 camPos = event.getCamera().m_90583_();
        Quaternionf cameraOrientation = mc.m_91290_().m_253208_();

        int color = currentPulseColor();
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;

        RenderSystem.setShader(GameRenderer::m_172811_);
        // With depth testing off the ring draws over terrain and the item itself; the depth-write,
        // blend and cull changes are undone after the loop.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();

        Tesselator tesselator = Tesselator.m_85913_();

        for (Map.Entry<UUID, NearbyEntry> entry : NEARBY.entrySet()) {
            UUID id = entry.getKey();
            NearbyEntry info = entry.getValue();
            double dist = info.pos().m_82554_(camPos);
            // Spots out of range drop their progress, so coming back into range always starts from
            // an empty sector.
            if (dist > AMBIENT_RADIUS) {
                FILL_PROGRESS.remove(id);
                continue;
            }

            boolean shouldFill = id.equals(directlyLookingAt) && dist <= FILL_RADIUS;
            float progress = FILL_PROGRESS.getOrDefault(id, 0f);
            // Fills at 1/0.3 per second and drains at 1/0.2 per second; at 60 fps each frame moves
            // by about 0.056 or 0.083.
            float rate = shouldFill ? (1f / FILL_DURATION_SECONDS) : (-1f / UNFILL_DURATION_SECONDS);
            progress = Math.max(0f, Math.min(1f, progress + rate * dt));
            FILL_PROGRESS.put(id, progress);

            double ringX = info.pos().f_82479_;
            // The ring is lifted 0.28 blocks above the spot position.
            double ringY = info.pos().f_82480_ + 0.28f;
            double ringZ = info.pos().f_82481_;

            poseStack.m_85836_();
            poseStack.m_85837_(ringX - camPos.f_82479_, ringY - camPos.f_82480_, ringZ - camPos.f_82481_);
            // Apply the camera's full rotation so the ring always faces the viewer
            // regardless of view angle.
            poseStack.m_252781_(cameraOrientation);

            Matrix4f m = poseStack.m_85850_().m_252922_();

            drawRingBand(tesselator, m, r, g, b, 1f);
            // The sector is skipped while progress is at or below 0.01, so a nearly empty fill
            // draws nothing.
            if (progress > 0.01f) {
                // The sector uses the outer radius, so when full it covers the ring's hole as well
                // as its band.
                drawFilledSector(tesselator, m, RING_OUTER_RADIUS, progress, r, g, b, 1f);
            }

            poseStack.m_85849_();
        }

        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }

    /** The display UUID nearest the Interaction under the crosshair, or null if none is within 1.5 blocks of it. */
    private static UUID findDirectlyLookedAt() {
        Minecraft mc = Minecraft.m_91087_();
        HitResult hit = mc.f_91077_;
        if (!(hit instanceof EntityHitResult entityHit)
                || !(entityHit.m_82443_() instanceof Interaction)) return null;
        Vec3 hitPos = entityHit.m_82443_().m_20182_();
        UUID closest = null;
        // Compares squared distances to avoid a square root; the threshold is 1.5 blocks squared,
        // 2.25.
        double best = 1.5 * 1.5;
        for (Map.Entry<UUID, NearbyEntry> e : NEARBY.entrySet()) {
            double d2 = e.getValue().pos().m_82557_(hitPos);
            if (d2 < best) { best = d2; closest = e.getKey(); }
        }
        return closest;
    }

    private static void drawRingBand(Tesselator tesselator, Matrix4f m,
                                     float r, float g, float b, float a) {
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.f_85815_);
        // Runs to i == RING_SEGMENTS inclusive so the last pair repeats the first angle and the
        // strip closes.
        for (int i = 0; i <= RING_SEGMENTS; i++) {
            double angle = 2.0 * Math.PI * i / RING_SEGMENTS;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            buffer.m_252986_(m, RING_OUTER_RADIUS * cos, RING_OUTER_RADIUS * sin, 0f).m_85950_(r, g, b, a).m_5752_();
            buffer.m_252986_(m, RING_INNER_RADIUS * cos, RING_INNER_RADIUS * sin, 0f).m_85950_(r, g, b, a).m_5752_();
        }
        tesselator.m_85914_();
    }

    /** Draws a pie wedge starting at -90 degrees, sized by {@code progress}. */
    private static void drawFilledSector(Tesselator tesselator, Matrix4f m, float radius, float progress,
                                         float r, float g, float b, float a) {
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);
        buffer.m_252986_(m, 0f, 0f, 0f).m_85950_(r, g, b, a).m_5752_();
        double startAngle = -Math.PI / 2.0;
        double sweepDegrees = 360.0 * progress;
        // About one spoke per degree, at least 2; a full circle uses 360 steps, and progress 0.25
        // uses 90.
        int steps = Math.max(2, (int) Math.ceil(sweepDegrees / FILL_SPOKE_STEP_DEGREES));
        for (int i = 0; i <= steps; i++) {
            double angle = startAngle + Math.toRadians(sweepDegrees) * i / steps;
            float x = (float) (radius * Math.cos(angle));
            float y = (float) (radius * Math.sin(angle));
            buffer.m_252986_(m, x, y, 0f).m_85950_(r, g, b, a).m_5752_();
        }
        tesselator.m_85914_();
    }

    /** The configured outline color scaled by a sine-driven brightness pulse. */
    private static int currentPulseColor() {
        int base = Config.parseColor(Config.OUTLINE_COLOR.get()) & 0xFFFFFF;
        double speed = Config.PULSE_SPEED.get();
        double min = Config.MIN_PULSE_BRIGHTNESS.get();
        double max = Config.MAX_PULSE_BRIGHTNESS.get();
        // Maps the sine from -1..1 onto 0..1, so brightness moves between min and max; speed is in
        // radians per second.
        double t = (Math.sin(System.currentTimeMillis() / 1000.0 * speed) + 1.0) / 2.0;
        float mul = (float) (min + (max - min) * t);
        // Clamping lets a max brightness above 1 brighten the color without spilling into the next
        // channel.
        int r = clamp((int) (((base >> 16) & 0xFF) * mul));
        int g = clamp((int) (((base >> 8) & 0xFF) * mul));
        int b = clamp((int) ((base & 0xFF) * mul));
        return (r << 16) | (g << 8) | b;
    }

    private static int clamp(int v) { return Math.max(0, Math.min(255, v)); }
}
