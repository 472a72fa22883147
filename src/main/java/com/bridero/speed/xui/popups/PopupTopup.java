/*
 * Builds a centred modal with a dimming mask, a background, title and content images, a pulsing
 * gift icon, and OK and Cancel buttons whose commands 2901 and 2902 go straight to the caller's
 * listener. Building it also moves the UserData guide flag guideFeatureVipAdvance from 1 to 2 and
 * saves it. It then plays the pop-in right away. All touches go to the button group only.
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

import com.bridero.speed.data.UserData;
import com.bridero.speed.xui.core.XUIInteractiveNode;

public class PopupTopup extends XUIInteractiveNode {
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
	 * 充值提升弹出框
	 */
	public PopupTopup(XActionListener _listener){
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
		// A full-view black rect at half alpha dims everything behind the popup.
		mask.setAlpha(0.5f);
		addChild(mask);

		showRoot = new XNode();
		showRoot.init();
		addChild(showRoot);
		showRoot.setPos(Common.viewWidth / 2, Common.viewHeight / 2);
		// Hidden until showEffect makes it visible and scales it up from 0.2.
		showRoot.setVisible(false);
		
		bg = new XSprite("PopupShop/bg.png");
		bg.setPos(0, 0);
		showRoot.addChild(bg);

		title = new XSprite("PopupFirstPurchase/title.png");
		title.setPos(0, -162);
		showRoot.addChild(title);

		content = new XSprite("PopupFirstPurchase/content.jpg");
		content.setPos(bg.getPosX(), bg.getPosY() - 14);
		showRoot.addChild(content);
		
		gift = new XSprite("common/popup_gift.png");
		gift.setPos(-260,-120);
		showRoot.addChild(gift);
		// Pulses between scale 1.2 and 1 in half-second steps, forever.
		gift.runMotion(new XRepeatForever(new XSequence(new XScaleTo(0.5f, 1.2f),new XScaleTo(0.5f, 1f))));
		
		btnGroup = new XButtonGroup();
		
		btnOk = XButton.createImgsButton("PopupMessageBox/btnOk.png");
		btnOk.setCenter();
		// The buttons are children of this node, not showRoot, so these are screen coordinates,
		// 120 either side of centre and 150 below it. They do not scale with the pop-in.
		btnOk.setPos(Common.viewWidth * 0.5f+120,
				Common.viewHeight * 0.5f + 150);
		btnOk.setCommand(2901);
		// Clicks go straight to the caller; this class handles no commands itself.
		btnOk.setActionListener(listener);
		btnGroup.addButton(btnOk);
		addChild(btnOk);

		btnCancel = XButton
				.createImgsButton("PopupMessageBox/btnCancelGray.png");
		btnCancel.setCenter();
		btnCancel.setPos(Common.viewWidth * 0.5f-120,
				Common.viewHeight * 0.5f + 150);
		btnCancel.setCommand(2902);
		btnCancel.setActionListener(listener);
		btnGroup.addButton(btnCancel);
		addChild(btnCancel);
		
		//告知用户已经阅读
		UserData user = UserData.instance();
		// Only a flag of 1 is moved to 2 and saved; any other value is left alone, so later popups
		// do not save again.
		if(user.guideFeatureVipAdvance == 1){
			user.guideFeatureVipAdvance = 2;
			user.saveGuideInfo(null);
		}
		
		// Called from init, so the popup animates in as soon as it is built.
		showEffect();
	}
	
	@Override
	public boolean handleEvent(XMotionEvent event) {
		btnGroup.handleEvent(event);
		// Reports every event as handled after passing it to the buttons.
		return true;
	}
	
	@Override
	public void cycle() {
		btnGroup.cycle();
	}
	
	private void showEffect(){
		showRoot.setVisible(true);
		showRoot.setScale(0.2f);
		showRoot.runMotion(new XScaleTo(0.2f, 1));

		XButton btn;
		// The fixed count of 2 relies on the group holding exactly btnOk and btnCancel. Each
		// button is hidden and then shown after 0.3 s, after the 0.2 s scale-up has finished.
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
}
