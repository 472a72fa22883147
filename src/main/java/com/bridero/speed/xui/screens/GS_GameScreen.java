/*
 * Game-screen UI layer: every popup (win, lose, shop, message box, pause, award info, trial,
 * guide, story, top-up, achievement) is a child of one root node, created and attached by a show
 * method and detached and nulled by a clear method or by a button handler. Popups get this object
 * as their action listener, so their button ids reach actionPerformed, which closes the matching
 * popup and passes the id on to the XUIEventListener given at construction. A devil sequence
 * chains white flashes, a devil sprite and story popups through onMotionFinish and the story's
 * 2803 button, with devilPopupStoryIndex recording which devil story is open. init must run before
 * any show method, because it creates root.
 */
package com.bridero.speed.xui.screens;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.bridero.speed.data.GameConfig;
import com.bridero.speed.data.UserData;
import com.bridero.speed.service.SoundManager;
import com.bridero.speed.xui.core.XUIEventListener;
import com.bridero.speed.xui.core.XUIInteractiveNode;
import com.bridero.speed.xui.popups.PopupAwardInfo;
import com.bridero.speed.xui.popups.PopupGoldGameOnceAgain;
import com.bridero.speed.xui.popups.PopupGuide;
import com.bridero.speed.xui.popups.PopupLoading;
import com.bridero.speed.xui.popups.PopupLose;
import com.bridero.speed.xui.popups.PopupMessageBox;
import com.bridero.speed.xui.popups.PopupNewAchievement;
import com.bridero.speed.xui.popups.PopupPause;
import com.bridero.speed.xui.popups.PopupShop;
import com.bridero.speed.xui.popups.PopupStory;
import com.bridero.speed.xui.popups.PopupTopup;
import com.bridero.speed.xui.popups.PopupTrial;
import com.bridero.speed.xui.popups.PopupWin;

import java.util.Vector;

public class GS_GameScreen implements A5GameState, XActionListener, XMotionDelegate
{
	/**
	 * Motion tags that onMotionFinish matches to pick the next step. Begin, Enter, Crazy, Exit and
	 * End are passed to showWhiteSplash as its type; CrazyEnd is set only on the fade-out of a
	 * Crazy flash; Sprite tags the devil sprite's sequence.
	 */
	public static final int MotionSplashForDevilBegin = 1;
	public static final int MotionSplashForDevilEnter = 2;
	public static final int MotionSplashForDevilCrazy = 3;
	public static final int MotionSplashForDevilCrazyEnd = 4;
	public static final int MotionSplashForDevilExit = 5;
	public static final int MotionSplashForDevilSprite = 6;
	public static final int MotionSplashForDevilEnd = 7;
	/**
	 * Only root's direct children are walked by handleEvent and cycle, so each popup must be added
	 * here, not nested, to get touches and ticks.
	 */
	private XNode root;
	private PopupWin popup_win;
	private PopupLose popup_lose;
	private PopupLoading loading;
	private PopupGoldGameOnceAgain popupGoldGameOnceAgain;
	private PopupMessageBox popupMessage;
	private PopupPause popupPause;
	private PopupAwardInfo popupAwardInfo;
	private PopupTrial popupTrial;
	private PopupGuide guide;
	private PopupStory story;
	private PopupTopup popupVipTopup;
	private PopupNewAchievement popup_newAchievement;
	private XUIEventListener listener;
	private PopupShop popup_shop;
	/**
	 * These overlays are visited by draw outside root, so they cover every popup and never receive
	 * events.
	 */
	private XColorRect bgBlack, bgWhite;
	private XSprite devilSprite;
	/**
	 * -1 means the open story is not a devil story (showPopupStoryEnd sets it); 0 to 2 are set by
	 * showDevilStory, and the 2803 handler reads the value to pick the next flash.
	 */
	private int devilPopupStoryIndex = -1;
	
	public GS_GameScreen(XUIEventListener l)
	{
		listener = l;
	}
	
	
	@Override
	public void init()
	{
		root = new XNode();
		root.init();
	}

