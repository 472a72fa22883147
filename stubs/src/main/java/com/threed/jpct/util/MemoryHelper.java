// Plain stand-in for the jPCT-AE 3D engine (no renderer): there is no engine memory to compact.
package com.threed.jpct.util;

public class MemoryHelper {

    public static void compact() {
    }
}
