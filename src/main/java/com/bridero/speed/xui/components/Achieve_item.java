/*
 * Builds one achievement row: a background, a title, a row of stars (one per entry of levelTarget
 * in the PlayerStatistics level data), and either a progress percentage or a finished badge. The
 * constructor must call init, initStar and setTarget in that order: the later two use the sprites
 * init creates, and setTarget reads the shouldCollectCount that initStar computes. loadRes must
 * run first, since the bitmaps and title strings are static and are filled there.
 */
package com.bridero.speed.xui.components;

import a5game.common.XTool;
import a5game.motion.XLabel;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.bridero.speed.data.PlayerStatistics;
import com.bridero.speed.service.Utils;

public class Achieve_item extends XSprite{

	/**
	 * Static and shared by all rows; init reads it to pick the title, so the constructor sets it
	 * just before init runs.
	 */
	public static int index=0;
	
	private PlayerStatistics.LevelData leveldata;
	
	private static String[] txtTargetName=new String[9];
	private XLabel strTargetTitle;
	private XLabel strTargetPhase;
	private XLabel strPercent;
	
	private XSprite bgSprite;
	private XSprite honourSprite;
	private XSprite reachSprite;
	private XSprite blackboardSprite;
	
	private XSprite[] stars;
	private XSprite starLine;
	
	private static Bitmap achieveBg;
	private static Bitmap achieveBgDone;
	private static Bitmap blackboard;
	private static Bitmap achieveStar;
	private static Bitmap achieveStarLight;
	
	/**
	 * The primary state is kept in the bits of KPrimStatusMask; setTarget writes it and the
	 * isStatus methods read it.
	 */
	private int status=0;
	/**
	 * Number of leading targets already reached by leveldata.data, as set by checkStarDisplayed.
	 */
	private int shouldCollectCount=0;
	private static final int KPrimStatusMask=0xff00;
	private static final int KPrimStatusNone=0x0000;
	private static final int KPrimStatusDoing=0x0100;
	private static final int KPrimStatusWaitCollect=0x0200;
	private static final int KPrimStatusDone=0x0300;
	private static final int KSubStatusMask=0x00ff;
	
	public Achieve_item(int idx)
	{		
		leveldata    = PlayerStatistics.instance().getleveldata(idx);
		index        = idx;	
		
		init();
		initStar();
		setTarget();
	}

	public void initStar()
	{
		PlayerStatistics.instance().resetLeveldata();
		
		starLine = new XSprite();
		starLine.setAnchorPoint(0, 0);
		// Offsets are measured from the background's corner by subtracting half of its size;
		// getWidth and getHeight read bgSprite, so init must already have run.
		int x = 27 - getWidth()/2;
		int y = 48 - getHeight()/2;
		starLine.setPos(x, y);
		addChild(starLine);

		stars = new XSprite[leveldata.levelTarget.length];
		for(int i = 0; i< leveldata.levelTarget.length; i++)
		{
			stars[i] = new XSprite(achieveStar);
			stars[i].setAnchorPoint(0, 0);
			stars[i].setPos(i*44, 0);
			starLine.addChild(stars[i]);
		}
		checkStarDisplayed();
	}
	