	/**
	 * Replaces any achievement popup still on screen, so at most one is attached.
	 */
	public void showNewAchievement() 
	{
		if(popup_newAchievement != null)
		{
			popup_newAchievement.removeFromParent(true);
			popup_newAchievement = null;
		}
		popup_newAchievement = new PopupNewAchievement();
		popup_newAchievement.setPos(400.0f, 80.0f);
		root.addChild(popup_newAchievement);
		popup_newAchievement.showEffect();
	}
	
	public void showPopupWin (int _nmb, String _curScroe, String _bestScore, int _getGold, int _totalGold, int[] _itemsOrder, 
			int _awardIndex, String _awardString, int _awardCount, boolean _newRecord, int _gameMode, int _goldMult, 
			boolean _isFirstWin, int _trialIndex, boolean showVipPurchase)
	{
		// Passes this as listener, so the win popup's buttons (2301, 2303 and others) come back to
		// actionPerformed.
		popup_win = new PopupWin (this, _nmb, _curScroe, _bestScore, _getGold, _totalGold, _itemsOrder, 
		_awardIndex, _awardString, _awardCount, _newRecord, _gameMode, _goldMult, _isFirstWin, _trialIndex, showVipPurchase);
		root.addChild(popup_win);
	}
	
	public void showPopupLose(String target, int trialIndex)
	{
		// The lose popup is closed by button 2301 or 2302 in actionPerformed.
		popup_lose = new PopupLose(this, target, 4, trialIndex);
		root.addChild(popup_lose);
	}

	public void showPopupBuyItem()
	{
		popup_shop = new PopupShop(this, 2);
		root.addChild(popup_shop);
	}

	/**
	 * Forwarded only while a lose popup is open; otherwise nothing happens.
	 */
	public void checkCarPercel() {
		if(popup_lose != null)
			popup_lose.checkCarPercel();
	}
	
	public void showPopupLoading() 
	{
		loading = new PopupLoading();
		root.addChild(loading);
	}
	
	public void hidePopupLoading() 
	{
		// Calling this with no loading popup shown does nothing.
		if(loading != null)
		{
			loading.removeFromParent(true);
			loading = null;
		}
	}

	public void setLoadingProgress(int progress) 
	{
		// Progress is dropped when no loading popup is shown.
		if(loading != null)
			loading.setProgress(progress);
	}

	public void showGoldGameOnceAgain() 
	{
		popupGoldGameOnceAgain = new PopupGoldGameOnceAgain(this);
		root.addChild(popupGoldGameOnceAgain);
	}

	public void clearGoldGameOnceAgain() 
	{
		if(popupGoldGameOnceAgain != null)
		{
			popupGoldGameOnceAgain.removeFromParent(true);
			popupGoldGameOnceAgain = null;
		}
		
	}
	
	/**
	 * Defaults the OK button to 2201, which actionPerformed answers by clearing the box and
	 * forwarding the id.
	 */
	public void showPopupMessageBox(String text, boolean particle)
	{
		showPopupMessageBox(text, 2201, particle);
	}

	public void showPopupMessageBox(String text, int btnId, boolean particle)
	{
		// Defaults the style to 1.
		showPopupMessageBox(text, btnId, 1, particle);
	}

	public void showPopupMessageBox(String text, int btnId, String bgMaskPath, boolean particle)
	{
		// Clearing first keeps a single message box attached at a time; every variant below does
		// the same.
		clearPopupMessageBox();
		popupMessage = new PopupMessageBox(this, text, 1, 0, bgMaskPath, particle);
		popupMessage.setOKBtnId(btnId);
		root.addChild(popupMessage);
	}
	
	public void showPopupMessageBox(String text, int btnId, int style, boolean particle)
	{
		clearPopupMessageBox();
		popupMessage = new PopupMessageBox(this, text, style, 0, particle);
		popupMessage.setOKBtnId(btnId);
		root.addChild(popupMessage);
	}
	
	/**
	 * Two-button variant: both ids must be handled in actionPerformed, or the box stays open after
	 * a press.
	 */
	public void showPopupMessageBox(String text, int btnOkId, int btnCancelId, int style, boolean particle)
	{
		clearPopupMessageBox();
		popupMessage = new PopupMessageBox(this, text, style, 0, particle);
		popupMessage.setOKBtnId(btnOkId);
		popupMessage.setCancelBtnId(btnCancelId);
		root.addChild(popupMessage);
	}
	
