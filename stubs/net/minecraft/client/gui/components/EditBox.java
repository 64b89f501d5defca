// Stand-in for Minecraft's text box: a value kept to its filter and length.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = text -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }
    public void m_94199_(int maxLength) { this.maxLength = maxLength; }
    /**
     * Tells no responder; Minecraft's box calls its responder after each accepted value.
     */
    public void m_94144_(String text) { if (filter.test(text)) value = text.length() > maxLength ? text.substring(0, maxLength) : text; }
    public void m_94153_(Predicate<String> filter) { this.filter = filter; }
    public String m_94155_() { return value; }
}
