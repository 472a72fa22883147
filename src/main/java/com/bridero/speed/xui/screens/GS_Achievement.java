/*
 * Builds and runs the achievements screen. It has a header with gold, a back button and two tabs;
 * a left panel with the player's name, score and rank; and two clipped scrolling lists, eight
 * career items and nine target items, of which only one is shown at a time. init must run first:
 * it builds the whole sprite tree under rootSprite and both scroll handlers, and only then can
 * handleEvent, cycle, draw and cleanup be used. The status field holds the active tab, and
 * handleEvent, cycle and the scroll callbacks all read it so that only the shown list scrolls and
 * takes touches. actionPerformed switches tabs itself and passes the other ids it recognises to
 * the XUIEventListener given to the constructor.
 */
package com.bridero.speed.xui.screens;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XScrollHandler;
import a5game.common.XScrollNode;
import a5game.common.XTool;
import a5game.motion.XLabel;
import a5game.motion.XNode;
import a5game.motion.XSequenceSprite;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import com.bridero.speed.data.G;
import com.bridero.speed.data.PlayerStatistics;
import com.bridero.speed.data.UserData;
import com.bridero.speed.service.SoundManager;
import com.bridero.speed.service.Utils;
import com.bridero.speed.xui.components.Achieve_item;
import com.bridero.speed.xui.components.Career_item;
import com.bridero.speed.xui.core.XUIEventListener;
import com.bridero.speed.xui.core.XUIInteractiveNode;
import com.bridero.speed.xui.popups.PopupAwardInfo;
import com.bridero.speed.xui.popups.PopupMessageBox;

import java.util.Vector;

/**
 * Implements XScrollNode so both XScrollHandler instances, built with this as their node, can read
 * and move the active list through the get/setScroll methods.
 */
public class GS_Achievement implements A5GameState,XActionListener, XScrollNode{
	/**
	 * Tab values for status, both inside the 0xff00 mask; status starts at none and init sets it
	 * to career.
	 */
	private static final int KPrimStatusNone = 0;//0000 0000 0000 0000
	private static final int KPrimStatusTarget = 0x0100;	//0000 0001 0000 0000
	private static final int KPrimStatusCareer = 0x0200;		//0000 0010 0000 0000
	private static final int KPrimStatusMask = 0xff00;
	
	private PopupAwardInfo popupAwardInfo;
	private PopupMessageBox popupMessage;

	private XSprite imgTitle;
	private XSprite imgTitleName;
	private XSprite imgGoldBar;
	private XLabel goldValue;
	
	private XSprite rootSprite;
	private XSprite imgBg;
	private XSprite imgCareer;
	private XSprite imgTarget;
	private XButton btnGold;
	private XButton btnCareer;
	private XButton btnTarget;
	private XButton btnBack;
	private XSprite rectSpriteTarget;
	private XSprite rectSpriteCareer;
	/**
	 * Each tab has its own scroll handler and clip sprite; only the handler of the current tab is
	 * fed events and cycled.
	 */
	private XScrollHandler  scrollHandlerTarget;
	private XScrollHandler  scrollHandlerCareer;
	/**
	 * Reassigned by each init*ScrollBar method, so after init it holds the target rectangle.
	 */
	private Rect		scrollRect;
	/**
	 * Also reassigned: built as the career list, then replaced by the target list, which it keeps
	 * after init.
	 */
	private XSprite		spriteListCards;		//卡片列表精灵
	private XSprite		spriteListCareer;
	private Achieve_item[] spriteItemCardTarget;	//目标类关卡对象数组
	private Career_item[] spriteItemCardCareer;
	private XButton[]	btnCards;				//关卡对应的button 
	private XButtonGroup btnGroupCards;
	
	private XSprite spCareerCollect;
	private XLabel lblCareerCollect;
	private XSprite nameBg;
	private XLabel name;
	private XLabel expTitle;
	private XLabel expValue;
	private XLabel rankTitle;
	private XLabel rankValue;
	private XButton nameBtn;
	
	/**
	 * Vertical gaps in pixels between list items; they enter both item placement and the scroll
	 * handlers' card length.
	 */
	private int	intervalCareer	= 18;
	private int	intervalTarget	= 8;
	
