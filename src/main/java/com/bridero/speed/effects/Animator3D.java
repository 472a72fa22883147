/*
 * Runs up to three independent tweens, for position, scale and rotation, each with its own
 * duration, easing, wrap mode, delay and elapsed time. Calling move, zoom or rotate stores that
 * track's parameters, sets its bit in animType, resets its elapsed time to 0 and snaps the current
 * value to the start. The caller must then call update(delta) every frame; it advances each
 * started track and commits results into curPos, curScale and curRotate, which the getters expose.
 * An elapsed time of -1 marks a track as idle, and once every track is idle, clearAnimation resets
 * the shared state.
 */
package com.bridero.speed.effects;

import com.bridero.speed.service.Utils;
import com.threed.jpct.SimpleVector;

public class Animator3D {
	
	//easing curves, interpolate [0,1] onto a given performance curve
	public static final int Ease_Linear = 0;
	public static final int Ease_SlowDown = 1;
	public static final int Ease_Elastic = 3;
	public static final int Ease_Bounce = 4;
	public static final int Ease_Back = 5;
	public static final int Ease_Back_In = 6;
	public static final int Ease_Iterative = 8;
	public static final int Ease_BackAndForth = 7;
	
	/**
	 * Wrap_Default (0) matches neither Wrap_Loop nor Wrap_ClampForever in update, so it ends
	 * exactly the way Wrap_Once does.
	 */
	public static final int Wrap_Default = 0; // aka Wrap_Once
	/**
	 * Wrap modes sit in the high byte, which lets zoom pack a loop count into the low byte.
	 */
	public static final int Wrap_Once = 0x0100;
	public static final int Wrap_Loop = 0x0200;
	public static final int Wrap_ClampForever = 0x0300;
			
	/**
	 * Bit flags OR-ed into animType, so several tracks can run at once.
	 */
	private static final int Anim_Type_None = 0;
	private static final int Anim_Type_Move = 1;
	private static final int Anim_Type_Scale = 1<<1;
	private static final int Anim_Type_Rotate = 1<<2;
	
	
	private int animType = Anim_Type_None;
	
	
	//base result
	private SimpleVector curPos = new SimpleVector();
	private float curScale = 1f;
	private float curRotate = 0f;
	
	//moving
	private SimpleVector moveStartPos;
	private SimpleVector moveEndPos;
	private float moveDuration;	
	private int moveEaseType;
	/**
	 * -1 means idle. isMoving and isAnimating test for elapsed >= 0.
	 */
	private float moveElapse = -1;
	private float moveDelay;
	private int moveWrapMode;
	private SimpleVector moveEaseParam;
	
	
	
	//scaling
	private int   zoomAxis = -1;
	private float zoomStartScale;
	private float zoomEndScale;
	private float zoomDuration;
	private int   zoomEaseType;			
	private int   zoomWrapMode;
	/**
	 * Remaining loop count taken from the low byte of the zoom wrap mode.
	 */
	private int   zoomWrapParam;
	private float zoomEaseParam;			
	private float zoomElapse = -1;
	private float zoomDelay;
	
	
	//rotating
	private float rotateStartAngle;
	private float rotateEndAngle;
	private float rotateDuration;
	private int   rotateEaseType;
	private float rotateEaseParam;
	private int   rotateWrapMode;
	private float rotateElapse = -1;
	private float rotateDelay;
	
	
	public void move(final SimpleVector startPos, final SimpleVector endPos, float duration, int easeMode , int wrapMode ) {		
		this.move(startPos, endPos, duration, easeMode, wrapMode, SimpleVector.ORIGIN, 0);
	}
	
	/**
	 * Keeps references to startPos, endPos and param rather than copies. update advances this
	 * track only when duration > 0.
	 */
	public void move(final SimpleVector startPos, final SimpleVector endPos, float duration, int easeMode , int wrapMode , SimpleVector param , float animDelay) {		
		moveStartPos = startPos;
		moveEndPos = endPos;
		moveDuration = duration;
		moveEaseType = easeMode;
		moveWrapMode = wrapMode;
		moveEaseParam = param;
		moveDelay = animDelay;
		animType |= Anim_Type_Move;
		
		moveElapse = 0;
		curPos.set(moveStartPos);
	}
	
	public void zoom(final float startScale, final float endScale, float duration, int easeMode, int wrapMode) {
		this.zoom(-1, startScale, endScale, duration, easeMode, wrapMode, 0 , 0);
	}
	
