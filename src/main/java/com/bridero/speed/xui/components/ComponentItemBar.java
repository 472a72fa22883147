/*
 * Draws a horizontal bar filled to a fraction by clipping a sprite, optionally over a second
 * "bottom" bar and a background. The constructor stores paths and starting fractions, then init
 * builds the children. setPercentage and setBottomPercentage change the fill at once. showScroll
 * records a target, and each later cycle call moves the bar from the current valuePercent toward
 * it over the given time, then stores the target as the new value.
 */
package com.bridero.speed.xui.components;

import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Rect;

import com.bridero.speed.service.Utils;

public class ComponentItemBar extends XNode {
	private String barBottomPath;
	private String barBgPath;
	private String barPath;
	private boolean barRightAlign;
	private XSprite bar;
	private XSprite bg;
	private XSprite bottom;
	private float bottomValuePercent;
	private int state;
	private long scrollDuration;
	private float scrollValuePercent;
	private long scrollStart;
	private float valuePercent;
	private int StateNormal = 1;
	private int StateScroll = 2;
	

	public ComponentItemBar(String barPath, String barBottomPath, String barBgPath, float valuePercent, float bottomValuePercent, boolean barRightAlign) {
		this.state = StateNormal;
		this.barPath = barPath;
		this.barBottomPath = barBottomPath;
		this.barBgPath = barBgPath;
		this.barRightAlign = barRightAlign;
		// Only the upper bound is applied here; setPercentage and setBottomPercentage later limit
		// the value to 0..1.
		this.valuePercent = Math.min(valuePercent, 1.0f);
		this.bottomValuePercent = Math.min(bottomValuePercent, 1.0f);
		init();
	}

	public void init() {
		super.init();
		
		if(barBgPath != null){
			bg = new XSprite(barBgPath);
			bg.setAnchorPoint(0, 0);
			this.addChild(bg);
		}
		
		// When no bottom path is given, bottom stays null, so setBottomPercentage must not be
		// called on such a bar.
		if(barBottomPath != null && barBottomPath != ""){
			bottom = new XSprite(barBottomPath);
			bottom.setAnchorPoint(0, 0);
			this.addChild(bottom);
			setBottomPercentage(bottomValuePercent);
		}
		
		// The bar is added last so it draws above the bottom and background; setPercentage needs
		// this sprite to exist first.
		bar = new XSprite(barPath);
		bar.setAnchorPoint(0, 0);
		this.addChild(bar);
		setPercentage(valuePercent);
	}
	
	/**
	 * Clips the sprite to the filled share. With width 200 and 0.3, a left-aligned bar shows x
	 * 0..60, while a right-aligned one shows x 140..200 and is mirrored.
	 */
	public void setPercentage(float percentage) {
		valuePercent = Utils.clamp(0, 1f, percentage);
		if (barRightAlign){
			bar.setClipRect(new Rect((int)((float)bar.getWidth() * (1 - valuePercent)), 0, bar.getWidth(), bar.getHeight()));
		}else{
			bar.setClipRect(new Rect(0, 0, (int)((float)bar.getWidth() * valuePercent), bar.getHeight()));
		}
		if (barRightAlign){
			bar.setMirror(true);
		}
	}
	
	/**
	 * Same clipping as setPercentage, applied to the bottom sprite.
	 */
	public void setBottomPercentage(float percentage) {
		bottomValuePercent = Utils.clamp(0, 1f, percentage);
		if (barRightAlign){
			bottom.setClipRect(new Rect((int)((float)bottom.getWidth() * (1 - bottomValuePercent)), 0, bottom.getWidth(), bottom.getHeight()));
		}else{
			bottom.setClipRect(new Rect(0, 0, (int)((float)bottom.getWidth() * bottomValuePercent), bottom.getHeight()));
		}
		if (barRightAlign){
			bottom.setMirror(true);
		}
	}
	
	/**
	 * valuePercent is left unchanged until the scroll ends, so the animation starts from the last
	 * committed value; the target is not limited to 0..1 here.
	 */
	public void showScroll(long duration, float valuePercent) {
		state = StateScroll;
		scrollStart = System.currentTimeMillis();
		scrollDuration = duration;
		scrollValuePercent = valuePercent;
	}
	
	public void cycle() {
		if (state == StateScroll) {
			long _now = System.currentTimeMillis();
			long _dur = _now - scrollStart;
			if (_dur < scrollDuration) {
				// Linear interpolation: going from 0.2 to 0.8 over 1000 ms, at 250 ms the fill is
				// 0.2 + 0.25 * 0.6 = 0.35.
				float _valuePercent = valuePercent + (float)_dur / scrollDuration * (scrollValuePercent - valuePercent);
				if (barRightAlign){
					bar.setClipRect(new Rect((int)((float)bar.getWidth() * (1 - _valuePercent)), 0, bar.getWidth(), bar.getHeight()));
				}else{
					bar.setClipRect(new Rect(0, 0, (int)((float)bar.getWidth() * _valuePercent), bar.getHeight()));
				}
			}
			else{
				// After the duration it snaps to the exact target and commits it, so the next
				// scroll starts from here.
				if (barRightAlign){
					bar.setClipRect(new Rect((int)((float)bar.getWidth() * (1 - scrollValuePercent)), 0, bar.getWidth(), bar.getHeight()));
				}else{
					bar.setClipRect(new Rect(0, 0, (int)((float)bar.getWidth() * scrollValuePercent), bar.getHeight()));
				}
				state = StateNormal;
				valuePercent = scrollValuePercent;
			}
		}
	}
}
