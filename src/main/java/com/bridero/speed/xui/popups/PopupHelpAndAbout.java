/*
 * A modal dialog that shows either the help or the about image over a half-transparent black mask,
 * chosen by the boolean flag. The panel grows from 0.2 scale to full size, and the OK button
 * appears after a delay. The button sends 3201 for help or 3202 for about to the listener. Every
 * touch is consumed and routed only to the button group.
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
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XShow;
import a5game.motion.XSprite;

import com.bridero.speed.xui.core.XUIInteractiveNode;

public class PopupHelpAndAbout extends XUIInteractiveNode{

	private XActionListener listener;
	
	/**
	 * Placed at the screen centre, so children positioned at (0, 0) under it sit in the middle of
	 * the screen.
	 */
	private XNode showRoot;
	
	private XSprite bg;
	private XSprite title;
	private XSprite content;
	private XButton btnOk;
	private XColorRect mask;
	
	private XButtonGroup btnGroup;
	
	private boolean isHelp;
	
	public PopupHelpAndAbout(XActionListener _listener, boolean _isHelp){
		super(true);
		
		listener = _listener;
		isHelp = _isHelp;
		
		init();
		
	}
	
	@Override
	public void init(){
		super.init();
		
		mask = new XColorRect(0,0,Common.viewWidth, Common.viewHeight, 0xff000000);
		mask.setAlpha(0.5f);
		addChild(mask);
		
		showRoot = new XNode();
		showRoot.init();
		addChild(showRoot);
		showRoot.setPos(Common.viewWidth/2, Common.viewHeight/2);
		// Hidden here; showEffect makes it visible and starts the scale-in.
		showRoot.setVisible(false);
		
		
		bg = new XSprite("PopupShop/bg.png");
		bg.setPos(0, 0);
		showRoot.addChild(bg);
		
		title = new XSprite("MainMenu/" + (isHelp ? "help_title.png" : "about_title.png"));
		title.setPos(0, -162);
		showRoot.addChild(title);
		
		content = new XSprite("MainMenu/" + (isHelp ? "help_content.png" : "about_content.png"));
		content.setAnchorPoint(0.5f, 0.5f);
		// The content is drawn 15 above the centre of the panel.
		content.setPos(bg.getPosX(), bg.getPosY() - 15);
		showRoot.addChild(content);
		
		btnGroup = new XButtonGroup();
		
		btnOk = XButton.createImgsButton("PopupMessageBox/btnOk.png");
		btnOk.setCenter();
		// The button is a child of the popup, not of showRoot, so it uses absolute screen
		// coordinates (150 below centre) and does not scale with the panel.
		btnOk.setPos(Common.viewWidth/2, Common.viewHeight/2+150);
		btnOk.setCommand(isHelp ? 3201 : 3202);
		btnOk.setActionListener(listener);
		btnOk.setTouchRangeScale(1.5f);
		btnGroup.addButton(btnOk);
		
		addChild(btnOk);
		// It stays hidden until the XShow step in showEffect runs.
		btnOk.setVisible(false);
		
		showEffect();
	}
	
	/**
	 * Called at the end of init; calling it again restarts the panel from 0.2 scale and replays
	 * the delayed reveal of the button.
	 */
	public void showEffect(){
		showRoot.setVisible(true);
		showRoot.setScale(0.2f);
		showRoot.runMotion(new XScaleTo(0.2f, 1.0f));
		
		XFiniteTimeMotion[] motions = new XFiniteTimeMotion[2];
		int index = 0;
		motions[index++] = new XDelayTime(0.3f);
		motions[index++] = new XShow();
		XSequence sequence = new XSequence(motions);
		btnOk.runMotion(sequence);
	}
	
	@Override
	public boolean handleEvent(XMotionEvent e) {
		btnGroup.handleEvent(e);
		return true;
	}
	
	@Override
	public void cycle(){
		btnGroup.cycle();
	}
}
