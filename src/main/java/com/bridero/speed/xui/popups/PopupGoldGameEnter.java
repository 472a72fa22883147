/*
 * Shows a modal confirm popup over a half-transparent mask. A panel with a title, a content image
 * and a pulsing gift icon scales up from 0.2. OK and Cancel buttons appear after a short delay and
 * send 3301 and 3302 to the listener passed in. The class itself reacts to neither choice, and it
 * consumes every touch while it is shown.
 */
package com.bridero.speed.xui.popups;

import a5game.common.Common;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XShow;
import a5game.motion.XSprite;

import com.bridero.speed.xui.core.XUIInteractiveNode;

public class PopupGoldGameEnter extends XUIInteractiveNode {
    private XActionListener listener = null;

    private XColorRect mask = null;

    //弹窗
    private XNode showRoot = null;
    private XSprite bg = null;
    private XSprite title = null;
    private XSprite gift = null;
    private XSprite content = null;

    //按钮
    private XButtonGroup btnGroup = null;
    private XButton btnOk = null;
    private XButton btnCancel = null;

    public PopupGoldGameEnter(XActionListener _listener) {
        super(true);
        listener = _listener;
        init();
    }

    @Override
    public void init() {
        super.init();

        //遮罩
        mask = new XColorRect(0, 0, Common.viewWidth, Common.viewHeight, 0xFF000000);
        mask.setAlpha(0.5f);
        addChild(mask);

        //弹窗
        showRoot = new XNode();
        showRoot.init();
        addChild(showRoot);
        showRoot.setPos(Common.viewWidth / 2, Common.viewHeight / 2);
        showRoot.setVisible(false);

        // The content image is drawn 14 above the background's centre.
        bg = new XSprite("PopupShop/bg.png");
        bg.setPos(0.0f, 0.0f);
        showRoot.addChild(bg);

        title = new XSprite("PopupGoldGameEnter/title.png");
        title.setPos(0.0f, -162.0f);
        showRoot.addChild(title);

        content = new XSprite("PopupGoldGameEnter/content.jpg");
        content.setPos(bg.getPosX(), bg.getPosY() - 14);
        showRoot.addChild(content);

        gift = new XSprite("common/popup_gift.png");
        gift.setPos(-260, -120);
        showRoot.addChild(gift);
        // The gift grows to 1.2 and shrinks back to 1.0 in two 0.5 steps, looping forever.
        gift.runMotion(new XRepeatForever(new XSequence(new XScaleTo(0.5f, 1.2f), new XScaleTo(0.5f, 1.0f))));

        //按钮组
        btnGroup = new XButtonGroup();

        //确定按钮
        btnOk = XButton.createImgsButton("PopupMessageBox/btnOk.png");
        btnOk.setCenter();
        // The buttons are children of the popup, not of showRoot, so they use screen coordinates
        // (120 either side of centre, 150 below) and are left out of the panel's scale-in.
        btnOk.setPos(Common.viewWidth * 0.5f + 120,  Common.viewHeight * 0.5f + 150);
        btnOk.setCommand(3301);
        btnOk.setActionListener(listener);
        btnGroup.addButton(btnOk);
        addChild(btnOk);

        btnCancel = XButton.createImgsButton("PopupMessageBox/btnCancelGray.png");
        btnCancel.setCenter();
        btnCancel.setPos(Common.viewWidth * 0.5f - 120,  Common.viewHeight * 0.5f + 150);
        btnCancel.setCommand(3302);
        btnCancel.setActionListener(listener);
        btnGroup.addButton(btnCancel);
        addChild(btnCancel);

        //开启显示效果
        showEffect();
    }

    @Override
    public boolean handleEvent(XMotionEvent event) {
        // Always returns true whatever the buttons did, so nothing underneath gets input while
        // this popup is up.
        btnGroup.handleEvent(event);
        return true;
    }

    @Override
    public void cycle() {
        btnGroup.cycle();
    }

    /**************************************************
     *
     *  效果
     *
     **************************************************/

    private void showEffect() {

        showRoot.setVisible(true);
        showRoot.setScale(0.2f);
        showRoot.runMotion(new XScaleTo(0.2f, 1.0f));

        // The bound of 2 matches the two buttons added in init (OK at index 0, Cancel at index 1).
        // A third button would need this bound changed, or it would never be hidden and revealed.
        for (int i = 0; i < 2; i++) {
            XButton btn = null;
            btn = btnGroup.getButtonAtIdx(i);
            // Each button is hidden here and shown again by XShow after the 0.3 delay.
            btn.setVisible(false);
            XFiniteTimeMotion[] motions =
                    {
                            new XDelayTime(0.3f),
                            new XShow()
                    };
            XSequence sequence = new XSequence(motions);
            btn.runMotion(sequence);
        }
    }
}
