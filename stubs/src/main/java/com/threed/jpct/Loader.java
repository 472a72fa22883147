// Plain stand-in for the jPCT-AE 3D engine (no renderer): reads the parts of Wavefront OBJ text; jPCT's own
// binary .ser models can't be read, so they load as empty objects.
package com.threed.jpct;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Loader {

    /**
     * One object per "o" or "g" part that has faces, named after it. Vertices are multiplied by scale; faces
     * (vertex indices, 1-based or negative, "v/vt/vn" forms too) are split into triangles. The material file is not read.
     */
    public static Object3D[] loadOBJ(InputStream is, String mtl, float scale) {
        List<SimpleVector> vertices = new ArrayList<SimpleVector>();
        List<Object3D> parts = new ArrayList<Object3D>();
        Object3D part = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] t = line.trim().split("\\s+");
                if (t[0].equals("o") || t[0].equals("g")) {
                    part = null;
                    if (t.length > 1) {
                        part = new Object3D(0);
                        part.setName(t[1]);
                    }
                } else if (t[0].equals("v")) {
                    vertices.add(new SimpleVector(Float.parseFloat(t[1]) * scale,
                            Float.parseFloat(t[2]) * scale, Float.parseFloat(t[3]) * scale));
                } else if (t[0].equals("f")) {
                    if (part == null) part = new Object3D(0);
                    if (!parts.contains(part)) parts.add(part);
                    SimpleVector[] f = new SimpleVector[t.length - 1];
                    for (int i = 1; i < t.length; i++) {
                        int index = Integer.parseInt(t[i].split("/")[0]);
                        f[i - 1] = vertices.get(index < 0 ? vertices.size() + index : index - 1);
                    }
                    for (int i = 2; i < f.length; i++) part.addTriangle(f[0], 0, 0, f[i - 1], 0, 0, f[i], 0, 0);
                }
            }
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return parts.toArray(new Object3D[0]);
    }

    public static Object3D loadSerializedObject(InputStream is) {
        return Object3D.createDummyObj();
    }

    public static Object3D[] loadSerializedObjectArray(InputStream is) {
        return new Object3D[0];
    }
}
