/*
 * Plays a scripted rank-up celebration after a level. The player's entry trades places with the
 * entry it passed, a rank banner and a "beaten" counter pop in, fireworks burst at random spots,
 * and an OK button appears. Ranks, scores and names come from global per-level tables indexed by
 * the last played level plus one. showEffect is a seven-step state machine in which each step
 * advances showEffectIndex and, except the last, arms a SpeedSchedule. cycle polls that schedule
 * each frame and dispatches it through handleSchedule. A second, independent schedule repeats the
 * particle bursts from step four onward.
 */
package com.bridero.speed.xui.popups;

import a5game.common.Common;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XBezierBy;
import a5game.motion.XBitmapLabel;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XEaseIn;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabel;
import a5game.motion.XNode;
import a5game.motion.XParticleSystem;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSequenceSprite;
import a5game.motion.XShake;
import a5game.motion.XShow;
import a5game.motion.XSprite;

import com.bridero.speed.data.G;
import com.bridero.speed.data.PlayerStatistics;
import com.bridero.speed.data.UserData;
import com.bridero.speed.service.SoundManager;
import com.bridero.speed.service.Utils;
import com.bridero.speed.xui.core.SpeedSchedule;
import com.bridero.speed.xui.core.XUIInteractiveNode;

public class PopupRankAnim extends XUIInteractiveNode
{
	// ui base
    private XColorRect mask;
    private XNode showRoot;
    private XButtonGroup btnGroup;
    
    // image
	private XSequenceSprite rankBg;
	private XSprite rankTip;
	private XNode defeatNode; //击败
	private XSprite defeat_start;
	private XSprite defeat_end;
	private XBitmapLabel defeatCount;
	private XLabel defeatLab;
	
	private RankAnimItem playerItem;// "我"
	private int oldRankList;//原来的排名
	private int newRankList;//新的排名
	private String playerName;
	private int playerScore;//玩家新的积分
	private RankAnimItem otherItem;//被超越者
	private String otherName;
	private int otherScore;
	
	private XParticleSystem particle;//烟花效果
	    
    // button
    private XButton btnOk;
    
    private XActionListener listener;
    /**
     * Starts at 1 so the showEffect call at the end of init runs the opening step; once it passes
     * 7, showEffect does nothing.
     */
    int showEffectIndex = 1;  

    public PopupRankAnim(XActionListener _listener)
    {
        super(true);
        listener = _listener;       
        init();
    }
    
