// Stand-in for Minecraft's chat text: keys resolved through the loaded language file.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public class Component {
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String text;
    private final boolean translatable;
    private final Object[] args;

    private Component(String text, boolean translatable, Object... args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    public static Component m_237115_(String key) { return new Component(key, true); }
    public static Component m_237110_(String key, Object... args) { return new Component(key, true, args); }
    public static Component m_237113_(String text) { return new Component(text, false); }
    public String getString() { return translatable ? String.format(LANGUAGE.getOrDefault(text, text), args) : text; }
}
