// Stand-in for Minecraft's command source: a player with a permission level.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; }
    public ServerPlayer m_81375_() throws CommandSyntaxException { return player; }
    public ServerLevel m_81372_() { return (ServerLevel) player.m_9236_(); }
    /**
     * Prints the message and ignores broadcast, whereas Minecraft also tells operators when
     * broadcast is true.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) { System.out.println(message.get().getString()); }
    public void m_81352_(Component message) { System.out.println(message.getString()); }
}