    @Override
    public void init()
    {
        super.init();
        
        mask = new XColorRect(0, 0, Common.viewWidth, Common.viewHeight, 0xff000000);
        mask.setAlpha(0.85f);
        addChild(mask);
	
        // root
    	showRoot = new XNode();
    	showRoot.init();
    	addChild(showRoot);
    	showRoot.setPos(Common.viewWidth/2, Common.viewHeight/2);
    	showRoot.setVisible(false);
		
		///////image//////
    	rankBg = new XSequenceSprite("PopupRankAnim/rankBg", 3, 3, 2);
    	showRoot.addChild(rankBg);
    	rankBg.setVisible(false);

		// Rows are read at lastPlayedLevel + 1, and the old rank comes from the previous row,
		// clamped to row 0. For lastPlayedLevel 2, the old rank is read from row 2 and the new
		// rank from row 3.
		int levelIndex = UserData.instance().lastPlayedLevel+1;
		oldRankList = Integer.parseInt(G.GLOBAL_DATA_RANK[(levelIndex-1 < 0)?0:(levelIndex-1)]);
		newRankList = Integer.parseInt(G.GLOBAL_DATA_RANK[levelIndex]);
		//玩家信息
		if(PlayerStatistics.instance().getName().length() > 0)
			playerName = PlayerStatistics.instance().getName();
		else
			playerName = "我自己";
		// The player's displayed score is the experience value for the same row as the new rank.
		playerScore = G.GLOBAL_DATA_EXP[levelIndex];//过关时名次的积分
		//被超越者信息
		for(int i = 0;i < G.GLOBAL_DATA[levelIndex].length;i++)
		{
			// The scan looks for rows whose fourth column parses as true and takes the name and
			// score from the row after a match; that score is the player's score plus the next
			// row's third column. If several rows match, the last one wins; if none do, otherName
			// stays null and otherScore stays 0.
			if(Boolean.parseBoolean(G.GLOBAL_DATA[levelIndex][i][3]) == true)
			{
				otherName = G.GLOBAL_DATA[levelIndex][i+1][1];//被玩家超越的名次的名字
				otherScore = playerScore + Integer.parseInt(G.GLOBAL_DATA[levelIndex][i+1][2]);//被玩家超越的名次的积分
			}
		}
		// The two entries start at (-50, -90) and (50, 90); the opposite Bézier moves of step
		// three shift each by (±100, ±180), so they end in each other's places.
		otherItem = new RankAnimItem(false, newRankList + 1, 0, otherName, otherScore);
		otherItem.setPos(-50, -90);
		showRoot.addChild(otherItem);
		
		playerItem = new RankAnimItem(true, oldRankList, newRankList, playerName, playerScore);
		playerItem.setPos(50, 90);
		showRoot.addChild(playerItem);

		rankTip = new XSprite("PopupRankAnim/rankTip.png");
		showRoot.addChild(rankTip);
		rankTip.setVisible(false);

    	//超越次数
    	defeatNode = new XNode();
    	defeatNode.init();
    	showRoot.addChild(defeatNode);
    	defeatNode.setPos(180, -100);
    	defeatNode.setRotation(20);
    	defeatNode.setVisible(false);
    	// The three part widths are summed so the row can be centred on defeatNode. With widths
    	// 60, 40 and 50 the total is 150, so the start sprite sits at -75, the count at -15 and
    	// the end sprite at 25.
    	int _defeatWidth = 0;
    	defeat_start = new XSprite("PopupRankAnim/beat_start.png");
    	defeatNode.addChild(defeat_start);
    	_defeatWidth += defeat_start.getWidth();
    	// The beaten count is read from the same row index as the new rank.
    	defeatCount = new XBitmapLabel(Integer.parseInt(G.GLOBAL_DATA_BEYONG_RANK[levelIndex]), XTool.createImage("PopupRankAnim/beat_count.png"));
    	defeatCount.setLayout((byte) 1);
    	defeatNode.addChild(defeatCount);
    	_defeatWidth += defeatCount.getWidth();
    	defeat_end = new XSprite("PopupRankAnim/beat_end.png");
    	defeatNode.addChild(defeat_end);
    	_defeatWidth += defeat_end.getWidth();

    	defeat_start.setAnchorPoint(0f, 0.5f);
    	defeat_start.setPos(-_defeatWidth/2, 0);
    	defeatCount.setPos(defeat_start.getPosX() + defeat_start.getWidth(), -10);
    	defeat_end.setAnchorPoint(0f, 0.5f);
    	defeat_end.setPos(defeatCount.getPosX() + defeatCount.getWidth(), 6);


    	///////////////////ui///////////////////////
        btnGroup = new XButtonGroup();
        // The OK button stays hidden until step seven and sends command 3601 to the listener.
        btnOk = XButton.createImgsButton("PopupMessageBox/btnOk.png");
        btnOk.setCenter();
        btnOk.setPos(Common.viewWidth/2, Common.viewHeight/2 + 195);
        btnOk.setCommand(3601);
        btnOk.setActionListener(listener);        
        btnOk.setVisible(false);    
        btnGroup.addButton(btnOk);
        addChild(btnOk);	
        
		// The particle system is created and then stopped at once, so no burst shows before step
		// four; showParticle later moves and restarts it.
		particle = new XParticleSystem("Particle/wuxing.png", 40);
		particle.setParticleConfig(0f, 1.12f, 34f, 38f, 14f, 0.0f, 360f, 360f, 0, 0, 0, 0);
		particle.setModeGravity(0.05f, 243f, 1.0f, 1.15f, 1.58f, 0, 0, 0, 0);
		particle.setAlphaConfig(1.0f, 0.49f, 0.83f, 0);
		particle.setSourcePos(0, 0);
		particle.setPos(Common.viewWidth/2, Common.viewHeight/2);
		addChild(particle);
		particle.stopSystem();
		
		showEffect();
    }
    
