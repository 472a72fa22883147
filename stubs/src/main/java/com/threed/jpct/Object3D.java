// Plain stand-in for the jPCT-AE 3D engine (no renderer): an object's mesh corners, transform and
// parents. The transform math is real; texture, lighting and culling settings draw nothing.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class Object3D {

    public static final int TRANSPARENCY_MODE_ADD = 1;
    public static final int LIGHTING_NO_LIGHTS = 1;
    public static final int COLLISION_CHECK_OTHERS = 1;

    private static int nextId = 0;

    private String name = "object" + (nextId++);
    private boolean visible = true;
    /** Triangle corners in object space, each corner once per triangle. */
    private List<SimpleVector> corners = new ArrayList<SimpleVector>();
    private final Mesh mesh = new Mesh();

    /** Rotation, with the scale folded in. */
    private Matrix rotation = new Matrix();
    private float scale = 1;
    private final SimpleVector translation = new SimpleVector();
    private final SimpleVector pivot = new SimpleVector();
    private final SimpleVector center = new SimpleVector();
    private boolean pivotSet = false;
    private final List<Object3D> parents = new ArrayList<Object3D>();

    public Object3D(int maxTriangles) {
    }

    /** A copy sharing the mesh, with the same pivot, center, rotation, scale, translation and visibility. */
    public Object3D(Object3D obj) {
        corners = obj.corners;
        visible = obj.visible;
        rotation = obj.rotation.cloneMatrix();
        scale = obj.scale;
        translation.set(obj.translation);
        pivot.set(obj.pivot);
        center.set(obj.center);
        pivotSet = obj.pivotSet;
    }

    public static Object3D createDummyObj() {
        return new Object3D(0);
    }

    public static Object3D mergeAll(Object3D[] objs) {
        Object3D merged = new Object3D(0);
        for (Object3D o : objs) merged.corners.addAll(o.corners);
        return merged;
    }

    public Object3D cloneObject() {
        return new Object3D(this);
    }

    void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int addTriangle(SimpleVector v1, float u1, float w1, SimpleVector v2, float u2, float w2,
                           SimpleVector v3, float u3, float w3) {
        corners.add(new SimpleVector(v1));
        corners.add(new SimpleVector(v2));
        corners.add(new SimpleVector(v3));
        return corners.size() / 3 - 1;
    }

    public Mesh getMesh() {
        return mesh;
    }

    /** The center is the average of the triangle corners; so is the rotation pivot unless it was set. */
    public void build() {
        if (corners.isEmpty()) return;
        SimpleVector sum = new SimpleVector();
        for (SimpleVector v : corners) sum.add(v);
        sum.scalarMul(1f / corners.size());
        center.set(sum);
        if (!pivotSet) pivot.set(sum);
    }

    public void addChild(Object3D child) {
        child.parents.add(this);
    }

    public void removeParent(Object3D parent) {
        parents.remove(parent);
    }

    public void translate(float x, float y, float z) {
        translation.add(new SimpleVector(x, y, z));
    }

    public void translate(SimpleVector v) {
        translation.add(v);
    }

    public void clearTranslation() {
        translation.set(0, 0, 0);
    }

    /** Fills v with the translation and returns it. */
    public SimpleVector getTranslation(SimpleVector v) {
        v.set(translation);
        return v;
    }

    public void rotateX(float a) {
        rotation.rotateX(a);
    }

    public void rotateY(float a) {
        rotation.rotateY(a);
    }

    public void rotateZ(float a) {
        rotation.rotateZ(a);
    }

    /** Identity rotation, and the scale back to 1. */
    public void clearRotation() {
        rotation = new Matrix();
        scale = 1;
    }

    public void setScale(float s) {
        rotation.scalarMul(s / scale);
        scale = s;
    }

    public SimpleVector getRotationPivot() {
        return new SimpleVector(pivot);
    }

    public void setRotationPivot(SimpleVector p) {
        pivot.set(p);
        pivotSet = true;
    }

    /** Object space to world space: about the pivot, rotated and scaled, translated, then through each parent. */
    Matrix getWorldTransformation() {
        Matrix m = new Matrix();
        m.translate(-pivot.x, -pivot.y, -pivot.z);
        m.matMul(rotation);
        m.translate(pivot.x + translation.x, pivot.y + translation.y, pivot.z + translation.z);
        for (Object3D p : parents) m.matMul(p.getWorldTransformation());
        return m;
    }

    /** Returns a new vector: the center in world space. */
    public SimpleVector getTransformedCenter() {
        return getWorldTransformation().transform(center);
    }

    public boolean getVisibility() {
        return visible;
    }

    public void setVisibility(boolean visible) {
        this.visible = visible;
    }

    // Render settings: nothing is drawn, so they are only accepted.
    public void setTexture(String texname) {
    }

    public void setTextureMatrix(Matrix m) {
    }

    public void setTransparency(int trans) {
    }

    public void setTransparencyMode(int mode) {
    }

    public void setCulling(boolean culling) {
    }

    public void setBillboarding(boolean billboarding) {
    }

    public void setLighting(int mode) {
    }

    public void setSpecularLighting(boolean spec) {
    }

    public void setCollisionMode(int mode) {
    }

    public void enableLazyTransformations() {
    }

    public void compile() {
    }

    public void strip() {
    }
}
