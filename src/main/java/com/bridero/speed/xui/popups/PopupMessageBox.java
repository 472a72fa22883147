/*
 * Shows a modal message dialog: a dimming mask, a panel with a picture and wrapped text, and an OK
 * button or an OK-plus-cancel pair whose commands go to the caller's listener. The constructor
 * stores the options and calls init. init builds everything and ends in showEffect, which grows
 * the panel in, shows the buttons after a short delay and starts a repeating particle burst. cycle
 * drives the buttons, the SpeedSchedule that repeats the burst, and the particles; handleEvent
 * consumes every event.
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
import a5game.motion.XLabel;
import a5game.motion.XNode;
import a5game.motion.XParticleSystem;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XShow;
import a5game.motion.XSprite;

import com.bridero.speed.service.Utils;
import com.bridero.speed.xui.core.SpeedSchedule;
import com.bridero.speed.xui.core.XUIInteractiveNode;

/**
 * 消息弹窗
 */
public class PopupMessageBox extends XUIInteractiveNode {

	public static final int BTN_OK = 1;
	public static final int BTN_OKANDCANCEL = 2;
	/**
	 * Either a sprite or a colour rectangle, so it is held as XNode.
	 */
	private XNode mask;
	private XNode showRoot;
	private XSprite bg;
	private XSprite girl;
	private 	XLabel label;
	private XButton btnOk;
	private XButton btnCancel;
	private XButtonGroup btnGroup;
	private int dialogId; // 用于传递消息的id
	private String message;  //显示消息文字
	private int btnMode;
	private XActionListener listener;
	private SpeedSchedule schedule;
	/**
	 * Label colour; setFontColor replaces it after construction.
	 */
	private int color = 0xff000000;
	private XParticleSystem particle;
	
	public static final int DIALOG_ID_DEFAULT = 0;
	
	private static final int fontSize = 20;
	private static final int lineSpace = 5;
	/**
	 * Width at which the message text wraps.
	 */
	private static final int maxWidth = 245;
	private String maskBgPath;
	private boolean hasParticle;
	
	/**
	 * @param listener The listener when button is clicked.
	 * @param message Message to show
	 * @param btnMode {@value #BTN_OK} or {@value #BTN_OKANDCANCEL}
	 * @param dialogId Dialog id 
	 * @param maskBgPath If null, use default color mask
	 */
	public PopupMessageBox(XActionListener listener, String message, int btnMode, int dialogId, String maskBgPath, boolean hasParticle){
		super(true);
		
		this.listener = listener;
		this.message = message;
		this.btnMode = btnMode;
		this.dialogId = dialogId;
		this.maskBgPath = maskBgPath;
		this.hasParticle = hasParticle;
		
		init();
	}
	
	/**
	 * Variant that uses the default colour mask.
	 */
	public PopupMessageBox(XActionListener listener, String message, int btnMode, int dialogId, boolean hasParticle){
		this(listener, message, btnMode, dialogId, null, hasParticle);
	}

