/*
 * A daily login reward dialog that lays out seven day tiles, four on top and three centred below.
 * Each tile's state comes from curIndex: earlier days are claimed, the current day is highlighted
 * and later days are upcoming. The panel scales in, and the claim button appears after a delay and
 * sends 2101 to the listener. Every touch is consumed and goes only to that button.
 */
package com.bridero.speed.xui.popups;

import a5game.common.Common;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabel;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XShow;
import a5game.motion.XSprite;

import com.bridero.speed.xui.core.XUIInteractiveNode;

public class PopupLoginAward extends XUIInteractiveNode{

	private XActionListener listener;
	
	private XNode showRoot;

	private XSprite title;
	
	private XSprite bg;
	private XColorRect mask;
	
	private XButton btn;
	
	/**
	 * Zero-based index of today's reward; 2 means tiles 0 and 1 show as claimed and tile 2 is
	 * highlighted.
	 */
	private int curIndex;
	
	public PopupLoginAward(int cur, XActionListener _listener){
		super(true);
		
		listener = _listener;
		curIndex = cur;
		
		init();
		
	}
	
	
	/**
	 * One day's tile: a background, the reward image and a day label, plus a claimed mark and an
	 * overlay mask when the day has been claimed.
	 */
	class AwardItem extends XNode{
		
		private XSprite bg;
		private XSprite award;
		private XLabel label;
		
		private XSprite mask;
		
		private XSprite got;
		
		/**
		 * Seven labels, one per tile index 0 to 6: day one to day six, then "every day after".
		 */
		private String[] dayNames = {"第一天","第二天","第三天","第四天","第五天","第六天","以后每天"};
		
		private int state ;
		private int index ;

		//state 1已领 2当前 3即将领取
		public AwardItem(int _state, int _index){
			
			state = _state;
			index = _index;
			
			init();
		}
		
		@Override
		public void init(){
			super.init();
			// Only the current day (state 2) gets the highlighted background.
			if(state == 2){
				bg = new XSprite("PopupLoginAward/awardBg_cur.png");
			}else{
				bg = new XSprite("PopupLoginAward/awardBg.png");
			}
			
			addChild(bg);
			
			// Image files are numbered from 1, so index 0 loads award_1.
			award = new XSprite("PopupLoginAward/award_" + (index+1) + ".png");
			award.setPos(bg.getPosX(), bg.getPosY());
			addChild(award);
			
			label = new XLabel(dayNames[index], 20, 3);
			label.setPos(bg.getPosX(), bg.getPosY() + 45);
			addChild(label);
			
			// Claimed tiles get a mark 30 above their centre, and the mask below is added after
			// the other children.
			if(state==1){
				got = new XSprite("PopupLoginAward/award_got.png");
				got.setPos(bg.getPosX(), bg.getPosY() - 30);
				addChild(got);
			}
			
			if(state == 1){
				mask = new XSprite("PopupLoginAward/awardBg_mask.png");
				addChild(mask);
			}
		}
		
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
		
		
		bg = new XSprite("PopupLoginAward/bg.png");
		bg.setPos(0, 0);
		showRoot.addChild(bg);
		
		title = new XSprite("PopupLoginAward/title.png");
		title.setPos(0, -203);
		showRoot.addChild(title);
		
		int _marginV = 72;
		int _marginH = 120;
		// The loop runs to 7 to match the seven entries in dayNames and the award images.
		for (int i = 0; i < 7; i++) {
			// For example, with curIndex 3, tiles 0 to 2 get state 1, tile 3 gets state 2 and
			// tiles 4 to 6 get state 3.
			AwardItem item = new AwardItem(i < curIndex ? 1 : ( i == curIndex ? 2 : 3 ), i);
			showRoot.addChild(item);
			
			float _x = bg.getPosX();
			float _y = -30 + bg.getPosY();
			// Tiles 0 to 3 sit in the top row at y -102 and x -180, -60, 60, 180. Tiles 4 to 6 sit
			// in the bottom row at y 42 and x -120, 0, 120, which centres them under the four
			// above.
			if(i/4==0){
				_y -= _marginV;
				_x += -_marginH*1.5 + _marginH * i;
			}else{
				_y += _marginV;
				_x += -_marginH + i%4*_marginH;
			}
			
			item.setPos((int)_x, (int)_y);
		}
		
		
		btn = XButton.createImgsButton("PopupLoginAward/btn_get.png");
		btn.setCenter();
		// The button is added to the popup, not to showRoot, so its position is absolute (173
		// below screen centre) and it does not scale with the panel.
		btn.setPos(Common.viewWidth/2, Common.viewHeight/2+173);
		btn.setCommand(2101);
		btn.setActionListener(listener);
		btn.setTouchRangeScale(1.5f);
		addChild(btn);
		btn.setVisible(false);
		
		// The panel starts at 0.2 scale and grows to full size, while the button waits 0.3 before
		// the XShow step reveals it.
		showRoot.setScale(0.2f);
		showRoot.runMotion(new XScaleTo(0.2f, 1.0f));
		
		XFiniteTimeMotion[] motions = new XFiniteTimeMotion[2];
		int index = 0;
		motions[index++] = new XDelayTime(0.3f);
		motions[index++] = new XShow();
		XSequence sequence = new XSequence(motions);
		btn.runMotion(sequence);
		
	}
	
	@Override
	public void cycle(){
		btn.cycle();
	}
	
	@Override
	public boolean handleEvent(XMotionEvent e) {
		btn.handleEvent(e);
		return true;
	}
}
