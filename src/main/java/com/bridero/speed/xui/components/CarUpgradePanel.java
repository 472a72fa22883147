/*
 * Builds the car upgrade panel around the centre point (CX, CY). It holds level and power
 * readouts, four property rows each with current and next values, an arrow and a two-layer bar,
 * the gold cost, and the upgrade and max buttons. setCurLevel fills every readout from the CarType
 * for a given level and switches to the maxed-out layout. Button presses go through btnGroup,
 * which handleEvent feeds and cycle advances, to the listener with commands 3901 and 3902.
 */
package com.bridero.speed.xui.components;

import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XBitmapLabel;
import a5game.motion.XSprite;

import com.bridero.speed.data.CarType;
import com.bridero.speed.service.Utils;
import com.bridero.speed.xui.core.XUIInteractiveNode;

/**
 * 赛车升级界面
 */
public class CarUpgradePanel extends XUIInteractiveNode {
	/**
	 * The panel background and most widgets are placed from this centre; the property bars use
	 * absolute coordinates instead, so they do not follow a change here.
	 */
	private static final int CX = 648;
	private static final int CY = 267;
	private static final int PROP_INDEX_SPEED = 0;
	private static final int PROP_INDEX_ACC = 1;
	private static final int PROP_INDEX_CTRL = 2;
	private static final int PROP_INDEX_GAS = 3;

	private CarType ctype;
	private XSprite spPanelBg;
	private XBitmapLabel lblCurLevel;
	private XBitmapLabel lblMaxLevel;
	private XBitmapLabel lblCurPower;
	private XBitmapLabel lblMaxPower;
	private XBitmapLabel[] lblCurProp = new XBitmapLabel[4];
	private XBitmapLabel[] lblNextProp = new XBitmapLabel[4];
	private ComponentItemBar[] propBar = new ComponentItemBar[4];
	private XSprite[] spPropArrow = new XSprite[4];
	private XSprite spGold;
	private XBitmapLabel lblGold;
	private XButton btnUpgrade;
	private XButton btnMax;
	private XButtonGroup btnGroup;
	private XSprite spMax;
	private XActionListener listener;
	private XSprite spLevelSlash;
	private XSprite spLevelMax;
	private XSprite spPowerSlash;

	public CarUpgradePanel(CarType ctype, XActionListener listener) {
		super(false);
		this.ctype = ctype;
		this.listener = listener;
		init();
	}

	@Override
	public void init() {
		super.init();

		spPanelBg = new XSprite("CarUpgrade/bg.png");
		spPanelBg.setPos(CX, CY);
		this.addChild(spPanelBg);

		// 当前等级/最大等级
		lblCurLevel = new XBitmapLabel(1,
				XTool.createImage("CarUpgrade/num_white.png"));
		// The current level label sits left of the slash at CX+97 and the maximum label right of
		// it; the power readout repeats this pattern around CX+17.
		lblCurLevel.setLayout((byte) 4);
		lblCurLevel.setPos(CX + 90, CY - 167);
		this.addChild(lblCurLevel);
		lblMaxLevel = new XBitmapLabel(5,
				XTool.createImage("CarUpgrade/num_white.png"));
		lblMaxLevel.setLayout((byte) 1);
		lblMaxLevel.setPos(CX + 104, CY - 167);
		this.addChild(lblMaxLevel);
		spLevelSlash = new XSprite("CarUpgrade/num_slash.png");
		spLevelSlash.setPos(CX + 97, CY - 160);
		this.addChild(spLevelSlash);
		spLevelMax = new XSprite("CarUpgrade/level_max.png");
		spLevelMax.setPos(CX + 97, CY - 160);
		this.addChild(spLevelMax);
		spLevelMax.setVisible(false);

		// 赛车能量
		lblCurPower = new XBitmapLabel(1200,
				XTool.createImage("CarUpgrade/num_green.png"));
		lblCurPower.setLayout((byte) 4);
		lblCurPower.setPos(CX + 10, CY - 136);
		this.addChild(lblCurPower);
		lblMaxPower = new XBitmapLabel(2500,
				XTool.createImage("CarUpgrade/num_white.png"));
		lblMaxPower.setLayout((byte) 1);
		lblMaxPower.setPos(CX + 24, CY - 136);
		this.addChild(lblMaxPower);
		spPowerSlash = new XSprite("CarUpgrade/num_slash.png");
		spPowerSlash.setPos(CX + 17, CY - 129);
		this.addChild(spPowerSlash);

		// 赛车属性
		for (int i = 0; i < 4; i++) {
			lblCurProp[i] = new XBitmapLabel(400,
					XTool.createImage("CarUpgrade/num_white.png"));
			lblCurProp[i].setLayout((byte) 4);
			// Rows are 45 pixels apart starting at CY-89; number labels sit 7 pixels above their
			// arrow.
			lblCurProp[i].setPos(CX + 21, CY - 89 + i * 45 - 7);
			this.addChild(lblCurProp[i]);

			lblNextProp[i] = new XBitmapLabel(455,
					XTool.createImage("CarUpgrade/num_white.png"));
			lblNextProp[i].setLayout((byte) 4);
			lblNextProp[i].setPos(CX + 110, CY - 89 + i * 45 - 7);
			this.addChild(lblNextProp[i]);

			spPropArrow[i] = new XSprite("CarUpgrade/prop_arrow.png");
			spPropArrow[i].setPos(CX + 44, CY - 89 + i * 45);
			this.addChild(spPropArrow[i]);

			propBar[i] = new ComponentItemBar("CarUpgrade/prop_bar_front.png",
					"CarUpgrade/prop_bar_back.png", null, 0.5f, 0.75f, false);
			propBar[i].setPos(532, 193 + i * 45);
			this.addChild(propBar[i]);
		}

		// 金币
		spGold = new XSprite("CarUpgrade/gold.png");
		spGold.setPos(CX - 38, CY + 95);
		this.addChild(spGold);
		lblGold = new XBitmapLabel(30000,
				XTool.createImage("CarUpgrade/num_white.png"));
		lblGold.setLayout((byte) 1);
		lblGold.setPos(CX - 20, CY + 88);
		this.addChild(lblGold);
		spMax = new XSprite("CarUpgrade/max.png");
		spMax.setPos(CX, CY + 124);
		this.addChild(spMax);
		spMax.setVisible(false);

		// 按钮
		btnGroup = new XButtonGroup();
		btnUpgrade = XButton.createImgsButton("CarUpgrade/btn_upgrade.png");
		btnUpgrade.setPos(CX - 60, CY + 144);
		btnUpgrade.setCenter();
		btnUpgrade.setActionListener(listener);
		btnUpgrade.setCommand(3901);
		btnGroup.addButton(btnUpgrade);
		this.addChild(btnUpgrade);

		btnMax = XButton.createImgsButton("CarUpgrade/btn_max.png");
		btnMax.setPos(CX + 60, CY + 144);
		btnMax.setCenter();
		btnMax.setActionListener(listener);
		btnMax.setCommand(3902);
		btnGroup.addButton(btnMax);
		this.addChild(btnMax);
	}

