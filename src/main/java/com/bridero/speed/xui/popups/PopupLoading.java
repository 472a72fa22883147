/*
 * A full-screen loading view with an opaque black mask, a dial whose needle tracks progress, a
 * percentage number and a randomly picked tip. setProgress maps a count from 0 to 100 onto both
 * the number and the needle angle, which runs from -100 to 100 degrees. It is a plain node with no
 * touch handling.
 */
package com.bridero.speed.xui.popups;

import a5game.common.Common;
import a5game.common.XTool;
import a5game.motion.XBitmapLabel;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.bridero.speed.data.G;
import com.bridero.speed.service.Utils;

public class PopupLoading extends XNode{
	private XColorRect mask;
	
	private XNode showRoot;
	private XSprite bg;
	private XSprite arrow;
	private XBitmapLabel progressLab;
	private XSprite percent;
	private XLabel tip;
	private XSprite title;
	
	public PopupLoading(){
		
		init();
	}
	
	@Override
	public void init(){
		super.init();
		
		mask = new XColorRect(0,0,Common.viewWidth, Common.viewHeight, 0xff000000);
		// Full opacity hides the scene behind the loading view completely.
		mask.setAlpha(1f);
		addChild(mask);
		
		showRoot = new XNode();
		showRoot.init();
		addChild(showRoot);
		showRoot.setPos(Common.viewWidth/2, Common.viewHeight/2);
		
		bg = new XSprite("PopupLoading/bg.png");
		bg.setPos(0,0);
		showRoot.addChild(bg);
		
		arrow = new XSprite("PopupLoading/arrow.png");
		// The anchor sits near the bottom of the needle image, so rotation pivots around its base
		// at the dial centre.
		arrow.setAnchorPoint(0.5f, 0.97f);
		arrow.setPos(0, 0);
		showRoot.addChild(arrow);
		
		int w = 50;
		progressLab = new XBitmapLabel(w, XTool.createImage("PopupLoading/number.png"));
		progressLab.setPos(5, 50);
		progressLab.setLayout((byte) 4);
		showRoot.addChild(progressLab);
		
		percent = new XSprite("PopupLoading/percent.png");
		percent.setAnchorPoint(0, 0.5f);
		// The percent sign starts just right of the number's position and 8 lower.
		percent.setPos(progressLab.getPosX()+5, progressLab.getPosY() + 8);
		showRoot.addChild(percent);
		
		tip = new XLabel(G.LOADING_MESSAGE[Utils.randomInRange(0, G.LOADING_MESSAGE.length)], 18, 19);
		tip.setPos(400, 445);
		tip.setColor(0xffffffff);
		// The tip is added to the popup itself, so (400, 445) is a screen position, not an offset
		// from the dial.
		addChild(tip);
		
		// Starting at 0 puts the needle at -100 degrees.
		setProgress(0);
	}
	
	public void setProgress(int count){
		progressLab.setNum(Utils.clamp(0, 100, count));
		int startAngel = -100;
		int endAngel = 100;
		
		// The clamped count scales the 200-degree sweep, e.g. 50 gives -100 + 200 * 50 * 0.01 = 0,
		// pointing straight up, and 25 gives -50.
		float currentAngel = startAngel + (endAngel-startAngel) * Utils.clamp(0, 100, count) * 0.01f;
		arrow.setRotation(currentAngel);
	}
}
