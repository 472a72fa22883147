/*
 * Shows a draw popup over a dimmed screen. It has a clipped, paged strip of prize cards and
 * buttons for a free, single or four-card draw, and it runs a timed card-flip sequence for the
 * chosen draw. The caller loads cards with setItemInfo, supplies winning indices with setResult,
 * then calls luckDrawStart, which fills resultItem and steps luckDraw through six stages; each
 * stage arms a SpeedSchedule that cycle fires to reach the next. The last stage opens a
 * PopupAwardInfo that takes over input until its OK button returns here. Paging and award OK
 * clicks come back to this class; other buttons go to the outer listener.
 */
package com.bridero.speed.xui.popups;

import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Rect;
import android.util.Log;

import com.bridero.speed.data.UserData;
import com.bridero.speed.service.SoundManager;
import com.bridero.speed.xui.components.LuckDrawItem;
import com.bridero.speed.xui.core.SpeedSchedule;
import com.bridero.speed.xui.core.XUIInteractiveNode;

import java.util.ArrayList;

//旋转礼包界面
public class PopupLuckDraw extends XUIInteractiveNode implements
		XActionListener, XMotionDelegate {

	/**
	 * Draw types accepted by luckDrawStart; each picks which setResult value supplies the winning
	 * indices.
	 */
	public static final int AWARD_TYPE_FREE = 1;
	public static final int AWARD_TYPE_ONE = 2;
	public static final int AWARD_TYPE_FOUR = 3;

	private XColorRect mask;
	private XSprite bg;
	private XLabel gold;
	private XButton btnClose;
	private XButton btnFree;
	private XButton btnFreeGrey;
	private XButton btnOne;
	private XButton btnFour;
	private XButton btnContinue;
	private XButton btnLeft;
	private XButton btnRight;
	private XButtonGroup btnGroup;
	private XLabel lblBtnFreeRemain;
	private XActionListener listener;
	private PopupAwardInfo popupAwardInfo;

	private boolean itemRootRunning = false; // item循环列表是否正在移动
	/**
	 * Horizontal spacing between cards; a page is four cards, so a page turn moves the strip by 4
	 * × 136 = 544, just past the 540-wide clip area.
	 */
	private float itemMargin = 136;
	private int itemPageIndex;// 当前箱子页号
	private int itemPageCount; // 箱子页数数量
	private LuckDrawItem items[]; // items
	/**
	 * Cards won by the current draw, in result order; shared by the animation stages and returned
	 * to the caller by luckDrawStart.
	 */
	private ArrayList<LuckDrawItem> resultItem; // 抽奖到的item
	/**
	 * Counts cycles while the grey free button shows, so the countdown is recomputed on every
	 * tenth cycle.
	 */
	private int freeBtnRefreshTick = 0;

	/**
	 * Indices into items for each draw type, set by setResult before a draw.
	 */
	private int resultFree = 0;
	private int resultOne = 0;
	private int[] resultFour = null;
	/**
	 * Stage of the draw sequence: 1 to 6 run a stage, 7 once the award popup is open, -1 before
	 * any draw.
	 */
	private int luckDrawIndex = -1;

	/**
	 * Keeps cycle from touching items while setItemInfo rebuilds the array.
	 */
	private boolean itemReady = false;
	private XNode itemClipRect; // 用于裁减的容器node
	private XNode itemRoot; // 容器node
	private XNode showRoot; // 用来执行入场特效的根节点

	/**
	 * Pending timed step; cycle fires it once and clears it.
	 */
	private SpeedSchedule schedule;

	/**
	 * 构造函数
	 * 
	 * @param listener
	 *            回调
	 * @param itemInfo
	 *            商品信息
	 */
	public PopupLuckDraw(XActionListener listener, int[][] itemInfo) {
		super(true);
		this.listener = listener;
		// init must run before setItemInfo, because it creates itemRoot that the cards are
		// attached to.
		init();

		setItemInfo(itemInfo);
	}

	@Override
	public void init() {
		super.init();

		mask = new XColorRect(0, 0, Common.viewWidth, Common.viewHeight,
				0xff000000);
		mask.setAlpha(0.8f);
		addChild(mask);

		showRoot = new XNode();
		showRoot.init();
		addChild(showRoot);
		// Children of showRoot are placed relative to the screen centre, while the buttons are
		// added directly with absolute screen coordinates.
		showRoot.setPos(Common.viewWidth / 2, Common.viewHeight / 2);

		bg = new XSprite("PopupLuckDraw/bg.png");
		bg.setPos(0, 0);
		showRoot.addChild(bg);

		gold = new XLabel(UserData.instance().getGold() + "", 24, 10);
		gold.setLayout((byte) 4);
		gold.setPos(265, -161);
		showRoot.addChild(gold);

		// 初始化默认item列表
		itemClipRect = new XNode();
		itemClipRect.init();
		showRoot.addChild(itemClipRect);
		// Only the 540 × 260 area around the centre is drawn, so cards on other pages stay hidden
		// as itemRoot slides.
		itemClipRect.setClipRect(new Rect(-270, -130, 270, 130));
		itemRoot = new XNode();
		itemRoot.init();
		itemClipRect.addChild(itemRoot);

		btnGroup = new XButtonGroup();

		// Close, free, grey free, one, four and continue report commands 4101 to 4106 to the outer
		// listener; this class does not handle them.
		btnClose = XButton
				.createImgsButton("PopupActivation/btn_close.png");
		btnClose.setCenter();
		btnClose.setCommand(4101);
		btnClose.setActionListener(listener);
		btnClose.setPos(Common.viewWidth * 0.5f - 251f, Common.viewHeight
				* 0.5f - 162f);
		btnGroup.addButton(btnClose);
		addChild(btnClose);

		btnFree = XButton
				.createImgsButton("PopupLuckDraw/btn_free.png");
		btnFree.setCenter();
		btnFree.setCommand(4102);
		btnFree.setActionListener(listener);
		btnFree.setPos(Common.viewWidth * 0.5f - 180,
				Common.viewHeight * 0.5f + 150);
		btnGroup.addButton(btnFree);
		addChild(btnFree);

		btnFreeGrey = XButton
				.createImgsButton("PopupLuckDraw/btn_free_grey.png");
		btnFreeGrey.setCenter();
		btnFreeGrey
				.setCommand(4103);
		btnFreeGrey.setActionListener(listener);
		// The grey button sits on top of the free button's spot; refreshFreeBtn shows one or the
		// other, plus the countdown label.
		btnFreeGrey.setPos(btnFree.getPosX(), btnFree.getPosY());
		btnGroup.addButton(btnFreeGrey);
		addChild(btnFreeGrey);

		lblBtnFreeRemain = new XLabel("", 16, 0x11);
		lblBtnFreeRemain.setPos(btnFreeGrey.getPosX(),
				btnFreeGrey.getPosY() + 3);
		addChild(lblBtnFreeRemain);

		btnOne = XButton
				.createImgsButton("PopupLuckDraw/btn_one.png");
		btnOne.setCenter();
		btnOne.setCommand(4104);
		btnOne.setActionListener(listener);
		btnOne.setPos(Common.viewWidth * 0.5f, btnFree.getPosY());
		btnGroup.addButton(btnOne);
		addChild(btnOne);

		btnFour = XButton
				.createImgsButton("PopupLuckDraw/btn_four.png");
		btnFour.setCenter();
		btnFour.setCommand(4105);
		btnFour.setActionListener(listener);
		btnFour.setPos(Common.viewWidth * 0.5f + 180, btnFree.getPosY());
		btnGroup.addButton(btnFour);
		addChild(btnFour);

		btnContinue = XButton
				.createImgsButton("PopupLuckDraw/btn_continue.png");
		btnContinue.setCenter();
		btnContinue
				.setCommand(4106);
		btnContinue.setActionListener(listener);
		btnContinue.setPos(btnOne.getPosX(), btnOne.getPosY());
		btnGroup.addButton(btnContinue);
		addChild(btnContinue);
		btnContinue.setVisible(false);

		btnLeft = XButton
				.createImgsButton("PopupLuckDraw/btn_left.png");
		btnLeft.setCenter();
		btnLeft.setPos(112, 230);
		btnLeft.setCommand(4107);
		btnLeft.setTouchRange(-45, -10, 89, 77);
		// The paging arrows report 4107 and 4108 to this class and get an enlarged touch area.
		btnLeft.setActionListener(this);
		btnGroup.addButton(btnLeft);
		addChild(btnLeft);

		btnRight = XButton
				.createImgsButton("PopupLuckDraw/btn_right.png");
		btnRight.setCenter();
		// Mirrored across x = 400 from the left arrow.
		btnRight.setPos(800 - btnLeft.getPosX(), btnLeft.getPosY());
		btnRight.setCommand(4108);
		btnRight.setTouchRange(-45, -10, 89, 77);
		btnRight.setActionListener(this);
		btnGroup.addButton(btnRight);
		addChild(btnRight);

		// No cards are loaded yet, so itemPageCount is 0 and both arrows start hidden; the free
		// button state is computed at once instead of waiting for the tick.
		checkLeftRightBtn();
		refreshFreeBtn(true);
	}

	@Override
	public void cycle() {
		// While the award popup is open it receives cycles and events instead of the button group,
		// so the draw buttons cannot be pressed.
		if (popupAwardInfo != null) {
			popupAwardInfo.cycle();
		} else {
			btnGroup.cycle();
		}

		if (itemReady) {
			for (int i = 0; i < items.length; i++) {
				LuckDrawItem item = items[i];
				item.cycle();
			}
		}

		// The schedule is cleared before its handler runs because the handler usually arms the
		// next stage; clearing afterwards would discard that.
		if (schedule != null && schedule.schedule()) {
			String key = schedule.key;
			schedule = null;
			handleSchedule(key);
		}
		// 刷新按钮
		refreshFreeBtn(false);
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		if (popupAwardInfo != null) {
			popupAwardInfo.handleEvent(event);
		} else {
			btnGroup.handleEvent(event);
		}

		return true;
	}

	/**
	 * Each row of itemInfo gives the two LuckDrawItem constructor arguments. Old cards are removed
	 * first. A null itemInfo leaves no cards, zero pages and itemReady false.
	 */
	public void setItemInfo(int[][] itemInfo) {
		itemReady = false;

		// 清除数据
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				items[i].removeFromParent(true);
			}
			items = null;
		}
		if (resultItem != null) {
			resultItem.clear();
			resultItem = null;
		}

		itemPageIndex = 0;
		itemPageCount = 0;

		if (itemInfo != null) {
			itemPageIndex = 0;
			// Four cards per page, e.g. 10 cards give ceil(2.5) = 3 pages.
			itemPageCount = (int) Math.ceil(itemInfo.length / 4.0);
			items = new LuckDrawItem[itemInfo.length];
			resultItem = new ArrayList<LuckDrawItem>();

			for (int i = 0; i < itemInfo.length; i++) {
				LuckDrawItem item = new LuckDrawItem(itemInfo[i][0],
						itemInfo[i][1]);
				// Card i sits at 136 × (i − 1.5) inside itemRoot: 0 → −204, 3 → 204, 4 → 340 on
				// the next page.
				item.setPos(itemMargin * (i - 1.5f), -10);
				itemRoot.addChild(item);
				items[i] = item;
			}

			checkLeftRightBtn();
			itemReady = true;
		}
	}

	public void setResult(int free, int one, int[] four) {
		resultFree = free;
		resultOne = one;
		resultFour = four;
	}

	public void updateGold() {
		gold.setString(UserData.instance().getGold() + "");
	}

	/**
	 * 开始旋转抽奖
	 * 
	 * @param type
	 * @return 获得的物品
	 */
	public ArrayList<LuckDrawItem> luckDrawStart(int type) {
		// Needs setItemInfo to have run with data, since items and resultItem are created there;
		// the list returned is the one the animation reads, so the next draw clears it.
		resultItem.clear();

		if (type == AWARD_TYPE_FREE) {
			resultItem.add(items[resultFree]);
		} else if (type == AWARD_TYPE_ONE) {
			resultItem.add(items[resultOne]);
		} else if (type == AWARD_TYPE_FOUR) {
			for (int i = 0; i < resultFour.length; i++) {
				resultItem.add(items[resultFour[i]]);
			}
		}

		showHideDrawButton(false);

		// Starting at stage 1 runs the card flip now; the remaining stages follow from cycle.
		luckDrawIndex = 1;
		luckDraw();

		return resultItem;
	}

	/**
	 * 重置
	 */
	public void reset() {
		// Puts every card back in its page slot, visible and reset, with the strip back on page
		// one.
		for (int i = 0; i < items.length; i++) {
			LuckDrawItem item = items[i];
			item.setPos(itemMargin * (i - 1.5f), -10);
			item.setVisible(true);
			item.reset();
		}

		itemRoot.setPosX(0);
		itemPageIndex = 0;

		showHideDrawButton(true);
		btnContinue.setVisible(false);

		// showHideDrawButton made both arrows visible; this hides whichever one has no page to go
		// to.
		checkLeftRightBtn();
	}

	/**
	 * 判断左右按钮
	 */
	private void checkLeftRightBtn() {
		if (itemPageIndex <= 0) {
			btnLeft.setVisible(false);
		} else {
			btnLeft.setVisible(true);
		}

		if (itemPageIndex >= itemPageCount - 1) {
			btnRight.setVisible(false);
		} else {
			btnRight.setVisible(true);
		}
	}

	private void luckDraw() {
		if (luckDrawIndex == 1) {
			luckDrawIndex++;

			for (int i = 0; i < items.length; i++) {
				LuckDrawItem item = items[i];
				item.turnToBg();
			}
			schedule = new SpeedSchedule("luckDraw", 800);
		} else if (luckDrawIndex == 2) {
			luckDrawIndex++;

			// Cards are children of itemRoot, so minus its x is the centre of the clip area; on
			// page 2 itemRoot is at −544, so cards gather at x = 544.
			float mx = -itemRoot.getPosX();

			// 所有item移动到当前可见区域的中心
			for (int i = 0; i < items.length; i++) {
				LuckDrawItem item = items[i];
				item.runMotion(new XMoveTo(0.3f, mx, item.getPosY()));
			}

			schedule = new SpeedSchedule("luckDraw", 500);
		} else if (luckDrawIndex == 3) {
			luckDrawIndex++;
			for (int i = 0; i < items.length; i++) {
				LuckDrawItem item = items[i];
				// Stage 3 hides every card that was not won.
				if (!resultItem.contains(item)) {
					item.setVisible(false);
				}
			}
			schedule = new SpeedSchedule("luckDraw", 50);
		} else if (luckDrawIndex == 4) {
			luckDrawIndex++;

			// Four winners fan out from the centre to the page slots −204, −68, 68 and 204; a
			// single winner stays centred and the next stage follows with no extra wait.
			if (resultItem.size() == 4) {
				for (int i = 0; i < resultItem.size(); i++) {
					LuckDrawItem item = resultItem.get(i);
					item.runMotion(new XMoveBy(0.2f, (-1.5f + i) * itemMargin,
							0));
				}
				schedule = new SpeedSchedule("luckDraw", 300);
			} else {
				schedule = new SpeedSchedule("luckDraw", 0);
			}
		} else if (luckDrawIndex == 5) {
			luckDrawIndex++;

			for (int i = 0; i < resultItem.size(); i++) {
				LuckDrawItem item = resultItem.get(i);
				// Stage 5 shows the winners' faces, and stage 6 opens the award popup after 800
				// ms.
				item.turnToFront();
			}
			schedule = new SpeedSchedule("luckDraw", 800);
		} else if (luckDrawIndex == 6) {
			luckDrawIndex++;

			showAwardInfo();
		}
	}

	private void showAwardInfo() {
		clearAwardInfo();

		// 将抽奖item的索引转换为奖励信息弹窗的类型和数量
		int[][] items = new int[resultItem.size()][2];
		for (int i = 0; i < resultItem.size(); i++) {
			LuckDrawItem item = resultItem.get(i);
			if (item.getIndex() == 1) {
				items[i][0] = 11;
				items[i][1] = 1;
			} else if (item.getIndex() == 2) {
				items[i][0] = 10;
				items[i][1] = 1;
			} else if (item.getIndex() == 3) {
				items[i][0] = 9;
				items[i][1] = 1;
			} else if (item.getIndex() == 4) {
				items[i][0] = 8;
				items[i][1] = 1;
			} else if (item.getIndex() == 5) {
				items[i][0] = 7;
				items[i][1] = 1;
			} else if (item.getIndex() == 6) {
				items[i][0] = 4;
				items[i][1] = item.getCount();
			} else if (item.getIndex() == 7) {
				items[i][0] = 3;
				items[i][1] = item.getCount();
			} else if (item.getIndex() == 8) {
				items[i][0] = 2;
				items[i][1] = item.getCount();
			} else if (item.getIndex() == 9) {
				items[i][0] = 1;
				items[i][1] = item.getCount();
			} else if (item.getIndex() == 10) {
				items[i][0] = 12;
				items[i][1] = 1;
			}
		}

		popupAwardInfo = new PopupAwardInfo(this, items);
		popupAwardInfo
				.setOKBtnId(4109);
		this.addChild(popupAwardInfo);

		SoundManager.instance().playSound("purchase_success");
	}

	private void clearAwardInfo() {
		if (popupAwardInfo != null) {
			popupAwardInfo.removeFromParent(true);
			popupAwardInfo = null;
		}
	}

	private void handleSchedule(String key) {
		if (key == "luckDraw") {
			luckDraw();
		}
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		int btnId = e.getId();
		if (btnId == 4107) {
			// Page turns are ignored while the strip is still sliding; onMotionFinish clears the
			// flag when itemRoot's motion ends.
			if (!itemRootRunning && itemPageIndex > 0) {
				SoundManager.instance().click();

				itemRootRunning = true;
				itemPageIndex--;
				XMoveBy motion = new XMoveBy(0.3f, itemMargin * 4, 0);
				motion.setDelegate(this);
				itemRoot.runMotion(motion);

				checkLeftRightBtn();
			}
		} else if (btnId == 4108) {
			if (!itemRootRunning && itemPageIndex < itemPageCount - 1) {
				SoundManager.instance().click();

				itemRootRunning = true;
				itemPageIndex++;
				XMoveBy motion = new XMoveBy(0.3f, -itemMargin * 4, 0);
				motion.setDelegate(this);
				itemRoot.runMotion(motion);

				checkLeftRightBtn();
			}
		} else if (btnId == 4109) {
			SoundManager.instance().click();

			// Closing the award popup hands input back to the button group, where only continue is
			// visible.
			clearAwardInfo();
			btnContinue.setVisible(true);
		}
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		if (node == itemRoot) {
			itemRootRunning = false;
		}
	}

	private void showHideDrawButton(boolean show) {
		if (show) {
			btnOne.setVisible(true);
			btnFour.setVisible(true);
			btnLeft.setVisible(true);
			btnRight.setVisible(true);

			refreshFreeBtn(true);
		} else {
			btnFree.setVisible(false);
			btnFreeGrey.setVisible(false);
			lblBtnFreeRemain.setVisible(false);
			btnOne.setVisible(false);
			btnFour.setVisible(false);
			btnLeft.setVisible(false);
			btnRight.setVisible(false);
		}
	}

	private void refreshFreeBtn(boolean reset) {
		// Does nothing during a draw, while the draw buttons are hidden.
		if (btnOne.getVisible()) {

			boolean valid = false;
			if (reset) {
				valid = true;
			} else {
				if (btnFreeGrey.getVisible()) {
					freeBtnRefreshTick++;
					if (freeBtnRefreshTick >= 10) {
						freeBtnRefreshTick = 0;
						valid = true;
					}
				}
			}

			if (valid) {
				Log.v("FREE DRAW", "refresh");
				UserData user = UserData.instance();

				long passed = System.currentTimeMillis()
						- user.luckDrawFreeLast;
				// 免费抽奖间隔为12小时
				if ((user.luckDrawFreeLast == 0)
						|| (passed >= 43200000L)) {
					// 可用免费抽奖
					btnFree.setVisible(true);
					btnFreeGrey.setVisible(false);
					lblBtnFreeRemain.setVisible(false);
				} else {
					btnFree.setVisible(false);
					btnFreeGrey.setVisible(true);
					lblBtnFreeRemain.setVisible(true);

					// E.g. 1 h 30 min 5 s passed leaves 37,795,000 ms, which shows as 10:29:55;
					// mSecond holds whole hours.
					long remain = 43200000L - passed;

					long second = (remain / 1000) % 60;
					long minute = (remain / 1000 / 60) % 60;
					long mSecond = (remain / 1000 / 3600);

					lblBtnFreeRemain.setString(String.format("%02d:%02d:%02d", mSecond, minute, second));
				}
			}
		}
	}
}
