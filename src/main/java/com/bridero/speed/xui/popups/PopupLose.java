/*
 * A game-over dialog with a mask, a panel showing the goal text, a replay hint, and replay and
 * continue buttons. Depending on the trial index passed in and the user's data, it may also add
 * either a car-pack button or a trial-car button over a rotating ray. Replay and trial send 2301
 * and continue sends 2302. The car pack sends 2334 to 2337 after a trial, or 2338 otherwise. When
 * a trial has just ended, init immediately sends the car-pack command to the listener. Every touch
 * is consumed and goes to the button group.
 */
package com.bridero.speed.xui.popups;

import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XSprite;

import com.bridero.speed.data.UserData;
import com.bridero.speed.xui.core.XUIInteractiveNode;

/**
 * 结束时候展示
 * */
public class PopupLose extends XUIInteractiveNode implements XActionListener{

	private XActionListener listener;
	
	private XNode showRoot;
	
	private XSprite bg;
	private XSprite notifyReplay;
	private XSprite giftBg;
	private XLabel goal;

	private XButton btn_replay;
	private XButton btn_continue;
	
	private XButton btn_carPack;
	private XButton btn_carTrial;
	
	private XColorRect mask;
	
	private XButtonGroup btnGroup;
	
	private String goalStr;

	public static final int BTN_CHOOSE = 1;
	public static final int BTN_PROP = 2;
	public static final int BTN_REFIT = 3;
	public static final int BTN_ALL = 4;
	
	private int btnMode = BTN_ALL;
	
	// 2 3 4 5
	private int gameTrialIndex = -1;
	
	private boolean isTrailEnd = false;
	
	public PopupLose(XActionListener _listener, String _str, int _btnMode, int _trialIndex){
		super(true);
		
		listener = _listener;
		goalStr = _str;
		btnMode = _btnMode;
		
		gameTrialIndex = _trialIndex;
		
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
		
		bg = new XSprite("PopupLose/bg.png");
		bg.setPos(0, -31);
		showRoot.addChild(bg);
		
		goal = new XLabel(goalStr, 32, 3);
		goal.setColor(0xff000000);
		goal.setPos(0,-1);
		showRoot.addChild(goal);
		
		notifyReplay = new XSprite("PopupLose/replay.png");
		// The hint is a child of the popup, so the screen centre is added to the panel offset,
		// placing it at centre + 110 vertically.
		notifyReplay.setPos(Common.viewWidth/2 + bg.getPosX(), Common.viewHeight/2 + bg.getPosY() + 141);
		addChild(notifyReplay);
		
		giftBg = new XSprite("car/lottery_ray.png");
		// The ray sits 310 right of centre and 11 above it; both optional buttons are placed
		// relative to it.
		giftBg.setPos(Common.viewWidth/2 + bg.getPosX() + 310, Common.viewHeight/2 + bg.getPosY() + 20);
		addChild(giftBg);
		
		giftBg.runMotion(new XRepeatForever(new XRotateBy(3.0f, 270)));
		
		giftBg.setVisible(false);
		
		btnGroup = new XButtonGroup();
		
		UserData user = UserData.instance();
		isTrailEnd = (gameTrialIndex >= 2 && gameTrialIndex <= 5) ? true : false;
		
		//点击车辆转盘
		if (isTrailEnd || (user.trialIndex > 5 && user.getBestCarIndex() < 5)) {
			btn_carPack = XButton.createImgsButton("PopupWin/carPack.png");
			btn_carPack.setCenter();
			btn_carPack.setActionListener(listener);
			// Trial index 2 maps to 2334 and 5 maps to 2337; any other case sends 2338.
			btn_carPack.setCommand( 
					isTrailEnd ? (2334 + gameTrialIndex - 2 ) : 2338
					);
			btn_carPack.setPos(giftBg.getPosX(), giftBg.getPosY());
			addChild(btn_carPack);
			btnGroup.addButton(btn_carPack);
			
			giftBg.setVisible(true);
		}
		// 点击试驾车
		else if (user.loseCount >= 2 && user.trialIndex >= 2 && user.trialIndex <= 5) { // 弹出试驾车界面
			btn_carTrial = XButton.createImgsButton("PopupWin/carTrial_"+ user.trialIndex +".png");
			btn_carTrial.setCenter();
			btn_carTrial.setActionListener(listener);
			btn_carTrial.setCommand(2301);
			btn_carTrial.setPos(giftBg.getPosX(), giftBg.getPosY() - 20);
			addChild(btn_carTrial);
			btnGroup.addButton(btn_carTrial);
			
			giftBg.setVisible(true);
		}

		//重新游戏，继续游戏
		btn_replay = XButton.createImgsButton("common/game_end_replay.png");
		btn_replay.setCenter();
		btn_replay.setActionListener(listener);
		btn_replay.setCommand(2301);
		// Replay sits 130 left and continue 130 right of centre, both 211 below it; the two
		// buttons share the same touch range.
		btn_replay.setPos(Common.viewWidth/2 - 130, Common.viewHeight/2+211);
		btn_replay.setTouchRange(-10, -5, 155, 53);
		addChild(btn_replay);
		btnGroup.addButton(btn_replay);
		
		btn_continue = XButton.createImgsButton("common/game_end_continue.png");
		btn_continue.setCenter();
		btn_continue.setActionListener(listener);
		btn_continue.setCommand(2302);
		btn_continue.setPos(Common.viewWidth/2 + 130, btn_replay.getPosY());
		btn_continue.setTouchRange(-10, -5, 155, 53);
		addChild(btn_continue);
		btnGroup.addButton(btn_continue);
		
		// This sends the car-pack command to the listener as if the button had been tapped, but
		// only after a finished trial.
		if(btn_carPack != null && isTrailEnd) 
			listener.actionPerformed(new XActionEvent(btn_carPack, btn_carPack.command));
		
	}
	
	/**
	 * Removes the car-pack button and hides the ray; it does nothing when no car pack was created.
	 */
	public void clearCarPack(){
		if(btn_carPack != null){
			btn_carPack.removeFromParent(true);
			giftBg.setVisible(false);
		}
	}
	
	public void checkCarPercel(){
		
		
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

	@Override
	public void actionPerformed(XActionEvent e) {
	}
	
	

}
