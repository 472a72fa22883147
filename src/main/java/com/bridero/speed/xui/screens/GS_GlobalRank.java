/*
 * Builds and runs a leaderboard screen. init lays out the background, title, gold counter, back
 * and collect-award buttons, then a column of nine rank items inside one container sprite, which
 * the scroll interface moves. Touches go first to the visible interactive children of the root,
 * newest first, and reach the screen's button group only if no exclusive child claims them. cycle
 * ticks the button group and every interactive child, and draw clears the canvas and renders the
 * root tree. Button commands go to the listener, and the matching popup is closed first for popup
 * button ids.
 */
package com.bridero.speed.xui.screens;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XScrollNode;
import a5game.motion.XLabel;
import a5game.motion.XNode;
import a5game.motion.XSequenceSprite;
import a5game.motion.XSprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.bridero.speed.data.UserData;
import com.bridero.speed.xui.components.GlobalRank_item;
import com.bridero.speed.xui.core.XUIEventListener;
import com.bridero.speed.xui.core.XUIInteractiveNode;
import com.bridero.speed.xui.popups.PopupAwardInfo;
import com.bridero.speed.xui.popups.PopupMessageBox;

import java.util.Vector;

public class GS_GlobalRank implements A5GameState, XActionListener, XScrollNode
{
	private XSprite                    rootSprite;
	private XUIEventListener           listener;
	private XButtonGroup               screen_btnGroup;

	private PopupMessageBox            popupMessage;
	private PopupAwardInfo             popupAwardInfo;
	private XSprite                    imgBg, imgTitle, imgGoldBar;
	private XSprite                    imgTitleName, graybtnGold;
	private XButton                    btnBack, btnGold, btnCollectAward;
	private XLabel                     goldValue;

	private GlobalRank_item[]          spriteItemCardCareer;
	private XSprite                    spriteListCards;
	/**
	 * Vertical gap in pixels between consecutive rank items in the list.
	 */
	private int                        intervalCareer = 4;

	public GS_GlobalRank(XUIEventListener listener)
	{
		this.listener = listener;
	}

	public void init()
	{
		screen_btnGroup = new XButtonGroup();
		rootSprite = new XSprite();
		rootSprite.setPos(0, 0);

		imgBg = new XSprite("GlobalRank/bg.jpg");
		imgBg.setPos(400, 240);
		rootSprite.addChild(imgBg);

		imgTitle = new XSprite("common/title.png");
		imgTitle.setPos(335, 32);
		rootSprite.addChild(imgTitle);

		imgTitleName = new XSprite("GlobalRank/title.png");
		imgTitleName.setPos(335, 26);
		rootSprite.addChild(imgTitleName);

		// top frame
		imgGoldBar = new XSprite("common/gold_bar.png");
		imgGoldBar.setPos(725 - 38, 32);
		rootSprite.addChild(imgGoldBar);

		// gold button
		btnGold = XButton.createSpriteButton(new XSequenceSprite("common/goldFlash/goldFlash", 5, 20, 3, this, 1221));
		btnGold.setPos(603, 30);
		rootSprite.addChild(btnGold);
		btnGold.setCommand(1326);
		btnGold.setActionListener(this);
		screen_btnGroup.addButton(btnGold);
		btnGold.setTouchRange(-20, -20, 220, 38);

		// Grouping separators make 1234567 read "1,234,567" in an English locale; setGoldValue
		// uses the same format to refresh the label.
		goldValue = new XLabel(String.format("%,d", UserData.instance().getGold()), 25, 10);
		goldValue.setColor(0xffffff00);
		// Places the amount 80 pixels right of the gold bar's position, on the same row.
		goldValue.setPos(imgGoldBar.getPosX() + 80, imgGoldBar.getPosY());
		rootSprite.addChild(goldValue);

		btnBack = XButton.createImgsButton("common/back.png");
		btnBack.setPos(7, 10);
		btnBack.setCommand(1721);
		btnBack.setTouchRange(-10, -8, 97, 53);
		btnBack.setActionListener(this);
		screen_btnGroup.addButton(btnBack);
		rootSprite.addChild(btnBack);

		// collect award button
		btnCollectAward = XButton.createImgsButton("GlobalRank/collectAward.png");
		btnCollectAward.setPos(24, 413);
		btnCollectAward.setCommand(1800);
		btnCollectAward.setTouchRange(-10, -8, btnCollectAward.getWidth() + 20,
				btnCollectAward.getHeight() + 16);
		btnCollectAward.setActionListener(this);
		screen_btnGroup.addButton(btnCollectAward);
		rootSprite.addChild(btnCollectAward);
		
		// Gray image set at the collect button's position offset by half its width and height;
		// checkBtnVisible shows exactly one of the two.
		graybtnGold = new XSprite("GlobalRank/collectAwardGray.png");
		graybtnGold.setPos(btnCollectAward.getPosX()+btnCollectAward.getWidth()/2, btnCollectAward.getPosY()+btnCollectAward.getHeight()/2);
		rootSprite.addChild(graybtnGold);

		checkBtnVisible();
		initCareerScrollBar();
	}

