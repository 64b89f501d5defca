package privovex.client;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

/** A slider over [min, max] for one part of a loot spot's transform, marked in its axis colour. */
public class AxisSliderWidget extends AbstractSliderButton {

    public interface ValueListener {
        void onValueChanged(float value);
    }

    private final String label;
    private final int color;
    private final float min, max;
    private final ValueListener listener;

    public AxisSliderWidget(int x, int y, int w, int h, String label, int color, float min, float max, float initial, ValueListener listener) {
        super(x, y, w, h, Component.m_237113_(label), (initial - min) / (max - min));
        this.label = label;
        this.color = color;
        this.min = min;
        this.max = max;
        this.listener = listener;
        m_5695_();
    }

    private float value() {
        return (float) (min + (max - min) * f_93577_);
    }

    @Override
    protected void m_5695_() {
        m_93666_(Component.m_237113_(label + ": " + String.format(Locale.ROOT, "%.2f", value())));
    }

    @Override
    protected void m_5697_() {
        listener.onValueChanged(value());
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_87963_(graphics, mouseX, mouseY, partialTick);
        // A 2-pixel bar along the top edge in the axis colour.
        graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + 2, color);
    }
}