	public void showPopupMessageBox (String text, int btnId, int style, String bgMaskPath, boolean particle)
	{
		clearPopupMessageBox();
		popupMessage = new PopupMessageBox(this, text, style, 0, bgMaskPath, particle);
		popupMessage.setOKBtnId(btnId);
		root.addChild(popupMessage);
	}

	public void clearPopupMessageBox()
	{
		if(popupMessage != null)
		{
			popupMessage.removeFromParent(true);
			popupMessage = null;
		}
	}

	public void showPauseDialog()
	{
		clearPauseDialog();
		popupPause = new PopupPause(this);
		root.addChild(popupPause);
	}
	
	public void clearPauseDialog()
	{
		if(popupPause != null)
		{
			popupPause.removeFromParent(true);
			popupPause = null;
		}
	}
	
	/**
	 * Defaults the OK button to 3701, which actionPerformed answers by clearing the popup and
	 * forwarding.
	 */
	public void showPopupAwardInfo (int[][] items, String desc)
	{
		showPopupAwardInfo(items, 3701, desc);
	}
	
	public void showPopupAwardInfo(int[][] items, int btnId)
	{
		// Uses an empty description.
		showPopupAwardInfo(items, btnId, "");
	}

	public void showPopupAwardInfo(int[][] items, int btnId, String desc)
	{
		clearPopupAwardInfo();
		popupAwardInfo = new PopupAwardInfo(this, items, desc);
		popupAwardInfo.setOKBtnId(btnId);
		root.addChild(popupAwardInfo);
	}
	
	public void clearPopupAwardInfo()
	{
		if(popupAwardInfo != null)
		{
			popupAwardInfo.removeFromParent(true);
			popupAwardInfo = null;
		}
	}
	
	/**
	 * The trial popup is closed locally by 4002, while 4003 and 4004 are forwarded without closing
	 * it.
	 */
	public void showPopupTrial (int carIndex, int price, int need, boolean isTrialEnd) 
	{
		clearPopupTrial();
		popupTrial = new PopupTrial(this, carIndex, price, need, isTrialEnd);
		root.addChild(popupTrial);
	}
	
	public void clearPopupTrial()
	{
		if(popupTrial != null)
		{
			popupTrial.removeFromParent(true);
			popupTrial = null;
		}
	}
	
	/**
	 * Lets both result popups drop their car pack at once; either may be absent.
	 */
	public void clearWinOrLoseCarPack()
	{
		if(popup_win != null)
			popup_win.clearCarPack();
		if(popup_lose != null)
			popup_lose.clearCarPack();
	}
	
	public void updatePopupTrialGold() 
	{
		if(popupTrial != null)
			popupTrial.updateGold();
	}
	
	/**
	 * The guide is removed when actionPerformed gets an id from 2702 to 2704.
	 */
	public void showGuide (int gx, int gy, int gw, int gh, int bid)
	{
		guide = new PopupGuide(this, gx, gy, gw, gh, bid);
		root.addChild(guide);
	}
	
	/**
	 * Replaces any open story. The index selects the DEVILSTORY entry and is kept so the story's
	 * 2803 button knows which flash comes next; onMotionFinish opens 0, 1 and 2.
	 */
	public void showDevilStory(int index)
	{
		if (story != null)
		{
			story.removeFromParent(true);
			story = null;
		}
		devilPopupStoryIndex = index;
		story = new PopupStory(this, GameConfig.DEVILSTORY[index]);
		root.addChild(story);
		story.showHideJump(false);
		story.showStory();
	}
	
	public boolean isPopupStoryEndShown()
	{
		// True for any open story, devil or level end, not only the end story.
		return (story != null);
	}
	
	public void showVipPurchase()
	{
		// Shown only below VIP level 2, and not again while one is already attached.
		if (UserData.instance().getVipLevel() < 2)
		{
			if (popupVipTopup == null)
			{
				popupVipTopup = new PopupTopup(this);
				root.addChild(popupVipTopup);
			}
		}
	}
	
