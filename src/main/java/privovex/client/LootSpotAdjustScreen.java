/*
 * Edits one loot spot's position, rotation, scale and respawn time, with one tab per Mode and the
 * widgets rebuilt by buildWidgets on every tab switch or reset. Each slider change writes the
 * matching field, then at once sends an adjust packet addressed by interactionId and pushes the
 * same pose to OutlineRenderer under displayId, so the outline follows before any server reply.
 * Respawn time is sent only when Apply is pressed. The start values are kept so a reset can
 * restore them.
 */
package privovex.client;

import java.util.UUID;

import privovex.network.AdjustTransformPacket;
import privovex.network.LootSpotActionPacket;
import privovex.network.NetworkHandler;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** GUI for adjusting a given loot spot. Tabbed so each transform mode has its own slider page. */
public class LootSpotAdjustScreen extends Screen {
    /** Colors are ARGB; the top byte 0xFF makes them fully opaque. */
    private static final int COLOR_X = 0xFFE04B4B;
    private static final int COLOR_Y = 0xFF4BC257;
    private static final int COLOR_Z = 0xFF4B7FE0;
    private static final int COLOR_NEUTRAL = 0xFFAAAAAA;

    /**
     * Selects which controls buildWidgets places below the tab row; it starts at MOVE.
     */
    private enum Mode { MOVE, ROTATE, SCALE, TIME }

    private final UUID interactionId;
    /**
     * Keys the local prediction in OutlineRenderer, and predictTransform does nothing if this id
     * is not among its nearby entries.
     */
    private final UUID displayId;

    private Mode mode = Mode.MOVE;

    // Edited transform values.
    private final double startX, startY, startZ;
    private double posX, posY, posZ;
    /**
     * Anchor taken at each MOVE rebuild, and the X/Y/Z sliders add their offset to it. With posX
     * 10, sliding X to +8 gives 18; leaving the tab and coming back re-anchors at 18 with the
     * slider at 0, so the spot can then reach 26.
     */
    private double baseX, baseY, baseZ;
    private final float startYaw, startPitch, startRoll, startScale;
    private float yaw, pitch, roll, scale;
    /**
     * These only seed the edit boxes and the reset, and are never updated after Apply, so a reset
     * returns to the values the screen opened with.
     */
    private final int startRespawnMinutes, startRespawnSeconds;

    private EditBox minutesBox, secondsBox;

    public LootSpotAdjustScreen(UUID interactionId, UUID displayId,
                                double x, double y, double z, float yaw, float pitch, float roll,
                                float scale, int respawnMinutes, int respawnSeconds) {
        super(Component.m_237115_("gui.lootspots.title"));
        this.interactionId = interactionId;
        this.displayId = displayId;
        // Each chained assignment fills both the current value and its start copy from one
        // argument.
        this.posX = startX = x; this.posY = startY = y; this.posZ = startZ = z;
        this.yaw = startYaw = yaw; this.pitch = startPitch = pitch; this.roll = startRoll = roll;
        // A zero or negative scale becomes 1, the same substitution OutlineRenderer.updateNearby
        // makes, so the prediction and the slider start from the same value.
        this.scale = startScale = scale <= 0f ? 1f : scale;
        this.startRespawnMinutes = respawnMinutes;
        this.startRespawnSeconds = respawnSeconds;
    }

    @Override
    protected void m_7856_() {
        buildWidgets();
    }