	public void zoom(int axis, final float startScale, final float endScale, float duration, int easeMode, int wrapMode, float param, float animDelay) {
		zoomAxis = axis;
		zoomStartScale = startScale;
		zoomEndScale = endScale;
		zoomDuration = duration;
		zoomEaseType = easeMode;
		// high byte is the wrap mode, low byte the remaining loop count
		zoomWrapMode = (wrapMode & 0xFF00);
		zoomWrapParam = (wrapMode & 0xFF);
		zoomEaseParam = param;
		zoomDelay = animDelay;

		animType |= Anim_Type_Scale;
		
		zoomElapse = 0;
		curScale = zoomStartScale;
	}
	
	public void rotate(final float startAngle, final float endAngle, float duration, int easeMode, int wrapMode) {		
		this.rotate(startAngle, endAngle, duration, easeMode, wrapMode, 0 , 0);
	}
	
	public void rotate(final float startAngle, final float endAngle, float duration, int easeMode, int wrapMode, float param , float animDelay) {		
		rotateStartAngle = startAngle;
		rotateEndAngle = endAngle;
		rotateDuration = duration;
		rotateEaseType = easeMode;
		rotateWrapMode = wrapMode;
		rotateEaseParam = param;
		rotateDelay = animDelay;
		animType |= Anim_Type_Rotate;
		
		rotateElapse = 0;
		curRotate = rotateStartAngle;
	}
	
	public SimpleVector getPos() {
		return curPos;
	}
	public float getScale() {
		return curScale;
	}
	public int getScaleAxis() {
		return zoomAxis;
	}
	public float getRotation() {
		return curRotate;
	}
	
	public boolean isAnimating() {
		return (moveElapse >= 0) || (zoomElapse >= 0) || (rotateElapse >= 0);
	}
	public boolean isMoving() {
		return moveElapse >= 0;
	}
	public boolean isZooming() {
		return zoomElapse >= 0;
	}
	public boolean isRotating() {
		return rotateElapse >=0;
	}
	
	
	/**
	 * Puts every track back to idle with no delay. curPos, curScale and curRotate keep their last
	 * values.
	 */
	public void clearAnimation() {
		animType = Anim_Type_None;
		moveElapse = -1;
		moveDuration = 0;
		moveDelay = 0;
		zoomElapse = -1;
		zoomDuration = 0;
		zoomDelay = 0f;
		rotateElapse = -1;
		rotateDuration = 0;
		rotateDelay = 0;
	}

