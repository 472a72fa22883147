/*
 * Draws a row of ten numbered page buttons in which the entry at curId is highlighted, raised and
 * shown at full scale. Buttons left of curId sit at x 130 + 52i, the current one sits at the same
 * x but 9 px higher, and those after it shift 16 px right. With curId 3, button 2 is at x 234,
 * button 3 at x 286 (y 409) and button 4 at x 354. Each button sends command 1350 + i straight to
 * the outer listener, and resetBtnPos redoes the textures and layout for a new curId.
 */
package com.bridero.speed.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.bridero.speed.xui.core.XUIInteractiveNode;

public class LevelIndexLine extends XUIInteractiveNode implements
		XActionListener {
	private int curId = 0;
	private XButtonGroup btnGroup;
	private XButton[] btnLineNum;
	private XSprite[] btnNum;
	private XNode root;
	private XActionListener listener;

	public LevelIndexLine(XActionListener listener, int curId) {
		super(false);
		this.listener = listener;
		this.curId = curId;
		init();
	}

	public void init() {
		super.init();

		root = new XNode();
		root.init();
		addChild(root);
		root.setPos(0, 0);

		// Both arrays have ten slots, one per page, and the number images level_btn_num_0 to
		// level_btn_num_9 are loaded by index.
		btnLineNum = new XButton[10];
		btnNum = new XSprite[10];
		btnGroup = new XButtonGroup();

		String bgSrc;

		for (int i = 0; i < btnLineNum.length; i++) {
			if (curId == i) {
				bgSrc = "level/level_line_btn_bg_s.png";
			} else {
				bgSrc = "level/level_line_btn_bg_b.png";
			}

			btnLineNum[i] = XButton.createImgsButton(bgSrc);
			btnLineNum[i].setCommand(1350 + i);
			btnLineNum[i].setActionListener(listener);

			if (curId > i) {
				btnLineNum[i].setPos(130 + i * 52, 418);
			} else if (curId == i) {
				btnLineNum[i].setPos(130 + i * 52, 409);
			} else {
				btnLineNum[i].setPos(146 + i * 52, 418);
			}

			root.addChild(btnLineNum[i]);
			// The group drives cycle and handleEvent for all ten buttons together.
			btnGroup.addButton(btnLineNum[i]);

			btnNum[i] = new XSprite("level/level_btn_num_" + i + ".png");
			if (curId == i) {
				btnNum[i].setScale(1.0f);
				// The number is centred horizontally on its button; the current one is at full
				// scale, 9 px above centre, and the others are at 0.75 scale, 6 px above.
				btnNum[i].setPos(btnLineNum[i].getPosX()
						+ btnLineNum[i].getWidth() / 2, btnLineNum[i].getPosY()
						+ btnLineNum[i].getHeight() / 2 - 9);
			} else {
				btnNum[i].setScale(0.75f);
				btnNum[i].setPos(btnLineNum[i].getPosX()
						+ btnLineNum[i].getWidth() / 2, btnLineNum[i].getPosY()
						+ btnLineNum[i].getHeight() / 2 - 6);
			}
			btnLineNum[i].addChild(btnNum[i], 0, i);
		}
	}

	public void resetBtnPos(int curId) {
		String bgSrc;

		for (int i = 0; i < btnLineNum.length; i++) {
			if (curId == i) {
				bgSrc = "level/level_line_btn_bg_s.png";
			} else {
				bgSrc = "level/level_line_btn_bg_b.png";
			}

			btnLineNum[i].setTexture(bgSrc);

			if (curId > i) {
				btnLineNum[i].setPos(130 + i * 52, 418);
			} else if (curId == i) {
				btnLineNum[i].setPos(130 + i * 52, 409);
			} else {
				btnLineNum[i].setPos(146 + i * 52, 418);
			}

			// This position, 5 px above centre, is replaced by one of the two branches just below.
			btnNum[i].setPos(btnLineNum[i].getPosX()
					+ btnLineNum[i].getWidth() / 2, btnLineNum[i].getPosY()
					+ btnLineNum[i].getHeight() / 2 - 5);
			if (curId == i) {
				btnNum[i].setScale(1.0f);
				btnNum[i].setPos(btnLineNum[i].getPosX()
						+ btnLineNum[i].getWidth() / 2, btnLineNum[i].getPosY()
						+ btnLineNum[i].getHeight() / 2 - 9);
			} else {
				btnNum[i].setScale(0.75f);
				btnNum[i].setPos(btnLineNum[i].getPosX()
						+ btnLineNum[i].getWidth() / 2, btnLineNum[i].getPosY()
						+ btnLineNum[i].getHeight() / 2 - 6);
			}
			btnLineNum[i].addChild(btnNum[i]);
		}
	}

	public void cycle() {
		btnGroup.cycle();
	}

	public boolean handleEvent(XMotionEvent event) {
		return btnGroup.handleEvent(event);
	}

	public void actionPerformed(XActionEvent e) {
		int bid = e.getId();

		// Forwards ids 1300 to 1359, a range that includes the 1350-1359 page commands, with this
		// line as the source.
		if (bid >= 1300 && bid < 1360) {
			listener.actionPerformed(new XActionEvent(this, bid));
		}
	}

}