	public void checkStarDisplayed()
	{
		PlayerStatistics.instance().resetLeveldata();
		
		// Lights stars in order until the first target that data has not reached. With targets
		// {10, 50, 100} and data 60, stars 0 and 1 are lit, the loop stops at star 2 and
		// shouldCollectCount becomes 2; if every target is met it becomes the target count. With
		// no targets the loop never runs and the count keeps its value.
		for(int i = 0; i< leveldata.levelTarget.length; i++)
		{
			if(leveldata.data < leveldata.levelTarget[i])
			{
				stars[i].setTexture(achieveStar);
				shouldCollectCount = i;
				break;
			}
			else
			{
				stars[i].setTexture(achieveStarLight);
				if(i == leveldata.levelTarget.length-1)
					shouldCollectCount = leveldata.levelTarget.length;
			}
		}
	}
	public void setTarget()
	{
		PlayerStatistics.instance().resetLeveldata();
		
		Log.v("data", "levelCount: " + leveldata.levelCount + ", shouldCollectCount: " + shouldCollectCount);
		
		// The phase label shows the target at index levelCount, held to the last index once
		// levelCount has passed every target.
		if(leveldata.levelCount>=leveldata.levelTarget.length){
			setStrTarget(leveldata.levelTarget.length-1);
		}else{
			setStrTarget(leveldata.levelCount);
		}
		
		// When levelCount is behind the reached-target count, the row is in the wait-collect state
		// and the percentage is hidden.
		if(leveldata.levelCount<shouldCollectCount){
			blackboardSprite.setVisible(false);
			strPercent.setVisible(false);
			status = Utils.setStatus(status,KPrimStatusWaitCollect,KPrimStatusMask);
		}
		else if(leveldata.levelCount<leveldata.levelTarget.length){

			// Integer percentage toward the current target, truncated: data 30 against target 50
			// gives 60.
			int percent = (leveldata.data*100/leveldata.levelTarget[leveldata.levelCount]);
			String stringPercent = ""+percent+"%";
			
			blackboardSprite.setVisible(true);
			strPercent.setVisible(true);
			strPercent.setString(stringPercent);
			status = Utils.setStatus(status,KPrimStatusDoing,KPrimStatusMask);
		}else{
			displayHonour();
			status = Utils.setStatus(status,KPrimStatusDone,KPrimStatusMask);
		}
	}
	
	
	/**
	 * Adds the honour image from leveldata and the reach badge, swaps the background to the done
	 * bitmap and recolours both text labels.
	 */
	private void displayHonour() {
		blackboardSprite.setVisible(false);
		strPercent.setVisible(false);
		honourSprite = new XSprite(leveldata.honour);
		honourSprite.setAnchorPoint(0.0f, 0.0f);
		honourSprite.setPos(356 - getWidth()/2, 38 - getHeight()/2);
		addChild(honourSprite);
		reachSprite = new XSprite("achieve/achieve_reach.png");
		reachSprite.setAnchorPoint(0.0f, 0.0f);
		reachSprite.setPos(212 - getWidth()/2, -1 - getHeight()/2);
		addChild(reachSprite);
		bgSprite.setTexture(achieveBgDone);
		strTargetTitle.setColor(0xFFB90000);
		strTargetPhase.setColor(0xFFB90000);
	}
	public void setStrTarget(int tempidx)
	{
		String temp = leveldata.strLevelTarget[tempidx];
		strTargetPhase.setString(temp);
	}
	
	public static void loadRes()
	{
		txtTargetName[0]="游戏时间";
		txtTargetName[1]="胜利次数";
		txtTargetName[2]="打破纪录";
		txtTargetName[3]="获得金币";
		txtTargetName[4]="获得赛车";
		txtTargetName[5]="改装赛车";
		txtTargetName[6]="使用道具";
		txtTargetName[7]="激活游戏";
		txtTargetName[8]="至尊VIP";
		
		achieveBg        = XTool.createImage("achieve/achieve_item_bg.png");
		achieveBgDone    = XTool.createImage("achieve/achieve_item_bg_done.png");
		achieveStar      = XTool.createImage("achieve/achieve_star.png");
		achieveStarLight = XTool.createImage("achieve/achieve_star_light.png");
	}	
	
	public static void cleanRes()
	{
	}
	
	@Override
	public void init() {
		super.init();
		bgSprite = new XSprite(achieveBg);
		bgSprite.setPos(0, 0);
		addChild(bgSprite);
		// txtTargetName has nine entries, so index must be 0 to 8, and loadRes must have filled
		// them.
		strTargetTitle = new XLabel(txtTargetName[index],28,20);
		strTargetTitle.setColor(0xFF303030);
		strTargetTitle.setPos(27-getWidth()/2,11-getHeight()/2);
		addChild(strTargetTitle);
		blackboardSprite = new XSprite("achieve/achieve_blackboard.png");
		blackboardSprite.setAnchorPoint(0.0f, 0.0f);
		blackboardSprite.setPos(402 - getWidth()/2, 43 - getHeight()/2);
		addChild(blackboardSprite);
		strPercent = new XLabel("0%",28,3);
		strPercent.setColor(0xFF7D7D7D);
		strPercent.setPos(455-getWidth()/2,66-getHeight()/2);
		addChild(strPercent);
		strTargetPhase = new XLabel("",21,24);
		strTargetPhase.setColor(0xFF303030);
		strTargetPhase.setPos(508-getWidth()/2,11-getHeight()/2);
		addChild(strTargetPhase);
	}
	public boolean isStatusDoing(){
		return Utils.isStatus(status, KPrimStatusDoing, KPrimStatusMask);
	}
	public boolean isStatusWaitCollect(){
		return Utils.isStatus(status, KPrimStatusWaitCollect, KPrimStatusMask);
	}
	public boolean isStatusDone(){
		return Utils.isStatus(status, KPrimStatusDone, KPrimStatusMask);
	}
	@Override
	public void cycle() {
		super.cycle();
	}
	
	@Override
	public void visit(Canvas c, Paint paint) {
		super.visit(c, paint);
	}

	@Override
	public int getWidth() {
		return bgSprite.getWidth();
	}

	
	@Override
	public int getHeight() {
		return bgSprite.getHeight();
	}
}
