// Stand-in for Minecraft's GUI drawing; it draws nothing.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public void m_280653_(Font font, Component text, int x, int y, int color) {}
    public void m_280137_(Font font, String text, int x, int y, int color) {}
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}
}