    private void buildWidgets() {
        m_169413_();
        int cx = this.f_96543_ / 2;
        int top = this.f_96544_ / 2 - 100;
        int tabW = 58, tabGap = 2;
        // The four tabs and three gaps span 4*58+3*2 = 238 px, so the row starts at cx-119 and is
        // centered.
        int tabsStartX = cx - (tabW * 4 + tabGap * 3) / 2;
        m_142416_(Button.m_253074_(Component.m_237115_("gui.lootspots.tab.move"), b -> switchMode(Mode.MOVE)).m_252987_(tabsStartX, top, tabW, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.lootspots.tab.rotate"), b -> switchMode(Mode.ROTATE)).m_252987_(tabsStartX + (tabW + tabGap), top, tabW, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.lootspots.tab.scale"), b -> switchMode(Mode.SCALE)).m_252987_(tabsStartX + (tabW + tabGap) * 2, top, tabW, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.lootspots.tab.time"), b -> switchMode(Mode.TIME)).m_252987_(tabsStartX + (tabW + tabGap) * 3, top, tabW, 20).m_253136_());

        int sliderTop = top + 30;
        int sliderW = 240, sliderH = 20;
        int sliderX = cx - sliderW / 2;
        switch (mode) {
            case MOVE -> {
                // Re-center each axis on the current position every rebuild so the slider maps to an offset from it.
                baseX = posX; baseY = posY; baseZ = posZ;
                addAxisSlider(sliderX, sliderTop, sliderW, sliderH, "X", COLOR_X, -8f, 8f, 0f, v -> { posX = baseX + v; sendMove(); });
                addAxisSlider(sliderX, sliderTop + 24, sliderW, sliderH, "Y", COLOR_Y, -4f, 4f, 0f, v -> { posY = baseY + v; sendMove(); });
                addAxisSlider(sliderX, sliderTop + 48, sliderW, sliderH, "Z", COLOR_Z, -8f, 8f, 0f, v -> { posZ = baseZ + v; sendMove(); });
            }
            case ROTATE -> {
                // Unlike the move sliders, which start at offset 0, the rotation sliders start at
                // the current angles and set them absolutely.
                addAxisSlider(sliderX, sliderTop, sliderW, sliderH, "Yaw", COLOR_X, -180f, 180f, yaw, v -> { yaw = v; sendRotate(); });
                addAxisSlider(sliderX, sliderTop + 24, sliderW, sliderH, "Pitch", COLOR_Y, -180f, 180f, pitch, v -> { pitch = v; sendRotate(); });
                addAxisSlider(sliderX, sliderTop + 48, sliderW, sliderH, "Roll", COLOR_Z, -180f, 180f, roll, v -> { roll = v; sendRotate(); });
            }
            // One value covers all three axes; sendScale repeats it for each axis of the packet.
            case SCALE -> addAxisSlider(sliderX, sliderTop, sliderW, sliderH, "Scale", COLOR_NEUTRAL, 0.05f, 5f, scale, v -> { scale = v; sendScale(); });
            case TIME -> buildTimeWidgets(cx, sliderTop);
        }

        // The three 78 px bottom buttons sit at cx-120, cx-39 and cx+42, leaving 3 px between
        // each. Cancel goes one row lower.
        int bottomY = this.f_96544_ / 2 + 75;
        m_142416_(Button.m_253074_(Component.m_237115_("gui.lootspots.reset"), b -> resetCurrentMode()).m_252987_(cx - 120, bottomY, 78, 20).m_253136_());
        // Take and Delete both close the screen without waiting for a reply.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.lootspots.take"), b -> { NetworkHandler.sendAction(interactionId, LootSpotActionPacket.TAKE); m_7379_(); }).m_252987_(cx - 39, bottomY, 78, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.lootspots.delete"), b -> { NetworkHandler.sendAction(interactionId, LootSpotActionPacket.DELETE); m_7379_(); }).m_252987_(cx + 42, bottomY, 78, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.lootspots.cancel"), b -> m_7379_()).m_252987_(cx - 40, bottomY + 26, 80, 20).m_253136_());
    }

    private void buildTimeWidgets(int cx, int top) {
        minutesBox = new EditBox(this.f_96547_, cx - 100, top, 80, 20, Component.m_237115_("gui.lootspots.time.minutes"));
        minutesBox.m_94199_(4);
        minutesBox.m_94144_(String.valueOf(startRespawnMinutes));
        // Empty text is allowed so the box can be cleared, and parseIntOrZero reads it as 0. The
        // limit of four digits keeps the value at 9999 or below.
        minutesBox.m_94153_(s -> s.isEmpty() || s.matches("\\d{0,4}"));
        m_142416_(minutesBox);
        secondsBox = new EditBox(this.f_96547_, cx + 20, top, 80, 20, Component.m_237115_("gui.lootspots.time.seconds"));
        secondsBox.m_94199_(2);
        secondsBox.m_94144_(String.valueOf(startRespawnSeconds));
        // This box takes at most two digits.
        secondsBox.m_94153_(s -> s.isEmpty() || s.matches("\\d{0,2}"));
        m_142416_(secondsBox);
        m_142416_(Button.m_253074_(Component.m_237115_("gui.lootspots.apply"), b -> sendRespawnTime()).m_252987_(cx - 40, top + 28, 80, 20).m_253136_());
    }

    private void addAxisSlider(int x, int y, int w, int h, String label, int color, float min, float max, float initial, AxisSliderWidget.ValueListener l) {
        m_142416_(new AxisSliderWidget(x, y, w, h, label, color, min, max, initial, l));
    }

    private void switchMode(Mode newMode) {
        this.mode = newMode;
        // Rebuilding recreates the sliders from the current fields, so values edited on one tab
        // are kept when switching away and back.
        buildWidgets();
    }

    /** Reset only the current tab's values. */
    private void resetCurrentMode() {
        switch (mode) {
            // The restored pose is sent to the server and to the prediction straight away, as a
            // slider move would.
            case MOVE -> { posX = startX; posY = startY; posZ = startZ; sendMove(); }
            case ROTATE -> { yaw = startYaw; pitch = startPitch; roll = startRoll; sendRotate(); }
            case SCALE -> { scale = startScale; sendScale(); }
            case TIME -> {
                // Time values are only put back into the boxes; nothing is sent until Apply is
                // pressed.
                if (minutesBox != null) minutesBox.m_94144_(String.valueOf(startRespawnMinutes));
                if (secondsBox != null) secondsBox.m_94144_(String.valueOf(startRespawnSeconds));
            }
        }
        // Recreates the sliders at the restored values. For MOVE, this also moves the anchor back
        // to the start position.
        buildWidgets();
    }

    /**
     * The packet gets the position narrowed to float, while the prediction keeps the full double.
     */
    private void sendMove() {
        // Positions are narrowed to float for the packet.
        NetworkHandler.sendAdjust(interactionId, AdjustTransformPacket.MOVE, (float) posX, (float) posY, (float) posZ);
        // Update the local outline prediction so the ring follows the new position
        // without waiting for the server.
        OutlineRenderer.predictTransform(displayId, posX, posY, posZ, null, null, null, null);
    }

    private void sendRotate() {
        NetworkHandler.sendAdjust(interactionId, AdjustTransformPacket.ROTATE, yaw, pitch, roll);
        // Same: predict rotation immediately for fluid adjustments.
        OutlineRenderer.predictTransform(displayId, null, null, null, yaw, pitch, roll, null);
    }

    private void sendScale() {
        NetworkHandler.sendAdjust(interactionId, AdjustTransformPacket.SCALE, scale, scale, scale);
        // Same: predict scale immediately for fluid adjustments.
        OutlineRenderer.predictTransform(displayId, null, null, null, null, null, null, scale);
    }

    private void sendRespawnTime() {
        // Apply exists only on the TIME tab, so the boxes are normally set by the time this runs.
        if (minutesBox == null || secondsBox == null) return;
        int m = parseIntOrZero(minutesBox.m_94155_());
        int s = parseIntOrZero(secondsBox.m_94155_());
        NetworkHandler.sendSetRespawnTime(interactionId, m, s);
    }

    private static int parseIntOrZero(String s) {
        // The input filters keep the text to digits, so the catch is a fallback that gives 0
        // rather than throwing.
        try { return s.isEmpty() ? 0 : Integer.parseInt(s); } catch (NumberFormatException e) { return 0; }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // Drawn 120 px above the middle, 20 px above the tab row at middle-100.
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 120, 0xFFFFFF);
        if (mode == Mode.TIME) {
            int cx = this.f_96543_ / 2;
            // height/2-70 equals the sliderTop used to build the time boxes, so these labels sit
            // 10 px above them. cx-60 and cx+60 are the centers of the minutes box (cx-100..cx-20)
            // and the seconds box (cx+20..cx+100).
            int top = this.f_96544_ / 2 - 70;
            graphics.m_280137_(this.f_96547_, "min", cx - 60, top - 10, 0xAAAAAA);
            graphics.m_280137_(this.f_96547_, "sec", cx + 60, top - 10, 0xAAAAAA);
        }
    }

    /** Override Screen's default {@code m_280273_} background with a no-op. */
    @Override
    public void m_280273_(GuiGraphics graphics) { }

    public boolean m_7043_() {
        return false;
    }
}
