/*
 * Builds the purchase popup for a trial car. carIndex picks the name and car images, isTrialEnd
 * picks the tip image, and priceNmb and needNmb are drawn as bitmap digits. The buy button's 4001
 * is handled here and forwarded as 4004 while needNmb is positive, or as 4003 once it is zero. The
 * close button's 4002 goes straight to the caller. The owner should call updateGold after the gold
 * amount changes so that both needNmb and the shown number match.
 */
package com.bridero.speed.xui.popups;

import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XBitmapLabel;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XShow;
import a5game.motion.XSprite;

import android.graphics.Color;

import com.bridero.speed.data.UserData;
import com.bridero.speed.xui.core.XUIInteractiveNode;

public class PopupTrial extends XUIInteractiveNode implements XActionListener {
	// 变量
	private XSprite bg, content, car, tip, name;
	private XBitmapLabel price;
	private XBitmapLabel need;

	// 按钮
	private XButtonGroup btnGroup;
	private XButton btnOk, btnClose;

	// 群组
	private XNode root;
	private XColorRect mask;
	
	/**
	 * The buttons that showEffect hides and reveals after a delay; null slots are skipped.
	 */
	private XButton[] btnShow = new XButton[2];

	private XActionListener listener;
	private int carIndex;
	/**
	 * needNmb starts as the caller's value and is later replaced by updateGold; its sign alone
	 * decides which command the buy button sends.
	 */
	private int priceNmb, needNmb;
	private boolean isTrialEnd;

	public PopupTrial(XActionListener listener, int carIndex, int priceNmb,
			int needNmb, boolean isTrialEnd) {
		super(true);
		this.listener = listener;
		this.carIndex = carIndex;
		this.priceNmb = priceNmb;
		this.needNmb = needNmb;
		this.isTrialEnd = isTrialEnd;
		init();
	}

	@Override
	public void init() {
		super.init();
		
		mask = new XColorRect(0, 0, Common.viewWidth,
				Common.viewHeight, Color.BLACK);
		mask.setAlpha(0.5f);
		addChild(mask);

		// 附加到自身
		root = new XNode();
		root.init();
		addChild(root);
		root.setPos(Common.viewWidth / 2, Common.viewHeight / 2);
		root.setVisible(false);

		// 背景图
		bg = new XSprite("PopupActivation/bg.png");
		bg.setPos(0, 0);
		root.addChild(bg);

		// 框框
		content = new XSprite("PopupTrial/content.jpg");
		content.setPos(bg.getPosX(), bg.getPosY() - 34);
		root.addChild(content);

		// 车的名字
		name = new XSprite("PopupTrial/name_" + carIndex + ".png");
		name.setPos(content.getPosX() - 120, content.getPosY() - 110);
		root.addChild(name);

		// 车的图
		car = new XSprite("PopupTrial/car_" + carIndex + ".png");
		car.setPos(content.getPosX() - 90, content.getPosY() + 50);
		root.addChild(car);

		// 几次 好孬
		String file = "trialtxt.png";
		// trialtxt is used when the trial has ended and failtxt otherwise.
		if (!isTrialEnd)
			file = "failtxt.png";
		tip = new XSprite("PopupTrial/" + file);
		// The anchor is bottom-right at content x + 235, the same x as the price digits below it.
		tip.setAnchorPoint(1, 1);
		tip.setPos(content.getPosX() + 235, content.getPosY() + 0);
		root.addChild(tip);

		// 价钱
		price = new XBitmapLabel(priceNmb, XTool.createImage("PopupTrial/number.png"));
		price.setLayout((byte) 4);
		price.setPos(content.getPosX() + 235, content.getPosY() + 20);
		root.addChild(price);
		
		need = new XBitmapLabel(needNmb, XTool.createImage("PopupTrial/number.png"));
		need.setLayout((byte) 4);
		// The amount still needed sits 40 below the price, at the same x.
		need.setPos(price.getPosX(), price.getPosY()+40);
		root.addChild(need);
		
		// 按钮
		btnGroup = new XButtonGroup();

		btnOk = XButton.createImgsButton("PopupMessageBox/btnBuy.png");
		btnOk.setCenter();
		btnOk.setPos(Common.viewWidth * 0.5f, Common.viewHeight * 0.5f + 149);
		btnOk.setCommand(4001);
		// The buy button reports to this popup so the gold check runs here, while close reports
		// straight to the caller.
		btnOk.setActionListener(this);
		btnGroup.addButton(btnOk);
		addChild(btnOk);
		
		//取消按钮
		btnClose = XButton.createImgsButton("PopupActivation/btn_close.png");
		btnClose.setCenter();
		// Places the close button 251 left of and 158 above screen centre, at the top-left corner
		// of the box.
		btnClose.setPos(Common.viewWidth * 0.5f - 251, Common.viewHeight * 0.5f - 158);
		btnClose.setCommand(4002);
		btnClose.setActionListener(listener);
		btnGroup.addButton(btnClose);
		addChild(btnClose);
		
		btnShow[0] = btnOk;
		btnShow[1] = btnClose;

		showEffect();
	}

	@Override
	public void cycle() {
		btnGroup.cycle();
	}

	@Override
	public boolean handleEvent(XMotionEvent event

	) {
		btnGroup.handleEvent(event);
		// Reports every event as handled after passing it to the buttons.
		return true;
	}

	private void showEffect() {
		root.setVisible(true);
		root.setScale(0.2f);
		// Pops the box in from 0.2 to full scale over 0.2 s; the buttons appear 0.3 s later.
		root.runMotion(new XScaleTo(0.2f, 1));

		XButton btn;
		for (int i = 0; i < btnShow.length; i++) {
			btn = btnShow[i];
			if (btn != null) {
				btn.setVisible(false);

				XFiniteTimeMotion[] motions = new XFiniteTimeMotion[2];
				motions[0] = new XDelayTime(0.3f);
				motions[1] = new XShow();

				XSequence sequence = new XSequence(motions);
				btn.runMotion(sequence);
			}
		}
	}
	
	// 每次金钱更新数量就要更新一次
	public void updateGold(){
		// Example: price 500 and gold 320 give 180; gold 600 gives -100, which is clamped to 0, so
		// buy then sends 4003.
		needNmb = priceNmb - UserData.instance().getGold();
		needNmb = Math.max(needNmb, 0);
		need.setNum(needNmb);
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		int id = e.getId();
		// Only 4001 reaches this method; any other id is ignored.
		if(id == 4001){
			//够的话进入试驾车游戏，不够进入充值
			if(needNmb > 0){
				//进入充值
				listener.actionPerformed(new XActionEvent(this, 4004));
			}else{
				//进入游戏
				listener.actionPerformed(new XActionEvent(this, 4003));
			}
		}
	}

}
