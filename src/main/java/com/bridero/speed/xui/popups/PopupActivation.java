/*
 * A modal popup: a half-transparent mask over the whole view, a centered panel with a background
 * and a content image, and next and close buttons. The buttons' group forwards commands to the
 * listener. Pages come from one row of KTypeContentProfile per type. Each entry picks the matching
 * content_N.jpg and button_N.png. Earlier pages give the next button command 2502. The last page
 * shows the close button and gives next command 2503. On opening, the panel grows from 0.2 scale
 * and the buttons appear after a delay.
 */
package com.bridero.speed.xui.popups;

import a5game.common.Common;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XShow;
import a5game.motion.XSprite;

import com.bridero.speed.service.Utils;
import com.bridero.speed.xui.core.XUIInteractiveNode;

public class PopupActivation extends XUIInteractiveNode {

	public static final int TYPE_SOFT = 0;

	/**
	 * Rows are indexed by type and entries by page. TYPE_SOFT's row {1} is a single page using
	 * image 1, so that page is also the last.
	 */
	private static final int[][] KTypeContentProfile = new int[][] { new int[] { 1 } };

	private int type = TYPE_SOFT;
	private int curPage = 0;

	private XNode root;
	private XSprite bg;
	private XSprite content;
	private XButtonGroup btnGroup;
	private XColorRect mask;
	private XButton btnNext;
	private XButton btnClose;

	/**
	 * The buttons the opening effect reveals; setCurPage fills them in, with a null slot skipped.
	 */
	private XButton[] btnShow = new XButton[2];

	private XActionListener listener;

	public PopupActivation(int type, XActionListener _listener) {
		// Exclusive mode is on for this popup.
		super(true);
		this.type = type;
		this.listener = _listener;
		
		init();
	}

	public void init() {
		super.init();
		

		/** mask */
		mask = new XColorRect(0, 0, Common.viewWidth, Common.viewHeight, 0xff000000);
		mask.setAlpha(0.5f);

		this.addChild(mask);

		root = new XNode();
		root.init();
		this.addChild(root);
		root.setPos(Common.viewWidth / 2, Common.viewHeight / 2);
		root.setVisible(false);

		bg = new XSprite("PopupActivation/bg.png");
		bg.setPos(0.0f, 0.0f);
		root.addChild(bg);

		content = new XSprite();
		content.init();
		content.setPos(bg.getPosX(), bg.getPosY() - 34);
		root.addChild(content);

		this.btnGroup = new XButtonGroup();

		btnNext = XButton.createImgsButton("PopupActivation/button_1.png");
		btnNext.setCenter();
		// The buttons are children of this node, not root, so the panel's scale effect does not
		// affect them. Example: on an 800x480 view, next sits at (400, 389).
		btnNext.setPos(Common.viewWidth * 0.5f, Common.viewHeight * 0.5f + 149);
		btnNext.setActionListener(listener);
		btnGroup.addButton(btnNext);
		this.addChild(btnNext);

		btnClose = XButton.createImgsButton("PopupActivation/btn_close.png");
		btnClose.setCenter();
		btnClose.setPos(Common.viewWidth * 0.5f - 251, Common.viewHeight * 0.5f - 158);
		btnClose.setCommand(2501);
		btnClose.setActionListener(listener);
		btnGroup.addButton(btnClose);
		this.addChild(btnClose);

		// Must run after both buttons exist, since it sets their textures and commands, and before
		// showEffect, which reads btnShow.
		setCurPage(0);

		this.showEffect();
	}

	public void gotoNextPage() {
		// With a one-entry row the range passed to clamp is 0 to 0. The opening effect is not
		// replayed on a page change.
		int next = Utils.clamp(0, KTypeContentProfile[this.type].length - 1, this.curPage + 1);
		setCurPage(next);
	}

	public void cycle() {
		this.btnGroup.cycle();
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		this.btnGroup.handleEvent(event);
		// Returns true whether or not a button was hit, so every event is consumed while the popup
		// is up.
		return true;
	}

	/**
	 * 设置当前页
	 * 
	 * @param page
	 *            当前页码
	 */
	private void setCurPage(int page) {
		this.curPage = page;

		int[] profile = KTypeContentProfile[this.type];
		int c = profile[this.curPage];
		this.content.setTexture(XTool.createImage(String.format("PopupActivation/content_%d.jpg", c)));

		btnNext.setTexture(XTool.createImage(String.format("PopupActivation/button_%d.png", c)));

		// Only the last page sets close visible and fills the second btnShow slot.
		if (curPage < profile.length - 1) { // 不是最后一页
			btnClose.setVisible(false);
			btnNext.setCommand(2502);
			this.btnShow[0] = btnNext;
			this.btnShow[1] = null;
		} else { // 最后一页,显示关闭按钮
			btnClose.setVisible(true);
			btnNext.setCommand(2503);
			this.btnShow[0] = btnNext;
			this.btnShow[1] = btnClose;
		}
	}

	/**
	 * 打开窗口及其它特效
	 */
	private void showEffect() {
		root.setVisible(true);
		// The starting scale is set before the motion so the panel does not flash at full size.
		root.setScale(0.2f);
		root.runMotion(new XScaleTo(0.2f, 1.0f));

		for (int i = 0; i < this.btnShow.length; i++) {
			XButton btn = this.btnShow[i];
			if (btn != null) {
				btn.setVisible(false);
				// Each button is hidden first, then shown by the motion 0.3 s later, after the
				// panel has started growing.
				XFiniteTimeMotion[] motions = new XFiniteTimeMotion[] { new XDelayTime(0.3f), new XShow() };
				XSequence sequence = new XSequence(motions);

				btn.runMotion(sequence);
			}
		}
	}
}