	/**
	 * Works on temporary values and commits only the tracks that advanced this frame, meaning
	 * those past their delay. It returns whether any track is still running after the step.
	 */
	public boolean update(float delta) {
		if (!isAnimating()) { return false; }
		
		//temp result
		SimpleVector newPos = new SimpleVector(curPos);
		float newScale = curScale;
		float newRotate = curRotate;
		
		boolean updateMove = false;
		boolean updateScale = false;
		boolean updateRotate = false;
		
		if (((animType & Anim_Type_Move) == Anim_Type_Move) && (moveDuration > 0)) {
			
			// A pending delay absorbs the whole frame and any leftover is not carried over. With
			// delay 0.1 and delta 0.16, the delay becomes -0.06 and the track starts on the next
			// call.
			if (moveDelay > 0) {
				moveDelay -= delta;
			}
			else {
				updateMove = true;
				moveElapse += delta;
				float interp = moveElapse / moveDuration;
				if (interp >= 1f) {
					// Restarts through move(), which resets elapsed to 0 and drops the overshoot.
					// moveDelay is already <= 0 here, so the loop repeats without a pause.
					if (moveWrapMode == Wrap_Loop) {
						newPos.set(moveStartPos);
						
						move(moveStartPos, moveEndPos, moveDuration, moveEaseType, moveWrapMode, moveEaseParam, moveDelay);
					}
					else {
						// Wrap_Once keeps the last interpolated position, which can stop short of
						// the end. ClampForever snaps to the end point. BackAndForth runs after
						// the clamp, so it overrides it with the start point.
						if (moveWrapMode == Wrap_ClampForever) { newPos.set(moveEndPos); }
						if (moveEaseType == Ease_BackAndForth) { newPos.set(moveStartPos); }
						
						moveElapse = -1;
						moveDuration = 0;
					}
				}
				else {
					if (moveEaseType == Ease_Iterative) {
						// Blends the current position toward the end by moveElapse *
						// moveEaseParam.x, so the fraction grows with time. The eased interp value
						// is not used here.
						newPos = Utils.lerp(curPos, moveEndPos, (moveElapse * moveEaseParam.x) );
					}
					else {
						// Move easing always gets 0f as its parameter; moveEaseParam is used only
						// by Ease_Iterative.
						newPos.x = Utils.lerp(moveStartPos.x, moveEndPos.x, Utils.interpolate(interp, moveEaseType, 0f));
						newPos.y = Utils.lerp(moveStartPos.y, moveEndPos.y, Utils.interpolate(interp, moveEaseType, 0f));
						newPos.z = Utils.lerp(moveStartPos.z, moveEndPos.z, Utils.interpolate(interp, moveEaseType, 0f));
					}
				}
			}
		}
		
		if (((animType & Anim_Type_Scale) == Anim_Type_Scale) && (zoomDuration > 0)) {
			
			if (zoomDelay > 0f) {
				zoomDelay -= delta;
			}
			else {
				updateScale = true;
				zoomElapse += delta;
				float interp = zoomElapse / zoomDuration;
				if (interp >= 1f) {
					if (zoomWrapMode == Wrap_Loop) {
						newScale = zoomStartScale;
						
						// With a count, each completion decrements it and restarts the track. When
						// the count reaches 0, the track restarts once more as Wrap_Once and ends
						// at the next completion. A count of 2 therefore plays 3 times, and a
						// count of 0 loops forever through the branch at 388.
						if (zoomWrapParam > 0) {
							zoomWrapParam--;
							zoom(zoomAxis, zoomStartScale, zoomEndScale, zoomDuration, zoomEaseType, (zoomWrapParam > 0 ? (zoomWrapParam | zoomWrapMode) : Wrap_Once), zoomEaseParam, zoomDelay);
						}
						else {
							zoom(zoomAxis, zoomStartScale, zoomEndScale, zoomDuration, zoomEaseType, Wrap_Loop, zoomEaseParam, zoomDelay);
						}
					}
					else {
						// Same end rules as the move track: clamp to the end, then BackAndForth
						// overrides with the start.
						if (zoomWrapMode == Wrap_ClampForever) { newScale = zoomEndScale; }
						if (zoomEaseType == Ease_BackAndForth) { newScale = zoomStartScale; }
						
						zoomElapse = -1;
						zoomDuration = 0;
					}
				}
				else {
					newScale = Utils.lerp(zoomStartScale, zoomEndScale, Utils.interpolate(interp, zoomEaseType, zoomEaseParam));
				}
			}
		}

		if (((animType & Anim_Type_Rotate) == Anim_Type_Rotate) && (rotateDuration > 0)) {
			if (rotateDelay > 0f) {
				rotateDelay -= delta;
			}
			else {
				updateRotate = true;
				rotateElapse += delta;
				float interp = rotateElapse / rotateDuration;
				if (interp >= 1f) {
					if (rotateWrapMode == Wrap_Loop) {
						newRotate = rotateStartAngle;
						
						// Loop restart for rotation. rotateDelay is already <= 0 here, so the
						// repeat has no pause.
						rotate(rotateStartAngle, rotateEndAngle, rotateDuration, rotateEaseType, rotateWrapMode, rotateEaseParam, rotateDelay);
					}
					else {
						if (rotateWrapMode == Wrap_ClampForever) { newRotate = rotateEndAngle; }
						if (rotateEaseType == Ease_BackAndForth) { newRotate = rotateStartAngle; }
						
						rotateElapse = -1;
						rotateDuration = 0;
					}
				}
				else {
					newRotate = Utils.lerp(rotateStartAngle, rotateEndAngle, Utils.interpolate(interp, rotateEaseType, rotateEaseParam));
				}	
			}
		}
		
		// Commit after all three tracks are computed, so each track reads the values it had before
		// this frame.
		if (updateMove) {
			curPos.set(newPos);
		}
		if (updateScale) {
			curScale = newScale;
		}
		if (updateRotate) {
			curRotate = newRotate;
		}
	
		// Once every track is idle, the type flags and delays are reset as well.
		if (!isAnimating()) {
			clearAnimation();
		}
		
		return isAnimating();
	}
}