	/**
	 * Career clip and touch rectangle; handleEvent also uses these bounds to decide whether a
	 * touch may reach the target card buttons.
	 */
	private float scrollLeft		= 248;
	private float scrollTop		= 120;
	private float scrollRight		= 774;
	private float scrollBottom	= 450;

	private int status		= KPrimStatusNone;

	private XButtonGroup screen_btnGroup;	//button组
	private XUIEventListener listener;
	public GS_Achievement(XUIEventListener listener){
		this.listener = listener;
	}
	
	@Override
	public void init() {

		screen_btnGroup = new XButtonGroup();

		rootSprite = new XSprite();
		rootSprite.setPos(0f, 0f);

		imgBg = new XSprite("achieve/achieve_bg.jpg");
		imgBg.setPos(400, 240);
		rootSprite.addChild(imgBg);
		
		imgTitle = new XSprite("common/title.png");
		imgTitle.setPos(335, 32);
		rootSprite.addChild(imgTitle);
		
		imgTitleName = new XSprite("achieve/achieve_title.png");
		imgTitleName.setPos(335, 26);
		rootSprite.addChild(imgTitleName);
		
		imgGoldBar = new XSprite("common/gold_bar.png");
		imgGoldBar.setPos(687, 32);
		rootSprite.addChild(imgGoldBar);
		
		//金币及对应button
		btnGold = XButton.createSpriteButton(new XSequenceSprite("common/goldFlash/goldFlash", 5, 20, 3, this, 1221));
		btnGold.setPos(603, 30);
		rootSprite.addChild(btnGold);
		btnGold.setCommand(1326);
		btnGold.setActionListener(this);
		screen_btnGroup.addButton(btnGold);
		btnGold.setTouchRange(-20, -20, 220, 38);
		// "%,d" groups thousands with the default locale's separator, so 1234567 gold reads
		// "1,234,567" in an English locale.
		goldValue = new XLabel(String.format("%,d", UserData.instance().getGold()),25,10);
		goldValue.setColor(Color.YELLOW);
		goldValue.setPos(imgGoldBar.getPosX()+80, imgGoldBar.getPosY());
		rootSprite.addChild(goldValue);
		
		//返回button
		btnBack = XButton.createImgsButton("common/back.png");
		btnBack.setPos(7,10);
		btnBack.setCommand(1721);
		btnBack.setTouchRange(-10, -8, 97, 53);
		btnBack.setActionListener(this);
		screen_btnGroup.addButton(btnBack);
		rootSprite.addChild(btnBack);
		
		//career&target button
		btnCareer = XButton.createImgsButton("achieve/career_uncilck.png");
		btnCareer.setPos(225, 60);
		btnCareer.setCommand(1722);
		btnCareer.setActionListener(this);
		screen_btnGroup.addButton(btnCareer);
		rootSprite.addChild(btnCareer);
		btnTarget = XButton.createImgsButton("achieve/target_uncilck.png");
		btnTarget.setPos(507, 60);
		btnTarget.setCommand(1723);
		btnTarget.setActionListener(this);
		screen_btnGroup.addButton(btnTarget);
		rootSprite.addChild(btnTarget);
		
		// The "clicked" overlays sit at the same spots as the tab buttons; exactly one is shown to
		// mark the active tab, career at start.
		imgCareer = new XSprite("achieve/career_cilcked.png");
		imgCareer.setAnchorPoint(0f, 0f);
		imgCareer.setPos(225, 60);
		rootSprite.addChild(imgCareer);

		imgTarget = new XSprite("achieve/target_cilcked.png");
		imgTarget.setAnchorPoint(0f, 0f);
		imgTarget.setPos(507, 60);
		rootSprite.addChild(imgTarget);
		
		// career collect display
		spCareerCollect = new XSprite("car/career_collect_count.png");
		spCareerCollect.setPos(766, 74);
		rootSprite.addChild(spCareerCollect);
		lblCareerCollect = new XLabel("", 20, 3);
		lblCareerCollect.setColor(Color.WHITE);
		lblCareerCollect.setPos(spCareerCollect.getPosX(), spCareerCollect.getPosY() - 2);
		rootSprite.addChild(lblCareerCollect);

		
		imgTarget.setVisible(false);
		
		// Career is set before the scroll bars are built because initTargetScrollBar hides the
		// target list when career is the current tab.
		status = Utils.setStatus(status, KPrimStatusCareer, KPrimStatusMask);
		
		//init scroll handle
		initCareerScrollBar();
		initTargetScrollBar();
	
		// name & level
		nameBg = new XSprite("achieve/name_bg.png");
		nameBg.setPos(112, 240);
		rootSprite.addChild(nameBg);
		// An empty stored name shows an input prompt instead.
		name = new XLabel("".equals(PlayerStatistics.instance().getName()) ? "(点击输入姓名)"
				: PlayerStatistics.instance().getName(), 22, 3);
		name.setPos(112, 240);
		rootSprite.addChild(name);
		
		// This button has no image and is not added to rootSprite; it works only through
		// screen_btnGroup, which handleEvent feeds.
		nameBtn = XButton.createNoImgButton(7, 61, 200, 200);
		nameBtn.init();
		nameBtn.setCommand(1726);
		nameBtn.setActionListener(this);
		screen_btnGroup.addButton(nameBtn);
		UserData.instance();
		// For test players with an automatic name the name button is hidden.
		if(UserData.isTestPlayerAutoName())
		{
			nameBtn.setVisible(false);
		}
		expTitle = new XLabel("您的积分:", 25, 6);
		expTitle.setColor(Color.WHITE);
		expTitle.setPos(18, 287);
		rootSprite.addChild(expTitle);
		
		expValue = new XLabel("0", 25, 10);
		expValue.setColor(Color.WHITE);
		expValue.setPos(200, 327);
		rootSprite.addChild(expValue);
		setExpValue();
		
		rankTitle = new XLabel("您的排名:", 25, 6);
		rankTitle.setColor(Color.WHITE);
		rankTitle.setPos(18, 381);
		rootSprite.addChild(rankTitle);
		
		// lastPlayedLevel must be a valid index into GLOBAL_DATA_RANK; setRankValue can later
		// replace this text with the player's statistics rank.
		int levelIndex = UserData.instance().lastPlayedLevel;
		String strRankvalue = G.GLOBAL_DATA_RANK[levelIndex];
		rankValue = new XLabel(strRankvalue, 25, 10);
		rankValue.setColor(Color.WHITE);
		rankValue.setPos(200, 429);
		rootSprite.addChild(rankValue);
		// An invisible button over the rank panel. It raises 1724, which asks the rank server.
		XButton rankBtn = XButton.createNoImgButton(7, 361, 200, 109);
		rankBtn.init();
		rankBtn.setCommand(1724);
		rankBtn.setActionListener(this);
		screen_btnGroup.addButton(rankBtn);
		
		refreshCareerAchieveCount();
	}
	
