// Stand-in for Minecraft's widget: place, size and message.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private final int x, y, width;
    private Component message;

    /**
     * Stores no height, unlike Minecraft's widget, which keeps it for drawing and clicks.
     */
    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.message = message;
    }

    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public int m_5711_() { return width; }
    public Component m_6035_() { return message; }
    public void m_93666_(Component message) { this.message = message; }
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}
}
