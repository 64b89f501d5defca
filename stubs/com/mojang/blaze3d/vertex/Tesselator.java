// Stand-in for Blaze3D's tesselator: draws nothing, but keeps a line for each draw.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder buffer = new BufferBuilder();
    public final List<String> draws = new ArrayList<>();

    public static Tesselator m_85913_() { return INSTANCE; }
    public BufferBuilder m_85915_() { return buffer; }
    public void m_85914_() { draws.add(buffer.mode + " " + buffer.vertices + " vertices " + buffer.firstColor); }
}