	/**
	 * Like setRankValue and setNameValue, this needs init to have created the labels first.
	 */
	public void setExpValue(){
		expValue.setString(String.valueOf(PlayerStatistics.instance().getPresentExp()));
	}

	public void setRankValue(){
		rankValue.setString(String.valueOf(PlayerStatistics.instance().getRank()));
	}

	public void setNameValue(String newName){
		PlayerStatistics.instance().setName(newName);
		name.setString(PlayerStatistics.instance().getName());
	}

	
	public void showPopupMessageBox(String text, boolean particle)
	{
		// 2201 is the default OK id; actionPerformed answers it by removing the box and forwarding
		// the id.
		showPopupMessageBox(text, 2201, particle);
	}
	
	/**
	 * Any earlier box is removed first, so at most one exists; it is added last to rootSprite, so
	 * handleEvent's reverse walk reaches it before older children.
	 */
	public void showPopupMessageBox(String text, int btnId, boolean particle)
	{
		clearPopupMessageBox();
		popupMessage = new PopupMessageBox(this, text, 1, 0, particle);
		popupMessage.setOKBtnId(btnId);
		rootSprite.addChild(popupMessage);
	}

	public void clearPopupMessageBox()
	{
		if(popupMessage != null){
			rootSprite.removeChild(popupMessage, true);
			popupMessage = null;
		}
	}

	public void showPopupAwardInfo(int[][] items, String desc)
	{
		// 3701 is the default OK id; actionPerformed answers it by removing the popup and
		// forwarding the id.
		showPopupAwardInfo(items, 3701, desc);
	}

