/*
 * Wraps a jPCT world camera and keeps its look-at point separately. The camera itself is only
 * aimed, via lookAt, and does not store that point. Optional Animator3D instances tween the camera
 * position and the look-at point. update, called each frame, advances them, applies the new
 * position and re-aims the camera.
 */
package com.bridero.speed.effects;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class Camera3D {
	
	private Camera camera;
	/**
	 * Owned vector. setLookingPoint copies into it and getLookingPoint returns this same instance.
	 */
	private SimpleVector lookingPoint;
	
	private Animator3D animMoveCamera;
	private Animator3D animMoveLookingPoint;
	
	public Camera3D(World w) {
		camera = w.getCamera();
		lookingPoint = new SimpleVector();
	}
	
	public Camera entity() { return camera; }
	
	/**
	 * Aims at the origin and drops any running animations, leaving the camera position as it is.
	 */
	public void reset() {
		this.setLookingPoint(SimpleVector.ORIGIN);
		animMoveCamera = null;
		animMoveLookingPoint = null;				
	}
	
	public void setPosition(final SimpleVector pos) {
		camera.setPosition(pos);
	}
	
	/**
	 * Copies the value in, so a caller's vector, such as an animator's live position, can keep
	 * changing without moving the stored point.
	 */
	public void setLookingPoint(final SimpleVector lookAt) {
		lookingPoint.set(lookAt);
		camera.lookAt(lookingPoint);
	}
	
	public SimpleVector getLookingPoint() {
		return lookingPoint;
	}
	
	//for tilting
	public void tiltToTargetSmoothly(float target) {
		
	}
	
	//interpolation on moving
	public void moveCameraWithAnim(final SimpleVector startPos, final SimpleVector endPos, float duration, int easeMode , int wrapMode) {
		// Replaces any running camera animation with a fresh one that starts at startPos, not at
		// the current position.
		animMoveCamera = new Animator3D();
		animMoveCamera.move(startPos, endPos, duration, easeMode, wrapMode);
	}
	//interpolation on lookat
	public void moveLookingPointWithAnim(final SimpleVector startPos, final SimpleVector endPos, float duration, int easeMode , int wrapMode) {
		animMoveLookingPoint = new Animator3D();
		animMoveLookingPoint.move(startPos, endPos, duration, easeMode, wrapMode);
	}
	public boolean isLookingPointAnimating() {
		return animMoveLookingPoint != null && animMoveLookingPoint.isAnimating();
	}
	
	
	/**
	 * Returns true if any animator existed when the call began, including the frame in which it
	 * finishes, so callers get one final true. The camera is re-aimed even when only its position
	 * moves, because moving the camera changes the direction to the look-at point.
	 */
	public boolean update(float delta){
		
		boolean isAnimating = false;
		isAnimating |= (animMoveCamera != null);
		isAnimating |= (animMoveLookingPoint != null);
		
		if (isAnimating) {
			
			SimpleVector pos = camera.getPosition();
			SimpleVector lookAt = lookingPoint;
			
			if (animMoveCamera != null) {
				boolean finished = !animMoveCamera.update(delta);
				pos = animMoveCamera.getPos();
				// The animator is dropped only after its final position has been read for this
				// frame.
				if (finished) { animMoveCamera = null; }
			}
			
			if (animMoveLookingPoint != null) {
				boolean finished = !animMoveLookingPoint.update(delta);
				lookAt = animMoveLookingPoint.getPos();
				if (finished) { animMoveLookingPoint = null; }
			}
			
			camera.setPosition(pos);
			setLookingPoint(lookAt);
		}
		
		return isAnimating;
	}
}