	public void resetLayoutAfterPurchaseVip()
	{
		// popup_win is used without a check, so call this only while a win popup is shown.
		popup_win.resetLayoutAfterPurchaseVip();
	}
	
	public void cleanupVipPurchase()
	{
		if (popupVipTopup != null)
		{
			popupVipTopup.removeFromParent(true);
			popupVipTopup = null;
		}
	}
	
	public void showPopupStoryEnd()
	{
		// The win popup is removed so the story replaces it on screen.
		if (popup_win != null)
		{
			popup_win.removeFromParent(true);
			popup_win = null;
		}
		// -1 routes this story's 2803 press to the 2303 forward instead of a devil flash.
		devilPopupStoryIndex = -1;
		story = new PopupStory(this, GameConfig.LEVELSTORYEND[UserData.instance().lastPlayedLevel]);
		root.addChild(story);
		story.showHideJump(false);
		story.showStory();
	}
	
	public void showPopupStoryEndBlack()
	{
		// Built but not added to root; draw paints it over everything each frame until cleanup
		// nulls it.
		bgBlack = new XColorRect(0, 0, Common.viewWidth, Common.viewHeight, 0xFF000000);
	}
	
	//显示白色纯色背景的闪白效果
	public void showWhiteSplash(int type)
	{
		// Any story is closed so the flash plays over the bare screen.
		if (story != null)
		{
			story.removeFromParent(true);
			story = null;
		}
		
		// The white overlay is reused across flashes; alpha is reset to 0 so each flash starts
		// transparent.
		if(bgWhite == null)
		{
			bgWhite = new XColorRect(0, 0, Common.viewWidth, Common.viewHeight, 0xFFFFFFFF);
		}
		bgWhite.setAlpha(0F);
		// Fade in 0.3 s, hold 0.3 s, fade out 0.3 s, 0.9 s in all. The type is tagged on the
		// fade-in, not on the sequence, so onMotionFinish gets it when the overlay turns opaque.
		XFiniteTimeMotion[] motions = new XFiniteTimeMotion[3];
		motions[0] = new XFadeTo(0.3f, 1.0f);
		motions[0].tag = type;
		motions[0].setDelegate(this);
		motions[1] = new XDelayTime(0.3f);
		motions[2] = new XFadeTo(0.3f, 0.0f);
		//如果是最后一次闪白，则在消失后添加回调，方便主线程得知怒气爆发结束
		if (type == MotionSplashForDevilCrazy)
		{
			motions[2].tag = MotionSplashForDevilCrazyEnd;
			motions[2].setDelegate(this);
		}
		XSequence sequence = new XSequence(motions);
		bgWhite.runMotion(sequence);
	}
	
	//出现Devil的图片，用来给玩家交代这是Devil出现了。
	public void showDevilSprite()
	{
		// Not added to root: draw visits it directly, under root's popups.
		devilSprite = new XSprite("MainMenu/devil.png");
		devilSprite.setPos(400.0f, 240.0f);
		devilSprite.setAlpha(0F);
		// Fade in 0.3 s, hold 1.0 s, fade out 0.3 s; the tag and delegate sit on the whole
		// sequence, so devil story 1 opens after all 1.6 s.
		XFiniteTimeMotion[] motions = new XFiniteTimeMotion[3];
		motions[0] = new XFadeTo(0.3f, 1.0f);
		motions[1] = new XDelayTime(1.0f);
		motions[2] = new XFadeTo(0.3f, 0.0f);
		XSequence sequence = new XSequence(motions);
		sequence.setDelegate(this);
		sequence.tag = MotionSplashForDevilSprite;
		devilSprite.runMotion(sequence);
	}
	
