/*
 * Draws a bar as a background sprite with a value sprite over it, both centred on the background.
 * Only the part of the value inside clipRect is drawn. setRectValue reuses the same Rect, so
 * changing its edges changes how much of the value shows.
 */
package com.bridero.speed.xui.components;

import a5game.motion.XSprite;

import android.graphics.Rect;

public class PropertyBar extends XSprite {
	XSprite imgValue;
	XSprite imgBg;
	XSprite imgSpeedValue;

	Rect clipRect;

	public PropertyBar(int left, int top, int right, int bottom, String srcBg,
			String srcRalue, boolean isLeft) {

		// 数值背景
		imgBg = new XSprite(srcBg);
		imgBg.setPos(imgBg.getWidth() / 2, imgBg.getHeight() / 2);
		this.addChild(imgBg);

		// 数值，按裁剪区域显示
		imgSpeedValue = new XSprite(srcRalue);
		imgSpeedValue
				.setPos(imgBg.getWidth() / 2, imgBg.getHeight() / 2);

		clipRect = new Rect(left, top, right, bottom);
		imgSpeedValue.setClipRect(clipRect);

		this.addChild(imgSpeedValue);

	}

	public void setRectValue(int left, int top, int right, int bottom) {
		clipRect.set(left, top, right, bottom);
		imgSpeedValue.setClipRect(clipRect);
	}

	public int getBarWidth() {
		return imgBg.getWidth();
	}

	public int getBarHeight() {
		return imgBg.getHeight();
	}
}