    public void showEffect()
    {  	
    	// Step one scales the panel up from 0.2 over 0.2 seconds, then arms the next step with a
    	// delay of 300.
    	if(showEffectIndex == 1)
    	{
    		showEffectIndex++;
    		
        	showRoot.setVisible(true);
    		showRoot.setScale(0.2f);
    		showRoot.runMotion(new XScaleTo(0.2f, 1.0f));
    		schedule = new SpeedSchedule("showEffect", 300);
    	}
    	else if(showEffectIndex == 2)
    	{
    		showEffectIndex++;
    		
    		// Step two plays the player entry's rank change with its sound and waits the longest
    		// delay, 1200, before the swap.
    		playerItem.showRankChange();
    		SoundManager.instance().playSound("game_global_rank_up");
    		schedule = new SpeedSchedule("showEffect", 1200);
    	}
    	else if(showEffectIndex == 3)
    	{
    		showEffectIndex++;
    		
    		// Step three sends both entries along mirrored curves over 0.3 seconds so they trade
    		// places.
    		playerItem.runMotion(new XBezierBy(0.3f, -100, -30, -200, -60, -100, -180));
    		otherItem.runMotion(new XBezierBy(0.3f, 100, 30, 200, 60, 100, 180));
    		schedule = new SpeedSchedule("showEffect", 300);
    	}
    	else if(showEffectIndex == 4)
    	{
    		showEffectIndex++;
    		
    		// Step four shows the banner, pops the tip from 0.1 past 1.2 back to 1.0, shakes the
    		// panel and starts the fireworks.
    		rankBg.setVisible(true);
    		rankTip.setVisible(true);
    		rankTip.setScale(0.1f);
    		
        	XFiniteTimeMotion[] motions = new XFiniteTimeMotion[2];
        	motions[0] = new XScaleTo(0.3f, 1.2f);
        	motions[1] = new XScaleTo(0.1f, 1.0f);
        	XSequence sequence = new XSequence(motions);
        	rankTip.runMotion(sequence);
	    	showRoot.runMotion(new XShake(0.3f));
	    	startParticle();
	    	schedule = new SpeedSchedule("showEffect", 1200);
    	}
    	else if(showEffectIndex == 5)
    	{
    		showEffectIndex++;
    		
    		// Step five drops the beaten counter from triple size while it fades in; the scale and
    		// the fade run together, with different ease rates.
    		defeatNode.setVisible(true);
    		defeatNode.setScale(3.0f);
    		defeatNode.setAlpha(0);
    		defeatNode.runMotion(new XEaseIn(new XScaleTo(0.3f, 1.0f), 2.0f));
    		defeatNode.runMotion(new XEaseIn(new XFadeTo(0.3f, 1.0f), 1.0f));
    		schedule = new SpeedSchedule("showEffect", 250);
    	}
    	else if(showEffectIndex == 6)
    	{
    		showEffectIndex++;
    		
    		// Step six shakes the panel a second time, after a delay of 250 from the counter's
    		// entrance.
    		showRoot.runMotion(new XShake(0.3f));
    		schedule = new SpeedSchedule("showEffect", 450);
    	}
    	else if(showEffectIndex == 7)
    	{
    		showEffectIndex++;
    		
			// The loop covers only index 0, the OK button, the only button in the group. It hides
			// the button again and shows it after 0.3 seconds; no schedule is armed, so the chain
			// ends here.
			for(int i = 0;i < 1;i++)
	    	{
	    		XButton btn = btnGroup.getButtonAtIdx(i);
	    		btn.setVisible(false);
	    		
	    		XFiniteTimeMotion[] motions = new XFiniteTimeMotion[2];
	    		motions[0] = new XDelayTime(0.3f);
	    		motions[1] = new XShow();
	    		XSequence sequence = new XSequence(motions);
	    		
	    		btn.runMotion(sequence);
	    	}
    	}
    }
	
    @Override
	public boolean handleEvent(XMotionEvent event)
	{
		// Every event is reported as handled, so input never reaches what lies behind the popup.
		btnGroup.handleEvent(event);
		return true;
	}
    
    @Override
    public void cycle()
    {
		// The banner is cycled every frame, even before step four makes it visible.
		rankBg.cycle();
    	
		btnGroup.cycle();
    	
    	if(playerItem != null)
    		playerItem.cycle();
    	if(otherItem != null)
    		otherItem.cycle();
    	
    	if(particle != null)
    		particle.cycle();
    	
    	// The field is cleared before dispatch so the handler can arm the next step without that
    	// schedule being wiped afterwards; when a step arms nothing, the field stays null and
    	// polling stops.
    	if(schedule != null && schedule.schedule())
    	{
    		String key = schedule.key;
    		schedule = null;
    		handleSchedule(key);
    	}
    	// Particle bursts use their own schedule, so they keep firing alongside, and after, the
    	// main steps.
    	if(scheduleParticle != null && scheduleParticle.schedule())
    	{
    		String key = scheduleParticle.key;
    		scheduleParticle = null;
    		handleSchedule(key);
    	}
    }
    
    private void handleSchedule(String key)
    {
    	// Routes a fired key to the step it was armed for: "showEffect" advances the main sequence
    	// and "showParticle" fires a burst.
    	if(key == "showEffect")
    	{
    		showEffect();
    	}
    	else if(key == "showParticle")
    	{
    		showParticle();
    	}
    }
    
    private void showParticle()
    {
    	// Each burst lands at a random offset within ±150 horizontally and ±100 vertically from
    	// the view centre. It then re-arms itself with a delay of 1000, so bursts repeat for as
    	// long as the popup is cycled.
    	float _x = Utils.randomInRange(-150, 150);
    	float _y = Utils.randomInRange(-100, 100);
    	particle.setPos(Common.viewWidth/2 + _x, Common.viewHeight/2 + _y);
    	particle.resetSystem();
    	scheduleParticle = new SpeedSchedule("showParticle", 1000);
    }
    
    private void startParticle()
    {
    	// The first burst follows 300 after step four; later bursts are paced by showParticle
    	// itself.
    	scheduleParticle = new SpeedSchedule("showParticle", 300);
    }

    /**
     * Both schedules are null until armed, and cycle checks for null before polling either one.
     */
    private SpeedSchedule schedule = null;
    private SpeedSchedule scheduleParticle = null;
}