	public void showPopupAwardInfo(int[][] items, int btnId, String desc)
	{
		clearPopupAwardInfo();
		popupAwardInfo = new PopupAwardInfo(this, items, desc);
		popupAwardInfo.setOKBtnId(btnId);
		rootSprite.addChild(popupAwardInfo);
	}
	
	public void clearPopupAwardInfo()
	{
		if(popupAwardInfo != null){
			rootSprite.removeChild(popupAwardInfo, true);
			popupAwardInfo = null;
		}
	}
	/*
	 * 初始化Career页面滚动条相关的信息
	 */
	private void initCareerScrollBar()
	{
		// Visible list height is 431 - 127 = 304 pixels; scrolling is only allowed when the items
		// are taller than that.
		int listRimTop = 127;
		int listRimBottom = 431;
		int listRimHeight = listRimBottom - listRimTop;
		
		int totalHeight = 0;
		
		scrollHandlerCareer = new XScrollHandler(this);
		
		scrollHandlerCareer.setDirection(0);
		scrollHandlerCareer.setTouchRage(scrollLeft, scrollTop, scrollRight, scrollBottom);
		scrollHandlerCareer.setRimTop(0);
		scrollHandlerCareer.setRimBottom(0);

		Career_item.loadRes();

		rectSpriteCareer = new XSprite();
		rectSpriteCareer.setPos(0, 0);
		//创建一个rect精灵来放置需要剪切的图片（可滚动部分）
		spriteListCards = new XSprite();
		spriteListCards.setPos(0f, 0f);
		
		// The clip keeps the scrolling items inside the list area; the rect sprite stays still
		// while spriteListCards inside it moves.
		scrollRect = new Rect((int)(scrollLeft), (int)(scrollTop), (int)(scrollRight), (int)(scrollBottom));
		rectSpriteCareer.setClipRect(scrollRect);
		rectSpriteCareer.addChild(spriteListCards);
		spriteListCareer = spriteListCards;

		
		rootSprite.addChild(rectSpriteCareer);
		
		spriteItemCardCareer = new Career_item[8];
		for(int i = 0; i < spriteItemCardCareer.length; i++)
		{
			spriteItemCardCareer[i] = new Career_item(i);
			// Items are stacked from the top-left corner (248, 120) one card height plus gap
			// apart; the half-size offsets mean setPos places item centres.
			spriteItemCardCareer[i].setPos(spriteItemCardCareer[i].getWidth()/2+248, spriteItemCardCareer[i].getHeight()/2+120+(spriteItemCardCareer[i].getHeight() + intervalCareer) * i);
			spriteListCards.addChild(spriteItemCardCareer[i]);
			totalHeight += spriteItemCardCareer[i].getHeight() + intervalCareer;
		}
		// The loop adds one gap per item, but the last item has none below it: with items 100 high
		// the total is 8 * 118 - 18 = 926.
		totalHeight -= intervalCareer;

		// All items are taken to share the first item's height, which the handler uses as its
		// step.
		scrollHandlerCareer.setCardLengh(spriteItemCardCareer[0].getHeight() + intervalCareer);
		
		// A negative top rim is how far the list may move up: with a total of 926 it is -(926 -
		// 304) = -622, and a short list gets 0, so it cannot scroll.
		if(totalHeight > listRimHeight)
			scrollHandlerCareer.setRimTop(-(totalHeight - listRimHeight));
		else
			scrollHandlerCareer.setRimTop(0);
	}
	
	
	/*
	 * 初始化Target页面滚动条相关的信息
	 */
	private void initTargetScrollBar()
	{
		// The names are swapped, bottom 124 and top 445, so listRimHeight below is 445 - 124 = 321
		// pixels.
		int listRimBottom = 124;
		int listRimTop = 445;
		
		int totalHeight = 0;
		
		scrollHandlerTarget = new XScrollHandler(this);
		
		scrollHandlerTarget.setDirection(0);
		scrollHandlerTarget.setTouchRage(242, 124, 782, 446);
		scrollHandlerTarget.setRimTop(0);
		scrollHandlerTarget.setRimBottom(0);

		Achieve_item.loadRes();

		rectSpriteTarget = new XSprite();
		rectSpriteTarget.setPos(0, 0);
		//创建一个rect精灵来放置需要剪切的图片（可滚动部分）
		spriteListCards = new XSprite();
		spriteListCards.setPos(0f, 0f);
		
		scrollRect = new Rect((int)(242), (int)(124), (int)(782), (int)446);
		rectSpriteTarget.setClipRect(scrollRect);
		rectSpriteTarget.addChild(spriteListCards);

		int listRimHeight = listRimTop - listRimBottom;
		rootSprite.addChild(rectSpriteTarget);
		
		spriteItemCardTarget = new Achieve_item[9];
		for(int i = 0; i < spriteItemCardTarget.length; i++)
		{
			spriteItemCardTarget[i] = new Achieve_item(i);
			// Same stacking as the career list, from (242, 124) with an 8-pixel gap; cycle later
			// reorders these positions.
			spriteItemCardTarget[i].setPos(spriteItemCardTarget[i].getWidth()/2+242, spriteItemCardTarget[i].getHeight()/2+124+(spriteItemCardTarget[i].getHeight() + intervalTarget) * i);
			spriteListCards.addChild(spriteItemCardTarget[i]);
			totalHeight += spriteItemCardTarget[i].getHeight() + intervalTarget;
		}
		totalHeight -= intervalTarget;

		// With items 100 high, nine items total 9 * 108 - 8 = 964, so the top rim becomes -(964 -
		// 321) = -643.
		scrollHandlerTarget.setCardLengh(spriteItemCardTarget[0].getHeight() + intervalTarget);
		
		if(totalHeight > listRimHeight)
			scrollHandlerTarget.setRimTop(-(totalHeight - listRimHeight));
		else
			scrollHandlerTarget.setRimTop(0);

		// One collect button per target item, all sharing one bitmap; item i raises command 1700 +
		// i, so nine items give 1700 to 1708.
		Bitmap collect = XTool.createImage("achieve/achieve_collect.png");
		btnGroupCards = new XButtonGroup();
		btnCards = new XButton[spriteItemCardTarget.length];
		for(int i = 0; i < btnCards.length; i++){
			btnCards[i] = XButton.createImgsButton(collect);
			btnCards[i].setActionListener(this);
			btnCards[i].setCommand(i + 1700);
			// 43 + 123 gives a first row at y 166, one card height plus 8 apart, matching the item
			// rows.
			btnCards[i].setPos(644, 43 + 123 + (spriteItemCardTarget[i].getHeight() + 8) * i);
			btnCards[i].setTouchRange(0, 0, spriteItemCardTarget[i].getWidth(), spriteItemCardTarget[i].getHeight());
			// The buttons belong to the clip sprite, not the scrolling list, so they are clipped
			// but do not move with it; cycle adds getScrollY to their y instead.
			rectSpriteTarget.addChild(btnCards[i]);
			btnGroupCards.addButton(btnCards[i]);
			
			// A button is shown only while its item waits to be collected.
			if(spriteItemCardTarget[i].isStatusWaitCollect()){
				btnCards[i].setVisible(true);
			}else{
				btnCards[i].setVisible(false);
			}
		}
		
		if(isStatusCareer()){
			rectSpriteTarget.setVisible(false);
		}
	}
	
