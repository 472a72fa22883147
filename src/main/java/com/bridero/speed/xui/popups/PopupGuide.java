/*
 * A tutorial overlay that darkens the whole screen except one rectangle and puts a tap target over
 * that rectangle, with a bobbing hint sprite above it. The button sends the id given at
 * construction to the supplied listener. The guide takes every touch, so nothing beneath it gets
 * input while it is shown.
 */
package com.bridero.speed.xui.popups;

import a5game.common.Common;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XMoveBy;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;

import com.bridero.speed.xui.core.XUIInteractiveNode;

public class PopupGuide extends XUIInteractiveNode {

	/**
	 * The flags are powers of two (1 and 2), so they can be combined with bitwise OR.
	 */
	public static final int KGuideFeatureGoldMode = 1;
	public static final int KGuideFeatureGlobalRank = KGuideFeatureGoldMode << 1;

	private int posX;
	private int posY;
	private int rectWidth;
	private int rectHeight;
	private int btnId;
	
	private XButton btn;
	private XSprite clickMe;
	
	private XActionListener listener;
	
	public PopupGuide(XActionListener listener, int posX, int posY, int rectWidth, int rectHeight, int gid) {
		super(true);
		
		this.listener = listener;
		
		this.posX = posX;
		this.posY = posY;
		this.rectWidth = rectWidth;
		this.rectHeight = rectHeight;
		this.btnId = gid;
		
		// init reads the fields assigned above, so it must run after them.
		init();
	}
	
	@Override
	public void init() {
		super.init();
		
		clickMe = new XSprite("PopupGuide/clickMe.png");
		addChild(clickMe);
		// Centred over the rectangle and 100 above its top, e.g. posX 200 and width 80 give x 240.
		clickMe.setPos(posX + rectWidth / 2, posY - 100);
		// It moves 20 down and then 20 back up, so each loop ends where it began and the sprite
		// never drifts.
		clickMe.runMotion(new XRepeatForever(new XSequence(new XMoveBy(0.5f, 0, 20), new XMoveBy(0.5f, 0, -20))));
		
		btn = new XButton(posX, posY, rectWidth, rectHeight);
		btn.init();
		btn.setActionListener(listener);
		btn.setCommand(btnId);
		addChild(btn);
	}
	
	@Override
	public void cycle() {
		btn.cycle();
	}
	
	@Override
	public boolean handleEvent(XMotionEvent e) {
		btn.handleEvent(e);
		// Returns true whatever the button did, so the event is always treated as consumed.
		return true;
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
		canvas.save();
		// The XOR clip excludes the rectangle, so the fill below covers everything except the
		// target area; save and restore keep the clip from affecting later drawing.
		canvas.clipRect(posX, posY, posX + rectWidth, posY + rectHeight, Region.Op.XOR);
		XTool.fillRect(canvas, 0, 0, Common.viewWidth, Common.viewHeight, 0xff << 24, 0.5f);
		canvas.restore();
	}

}
