/*
 * Shows one prize cell of a lucky draw and flips it between its front (the prize picture plus a
 * max badge or an x-count label) and a plain back. turnToBg and turnToFront start a two-step flip
 * in showEffect. The first step scales the visible face toward zero width and sets a 300 ms
 * SpeedSchedule. cycle polls that schedule each frame and then runs the second step, which grows
 * the other face. cycle must keep being called for a flip to finish.
 */
package com.bridero.speed.xui.components;

import a5game.common.XTool;
import a5game.motion.XBitmapLabel;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import com.bridero.speed.xui.core.SpeedSchedule;

public class LuckDrawItem extends XNode {
	private XSprite bg;
	private XNode contentRoot;
	private XSprite content;
	private XSprite max;
	private XNode txt_root;
	private XSprite txt_x;
	private XBitmapLabel txt_count;
	private XSprite txt_wan;

	private SpeedSchedule schedule;
	private int index;
	private int count;
	private int displayCount;
	/**
	 * Flip step counter: 1 to 3 for front to back, 11 to 13 for back to front, and -1 before any
	 * flip; steps 3 and 13 end the sequence.
	 */
	private int showEffectIndex = -1;

	public LuckDrawItem(int index, int count) {
		this.index = index;
		this.count = count;
		this.displayCount = count;
		init();
	}

	public void init() {
		super.init();

		bg = new XSprite("PopupLuckDraw/itemBg.png");
		addChild(bg);
		bg.setVisible(false);

		contentRoot = new XNode();
		contentRoot.init();
		addChild(contentRoot);

		content = new XSprite("PopupLuckDraw/item_" + index + ".png");
		contentRoot.addChild(content);

		// Items 1 to 5 get a max badge only when count is positive, items 6 to 9 get a count
		// label, and other indexes show only the picture.
		if (index >= 1 && index <= 5) {
			if (count > 0) {
				max = new XSprite("PopupLuckDraw/max.png");
				max.setPos(0, 32);
				contentRoot.addChild(max);
			}
		} else if (index >= 6 && index <= 9) {
			txt_root = new XNode();
			txt_root.init();
			contentRoot.addChild(txt_root);

			float width = 0;
			boolean hasWan = false;
			// 第9项数量为万的整数倍时 显示： xN万
			if (index == 9 && count % 10000 == 0) {
				displayCount = count / 10000;
				hasWan = true;
			}

			txt_x = new XSprite("PopupLuckDraw/txt_x.png");
			txt_x.setAnchorPoint(0, 1);
			txt_x.setPos(0, 17);
			txt_root.addChild(txt_x);
			width += txt_x.getWidth();

			txt_count = new XBitmapLabel(displayCount, XTool.createImage("PopupLuckDraw/txt_number.png"));
			txt_count.setLayout((byte) 1);
			txt_count.setPos(txt_x.getPosX() + txt_x.getWidth(), 2);
			txt_root.addChild(txt_count);
			width += txt_count.getWidth();

			if (hasWan) {
				txt_wan = new XSprite("PopupLuckDraw/txt_w.png");
				txt_wan.setAnchorPoint(0, 1);
				txt_wan.setPos(txt_count.getPosX() + txt_count.getWidth(), txt_x.getPosY());
				txt_root.addChild(txt_wan);
				width += txt_wan.getWidth();
			}
			// width adds up all the parts, so the text ends at x 50 whatever the number of digits.
			txt_root.setPos(50 - width, 25);
		}
	}

	public int getIndex() {
		return index;
	}

	public int getCount() {
		return count;
	}

	public void turnToBg() {
		// 正面翻到背面

		showEffectIndex = 1;
		showEffect();
	}

	public void turnToFront() {
		// 背面翻到正面
		showEffectIndex = 11;
		showEffect();
	}

	private void showEffect() {
		if (showEffectIndex == 1) {
			showEffectIndex++;
			contentRoot.runMotion(new XScaleTo(0.2f, 0, 1));
			schedule = new SpeedSchedule("showEffect", 300);
		} else if (showEffectIndex == 2) {
			showEffectIndex++;
			bg.setVisible(true);
			// The back starts with zero horizontal scale and grows to full size, which completes
			// the flip.
			bg.setScaleX(0);
			bg.runMotion(new XScaleTo(0.2f, 1, 1));
		} else if (showEffectIndex == 11) {
			showEffectIndex++;
			bg.runMotion(new XScaleTo(0.2f, 0, 1));
			schedule = new SpeedSchedule("showEffect", 300);
		} else if (showEffectIndex == 12) {
			showEffectIndex++;
			contentRoot.runMotion(new XScaleTo(0.2f, 1, 1));
		}
	}

	/**
	 * Restores both scales and hides the back, but leaves showEffectIndex and any pending schedule
	 * as they are.
	 */
	public void reset() {
		bg.setVisible(false);
		bg.setScaleX(1);
		contentRoot.setScaleX(1);
	}

	public void cycle() {
		if (schedule != null) {
			if (schedule.schedule()) {
				String key = schedule.key;
				// Cleared before handling, so a step can start a new schedule without it being
				// wiped.
				schedule = null;
				handleSchedule(key);
			}
		}
	}

	private void handleSchedule(String key) {
		if (key == "showEffect") {
			showEffect();
		}
	}
}
