// Plain stand-in for the jPCT-AE 3D engine (no renderer): keeps the objects added and one camera; renders nothing.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class World {

    private final Camera camera = new Camera();
    private final List<Object3D> objects = new ArrayList<Object3D>();

    public int addObject(Object3D obj) {
        objects.add(obj);
        return objects.size() - 1;
    }

    public void removeObject(Object3D obj) {
        objects.remove(obj);
    }

    public void removeAll() {
        objects.clear();
    }

    public Camera getCamera() {
        return camera;
    }

    public void setAmbientLight(int r, int g, int b) {
    }

    public void compileAllObjects() {
    }

    public void renderScene(FrameBuffer buffer) {
    }

    public void draw(FrameBuffer buffer) {
    }
}
