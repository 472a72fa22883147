// Plain stand-in for the jPCT-AE 3D engine (no renderer): the engine settings the renderers set.
package com.threed.jpct;

public class Config {

    public static int maxPolysVisible;
    public static float farPlane;
    public static float glTransparencyMul;
    public static float glTransparencyOffset;
    public static boolean useVBO;
    public static float collideOffset;
}
