/*
 * Lock overlay made of a background, a spinning border and a lock icon. cycle turns the border
 * every frame by rotateSpeed. showAnimUnLock sets an acceleration, after which cycle speeds up the
 * spin, shakes the lock once it is fast, and after ratateAccCountMax frames calls
 * showAnimDisappear. That method scales and fades the sprites and notifies the listener with
 * commandId. showAnimAppear restores everything.
 */
package com.bridero.speed.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.motion.XFadeTo;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import com.bridero.speed.service.SoundManager;
import com.bridero.speed.service.Utils;

public class ComponentLock extends XNode {
	private XSprite lock;
	private XSprite border;
	private XSprite bg;
	private float rotateSpeed;
	private float rotateAccSpeed;
	private float  ratateAccCountMax;
	private float ratateAccCount;
	private float rotate;
	private XActionListener listener;
	private int commandId;
	private boolean islocked;

	public ComponentLock(XActionListener listener, int commandId) {
		rotateSpeed = 0;
		rotateAccSpeed = 0;
		ratateAccCountMax = 60;
		ratateAccCount = 0;
		rotate = 0;
		islocked = true;
		// init runs before the listener is stored; this works because init only calls
		// showAnimLock, which does not notify.
		init();
		this.listener = listener;
		this.commandId = commandId;
	}

	public void init() {
		super.init();
		
		bg = new XSprite("common/lock/bg.png");
		this.addChild(bg);
		
		border = new XSprite("common/lock/border.png");
		this.addChild(border);
		
		lock = new XSprite("common/lock/lock.png");
		this.addChild(lock);
		
		showAnimLock();
	}
	
	public void cycle() {
		// A nonzero acceleration means an unlock is under way, so the locked flag is cleared on
		// its first frame.
		if (rotateAccSpeed != 0) {
			setIslock(false);
			// Starting from 5 with 0.8 per frame, speed reaches 25 after 25 frames and stops at
			// 30.
			rotateSpeed = Utils.clamp(0, 30, rotateSpeed + rotateAccSpeed);
			
			if (rotateSpeed >= 25) {
				float _offX = (float)(Math.random() * 6.0 - 3.0) * 1 * ((ratateAccCount % 4 % 2) == 0 ? -1 : 1);
				float _offY = (float)(Math.random() * 6.0 - 3.0) * 1 * ((ratateAccCount % 4 < 0) ? 1 : -1);
				lock.setPos(_offX, _offY);
			}
			
			ratateAccCount++;
			// The count goes past 60 on the 61st frame; zeroing the acceleration makes
			// showAnimDisappear run only once, while the border keeps its last speed.
			if (ratateAccCount > ratateAccCountMax) {
				rotateAccSpeed = 0;
				showAnimDisappear();
			}
		}
		
		rotate += rotateSpeed;
		border.setRotation(rotate);
	}
	
	public void showAnimLock() {	
		rotateSpeed = 5;
		rotateAccSpeed = 0;
	}
	
	public void showAnimUnLock() {
		rotateAccSpeed = 0.8f;
		ratateAccCount = 0;
	}
	
	public void showAnimDisappear() {
		border.setVisible(false);
		float _dur = 1;
		float _to = 4;
		lock.setPos(0, 0);
		lock.runMotion(new XScaleTo(_dur, _to));
		lock.runMotion(new XFadeTo(_dur, 0f));
		
		bg.runMotion(new XScaleTo(_dur, _to));
		bg.runMotion(new XFadeTo(_dur, 0f));
		SoundManager.instance().playSound("car_unlock");
		// The listener is told at the start of the fade, not after the one-second motions end.
		listener.actionPerformed(new XActionEvent(this, commandId));
	}
	
	public void setIslock(boolean setState){
		islocked = setState;
	}
	
	public boolean getIslock(){
		return islocked;
	}
	
	/**
	 * Undoes the hidden border, scale and fade left by showAnimDisappear.
	 */
	public void showAnimAppear(){
		setIslock(true);
		border.setVisible(true);
		lock.setPos(0, 0);
		lock.setScale(1);
		lock.setAlpha(1);
		bg.setScale(1);
		bg.setAlpha(1);
		showAnimLock();
	}
}