	/**
	 * The live button appears for any first award level other than -1, otherwise the gray image.
	 * Call this again after the award state changes, since init calls it only once.
	 */
	public void checkBtnVisible()
	{
		if (UserData.instance().getFirstAwardLevel() != -1)
		{
			btnCollectAward.setVisible(true);
			graybtnGold.setVisible(false);
		}
		else
		{
			btnCollectAward.setVisible(false);
			graybtnGold.setVisible(true);
		}
	}

	public void showPopupMessageBox(String message, boolean showFlash)
	{
		showPopupMessageBox(message, 2201, showFlash);
	}

	/**
	 * Any open message box is replaced, never stacked. Ids from 2201 to 2231, the default 2201
	 * included, are the ones actionPerformed treats as message-box buttons and closes the box on.
	 */
	public void showPopupMessageBox(String message, int btnOkId,
			boolean showEffect)
	{
		clearPopupMessageBox();
		popupMessage = new PopupMessageBox(this, message, 1, 0, showEffect);
		popupMessage.setOKBtnId(btnOkId);
		rootSprite.addChild(popupMessage);
	}

	public void showPopupMessageBox(String title, int btnOkId, int btnCancelId,
			int style)
	{
		clearPopupMessageBox();
		popupMessage = new PopupMessageBox(this, title, style, 0, false);
		popupMessage.setOKBtnId(btnOkId);
		popupMessage.setCancelBtnId(btnCancelId);
		rootSprite.addChild(popupMessage);
	}

	public void clearPopupMessageBox()
	{
		if (popupMessage != null)
		{
			// Detaching the box stops handleEvent and cycle from reaching it, and clearing the
			// field lets the next show start fresh.
			rootSprite.removeChild(popupMessage, true);
			popupMessage = null;
		}
	}

	public void showPopupAwardInfo(int[][] awardbox, String title)
	{
		showPopupAwardInfo(awardbox, 3701, title);
	}

	/**
	 * Replaces any open award popup; the default id 3701 is one of the two ids on which
	 * actionPerformed closes it.
	 */
	public void showPopupAwardInfo(int[][] awardbox, int btnOkId,
			String wellDone)
	{
		clearPopupAwardInfo();
		popupAwardInfo = new PopupAwardInfo(this, awardbox, wellDone);
		popupAwardInfo.setOKBtnId(btnOkId);
		rootSprite.addChild(popupAwardInfo);
	}

	public void showPopupAwardInfo(int[][] awardbox, int btnOkId)
	{
		showPopupAwardInfo(awardbox, btnOkId, "");
	}

	public void clearPopupAwardInfo()
	{
		if (popupAwardInfo != null)
		{
			rootSprite.removeChild(popupAwardInfo, true);
			popupAwardInfo = null;
		}
	}