	public void setCurLevel(int curLevel) {
		// curLevel is zero-based and shown as curLevel+1: for a car whose max upgrade level is 9,
		// level 3 reads 4/10. At or beyond the max, the level numbers and slash give way to the
		// max image.
		boolean isMax = (curLevel >= ctype.getMaxUpgradeLevel() ? true : false);
		// nextLevel is curLevel+1 passed through clamp with the bounds 0 and the max upgrade
		// level; it feeds the next-level values and the gold cost.
		int nextLevel = Utils
				.clamp(0, ctype.getMaxUpgradeLevel(), curLevel + 1);

		lblCurLevel.setNum(curLevel + 1);
		lblMaxLevel.setNum(ctype.getMaxUpgradeLevel() + 1);
		lblCurLevel.setVisible(!isMax);
		lblMaxLevel.setVisible(!isMax);
		spLevelSlash.setVisible(!isMax);
		spLevelMax.setVisible(isMax);
		lblCurPower.setNum(ctype.getDisplayPower(curLevel));
		lblMaxPower.setNum(ctype.getDisplayPower(ctype.getMaxUpgradeLevel()));

		for (int i = 0; i < 4; i++) {
			int curVal;
			int nextVal;
			// Every property is scaled against 550 for its bar: setPercentage gets the current
			// value and setBottomPercentage the next one, so 400 and 455 give about 0.73 and 0.83.
			int maxVal = 550;
			// Row order matches the PROP_INDEX constants: speed, Acc, Ctrl, Gas.
			if (i == 0) {
				curVal = ctype.getDisplaySpeed(curLevel);
				nextVal = ctype.getDisplaySpeed(nextLevel);
			} else if (i == 1) {
				curVal = ctype.getDisplayAcc(curLevel);
				nextVal = ctype.getDisplayAcc(nextLevel);
			} else if (i == 2) {
				curVal = ctype.getDisplayCtrl(curLevel);
				nextVal = ctype.getDisplayCtrl(nextLevel);
			} else {
				curVal = ctype.getDisplayGas(curLevel);
				nextVal = ctype.getDisplayGas(nextLevel);
			}

			lblCurProp[i].setNum(curVal);
			lblNextProp[i].setNum(nextVal);
			propBar[i].setPercentage(curVal * 1.0f / maxVal);
			propBar[i].setBottomPercentage(nextVal * 1.0f / maxVal);

			// At max only the current value and the arrow hide; the next-value label stays
			// visible.
			lblCurProp[i].setVisible(!isMax);
			spPropArrow[i].setVisible(!isMax);
		}

		// 金币
		lblGold.setNum(ctype.getUpgradeGold(nextLevel));
		spGold.setVisible(!isMax);
		lblGold.setVisible(!isMax);

		// 按钮
		spMax.setVisible(isMax);
		btnUpgrade.setVisible(!isMax);
		btnMax.setVisible(!isMax ? true : false);
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		// Only the two buttons react to touches.
		return btnGroup.handleEvent(event);
	}

	@Override
	public void cycle() {
		btnGroup.cycle();
		for (int i = 0; i < this.propBar.length; i++)
			this.propBar[i].cycle();
	}
}