	/**
	 * The badge is hidden when the count is zero or below and otherwise shows the count.
	 */
	public void refreshCareerAchieveCount()
	{
		int count = PlayerStatistics.instance().getUnCollectAward();
		if(count > 0)
		{
			lblCareerCollect.setVisible(true);
			spCareerCollect.setVisible(true);
			lblCareerCollect.setString(Integer.toString(count));
		}
		else
		{
			lblCareerCollect.setVisible(false);
			spCareerCollect.setVisible(false);
		}
	}
	
	/**
	 * levelIndex must be 0 to 8; after the item refreshes its target, the matching collect button
	 * is shown or hidden to match.
	 */
	public void updateStarDisplay(int levelIndex){
		spriteItemCardTarget[levelIndex].setTarget();
		if(spriteItemCardTarget[levelIndex].isStatusWaitCollect()){
			btnCards[levelIndex].setVisible(true);
		}else{
			btnCards[levelIndex].setVisible(false);
		}
	}
	
	public boolean isStatusTarget()
	{
		return Utils.isStatus(status, KPrimStatusTarget, KPrimStatusMask); 
	}
	
	public boolean isStatusCareer()
	{
		return Utils.isStatus(status, KPrimStatusCareer, KPrimStatusMask); 
	}
	// touch event handler
	@Override
	public void handleEvent(XMotionEvent event) {
		if (event != null) {
			boolean handled = false;
			Vector<XNode> nodes = rootSprite.getChildren();
			for (int i = nodes.size() - 1; i >= 0; i--) {
				XNode node = nodes.get(i);
				if (node instanceof XUIInteractiveNode) {
					XUIInteractiveNode in = (XUIInteractiveNode) node;
					if (node.getVisible()) {
						boolean proc = in.handleEvent(event);
						// An exclusive node, such as an open modal, keeps the touch from every
						// other child, the screen buttons and both lists.
						if (in.isExclusiveMode()) {
							handled = true;
							break;
						}
				
						// A node that took the touch stops the walk, but handled stays false, so
						// the screen buttons and the list still see the event.
						if (proc) {
							break;
						}
					}
				}
			}

			if (handled == false) {
				float touchCurPosX = event.getX();
				float touchCurPosY = event.getY();

				// Card buttons get a touch only inside these bounds, which keeps presses on
				// clipped-away buttons from firing.
				boolean isTouchInRect = (touchCurPosX> scrollLeft
						&& touchCurPosX < scrollRight
						&& touchCurPosY > scrollTop 
						&& touchCurPosY < scrollBottom) ;

				// Header, tab, name and rank buttons are handled whatever tab is active.
				screen_btnGroup.handleEvent(event);
				if(scrollHandlerTarget != null && isStatusTarget())
				{
					scrollHandlerTarget.handleEvent(event);
					if(btnGroupCards != null && isTouchInRect){
						btnGroupCards.handleEvent(event);
					}
				}
				

				if(scrollHandlerCareer != null && isStatusCareer())
				{
					scrollHandlerCareer.handleEvent(event);
				}
			}
		}
	}

	
	// cycle method
	@Override
	public void cycle() {
		// Only the active tab's handler animates, so a hidden list keeps its offset until it is
		// shown again.
		if(scrollHandlerTarget != null && isStatusTarget()){
			scrollHandlerTarget.cycle();
		}
		
		if(scrollHandlerCareer != null && isStatusCareer()){
			scrollHandlerCareer.cycle();
		}

		if(screen_btnGroup != null)screen_btnGroup.cycle();

		// Target items are re-laid out every frame, those waiting for collection first in index
		// order; if only items 3 and 7 wait, they take slots 0 and 1 and items 0, 1, 2, 4, 5, 6, 8
		// take slots 2 to 8.
		if(spriteListCards != null && isStatusTarget())
		{
			spriteListCards.cycle();
			int count = 0;
			for(int i = 0;i<spriteItemCardTarget.length;i++){
				if(spriteItemCardTarget[i].isStatusWaitCollect()){
					spriteItemCardTarget[i].setPos(spriteItemCardTarget[i].getWidth()/2+242, spriteItemCardTarget[i].getHeight()/2+124+(spriteItemCardTarget[i].getHeight() + intervalTarget) * count);
					count++;
				}
			}
			int j = 0;
			for(int i = 0;i<spriteItemCardTarget.length;i++){
				if(!spriteItemCardTarget[i].isStatusWaitCollect()){
					spriteItemCardTarget[i].setPos(spriteItemCardTarget[i].getWidth()/2+242, spriteItemCardTarget[i].getHeight()/2+124+(j + count)*(spriteItemCardTarget[i].getHeight() + intervalTarget));
					j++;
				}
			}
		}

		// Buttons follow the same slot order as their items, since index i pairs button i with
		// item i.
		if(btnGroupCards != null && isStatusTarget())
		{
			btnGroupCards.cycle();
			int count = 0;
			for(int i = 0;i<spriteItemCardTarget.length;i++){
				if(spriteItemCardTarget[i].isStatusWaitCollect()){
					// getScrollY is the target list's y here, read after this frame's scroll step,
					// so buttons line up with the scrolled items.
					btnCards[i].setPos(644, 43 + 123 + (spriteItemCardTarget[i].getHeight() + 8) * count + this.getScrollY());
					btnCards[i].setTouchRange(0, 0, spriteItemCardTarget[i].getWidth(), spriteItemCardTarget[i].getHeight());
					count++;
				}
			}
			int j = 0;
			for(int i = 0;i<spriteItemCardTarget.length;i++){
				if(!spriteItemCardTarget[i].isStatusWaitCollect()){
					btnCards[i].setPos(644, 43 + 123 + (j + count) * (spriteItemCardTarget[i].getHeight() + 8) + this.getScrollY());
					btnCards[i].setTouchRange(0, 0, spriteItemCardTarget[i].getWidth(), spriteItemCardTarget[i].getHeight());
					j++;
				}
			}
		}

		// Every interactive child of rootSprite is advanced each frame, whether visible or not.
		Vector<XNode> nodes = rootSprite.getChildren();

		for (int i = 0; i < nodes.size(); i++) {
			XNode node = nodes.get(i);
			if (node instanceof XUIInteractiveNode) {
				XUIInteractiveNode in = (XUIInteractiveNode) node;
				in.cycle();
			}
		}
	}