	/**
	 * Item i sits at x = 236 + w/2 and y = 115 + h/2 + (h + 4) * i. With a height of 60, item 0 is
	 * at y 145 and item 1 at 209. The items live in the container rather than the root, so the
	 * scroll setters move them together.
	 */
	private void initCareerScrollBar()
	{
		spriteListCards = new XSprite();
		spriteListCards.setPos(0, 0);
		rootSprite.addChild(spriteListCards);
		spriteItemCardCareer = new GlobalRank_item[9];
		for (int i = 0; i < spriteItemCardCareer.length; i++)
		{
			spriteItemCardCareer[i] = new GlobalRank_item(i);
			spriteItemCardCareer[i].setPos(spriteItemCardCareer[i].getWidth() / 2
					+ 236, spriteItemCardCareer[i].getHeight() / 2
					+ 115
					+ (spriteItemCardCareer[i].getHeight() + intervalCareer)
					* i);
			spriteListCards.addChild(spriteItemCardCareer[i]);
		}
	}

	public void setGoldValue()
	{
		goldValue.setString(String.format("%,d", UserData.instance().getGold()));
	}

	/**
	 * Walking from the last child to the first lets popups added later get the event before
	 * earlier nodes. An exclusive-mode child stops the walk and keeps the event from the button
	 * group. A child that only reports handling stops the walk but still lets the button group see
	 * the event.
	 */
	public void handleEvent(XMotionEvent event)
	{
		boolean bProcessed = false;

		Vector<XNode> nodes = rootSprite.getChildren();
		for (int i = nodes.size() - 1; i >= 0; i--)
		{
			XNode node = (XNode) nodes.get(i);
			if (node instanceof XUIInteractiveNode)
			{
				XUIInteractiveNode in = (XUIInteractiveNode) node;
				if (node.getVisible())
				{
					boolean bProced = in.handleEvent(event);
					if (in.isExclusiveMode())
					{
						bProcessed = true;
						break;
					}
					else if (bProced)
					{
						break;
					}
				}
			}
		}

		if (!bProcessed)
			screen_btnGroup.handleEvent(event);
	}

	public void cycle()
	{
		if (screen_btnGroup != null)
			screen_btnGroup.cycle();

		// Ticks in insertion order, the opposite of the event walk; every interactive child ticks,
		// visible or not.
		Vector<XNode> nodes = rootSprite.getChildren();
		for (int i = 0; i < nodes.size(); i++)
		{
			XNode node = (XNode) nodes.get(i);
			if (node instanceof XUIInteractiveNode)
			{
				XUIInteractiveNode in = (XUIInteractiveNode) node;
				in.cycle();
			}
		}
	}

	public void draw(Canvas c, Paint p)
	{
		// Clears the whole canvas to transparent before redrawing the tree.
		c.drawColor(0, PorterDuff.Mode.CLEAR);
		rootSprite.visit(c, p);
	}

	public void cleanup()
	{
		screen_btnGroup.cleanup();
		rootSprite.cleanup();
	}

	/**
	 * Scroll offsets move only the list container; the header and buttons stay fixed.
	 */
	@Override
	public void setScrollX(float x)
	{
		spriteListCards.setPosX(x);
	}

	@Override
	public float getScrollX()
	{
		return spriteListCards.getPosX();
	}

	@Override
	public void setScrollY(float y)
	{
		spriteListCards.setPosY(y);
	}

	@Override
	public float getScrollY()
	{
		return spriteListCards.getPosY();
	}

	/**
	 * 1721 (back) and 1800 (collect) are only forwarded. The 3701/2222 check must precede the
	 * 2201–2231 range, because 2222 lies inside that range and would otherwise close the message
	 * box instead of the award popup.
	 */
	@Override
	public void actionPerformed(XActionEvent e)
	{
		int btnId = e.getId();

		if (btnId == 1721)
		{
			if (listener != null)
				listener.onXUIButtonEvent(btnId);
		}
		else if (btnId == 1800)
		{
			if (listener != null)
				listener.onXUIButtonEvent(btnId);
		}
		else if (btnId == 3701
				|| btnId == 2222)
		{
			clearPopupAwardInfo();
			if (listener != null)
				listener.onXUIButtonEvent(btnId);
		}
		else if (btnId >= 2201
				&& btnId <= 2231)
		{
			clearPopupMessageBox();
			if (listener != null)
				listener.onXUIButtonEvent(btnId);
		}
	}
}
