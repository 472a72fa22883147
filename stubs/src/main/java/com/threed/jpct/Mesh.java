// Plain stand-in for the jPCT-AE 3D engine (no renderer): an object's mesh handle; there is no GPU copy to compress.
package com.threed.jpct;

public class Mesh {

    public void compress() {
    }
}
