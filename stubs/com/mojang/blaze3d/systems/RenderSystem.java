// Stand-in for Blaze3D's render state; there is nothing to set.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

public class RenderSystem {
    public static void setShader(Supplier<?> shader) {}
    public static void disableDepthTest() {}
    public static void enableDepthTest() {}
    public static void depthMask(boolean write) {}
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void enableCull() {}
    public static void disableCull() {}
}