	/**
	 * Trace: a Begin flash opens story 0; its 2803 runs an Enter flash, which sends 2309. Story 1
	 * leads to a Crazy flash sending 2310 at full white and 2324 after the fade-out. Story 2 leads
	 * to an Exit flash sending 2311. An End flash opens story 2, and the sprite opens story 1.
	 */
	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node)
	{
		// Matched by node identity, so motions on any other node are ignored.
		if (node == bgWhite)
		{
			if (motion.tag == MotionSplashForDevilBegin)
				showDevilStory(0);
			else if (motion.tag == MotionSplashForDevilEnter)
			{
				if (listener != null)
					listener.onXUIButtonEvent(2309);
			}
			else if (motion.tag == MotionSplashForDevilCrazy)
			{
				if (listener != null)
					listener.onXUIButtonEvent(2310);
			}
			else if (motion.tag == MotionSplashForDevilCrazyEnd)
			{
				if (listener != null)
					listener.onXUIButtonEvent(2324);
			}
			else if (motion.tag == MotionSplashForDevilExit)
			{
				if (listener != null)
					listener.onXUIButtonEvent(2311);
			}
			else if (motion.tag == MotionSplashForDevilEnd)
			{
				showDevilStory(2);
			}
		}
		else if (node == devilSprite)
		{
			if (motion.tag == MotionSplashForDevilSprite)
				showDevilStory(1);
		}
	}
	
	@Override
	public void actionPerformed(XActionEvent e)
	{
		// Each branch closes the popup that owns the pressed button, if any, before forwarding, so
		// the listener never sees that popup still attached.
		int bid = e.getId();
		// 2301 closes both result popups, since either may be showing.
		if (bid == 2301)
		{
			if(popup_win != null)
			{
				popup_win.removeFromParent(true);
				popup_win = null;
			}
			
			if(popup_lose != null)
			{
				popup_lose.removeFromParent(true);
				popup_lose = null;
			}
			
			if(listener != null)
				listener.onXUIButtonEvent(2301);
		}
		else if (bid == 2316)
		{
			if(listener != null)
				listener.onXUIButtonEvent(2316);
		}
		else if (bid == 2901 || bid == 2902)
		{
			if(listener != null)
				listener.onXUIButtonEvent(bid);
		}
		else if(bid == 2303)
		{
			if(popup_win != null)
			{
				popup_win.removeFromParent(true);
				popup_win = null;
			}
			
			if(listener != null)
				listener.onXUIButtonEvent(2303);
		}
		else if (bid == 2302)
		{
			if (popup_lose != null)
			{
				popup_lose.removeFromParent(true);
				popup_lose = null;
			}
			if(listener != null)
				listener.onXUIButtonEvent(2302);
		}
		else if (bid == 2307)
		{
			if (listener != null)
				listener.onXUIButtonEvent(2307);
		}
		else if (bid == 2601)
		{
			if (popup_shop != null) {
				popup_shop.removeFromParent(true);
				popup_shop = null;
			}
			if (listener != null)
				listener.onXUIButtonEvent(bid);
		}
		else if (bid >= 2606 && bid <= 2608)
		{
			if(listener != null)
				listener.onXUIButtonEvent(bid);
		}
		else if(bid == 3401 || bid == 3402)
		{
			if(listener != null)
				listener.onXUIButtonEvent(bid);
		}
		else if(bid >= 2702 && bid <= 2704)
		{
			if(guide != null)
			{
				guide.removeFromParent(true);
				guide = null;
			}
			
			if(listener != null)
				listener.onXUIButtonEvent(bid);
		}
		else if (bid == 2803)
		{
			// With no listener the press is ignored and the story stays open.
			if (listener != null)
			{
				// A level-end story is answered like the win popup's 2303 button.
				if (devilPopupStoryIndex < 0)
					listener.onXUIButtonEvent(2303);
				else
				{
					if (story != null)
					{
						story.removeFromParent(true);
						story = null;
					}
					
					if (devilPopupStoryIndex == 0)
					{
						showWhiteSplash(MotionSplashForDevilEnter);
					}
					else if (devilPopupStoryIndex == 1)
					{
						showWhiteSplash(MotionSplashForDevilCrazy);
					}
					else if (devilPopupStoryIndex == 2)
					{
						showWhiteSplash(MotionSplashForDevilExit);
					}
					else if (devilPopupStoryIndex == 3)
					{
						// Index 3 is never set by the methods here; it skips any flash and sends
						// 2315.
						listener.onXUIButtonEvent(2315);
					}
				}
			}
		}
		else if (bid == 2201 || bid == 2202 || bid == 2212 || bid == 2214 || bid == 2219
				|| bid == 2327 || bid == 2325 || bid == 2326 || bid == 2331 || bid == 2205)
		{
			clearPopupMessageBox();
			if(listener != null)
				listener.onXUIButtonEvent(bid);
		}
		else if(bid == 2330)
		{
			if(listener != null)
				listener.onXUIButtonEvent(bid);
		}
		else if(bid == 3801 || bid == 3802 || bid == 3803)
		{
			// Pause-dialog buttons close the dialog before forwarding.
			clearPauseDialog();
			if(listener != null)
				listener.onXUIButtonEvent(bid);
		}
		else if(bid == 3701 || bid == 2213 || bid == 2215 || bid == 2223 || bid == 2221)
		{
			clearPopupAwardInfo();
			if(listener != null)
				listener.onXUIButtonEvent(bid);
		}
		else if ((bid >= 2334 && bid <= 2337) || bid == 2338)
		{
			if (listener != null)
				listener.onXUIButtonEvent(bid);
		}
		else if(bid == 4002)
		{
			// Handled locally: a click sound plays and the trial popup closes without notifying
			// the listener; 2220 below does the same for the message box.
			SoundManager.instance().click();
			clearPopupTrial();
		}
		else if (bid == 4004 || bid == 4003)
		{
			if(listener != null)
				listener.onXUIButtonEvent(bid);
		}
		else if(bid == 2220)
		{
			SoundManager.instance().click();
			clearPopupMessageBox();
		}
		else if(bid == 4005)
		{
			clearPopupAwardInfo();
			if(listener != null)
				listener.onXUIButtonEvent(bid);
		}
	}
	
	@Override
	public void handleEvent(XMotionEvent event)
	{
		Vector<XNode> nodes = root.getChildren();
		// Walks from the newest child back, skipping hidden and non-interactive nodes. It stops at
		// the first node that consumes the event or is in exclusive mode, so an exclusive popup
		// blocks every older one even when it ignores the event.
		for(int i = nodes.size() - 1; i >= 0; i--)
		{
			XNode node = nodes.get(i);
			if(node instanceof XUIInteractiveNode)
			{
				XUIInteractiveNode in = (XUIInteractiveNode)node;
				if(node.getVisible() == false)
					continue;
				
				boolean proc;
				proc = in.handleEvent(event);
				if(in.isExclusiveMode() || proc)
					break;
			}
		}
	}
	
	@Override
	public void cycle()
	{
		Vector<XNode> nodes = root.getChildren();
		// Ticks every interactive child, hidden or not, oldest first.
		for(int i = 0; i < nodes.size(); i++)
		{
			XNode node = nodes.get(i);
			if(node instanceof XUIInteractiveNode)
			{
				XUIInteractiveNode in = (XUIInteractiveNode)node;
				in.cycle();
			}
		}
	}
	
	@Override
	public void draw(Canvas c, Paint p)
	{
		// The canvas is cleared to transparent each frame before anything is drawn.
		c.drawColor(0, PorterDuff.Mode.CLEAR);
		// Layering from bottom: devil sprite, root's popups, black overlay, white flash.
		if (devilSprite != null)
			devilSprite.visit(c, p);
		root.visit(c, p);
		if (bgBlack != null)
			bgBlack.visit(c, p);
		if (bgWhite != null)
			bgWhite.visit(c, p);
		
	}
	
	@Override
	public void cleanup()
	{
		// The overlays and sprite live outside root, so they are cleaned and nulled separately.
		root.cleanup();
		if (bgBlack != null)
		{
			bgBlack.cleanup();
			bgBlack = null;
		}
		if (bgWhite != null)
		{
			bgWhite.cleanup();
			bgWhite = null;
		}
		if (devilSprite != null)
		{
			devilSprite.cleanup();
			devilSprite = null;
		}
	}
	
	public void setStoryIsPause(boolean status)
	{
		// Ignored when no story is open.
		if(story != null)
			story.setPause(status);
	}
	
	public void reset()
	{
		// Only the story is removed; devilPopupStoryIndex keeps its last value.
		if (story != null)
		{
			story.removeFromParent(true);
			story = null;
		}
	}
}
