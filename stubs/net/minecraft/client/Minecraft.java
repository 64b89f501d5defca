// Stand-in for Minecraft's client: its level, player, crosshair target and open screen.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public HitResult f_91077_;
    public Screen f_91080_;

    public static Minecraft m_91087_() { return INSTANCE; }
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        // Uses a fixed 427 by 240 size, where Minecraft passes the window's scaled GUI size.
        if (screen != null) screen.m_6575_(this, 427, 240);
    }
}
