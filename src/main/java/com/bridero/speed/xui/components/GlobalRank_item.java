/*
 * Builds one row of a ranking list from G.GLOBAL_DATA for the level after the last completed one,
 * with labels for rank, name and experience. The row whose fourth field parses as true is the
 * player's: it gets a highlight background, dark text, the player's name or a fallback, and its
 * index is stored in the static userId. The static index is set by the constructor and read by
 * init, so it holds whichever row was built last.
 */
package com.bridero.speed.xui.components;

import a5game.motion.XLabel;
import a5game.motion.XSprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bridero.speed.data.G;
import com.bridero.speed.data.PlayerStatistics;
import com.bridero.speed.data.UserData;

public class GlobalRank_item extends XSprite{
	private XLabel rank;
	private XLabel name;
	private XLabel exp;
	private static String[] txtCareerName = new String[8];
	private static String[] txtUnit = new String[8];
	
	public static int index = 0;
	public static int userId = -1;
	
	private XSprite userBg;
	
	public GlobalRank_item(int index){
		// Static and shared by all rows: each new row overwrites it just before init reads it.
		GlobalRank_item.index = index;
		init();
	}
	
	
	public void init(){
		super.init();
		
		int levelIndex = UserData.instance().getLastCompleteLevel()+1;
		int userExp = G.GLOBAL_DATA_EXP[levelIndex];
		// Fields of a row as used here: 0 is the rank text, 1 the name, 2 an experience offset, 3
		// the player flag.
		String userName = G.GLOBAL_DATA[levelIndex][index][1];
		int txtColor = Color.WHITE;
		
		if(Boolean.parseBoolean(G.GLOBAL_DATA[levelIndex][index][3])){
			userBg = new XSprite("GlobalRank/userBg.png");
			userBg.setPos(0, 3);
			addChild(userBg);
			txtColor = 0xff5D2100;
			if(PlayerStatistics.instance().getName().length() > 0){
				userName = PlayerStatistics.instance().getName();
			}else{
				userName = "我自己";
			}
			userId = index;
		}
		
		rank = new XLabel(G.GLOBAL_DATA[levelIndex][index][0],24,3);
		rank.setAnchorPointX(0.5f);
		rank.setColor(txtColor);
		// getWidth always returns 544, so x is relative to the row centre: 78 - 272 = -194.
		rank.setPos(78-getWidth()/2, 1);
		addChild(rank);
		
		name = new XLabel(userName,24,6);
		name.setAnchorPointX(0.5f);
		name.setColor(txtColor);
		name.setPos(180-getWidth()/2, 1);
		addChild(name);
		
		
		
		// Experience is the level's base plus the row's offset, floored at 0; a base of 1000 with
		// offset -1200 shows 0.
		userExp += Integer.parseInt(G.GLOBAL_DATA[levelIndex][index][2]);
		if(userExp < 0){
			userExp = 0;
		}
		
		exp = new XLabel(String.valueOf(userExp),24,3);
		exp.setAnchorPointX(0.5f);
		exp.setColor(txtColor);
		exp.setPos(465-getWidth()/2, 1);
		addChild(exp);
	}
	
	/**
	 * Re-reads the player's name with the same fallback as init, for use after the name changes.
	 */
	public void setUserName(){
		String userName;
		if(PlayerStatistics.instance().getName().length() > 0){
			userName = PlayerStatistics.instance().getName();
		}else{
			userName = "我自己";
		}
		name.setString(userName);
	}
	public void cycle(){
		super.cycle();
	}
	
	public void visit(Canvas c,Paint p){
		super.visit(c, p);
	}
	
	/**
	 * Fixed row size used for layout instead of the texture's size.
	 */
	public int getHeight(){
		return 35;
	}
	
	public int getWidth(){
		return 544;
	}	
}
