// Stand-in for Minecraft's resource name.
package net.minecraft.resources;

/**
 * No name check here, unlike Minecraft, which throws on an invalid name.
 */
public record ResourceLocation(String namespace, String path) {}
