/*
 * Screen element with an integer position, a visibility flag and an optional animator that moves
 * it and may hide it when finished. Subclasses read the animator's scale through getAnimScale and
 * getAnimScaleAxis.
 */
package com.bridero.speed.components;

import com.bridero.speed.effects.Animator3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;

public class SAnimComponent {
	protected SAnimComponent parent;
	protected boolean visible = true;
	private boolean hideAfterAnimation;
	private int x;
	private int y;
	
	private Animator3D anim = null;
	
	protected SAnimComponent(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	public void setPos(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
	
	public void setParent(SAnimComponent parent) {
		this.parent = parent;
	}
	
	/**
	 * Adds only the parent's local position, not the parent's own world position, so just one
	 * level of nesting is resolved.
	 */
	public int getWorldPosX() {
		return parent != null?parent.getX() + x:x;
	}
	
	public int getWorldPosY() {
		return parent != null?parent.getY() + y:y;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	/**
	 * Reuses an existing animator rather than replacing it; only the latest hideAfterAnimation
	 * flag is kept.
	 */
	public Animator3D startAnimation(boolean hideAfterAnimation) {
		this.hideAfterAnimation = hideAfterAnimation;
		if (anim == null) anim = new Animator3D();
		return anim;
	}
	
	public boolean isAnimation() {
		return anim != null;
	}
	
	public void clearAnimation() {
		anim = null;
	}
	
	protected float getAnimScale() {
		return (anim != null && anim.isZooming())?anim.getScale():1.0f;
	}
	
	protected int getAnimScaleAxis() {
		return (anim != null && anim.isZooming())?anim.getScaleAxis():-1;
	}
	
	/**
	 * Returns true when an animator was stepped this frame; a hidden component is not advanced.
	 * The moving position is rounded to whole units, and a finished animator is dropped, with the
	 * component hidden if that was requested.
	 */
	protected boolean update(float delta) {
		boolean updated = false;
		if (!visible) return false;
		if (anim != null) {
			boolean running = anim.update(delta);
			if (anim.isMoving()) {
				SimpleVector p = anim.getPos();
				x = Math.round(p.x);
				y = Math.round(p.y);
			}
			if (!running) {
				anim = null;
				if (hideAfterAnimation) visible = false;
			}
			updated = true;
		}
		return updated;
	}
	
	protected void draw(FrameBuffer fb) {
		if (!visible) return;
	}
}
