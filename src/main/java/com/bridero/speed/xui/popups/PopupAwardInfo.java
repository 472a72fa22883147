/*
 * Shows a modal reward popup with a half-transparent mask, a panel that scales up from 0.2 to full
 * size, one AwardInfoItem for each reward row with a positive amount, an optional description and
 * an OK button that appears after a delay and sends its command to the given listener. init builds
 * everything and ends in showEffect, which arms the first SpeedSchedule. cycle then polls that
 * schedule and, each time it fires, moves the particle emitter to a random spot near the centre
 * and arms the schedule again. Bursts therefore keep repeating for as long as the popup is cycled.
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
import a5game.motion.XLabel;
import a5game.motion.XNode;
import a5game.motion.XParticleSystem;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSequenceSprite;
import a5game.motion.XShow;
import a5game.motion.XSprite;

import com.bridero.speed.service.Utils;
import com.bridero.speed.xui.core.SpeedSchedule;
import com.bridero.speed.xui.core.XUIInteractiveNode;

import java.util.ArrayList;

public class PopupAwardInfo extends XUIInteractiveNode {

    private XActionListener listener = null;

    private XColorRect mask = null;

    //弹窗
    private XNode showRoot = null;
    private XSequenceSprite bg = null;
    private XSprite flash = null;
    /**
     * Holds only rows whose amount is above zero, in input order, so zero or negative rows leave
     * no gap in the layout.
     */
    private ArrayList<AwardInfoItem> awards = null;
    private XSprite title = null;
    private XLabel descLab = null;

    //按钮组
    private XButtonGroup btnGroup = null;
    private XButton btnOk = null;

    //粒子特效
    private XParticleSystem particle = null;

    //定时器
    private SpeedSchedule schedule = null;

    //数据
    private int[][] items = null;
    /**
     * A null or empty desc means no description label is created.
     */
    private String desc = "";

    /**
     * Passes an empty description, so the popup is built without the description label.
     */
    public PopupAwardInfo(XActionListener _listener, int[][] items) {
        this(_listener, items, "");
    }

    /**
     * Each row of items is read as [type, amount], so every row needs at least two entries. The
     * fields are assigned before init because init reads them at once.
     */
    public PopupAwardInfo(XActionListener _listener, int[][] items, String desc) {
        super(true);
        listener = _listener;
        this.items = items;
        this.desc = desc;
        init();
    }

    @Override
    public void init() {
        super.init();

        // Set when any row has type 7 and a positive amount, and it picks title_2 over title_1.
        // For example, {{3,100},{7,1}} gives title_2, while {{7,0}} keeps title_1.
        boolean pre_award = false;
        int i;
        //判断是否包含类型为7的奖励
        for (i = 0; i < items.length; i++) {
            if (items[i][1] > 0 && items[i][0] == 7) {
                pre_award = true;
                break;
            }
        }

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

        bg = new XSequenceSprite("PopupRankAnim/rankBg", 3, 3, 2);
        bg.setPos(0.0f, 0.0f);
        showRoot.addChild(bg);

        flash = new XSprite("PopupAwardInfo/flash.png");
        flash.setPos(bg.getPosX(), bg.getPosY());
        showRoot.addChild(flash);
        // The flash turns -270 degrees per 3-second step and repeats forever.
        flash.runMotion(new XRepeatForever(new XRotateBy(3.0f, -270.0f)));

        title = new XSprite(pre_award ? "PopupAwardInfo/title_2.png" : "PopupAwardInfo/title_1.png");
        title.setPos(0.0f, -120.0f);
        showRoot.addChild(title);

        //奖励详情
        awards = new ArrayList<AwardInfoItem>();
        for (i = 0; i < items.length; i++) {
            if (items[i][1] > 0) {
                AwardInfoItem item = new AwardInfoItem(items[i][0], items[i][1]);
                awards.add(item);
            }
        }
        for (i = 0; i < awards.size(); i++) {
            AwardInfoItem item = awards.get(i);
            // Centres the row on x = 0 with 130 between items. Three items land at -130, 0 and
            // 130, and two land at -65 and 65.
            item.setPos(-((float) (awards.size() - 1) / 2) * 130 + i * 130, 10);
            showRoot.addChild(item);
        }

        //描述
        if (desc != null && !desc.equals("")) {
            descLab = new XLabel(desc, 22, 17);
            descLab.setPos(0.0f, 120.0f);
            showRoot.addChild(descLab);
        }

        //按钮
        //按钮组
        btnGroup = new XButtonGroup();

        //按钮
        btnOk = XButton.createImgsButton("PopupMessageBox/btnOk.png");
        btnOk.setCenter();
        // The button is a child of the popup itself, not of showRoot, so it uses screen
        // coordinates (195 below centre) and is left out of the panel's scale-in.
        btnOk.setPos(Common.viewWidth / 2, Common.viewHeight / 2 + 195);
        // 3701 is the default command, and setOKBtnId can replace it later.
        btnOk.setCommand(3701);
        btnOk.setActionListener(listener);
        // Stays hidden until the delayed XShow started in showEffect.
        btnOk.setVisible(false);
        btnGroup.addButton(btnOk);
        addChild(btnOk);

        //粒子特效
        particle = new XParticleSystem("Particle/wuxing.png", 40);
        particle.setParticleConfig(
                0, 1.12f,
                34, 38,
                14,
                0, 360,
                360, 0,
                0, 0,
                0);
        particle.setModeGravity(
                0.05f, 243,
                1.0f, 1.15f,
                1.58f,
                0, 0,
                0, 0
        );
        particle.setAlphaConfig(1.0f, 0.49f, 0.83f, 0.0f);
        particle.setSourcePos(0, 0);
        particle.setPos(Common.viewWidth / 2, Common.viewHeight / 2);
        addChild(particle);
        // The emitter is created stopped, so the first burst comes only from showParticle's
        // resetSystem.
        particle.stopSystem();

        //开启显示效果
        showEffect();
    }

    @Override
    public boolean handleEvent(XMotionEvent event) {

        // The button group's result is ignored and true is returned, so this popup consumes every
        // event while it is shown.
        btnGroup.handleEvent(event);

        return true;
    }

    @Override
    public void cycle() {

        bg.cycle();

        btnGroup.cycle();
        // The schedule is cleared before handleSchedule because showParticle stores a new one.
        // Clearing it afterwards would throw away that new timer and end the bursts.
        if (schedule != null && schedule.schedule()) {
            String key = schedule.key;
            schedule = null;
            handleSchedule(key);
        }

        if (particle != null) {
            particle.cycle();
        }
    }

    private void handleSchedule(String key) {
        // Only the "showParticle" key triggers anything; any other key is dropped.
        if (key == "showParticle") {
            showParticle();
        }
    }

    //展示粒子
    private void showParticle() {
        // The burst lands within ±150 horizontally and ±100 vertically of the screen centre.
        float _x = Utils.randomInRange(-150, 150);
        float _y = Utils.randomInRange(-100, 100);
        particle.setPos(Common.viewWidth / 2 + _x, Common.viewHeight / 2 + _y);
        particle.resetSystem();
        //启动定时器，触发下一个动画
        schedule = new SpeedSchedule("showParticle", 1000);
    }

    /**
     * Arms the first burst with a period of 500. Later bursts are armed by showParticle with 1000.
     */
    private void startParticle() {
        //启动定时器，触发下一个动画
        schedule = new SpeedSchedule("showParticle", 500);
    }

    /**************************************************
     *
     *  效果
     *
     **************************************************/

    private void showEffect() {

        // The panel starts at scale 0.2 and runs a scale motion toward 1.0.
        showRoot.setVisible(true);
        showRoot.setScale(0.2f);
        showRoot.runMotion(new XScaleTo(0.2f, 1.0f));

        XFiniteTimeMotion[] motions =
                {
                        new XDelayTime(0.5f),
                        new XShow()
                };
        // The OK button waits 0.5 and then XShow makes it visible.
        XSequence sequence = new XSequence(motions);
        btnOk.runMotion(sequence);

        //启动粒子特效
        startParticle();
    }

    /**
     * Replaces the default 3701. init has already set the command, so this must be called after
     * construction to take effect.
     */
    public void setOKBtnId(int id) {
        btnOk.setCommand(id);
    }
}
