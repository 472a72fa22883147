/*
 * Builds one level-selection card (background, scene picture, lock, name, requirement text and up
 * to three stars) and keeps it in step with the player's saved level status. setLevelInfo picks
 * the scene picture from the level's scene string and then calls checkLocked, which may move
 * status 1 to 2 and play the unlock animation before it calls checkStars. The full-card button
 * sends command 1300 plus the level id straight to the outer listener. actionPerformed re-sends
 * events with this card as the source. readRes must have loaded the shared scene bitmaps before a
 * card is built, because init calls setLevelInfo.
 */
package com.bridero.speed.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XLabel;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

import com.bridero.speed.data.GameConfig;
import com.bridero.speed.data.LevelInfo;
import com.bridero.speed.data.UserData;
import com.bridero.speed.xui.core.XUIInteractiveNode;

public class LevelCard extends XUIInteractiveNode implements XActionListener {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	private int levelId;
	private int cardNum;
	private XNode root;
	private XSprite cardBg;
	private XButton btn;
	private XSprite levelImg;
	private XSprite levelImgMask;
	private XSprite star1, star2, star3;
	private XLabel levelName;
	private XLabel levelAbility;
	private ComponentLock levelLock;
	private XActionListener listener;

	private static Bitmap imgLevel_snow;
	private static Bitmap imgLevel_green;
	private static Bitmap imgLevel_sand;
	private static Bitmap imgLevel_city;

	/**
	 * Loads the four scene bitmaps into static fields shared by every card; setLevelInfo only
	 * switches among them and never loads them itself.
	 */
	public static void readRes() {
		imgLevel_snow = XTool.createImage("level/level_snow.jpg");
		imgLevel_green = XTool.createImage("level/level_green.jpg");
		imgLevel_sand = XTool.createImage("level/level_sand.jpg");
		imgLevel_city = XTool.createImage("level/level_city.jpg");
	}

	/**
	 * 关卡卡片构造
	 * 
	 * @param listener
	 *            事件监听
	 * @param levelId
	 *            关卡编号
	 * @param cardNum
	 *            0=左，1右
	 */
	public LevelCard(XActionListener listener, int levelId, int cardNum) {
		super(false);
		this.listener = listener;
		this.levelId = levelId;
		this.cardNum = cardNum;
		// init reads levelId, cardNum and listener, so they are assigned before it runs.
		init();
	}

	public void init() {
		super.init();

		root = new XNode();
		root.init();
		addChild(root);
		root.setPos(0, 0);

		int cardBgX, cardBgY;

		// Only LEFT picks the left column at x 75; any other cardNum, not just RIGHT, places the
		// card at x 400, and both use y 82.
		if (cardNum == LEFT) {
			cardBgX = 75;
			cardBgY = 82;
		} else {
			cardBgX = 400;
			cardBgY = 82;
		}

		cardBg = new XSprite("level/level_car_bg.png");
		cardBg.setAnchorPoint(0.0f, 0.0f);
		cardBg.setPos(cardBgX, cardBgY);
		root.addChild(cardBg);

		levelImg = new XSprite("level/level_city.png");
		levelImg.setAnchorPoint(0.0f, 0.0f);
		// Child positions are offsets from cardBgX, so the left card puts the picture at x 82 and
		// the right one at x 407.
		levelImg.setPos(cardBgX + 2 + 5, 123);
		root.addChild(levelImg);

		levelImgMask = new XSprite("level/level_theme_mask.png");
		levelImgMask.setAnchorPoint(0.0f, 0.0f);
		levelImgMask.setPos(levelImg.getPosX(), levelImg.getPosY());
		root.addChild(levelImgMask);

		levelLock = new ComponentLock(this, 1224);
		levelLock.setPos(cardBgX + 156 + 5, 237);
		root.addChild(levelLock);
		levelLock.showAnimAppear();

		levelName = new XLabel(GameConfig.instance().getMapName(levelId), 22,
				24);
		levelName.setColor(0xFFFFFFFF);
		levelName.setPos(cardBgX + 300 + 5, 93);
		// The name and requirement labels are added to this node rather than to root, unlike the
		// other parts of the card.
		addChild(levelName);

		levelAbility = new XLabel("", 18, 20);
		levelAbility.setColor(0xFFFFFFFF);
		levelAbility.setPos(cardBgX + 8 + 5, 351);
		addChild(levelAbility);

		// Stars run right to left: star1 at cardBgX plus 293, star2 at plus 255 and star3 at plus
		// 218, so a single star shows at the right end.
		star1 = new XSprite("level/level_star.png");
		star1.setPos(cardBgX + 288 + 5, 356 + 2);
		root.addChild(star1);

		star2 = new XSprite("level/level_star.png");
		star2.setPos(cardBgX + 250 + 5, 356 + 2);
		root.addChild(star2);

		star3 = new XSprite("level/level_star.png");
		star3.setPos(cardBgX + 213 + 5, 356 + 2);
		root.addChild(star3);

		// Runs while btn is still null, which is why setLevelInfo guards its setCommand call; the
		// command is set again just below.
		setLevelInfo(levelId);

		// The button covers the background's rectangle, taking its size from getWidth and
		// getHeight, which both read cardBg.
		btn = new XButton((int) cardBg.getPosX(), (int) cardBg.getPosY(),
				getWidth(), getHeight());
		btn.init();
		btn.setActionListener(listener);
		btn.setCommand(1300 + levelId);
		root.addChild(btn);
	}

