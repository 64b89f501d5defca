// Stand-in for Blaze3D's vertex format.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { TRIANGLE_STRIP, TRIANGLE_FAN }
}