	@Override
	public void init() {
		super.init();
		
		// An image mask is centred on the screen; without one, a full-screen black rectangle at
		// half opacity is used.
		if (maskBgPath != null) {
			mask = new XSprite(maskBgPath);
			mask.setPos(Common.viewWidth / 2, Common.viewHeight / 2);
		} else {
			mask = new XColorRect(0, 0, Common.viewWidth, Common.viewHeight, 0xff000000);
			mask.setAlpha(0.5f);
		}
		addChild(mask);
		
		
		showRoot = new XNode();
		showRoot.init();
		addChild(showRoot);
		showRoot.setPos(Common.viewWidth / 2, Common.viewHeight / 2);
		// Hidden until showEffect scales it in.
		showRoot.setVisible(false);
		
		bg = new XSprite("PopupMessageBox/bg.png");
		bg.setPos(0,0);
		showRoot.addChild(bg);
		
		girl = new XSprite("PopupMessageBox/girl.png");
 		girl.setAnchorPoint(0.5f, 1f);
		girl.setPos(-178,51);
		showRoot.addChild(girl);
		
		label = new XLabel(message, fontSize, 6);
		label.setColor(color); 
		label.setPos(-64, -34);
		label.setMaxWidth(maxWidth);
		label.setLineSpace(lineSpace);
		showRoot.addChild(label);
		
		btnGroup = new XButtonGroup();
		
		btnOk = XButton.createImgsButton("PopupMessageBox/btnOk.png");
		btnOk.setCenter();
		// Default commands are 2201 and 2202; setOKBtnId and setCancelBtnId replace them, as
		// PopupLuckDraw does with 4109.
		btnOk.setCommand(2201);
		btnOk.setActionListener(listener);
		btnOk.setTouchRangeScale(1.2f);
		btnGroup.addButton(btnOk);
		addChild(btnOk);
		// Both buttons start hidden, and showEffect reveals them.
		btnOk.setVisible(false);

		btnCancel = XButton.createImgsButton("PopupMessageBox/btnCancelGray.png");
		btnCancel.setCenter();
		btnCancel.setCommand(2202);
		btnCancel.setActionListener(listener);
		btnCancel.setTouchRangeScale(1.2f);
		btnGroup.addButton(btnCancel);
		addChild(btnCancel);
		btnCancel.setVisible(false);
		
		// In BTN_OK mode the cancel button is never placed or shown. Otherwise OK and cancel sit
		// 103 to either side of centre.
		if(btnMode == BTN_OK) {
			btnOk.setPos(Common.viewWidth/2, Common.viewHeight/2+91);
		} else if(btnMode == BTN_OKANDCANCEL) {
			btnOk.setPos(Common.viewWidth/2+103, Common.viewHeight/2+91);
			btnCancel.setPos(Common.viewWidth/2-103, Common.viewHeight/2+91);
		}
		
		if (hasParticle) {
			particle = new XParticleSystem(
					"Particle/wuxing.png",
					40);
			particle.setParticleConfig(0, 1.12f, 34, 38, 14, 0,
					360, 360, 0, 0, 0, 0);
			particle.setModeGravity(0.05f, 243, 1,
					1.15f, 1.58f, 0, 0, 0, 0);
			particle.setAlphaConfig(1, 0.49f, 0.83f, 0);
			particle.setSourcePos(0,0);
			particle.setPos(Common.viewWidth / 2, Common.viewHeight / 2 );
			addChild(particle);
			
			// The emitter starts stopped; showParticle restarts it at a random spot.
			particle.stopSystem();
		}
		
		showEffect();
	}
	
	public void setOKBtnId(int id) {
		btnOk.setCommand(id);
	}
	
	public void setCancelBtnId(int id) {
		btnCancel.setCommand(id);
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		 // Consumes every event, so nothing beneath the dialog reacts.
		 btnGroup.handleEvent(event);
		 return true;
	}
	@Override
	public void cycle() {
		btnGroup.cycle();
		
		// Cleared before its handler runs, because showParticle arms the next schedule.
		if (schedule != null && schedule.schedule()) {
			String key = schedule.key;
			schedule = null;
			handleSchedule(key);
		}
		
		if (particle != null) {
			particle.cycle();
		}
	}
	

	private void handleSchedule(String key) {
		if (key == "showParticle") {
			showParticle();
		}
	}
	
	private void showParticle() {

		if (particle != null) {
			// Each burst lands within ±150 by ±100 of the screen centre.
			float x = Utils.randomInRange(-150,150);
			float y = Utils.randomInRange(-100,100);
			particle.setPos(Common.viewWidth / 2 + x,
					Common.viewHeight / 2 + y);
			particle.resetSystem();
		}

		// Reschedules itself every 1000 ms for as long as the dialog cycles, even when there is no
		// particle system.
		schedule = new SpeedSchedule("showParticle", 1000);
	}
	
	private void startParticle() {
		// First burst comes 500 ms after the dialog opens.
		schedule = new SpeedSchedule("showParticle", 500);
	}
	
	public void showEffect(){
		showRoot.setVisible(true);
		
		showRoot.setScale(0.2f);
		// The panel grows from 20% to full size in 0.2 s.
		XFiniteTimeMotion scale1 = new XScaleTo(0.2f, 1.0f);
		showRoot.runMotion(scale1);
		
		//确定按钮出现
		XFiniteTimeMotion[] finiteMotions =  {new XDelayTime(0.3f),new XShow()};
		// The buttons appear at 0.3 s, after the panel has finished growing.
		XSequence show_btnOk = new XSequence(finiteMotions);
		btnOk.runMotion(show_btnOk);
		
		if(btnMode == BTN_OKANDCANCEL) {
			XFiniteTimeMotion[] finiteMotions2 =  {new XDelayTime(0.3f),new XShow()};
			XSequence show_btnCancel = new XSequence(finiteMotions2);
			btnCancel.runMotion(show_btnCancel);
		}
		
		startParticle();
		
	}
	
	public void setFontColor(int fontColor) {
		// The field is updated as well, so color stays in step with the label.
		this.color = fontColor;
		label.setColor(color);
	}
}