	/**
	 * Uses the first target item, so init must have run.
	 */
	public int getCardWidth() {
		return spriteItemCardTarget[0].getWidth();
	}
	
	public void setGoldValue(){
		goldValue.setString(String.format("%,d", UserData.instance().getGold()));
	}

	
	@Override
	public void draw(Canvas c, Paint p){
		// The canvas is cleared to transparent before the tree is drawn, so nothing from the
		// previous frame shows through.
		c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		rootSprite.visit(c, p);
	}


	@Override
	public void cleanup() {
		// Like the other methods, this assumes init has run, since the groups are used without
		// null checks.
		btnGroupCards.cleanup();
		screen_btnGroup.cleanup();
		rootSprite.cleanup();
	}

	/**
	 * Both scroll handlers call back here, and each moves the list of the current tab.
	 */
	@Override
	public void setScrollX(float x) {
		scrollList().setPosX(x);
	}


	@Override
	public float getScrollX() {
		return scrollList().getPosX();
	}


	@Override
	public void setScrollY(float y) {
		scrollList().setPosY(y);
	}


	@Override
	public float getScrollY() {
		return scrollList().getPosY();
	}

	/**
	 * Correct only after init: spriteListCareer holds the career list and spriteListCards the
	 * target list, so the tab in status picks which one moves.
	 */
	private XSprite scrollList() {
		return isStatusCareer() ? spriteListCareer : spriteListCards;
	}

