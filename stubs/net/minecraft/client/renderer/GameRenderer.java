// Stand-in for Minecraft's game renderer; there are no shaders.
package net.minecraft.client.renderer;

public class GameRenderer {
    /**
     * Always null here, while Minecraft returns a loaded shader.
     */
    public static Object m_172811_() { return null; }
}
