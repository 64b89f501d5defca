// Stand-in for Blaze3D's buffer: counts a draw's vertices and keeps its first colour.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class BufferBuilder implements VertexConsumer {
    VertexFormat.Mode mode;
    int vertices;
    String firstColor;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { this.mode = mode; vertices = 0; firstColor = null; }

    /**
     * Only counts the call; the pose and coordinates are ignored, whereas Blaze3D's buffer stores
     * the transformed position.
     */
    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        vertices++;
        return this;
    }

    public VertexConsumer m_85950_(float r, float g, float b, float a) {
        if (firstColor == null) firstColor = String.format("#%02X%02X%02X", Math.round(r * 255), Math.round(g * 255), Math.round(b * 255));
        return this;
    }

    public void m_5752_() {}
}
