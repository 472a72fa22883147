/*
 * Builds a centred upgrade popup with a mask, a background, title and content images, a pulsing
 * gift icon, and OK and Cancel buttons that send 3001 and 3002 straight to the caller's listener.
 * Unlike the top-up popup, nothing is visible after construction; the owner must call showEffect
 * to dim the screen, pop the box in and reveal the buttons. All touches go to the button group
 * only.
 */
package com.bridero.speed.xui.popups;

import a5game.common.Common;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XShow;
import a5game.motion.XSprite;

import android.graphics.Color;

import com.bridero.speed.xui.core.XUIInteractiveNode;

public class PopupUpgrade extends XUIInteractiveNode {
	private XSprite bg;
	private XSprite title;
	private XSprite content;
	private XSprite gift;

	private XColorRect mask;
	private XButton btnOk;
	private XButton btnCancel;

	private XButtonGroup btnGroup;
	private XActionListener listener;
	private XNode showRoot;

	/**
	 * 升级弹出框
	 */
	public PopupUpgrade(XActionListener _listener){
		super(true);
		listener = _listener;
		init();
	}
	
	@Override
	public void init(){
		super.init();
		
		// 半透明的
		mask = new XColorRect(0, 0, Common.viewWidth,
				Common.viewHeight, Color.BLACK);
		mask.setAlpha(0.5f);
		addChild(mask);
		// The mask starts hidden, along with the root and buttons, so the popup shows nothing
		// until showEffect.
		mask.setVisible(false);
		
		showRoot = new XNode();
		showRoot.init();
		addChild(showRoot);
		showRoot.setPos(Common.viewWidth / 2, Common.viewHeight / 2);
		showRoot.setVisible(false);
		
		bg = new XSprite("PopupShop/bg.png");
		bg.setPos(0, 0);
		showRoot.addChild(bg);

		title = new XSprite("PopupUpgrade/title.png");
		title.setPos(0, -162);
		showRoot.addChild(title);

		content = new XSprite("PopupUpgrade/content.jpg");
		content.setPos(bg.getPosX(), bg.getPosY() - 14);
		showRoot.addChild(content);
		
		gift = new XSprite("common/popup_gift.png");
		gift.setPos(260,-120);
		showRoot.addChild(gift);
		// Pulses between scale 1.2 and 1 in half-second steps, forever.
		gift.runMotion(new XRepeatForever(new XSequence(new XScaleTo(0.5f, 1.2f),new XScaleTo(0.5f, 1f))));
		
		btnGroup = new XButtonGroup();
		
		btnOk = XButton.createImgsButton("PopupUpgrade/btn.png");
		btnOk.setCenter();
		// The buttons are children of this node, so these are screen coordinates, 120 either side
		// of centre and 150 below it.
		btnOk.setPos(Common.viewWidth * 0.5f+120,
				Common.viewHeight * 0.5f + 150);
		btnOk.setCommand(3001);
		btnOk.setActionListener(listener);
		// Hidden here as well; showEffect reveals the buttons after a delay.
		btnOk.setVisible(false);
		btnGroup.addButton(btnOk);
		addChild(btnOk);

		btnCancel = XButton
				.createImgsButton("PopupMessageBox/btnCancelGray.png");
		btnCancel.setCenter();
		btnCancel.setPos(Common.viewWidth * 0.5f-120,
				Common.viewHeight * 0.5f + 150);
		btnCancel.setCommand(3002);
		btnCancel.setActionListener(listener);
		btnCancel.setVisible(false);
		btnGroup.addButton(btnCancel);
		addChild(btnCancel);
		
	}
	
	/**
	 * 显示新视图
	 */
	public void showEffect(){
		// Shows the mask and root, restarts the scale-up from 0.2, and schedules the buttons to
		// appear 0.3 s later.
		mask.setVisible(true);
		showRoot.setVisible(true);
		showRoot.setScale(0.2f);
		showRoot.runMotion(new XScaleTo(0.2f, 1));

		XButton btn;
		// The count of 2 relies on the group holding btnOk at index 0 and btnCancel at index 1, in
		// the order they were added.
		for(int i = 0; i < 2; i ++){
			btn = btnGroup.getButtonAtIdx(i);
			btn.setVisible(false);
			
			XFiniteTimeMotion[] motions = new XFiniteTimeMotion[2];
			motions[0] = new XDelayTime(0.3f);
			motions[1] = new XShow();
			
			XSequence sequence = new XSequence(motions);
			btn.runMotion(sequence);
		}
	}
	
	@Override
	public boolean handleEvent(XMotionEvent event) {
		btnGroup.handleEvent(event);
		// Reports every event as handled, even before showEffect has been called.
		return true;
	}
	
	@Override
	public void cycle() {
		btnGroup.cycle();
	}
}
