// Plain stand-in for the jPCT-AE 3D engine (no renderer): a texture handle; the image is not decoded.
package com.threed.jpct;

import java.io.InputStream;

public class Texture {

    public Texture(InputStream is) {
    }

    public Texture(InputStream is, boolean useAlpha) {
    }

    public static void defaultToMipmapping(boolean mipmap) {
    }

    public static void defaultTo4bpp(boolean enabled) {
    }

    public void enable4bpp(boolean enabled) {
    }
}
