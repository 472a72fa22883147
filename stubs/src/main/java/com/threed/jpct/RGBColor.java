// Plain stand-in for the jPCT-AE 3D engine (no renderer): a colour.
package com.threed.jpct;

public class RGBColor {

    private final int red, green, blue;

    public RGBColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
