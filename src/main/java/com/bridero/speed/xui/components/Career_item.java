/*
 * Builds one career statistics row of fixed size 526 by 23: a title, a divider line, and the value
 * followed by its unit. init asks PlayerStatistics to set up career data and then reads the entry
 * for the static index. loadRes must already have filled the title and unit arrays, and index must
 * be 0 to 7.
 */
package com.bridero.speed.xui.components;

import a5game.motion.XLabel;
import a5game.motion.XSprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bridero.speed.data.PlayerStatistics;

public class Career_item extends XSprite{

	public static int index=0;
	
	private PlayerStatistics.CareerData careerData;
	
	private static String[] txtCareerName=new String[8];
	private static String[] txtUnit=new String[8];
	private XLabel strCareerTitle;
	private XLabel strCareerData;
	private XSprite imgMidline;
	
	public Career_item(int idx)
	{		
		index = idx;
		init();
	}
	
	public void setStrTarget(int tempidx)
	{
	}	
	public static void loadRes()
	{
		txtCareerName[0]="游戏时间";
		txtCareerName[1]="完成比赛";
		txtCareerName[2]="比赛胜率";
		txtCareerName[3]="打破纪录";
		txtCareerName[4]="获得金币";
		txtCareerName[5]="获得赛车";
		txtCareerName[6]="改装赛车";
		txtCareerName[7]="使用道具";
		
		txtUnit[0]="分钟";
		txtUnit[1]="场";
		txtUnit[2]="%";
		txtUnit[3]="次";
		txtUnit[4]="万";
		txtUnit[5]="辆";
		txtUnit[6]="辆";
		txtUnit[7]="次";
	}	
	
	public static void cleanRes()
	{
	}
	@Override
	public void init() {
		super.init();
		PlayerStatistics.instance().setCareerData();
		careerData   = PlayerStatistics.instance().getCareerData(index);
		strCareerTitle = new XLabel(txtCareerName[index],28,20);
		strCareerTitle.setColor(0xFFFFFFFF);
		strCareerTitle.setPos(0-getWidth()/2, 0-getHeight()/2);
		addChild(strCareerTitle);
		imgMidline = new XSprite("achieve/careen_item_line.png");
		// A left-middle anchor at y 0 centres the line vertically; the labels instead start at the
		// top edge, -11 from integer 23/2.
		imgMidline.setAnchorPoint(0,0.5f);
		imgMidline.setPos(128-getWidth()/2, 0);
		addChild(imgMidline);
		// Value and unit are joined as text: data 35 with index 2 gives 35%.
		strCareerData = new XLabel(careerData.data+""+txtUnit[index],25,20);
		strCareerData.setColor(0xFFFFFFFF);
		strCareerData.setPos(370-getWidth()/2, 0-getHeight()/2);
		addChild(strCareerData);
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
		return 526;
	}

	
	@Override
	public int getHeight() {
		return 23;
	}
}