	public void setButtonTouchRect(int offX, int offY) {
		btn.setTouchRange(offX, offY, getWidth(), getHeight());
	}

	public void setLevelInfo(int levelId) {
		this.levelId = levelId;
		if (btn != null) {
			btn.setCommand(1300 + levelId);
		}

		GameConfig config = GameConfig.instance();
		LevelInfo info = config.getLevelInfo(levelId);

		// Substring checks run in the order city, sand, snow, so a scene string holding several
		// keywords takes the first match, and anything else falls back to the green picture.
		if (info.scene.indexOf("city") != -1) {
			levelImg.setTexture(imgLevel_city);
		} else if (info.scene.indexOf("sand") != -1) {
			levelImg.setTexture(imgLevel_sand);
		} else if (info.scene.indexOf("snow") != -1) {
			levelImg.setTexture(imgLevel_snow);
		} else {
			levelImg.setTexture(imgLevel_green);
		}

		levelName.setString(GameConfig.instance().getMapName(levelId));

		checkLocked();
	}

	/**
	 * Event 1222 goes through this card's own actionPerformed, which forwards it to the listener
	 * with the card as source; if the lock is already hidden, only the mask is hidden.
	 */
	public void playUnlockAnimation() {
		levelImgMask.setVisible(false);
		if (levelLock.getVisible()) {
			levelLock.showAnimUnLock();
			// 解锁后发送事件通知监听者
			if (this != null) {
				XActionEvent e = new XActionEvent(this, 1222);
				actionPerformed(e);
			}
		}
	}

	public void checkStars() {
		UserData user = UserData.instance();
		int starId;
		// Any status below 3 hides every star; only status 3 or higher reaches the rank or
		// race-mode logic.
		if (user.levelInfo[levelId].status < 3) {
			star1.setVisible(false);
			star2.setVisible(false);
			star3.setVisible(false);
		} else { // 解锁状态
			// 比赛模式按最好排名显示星数：第一名3星，第二名两星，第三名1星
			if (GameConfig.instance().getLevelInfo(levelId).raceMode == 0) {
				// The best rank sets how many stars show: rank 1 shows all three, rank 2 shows
				// star1 and star2, and rank 3 shows only star1; any other rank leaves the earlier
				// visibility as it was.
				starId = UserData.instance().getLevelBestRank(levelId);

				if (starId == 3) {
					star1.setVisible(true);
					star2.setVisible(false);
					star3.setVisible(false);
				} else if (starId == 2) {
					star1.setVisible(true);
					star2.setVisible(true);
					star3.setVisible(false);
				} else if (starId == 1) {
					star1.setVisible(true);
					star2.setVisible(true);
					star3.setVisible(true);
				}
			} else {
				// Any raceMode other than 0 shows all three stars, whatever the rank.
				star1.setVisible(true);
				star2.setVisible(true);
				star3.setVisible(true);
			}
		}
	}

	private void checkLocked() {
		UserData user = UserData.instance();
		// Status 1 is written as 2 before the animation, so the unlock plays once; later calls
		// take the status-2 branch and just hide the lock.
		if (user.levelInfo[levelId].status == 1) {
			user.levelInfo[levelId].status = 2; // 播放解锁动画后，手动修改状态位
			playUnlockAnimation();
		} else if (user.levelInfo[levelId].status >= 2) { // 解锁状态
			levelLock.setVisible(false);
		} else { // 锁定状态
			levelLock.setVisible(true);
			if (!levelLock.getIslock()) {
				levelLock.showAnimAppear();
			}
		}

		// Read after the branch above, so a level just moved from 1 to 2 gets the requirement
		// text, not the hint.
		if (user.levelInfo[levelId].status == 0) {
			levelImgMask.setVisible(true);
			levelAbility.setString(user.isActivationValidLevelAll() ? "上一关完成后开启"
					: "上一关获得3星奖励后开启");
		} else {
			levelImgMask.setVisible(false);
			levelAbility.setString("性能需求："
					+ GameConfig.instance().getLevelAttackValue(levelId));
		}

		checkStars();
	}

	public void cycle() {
		if (levelLock != null) {
			levelLock.cycle();
		}
		btn.cycle();
	}

	public boolean handleEvent(XMotionEvent event) {
		return btn.handleEvent(event);
	}

	public void actionPerformed(XActionEvent e) {
		int bid = e.getId();
		// The two ranges overlap, so every id of 1222 or more is re-sent with this card as source,
		// and lower ids are dropped.
		if (bid >= 1300 && bid <= 1320) {
			listener.actionPerformed(new XActionEvent(this, bid));
		} else if (bid >= 1222) {
			listener.actionPerformed(new XActionEvent(this, bid));
		}
	}

	public int getHeight() {
		return cardBg.getHeight();
	}

	public int getWidth() {
		return cardBg.getWidth();
	}
}
