// Plain stand-in for the jPCT-AE 3D engine (no renderer): keeps the camera's position and viewing direction;
// moves and turns that only shape the picture are accepted and ignored.
package com.threed.jpct;

public class Camera {

    private final SimpleVector position = new SimpleVector();
    private SimpleVector direction = new SimpleVector(0, 0, 1);

    public void setPosition(SimpleVector pos) {
        position.set(pos);
    }

    public SimpleVector getPosition() {
        return new SimpleVector(position);
    }

    public void lookAt(SimpleVector target) {
        SimpleVector d = new SimpleVector(target.x - position.x, target.y - position.y, target.z - position.z).normalize();
        if (!d.equals(new SimpleVector())) direction = d;
    }

    public SimpleVector getDirection() {
        return new SimpleVector(direction);
    }

    public void align(Object3D obj) {
    }

    public void moveCamera(int mode, float speed) {
    }

    public void rotateX(float a) {
    }

    public void rotateY(float a) {
    }

    public void rotateZ(float a) {
    }

    public void setFOV(float fov) {
    }
}
