// Stand-in for Minecraft's slider: a value from 0 to 1 set by where it is clicked.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        f_93577_ = value;
    }

    protected abstract void m_5695_();

    protected abstract void m_5697_();

    public void m_5716_(double mouseX, double mouseY) {
        f_93577_ = Math.max(0, Math.min(1, (mouseX - (m_252754_() + 4)) / (m_5711_() - 8)));
        m_5697_();
        m_5695_();
    }
}