	// button event handler
	@Override
	public void actionPerformed(XActionEvent e) {
		int btnId = e.getId();
		// Ids not matched below, such as the gold button's 1326, fall through with no action.
		if(btnId == 1721)//返回
		{
			if(listener != null){
				listener.onXUIButtonEvent(1721);
			}
		}
		else if(btnId == 1722)
		{
			SoundManager.instance().click();
			imgCareer.setVisible(true);
			imgTarget.setVisible(false);
			status = Utils.setStatus(status, KPrimStatusCareer, KPrimStatusMask);
			rectSpriteTarget.setVisible(false);
			rectSpriteCareer.setVisible(true);
		}
		else if(btnId == 1723)
		{
			SoundManager.instance().click();
			imgCareer.setVisible(false);
			imgTarget.setVisible(true);
			status = Utils.setStatus(status, KPrimStatusTarget, KPrimStatusMask);
			rectSpriteTarget.setVisible(true);
			rectSpriteCareer.setVisible(false);
		}
		else if(btnId >= 1700 && btnId <= spriteItemCardTarget.length + 1700 - 1){
			for(int i = 0;i < spriteItemCardTarget.length;i++){
				if(btnId == 1700 + i)
				if(listener != null){
					listener.onXUIButtonEvent(1700 + i);
				}
			}
		}
		else if(btnId == 1724)
		{
			if(listener != null){
				listener.onXUIButtonEvent(1724);
			}
		}
		else if (btnId == 1726) {//修改名字
			if (listener != null) {
				listener.onXUIButtonEvent(1726);
			}
		}
		else if(btnId == 2201)//关闭PopupMessagebox
		{
			clearPopupMessageBox();
			if(listener != null)
			{
				listener.onXUIButtonEvent(btnId);
			}
		}
		else if(btnId == 3701)//关闭PopupAwardInfo
		{
			clearPopupAwardInfo();
			if(listener != null)
			{
				listener.onXUIButtonEvent(btnId);
			}
		}
	}
}
