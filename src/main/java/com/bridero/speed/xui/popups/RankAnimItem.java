/*
 * Builds one animated row of a rank popup: a background, an arrow, the old rank as a bitmap
 * number, a name and a score, with player rows using different images and placement plus a hidden
 * label for the new rank. The rank change runs in stages counted by showEffectIndex. The first
 * showRankChange call fades the old number and arms a SpeedSchedule with 600. cycle, called
 * repeatedly, passes that schedule's key to handleSchedule once it reports done, which makes the
 * second call. That call reveals the new number with scale and fade motions; later calls do
 * nothing.
 */
package com.bridero.speed.xui.popups;

import a5game.common.XTool;
import a5game.motion.XBitmapLabel;
import a5game.motion.XEaseIn;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabel;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.bridero.speed.xui.core.SpeedSchedule;

class RankAnimItem extends XNode {
	private boolean isPlayer;
	private int rank, newRank;
	private String name;
	private int score;
	
	private XSprite bg;
	private XSprite arrow;
	private XBitmapLabel rankLab;
	private XBitmapLabel newRankLab;
	private XLabel nameLab;
	private XLabel scoreLab;
	private SpeedSchedule schedule;
	/**
	 * Stage counter for showRankChange: 1 before the first call, 2 while waiting on the schedule,
	 * 3 once the new rank is shown.
	 */
	int showEffectIndex = 1;
	
	// construction
	public RankAnimItem(boolean isPlayer, int rank, int newRank, String name, int score) {
		this.isPlayer = isPlayer;
		this.rank = rank;
		this.newRank = newRank;
		this.name = name;
		this.score = score;
		init();
	}
	
	// init components
	@Override
	public void init() {
		super.init();
		
		bg = new XSprite("PopupRankAnim/" + (isPlayer ? "bg_player.png" : "bg_other.png"));
		addChild(bg);
		
		arrow = new XSprite("PopupRankAnim/" + (isPlayer ? "arrow_player.png" : "arrow_other.png"));
		arrow.setPos(isPlayer ? -200 : 200, 0);
		addChild(arrow);
		
		rankLab = new XBitmapLabel(rank, XTool.createImage("PopupRankAnim/" + (isPlayer ? "number_player.png" : "number_other.png")));
		rankLab.setLayout((byte) 1);
		rankLab.setPos(isPlayer ? -120 : -180, -24);
		addChild(rankLab);
		
		if(isPlayer) {
			newRankLab = new XBitmapLabel(newRank, XTool.createImage("PopupRankAnim/number_player.png"));
			newRankLab.setLayout((byte) 2);
			// Starts from the old number's position, shifted right by half of this label's own
			// width.
			newRankLab.setPos(rankLab.getPosX() + newRankLab.getWidth() / 2, rankLab.getPosY());
			addChild(newRankLab);
			newRankLab.setVisible(false);
		}

		nameLab = new XLabel(name, 24, 6);
		nameLab.setPos(rankLab.getPosX() + 140, -20);
		nameLab.setColor(isPlayer ? -5554665 : -13750738);
		addChild(nameLab);
		
		scoreLab = new XLabel("积分：" + score, 24, 6);
		scoreLab.setPos(nameLab.getPosX(), 15);
		scoreLab.setColor(isPlayer ? -5554665 : -13750738);
		addChild(scoreLab);
	}
	
	/**
	 * show rank change effect
	 */
	public void showRankChange() {
		if(showEffectIndex == 1) {
			showEffectIndex ++;
			
			// 1. fade out old rank number and set schedule
			rankLab.runMotion(new XFadeTo(0.5f, 0));
			schedule = new SpeedSchedule("showRankChange", 600);
		}else if(showEffectIndex == 2) {
			showEffectIndex ++;
			
			// 2.show new rank number and play effect
			newRankLab.setVisible(true);
			newRankLab.setScale(3);
			newRankLab.setAlpha(0);
			// Scale goes 3 to 0.8 eased in over 0.3, then 1.1 and 1 in 0.1 steps, while a separate
			// motion raises alpha from 0 to 1.
			XFiniteTimeMotion mt0 = new XScaleTo(0.3f, 0.8f);
			
 			mt0 = new XEaseIn(mt0, 2);
			XFiniteTimeMotion mt1 = new XScaleTo(0.1f, 1.1f);
			XFiniteTimeMotion mt2 = new XScaleTo(0.1f, 1);
			XSequence xs = new XSequence(new XFiniteTimeMotion[] {mt0, mt1, mt2});
			newRankLab.runMotion(xs);
			newRankLab.runMotion(new XEaseIn(new XFadeTo(0.3f, 1), 1));

		}
	}
	
	private void handleSchedule(String key) {
		if(key == "showRankChange") {
			showRankChange();
		}
	}
	
	public void cycle() {
		// schedule
		if(schedule != null && schedule.schedule()) {
			String key = schedule.key;
			// Cleared before dispatch so the finished schedule does not fire again on the next
			// cycle.
			schedule = null;
			handleSchedule(key);
		}
	}
}
