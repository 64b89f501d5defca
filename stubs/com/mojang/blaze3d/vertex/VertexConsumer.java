// Stand-in for Blaze3D's vertex sink.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer m_85950_(float r, float g, float b, float a);

    void m_5752_();
}
