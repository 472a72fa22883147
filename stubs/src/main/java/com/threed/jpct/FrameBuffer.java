// Plain stand-in for the jPCT-AE 3D engine (no renderer): accepts any GL, a null one too, and draws nothing.
package com.threed.jpct;

import javax.microedition.khronos.opengles.GL10;

public class FrameBuffer {

    public FrameBuffer(GL10 gl, int width, int height) {
    }

    public void clear(RGBColor color) {
    }

    public void blit(Texture src, int srcX, int srcY, int destX, int destY, int srcWidth, int srcHeight,
                     int destWidth, int destHeight, int transValue, boolean additive) {
    }

    public void display() {
    }

    public void dispose() {
    }
}
