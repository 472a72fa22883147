// Plain stand-in for the jPCT-AE 3D engine (no renderer): a light in a world; nothing is lit.
package com.threed.jpct;

public class Light {

    public Light(World world) {
    }

    public void setIntensity(float r, float g, float b) {
    }
}
