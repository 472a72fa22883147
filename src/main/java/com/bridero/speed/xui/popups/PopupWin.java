/*
 * Builds and plays the result popup for a won race: a dimmed mask, a centred panel with rank
 * image, stars, score and gold, then a lottery, an award popup and the closing buttons. The
 * constructor stores the result and calls init, which creates every element hidden and starts
 * showEffect, a state machine stepped by showEffectIndex. Each step reveals something and then
 * either queues a SpeedSchedule in shceduleList or waits for an event in actionPerformed. cycle
 * counts queued schedules down and turns each one back into showEffect through handleSchedule.
 * Events come from the lottery button, ComponentLottery, PopupAwardInfo or PopupRankAnim, while
 * other buttons report straight to the outer listener, which also receives 2307 and 3601 as steps
 * finish.
 */
package com.bridero.speed.xui.popups;

import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XEaseIn;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabel;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XShake;
import a5game.motion.XSprite;

import com.bridero.speed.data.UserData;
import com.bridero.speed.service.SoundManager;
import com.bridero.speed.xui.components.ComponentLottery;
import com.bridero.speed.xui.core.SpeedSchedule;
import com.bridero.speed.xui.core.XUIInteractiveNode;

import java.util.Vector;

/**
 * Acts as listener only for the lottery button, ComponentLottery and the two child popups; every
 * other button sends its command to the listener passed to the constructor.
 */
public class PopupWin extends XUIInteractiveNode implements XActionListener {

    /**
     * rankNmb picks the rank image "PopupWin/<rankNmb>.png" and the star count: 1 gives three
     * stars, 2 gives two, 3 gives one.
     */
    private int rankNmb;
    private String curScoreNmb;
    private int getGoldNmb;
    /**
     * awardItemsOrder and awardIndex go to ComponentLottery, and step 13 shows
     * awardItemsOrder[awardIndex] with awardIndexCount as the single row of PopupAwardInfo.
     */
    private int[] awardItemsOrder;
    private int awardIndex;
    private int awardIndexCount;
    private boolean newRecord;
    private int gameMode;
    /**
     * resetLayoutAfterPurchaseVip treats getGoldNmb * goldMult as the gold already credited, and
     * the multiplier sprite is revealed only when goldMult is above 1.
     */
    private int goldMult;
    private boolean isFirstWin;
    private boolean showVipPurchase;
    /**
     * Replay appears only in game mode 0 with the VIP offer shown; in every other case continue is
     * centred on its own.
     */
    private boolean showBtnReplay;

    /**
     * The mask covers the whole view in black at 0.85 alpha behind the panel.
     */
    private XColorRect mask;
    /**
     * Children of showRoot are placed relative to the screen centre and shake with every XShake
     * run on it. The buttons are added to this node in screen coordinates, so they stay still
     * during the shakes.
     */
    private XNode showRoot;
    private XSprite bg;
    private XSprite rank;
    private XSprite star1;
    private XSprite star2;
    private XSprite star3;
    private XSprite lineH;
    private XSprite lineV;
    private XLabel curScoreText;
    private XLabel getGoldText;
    private XLabel curScore;
    private XLabel getGold;
    private XSprite giftBg;
    private XSprite newRecordImg;
    private XSprite goldMultSprite;
    private XButton btn_replay;
    private XButton btn_continue;
    private XButton btn_vip;
    private XButton btn_Lottery;
    private XButton btn_carTrial;
    private XButton btn_carPack;
    private XButtonGroup btnGroup;

    private ComponentLottery lottery;

    /**
     * Trial values 2 to 5 count as a trial end (isTrailEnd) and choose the car pack command; the
     * default -1 matches neither.
     */
    int gameTrialIndex = -1;
    boolean isTrailEnd = false;

    public PopupWin(XActionListener _listener, int _nmb, String _curScroe,
                    String _bestScore, int _getGold, int _totalGold,
                    int[] _itemsOrder, int _awardIndex, String _awardString,
                    int _awardIndexCount, boolean _newRecord, int _gameMode, int _goldMult,
                    boolean _isFirstWin, int _trialIndex, boolean showVipPurchase) {
        super(true);
        this.listener = _listener;
        this.rankNmb = _nmb;
        this.curScoreNmb = _curScroe;
        this.getGoldNmb = _getGold;
        this.awardItemsOrder = _itemsOrder;
        this.awardIndex = _awardIndex;
        this.awardIndexCount = _awardIndexCount;
        this.newRecord = _newRecord;
        this.gameMode = _gameMode;
        this.goldMult = _goldMult;
        this.isFirstWin = _isFirstWin;
        this.gameTrialIndex = _trialIndex;
        this.showVipPurchase = showVipPurchase;
        this.showBtnReplay = (gameMode == 0) && showVipPurchase;
        // init runs last, once every field it reads is set, and it starts the animation itself.
        init();
    }

    @Override
    public void init() {
        super.init();

        mask = new XColorRect(0, 0, Common.viewWidth, Common.viewHeight, 0xFF000000);
        mask.setAlpha(0.85f);
        addChild(mask);

        showRoot = new XNode();
        showRoot.init();
        addChild(showRoot);
        showRoot.setPos(Common.viewWidth / 2, Common.viewHeight / 2);

        bg = new XSprite("PopupWin/bg.png");
        bg.setPos(0, 0);
        showRoot.addChild(bg);
        // Every element starts hidden so that showEffect can reveal them one step at a time.
        bg.setVisible(false);

        rank = new XSprite("PopupWin/" + rankNmb + ".png");
        rank.setPos(0, -62);
        showRoot.addChild(rank);
        rank.setVisible(false);

        // Only ranks 1 to 3 create stars. Steps 4 and 5 check star2 and star3 for null, so ranks 2
        // and 3 skip the missing stars with a zero delay.
        if (rankNmb == 1) {
            star1 = new XSprite("PopupWin/win_star.png");
            star1.setPos(-85, -2);
            showRoot.addChild(star1);
            star1.setVisible(false);
            star2 = new XSprite("PopupWin/win_star.png");
            star2.setPos(85, -2);
            showRoot.addChild(star2);
            star2.setVisible(false);
            star3 = new XSprite("PopupWin/win_star.png");
            star3.setPos(0, -2);
            showRoot.addChild(star3);
            star3.setVisible(false);
        } else if (rankNmb == 2) {
            star1 = new XSprite("PopupWin/win_star.png");
            star1.setPos(-50, -2);
            showRoot.addChild(star1);
            star1.setVisible(false);
            star2 = new XSprite("PopupWin/win_star.png");
            star2.setPos(50, -2);
            showRoot.addChild(star2);
            star2.setVisible(false);
        } else if (rankNmb == 3) {
            star1 = new XSprite("PopupWin/win_star.png");
            star1.setPos(0, -2);
            showRoot.addChild(star1);
            star1.setVisible(false);
        }

        // 分隔线
        lineH = new XSprite("PopupWin/lineH.png");
        lineH.setPos(0, 110);
        showRoot.addChild(lineH);
        lineH.setVisible(false);
        // 内容
        final int _posY1 = 85;
        final int _posY2 = 138;
        final int _fontNmb = 28;
        final int _fontText = 28;
        int _marginCenter, _marginLabel;
        // Without the VIP offer the label pair sits at x -133 and 117. With it the pair moves
        // right to 20 and 270, and a vertical divider lineV is added at the height of lineH.
        if (!showVipPurchase) {
            _marginCenter = -133;
            _marginLabel = 117;
        } else {
            lineV = new XSprite("PopupWin/lineV.png");
            lineV.setPos(0, lineH.getPosY());
            showRoot.addChild(lineV);
            lineV.setVisible(false);

            _marginCenter = 20;
            _marginLabel = 270;
        }
        curScoreText = new XLabel("当前成绩", _fontText, 6);
        curScoreText.setPos(_marginCenter, _posY1);
        showRoot.addChild(curScoreText);
        curScoreText.setVisible(false);

        curScore = new XLabel(curScoreNmb, _fontNmb, 10);
        curScore.setPos(_marginLabel, _posY1);
        showRoot.addChild(curScore);
        curScore.setVisible(false);

        getGoldText = new XLabel("所得金币", _fontText, 6);
        getGoldText.setPos(_marginCenter, _posY2);
        showRoot.addChild(getGoldText);
        getGoldText.setVisible(false);

        // getGold starts at "0" so that step 8 can scroll it up to getGoldNmb.
        getGold = new XLabel("0", _fontNmb, 10);
        getGold.setPos(_marginLabel, _posY2);
        showRoot.addChild(getGold);
        getGold.setVisible(false);

        // The image index is clamped to at least 2, so a goldMult of 1 still loads mult_2.png.
        // That sprite then stays hidden, because step 9 reveals it only for goldMult above 1.
        goldMultSprite = new XSprite("PopupWin/mult_" + Math.max(goldMult, 2) + ".png");
        goldMultSprite.setAnchorPoint(0, 0.5f);
        goldMultSprite.setPos(_marginLabel + 10, 133);
        showRoot.addChild(goldMultSprite);
        goldMultSprite.setVisible(false);

        if (newRecord) {
            newRecordImg = new XSprite("PopupWin/newRecordImg.png");
            newRecordImg.setPos(180, -51);
            showRoot.addChild(newRecordImg);
            newRecordImg.setVisible(false);
        }

        // 按钮
        btnGroup = new XButtonGroup();
        // Replay and continue send 2301 and 2303 to the outer listener; they sit 130 either side
        // of centre and 211 below it.
        btn_replay = XButton.createImgsButton("common/game_end_replay.png");
        btn_replay.setCenter();
        btn_replay.setActionListener(listener);
        btn_replay.setCommand(2301);
        btn_replay.setPos(Common.viewWidth / 2 - 130, Common.viewHeight / 2 + 211);
        btn_replay.setTouchRange(-10, -5, 155, 53);
        addChild(btn_replay);
        btnGroup.addButton(btn_replay);
        btn_replay.setVisible(false);

        btn_continue = XButton.createImgsButton("common/game_end_continue.png");
        btn_continue.setCenter();
        btn_continue.setActionListener(listener);
        btn_continue.setCommand(2303);
        btn_continue.setPos(Common.viewWidth / 2 + 130, btn_replay.getPosY());
        btn_continue.setTouchRange(-10, -5, 155, 53);
        addChild(btn_continue);
        btnGroup.addButton(btn_continue);
        btn_continue.setVisible(false);

        // Without replay, continue moves to the horizontal centre at the same height.
        if (!showBtnReplay) {
            btn_continue.setPos(Common.viewWidth / 2, btn_replay.getPosY());
        }

        // The VIP button exists only with the VIP offer; later steps and
        // resetLayoutAfterPurchaseVip rely on btn_vip being null or present to decide the layout.
        if (showVipPurchase) {
            btn_vip = XButton.createImgsButton("PopupWin/win_btn_vip.png");
            btn_vip.setCenter();
            btn_vip.setActionListener(listener);
            btn_vip.setCommand(2316);
            btn_vip.setPos(248, 351);
            addChild(btn_vip);
            btnGroup.addButton(btn_vip);
            btn_vip.setVisible(false);
        }

        btn_Lottery = XButton.createImgsButton("PopupWin/win_btn_Lottery.png");
        btn_Lottery.setCenter();
        // This button reports to the popup rather than to the outer listener, so actionPerformed
        // can hide it and move the sequence on from step 10 to step 11.
        btn_Lottery.setActionListener(this);
        btn_Lottery.setCommand(2317);
        btn_Lottery.setPos(Common.viewWidth / 2, Common.viewHeight / 2 + 215);
        addChild(btn_Lottery);
        btnGroup.addButton(btn_Lottery);
        btn_Lottery.setVisible(false);

        // rotating ray behind the car gift button
        giftBg = new XSprite("car/lottery_ray.png");
        // bg sits at (0,0) of the centred root, so the ray lands 300 right of and 40 above the
        // screen centre; both gift buttons are placed from its position.
        giftBg.setPos(Common.viewWidth / 2 + bg.getPosX() + 300,
                Common.viewHeight / 2 + bg.getPosY() - 40);
        addChild(giftBg);
        giftBg.runMotion(new XRepeatForever(new XRotateBy(3, 270)));
        giftBg.setVisible(false);

        // isTrailEnd is true only for a trial index of 2 to 5. In that case, or in mode 0 when the
        // saved trialIndex is above 5 and the best car index is below 5, the car pack button is
        // offered.
        isTrailEnd = (gameTrialIndex >= 2 && gameTrialIndex <= 5);
        if (isTrailEnd
                || (gameMode == 0
                && UserData.instance().trialIndex > 5
                && UserData.instance().getBestCarIndex() < 5)) {
            btn_carPack = XButton.createImgsButton("PopupWin/carPack.png");
            btn_carPack.setCenter();
            btn_carPack.setActionListener(listener);
            // Trial ends map to commands 2334 to 2337 (trial 3 gives 2335); every other case uses
            // 2338.
            btn_carPack.setCommand((isTrailEnd ? (2334 + gameTrialIndex - 2) :
                    2338));
            btn_carPack.setPos(giftBg.getPosX(), giftBg.getPosY());
            addChild(btn_carPack);
            btnGroup.addButton(btn_carPack);
            btn_carPack.setVisible(false);
        } else {
            UserData user = UserData.instance();
            // The trial button is a fallback when no pack is offered: mode 0, at least two losses
            // and a saved trialIndex of 2 to 5. Its image is chosen by that index, and it sends
            // 2301, the same command as replay.
            if (gameMode == 0 && user.loseCount >= 2
                    && user.trialIndex >= 2 && user.trialIndex <= 5) {
                btn_carTrial = XButton.createImgsButton("PopupWin/carTrial_" + user.trialIndex + ".png");
                btn_carTrial.setCenter();
                btn_carTrial.setActionListener(listener);
                btn_carTrial.setCommand(2301);
                btn_carTrial.setPos(giftBg.getPosX(), giftBg.getPosY() - 20);
                addChild(btn_carTrial);
                btnGroup.addButton(btn_carTrial);
                btn_carTrial.setVisible(false);
            }
        }

        // The lottery reports to this popup, whose actionPerformed turns its events into further
        // steps.
        lottery = new ComponentLottery(this, awardItemsOrder, awardIndex);
        lottery.setPos(0, 142);
        showRoot.addChild(lottery);
        lottery.setVisible(false);
        // Step 1 runs at once; later steps come from cycle or from actionPerformed.
        showEffect();
    }

    /**
     * Removes the pack button and hides the ray behind it; it does nothing when no pack button was
     * created.
     */
    public void clearCarPack() {
        if (btn_carPack != null) {
            btn_carPack.removeFromParent(true);
            giftBg.setVisible(false);
        }
    }

    @SuppressWarnings("unchecked")
    Vector shceduleList = new Vector();
    XActionListener listener;

    @Override
    public boolean handleEvent(XMotionEvent event) {
        // Input goes to the award popup first, then to the rank animation, and only otherwise to
        // the buttons. Returning true consumes every event, so nothing beneath the popup receives
        // input.
        if (popupAwardInfo != null)
            popupAwardInfo.handleEvent(event);
        else if (popupRankAnim != null)
            popupRankAnim.handleEvent(event);
        else
            btnGroup.handleEvent(event);
        return true;
    }

    @Override
    public void cycle() {
        // The buttons, the gold counter, the lottery and any open child popup are ticked every
        // frame.
        btnGroup.cycle();
        getGold.cycle();
        if (popupAwardInfo != null)
            popupAwardInfo.cycle();
        if (popupRankAnim != null)
            popupRankAnim.cycle();
        lottery.cycle();

        // The loop runs backwards so that removing a fired entry does not skip another one. A
        // schedule added by handleSchedule is appended past the current index, so it cannot fire
        // in the same frame.
        for (int i = shceduleList.size() - 1; i >= 0; i--) {
            SpeedSchedule speedSchedule = (SpeedSchedule) shceduleList.elementAt(i);
            if (speedSchedule.schedule()) {
                handleSchedule(speedSchedule.key);

                shceduleList.remove(speedSchedule);
            }
        }
    }

    /**
     * Expects the VIP layout to exist, because it uses btn_vip and lineV directly. It drops the
     * VIP button, shows the horizontal line and moves the labels back to the layout used without
     * VIP.
     */
    public void resetLayoutAfterPurchaseVip() {
        btn_vip.removeFromParent();
        btn_vip = null;
        if (lineV != null)
            lineV.setVisible(false);

        // relayout
        lineH.setVisible(true);

        final int _marginCenter = -133;
        final int _marginLabel = 117;
        final int _posY1 = 85;
        final int _posY2 = 138;

        lineV.setVisible(false);

        curScoreText.setPos(_marginCenter, _posY1);
        curScore.setPos(_marginLabel, _posY1);

        getGoldText.setPos(_marginCenter, _posY2);
        getGold.setPos(_marginLabel, _posY2);

        // gold
        int _gold1 = getGoldNmb * goldMult;
        goldMult *= 2;
        int _gold2 = getGoldNmb * goldMult;
        UserData.instance().changeGold(_gold2 - _gold1);
        UserData.instance().saveProfile(null);

        // Loads the image for the new multiplier (mult_4.png in the example above) and places the
        // sprite at x 127, to the right of the label column at 117.
        goldMultSprite.setTexture(XTool.createImage("PopupWin/mult_" + goldMult + ".png"));
        goldMultSprite.setPos(127, goldMultSprite.getPosY());

        goldMultSprite.setVisible(true);
        // The stamp effect starts at scale 5, eases to 1 in 0.3, and shakes the panel after 0.25.
        goldMultSprite.setScale(5);
        goldMultSprite.runMotion(new XEaseIn(new XScaleTo(0.3f, 1), 1));
        XFiniteTimeMotion[] motions = {new XDelayTime(0.25f), new XShake(0.3f)};
        XSequence sequence = new XSequence(motions);
        showRoot.runMotion(sequence);
    }

    /**
     * Current step of showEffect. Steps run 1 to 15, and step 9 may branch to 99 before 10.
     */
    private int showEffectIndex = 1;

    // Runs one step of the win animation and schedules the next one.
    public void showEffect() {
        // Step 1 shows the panel background and waits 250 before step 2.
        if (showEffectIndex == 1) {
            showEffectIndex++;

            bg.setVisible(true);
            final int _delay = 250;
            SpeedSchedule schedule = new SpeedSchedule("showEffect", _delay);
            shceduleList.addElement(schedule);
        } else if (showEffectIndex == 2) {
            // Step 2 stamps the rank image in with the same scale-and-shake effect used for the
            // stars and the multiplier.
            showEffectIndex++;

            rank.setVisible(true);
            rank.setScale(5);
            rank.runMotion(new XEaseIn(new XScaleTo(0.3f, 1), 1));
            XFiniteTimeMotion[] motions = {new XDelayTime(0.25f), new XShake(0.3f)};
            XSequence sequence = new XSequence(motions);
            showRoot.runMotion(sequence);

            final int _delay = 600;
            SpeedSchedule schedule = new SpeedSchedule("showEffect", _delay);
            shceduleList.addElement(schedule);
        } else if (showEffectIndex == 3) {
            // Step 3 needs star1, so it relies on rankNmb being 1, 2 or 3. For rank 1 the two side
            // stars end at scale 0.7 while the middle star3 ends at 1.
            showEffectIndex++;

            float tempScale = 1;
            if (rankNmb == 1) {
                tempScale = 0.7f;
            }
            star1.setVisible(true);
            star1.setScale(5);
            star1.runMotion(new XEaseIn(new XScaleTo(0.3f, tempScale), 1));
            XFiniteTimeMotion[] motions = {new XDelayTime(0.25f), new XShake(0.3f)};
            XSequence sequence = new XSequence(motions);
            showRoot.runMotion(sequence);

            final int _delay = 600;
            SpeedSchedule schedule = new SpeedSchedule("showEffect", _delay);
            shceduleList.addElement(schedule);
        } else if (showEffectIndex == 4) {
            showEffectIndex++;

            // The delay stays 0 without a second star, so the next step comes on a following frame
            // with no pause.
            int _delay = 0;
            if (star2 != null) {
                _delay = 600;
                float tempScale = 1;
                if (rankNmb == 1) {
                    tempScale = 0.7f;
                }
                star2.setVisible(true);
                star2.setScale(5);
                star2.runMotion(new XEaseIn(new XScaleTo(0.3f, tempScale), 1));
                XFiniteTimeMotion[] motions = {new XDelayTime(0.25f), new XShake(0.3f)};
                XSequence sequence = new XSequence(motions);
                showRoot.runMotion(sequence);
            }

            SpeedSchedule schedule = new SpeedSchedule("showEffect", _delay);
            shceduleList.addElement(schedule);
        } else if (showEffectIndex == 5) {
            showEffectIndex++;

            int _delay = 0;
            if (star3 != null) {
                _delay = 600;
                star3.setVisible(true);
                star3.setScale(5);
                star3.runMotion(new XEaseIn(new XScaleTo(0.3f, 1), 1));
                XFiniteTimeMotion[] motions = {new XDelayTime(0.25f), new XShake(0.3f)};
                XSequence sequence = new XSequence(motions);
                showRoot.runMotion(sequence);
            }

            SpeedSchedule schedule = new SpeedSchedule("showEffect", _delay);
            shceduleList.addElement(schedule);
        } else if (showEffectIndex == 6) {
            // The horizontal line is hidden while the VIP button is present, and lineV shows when
            // that layout was built.
            showEffectIndex++;

            if (btn_vip != null)
                lineH.setVisible(false);
            else
                lineH.setVisible(true);
            if (lineV != null)
                lineV.setVisible(true);

            // The score and its label start half a view width to the right of their final place
            // and slide back in 0.2.
            float curScorePosX = curScore.getPosX();
            float curScorePosY = curScore.getPosY();
            float curScoreTextPosX = curScoreText.getPosX();
            float curScoreTextPosY = curScoreText.getPosY();
            curScore.setVisible(true);
            curScore.setPosX(Common.viewWidth / 2 + curScorePosX);
            curScore.runMotion(new XMoveTo(0.2f, curScorePosX, curScorePosY));
            curScoreText.setVisible(true);
            curScoreText.setPosX(Common.viewWidth / 2 + curScoreTextPosX);
            curScoreText.runMotion(new XMoveTo(0.2f, curScoreTextPosX, curScoreTextPosY));

            final int _delay = 100;
            SpeedSchedule schedule = new SpeedSchedule("showEffect", _delay);
            shceduleList.addElement(schedule);
        } else if (showEffectIndex == 7) {
            // Step 7 slides in the gold row the same way, then waits 200.
            showEffectIndex++;

            float getGoldPosX = getGold.getPosX();
            float getGoldPosY = getGold.getPosY();
            float getGoldTextPosX = getGoldText.getPosX();
            float getGoldTextPosY = getGoldText.getPosY();
            getGold.setVisible(true);
            getGold.setPosX(Common.viewWidth / 2 + getGoldPosX);
            getGold.runMotion(new XMoveTo(0.2f, getGoldPosX, getGoldPosY));
            getGoldText.setVisible(true);
            getGoldText.setPosX(Common.viewWidth / 2 + getGoldTextPosX);
            getGoldText.runMotion(new XMoveTo(0.2f, getGoldTextPosX, getGoldTextPosY));

            final int _delay = 200;
            SpeedSchedule schedule = new SpeedSchedule("showEffect", _delay);
            shceduleList.addElement(schedule);
        } else if (showEffectIndex == 8) {
            showEffectIndex++;

            // The new record badge grows from 0.1 to 1.2, then settles at 1.
            if (newRecordImg != null) {
                newRecordImg.setVisible(true);
                newRecordImg.setScale(0.1f);
                XFiniteTimeMotion[] motions = {new XEaseIn(new XScaleTo(0.3f, 1.2f), 1), new XScaleTo(0.15f, 1)};
                XSequence sequence = new XSequence(motions);
                newRecordImg.runMotion(sequence);

            }

            getGold.startScrollByTime(getGoldNmb, 2000);

            // The delay covers the 2000 given to startScrollByTime plus 500 more, so the next step
            // starts after the count.
            final int _delay = 2000 + 500;
            SpeedSchedule schedule = new SpeedSchedule("showEffect", _delay);
            shceduleList.addElement(schedule);
        } else if (showEffectIndex == 9) {
            // A first win detours through step 99 and the rank animation; any other win goes
            // straight to step 10.
            if (isFirstWin) {
                showEffectIndex = 99;
            } else {
                showEffectIndex++;
            }

            int _delay = 0;
            // The multiplier is stamped in only when goldMult exceeds 1, with an 800 pause;
            // otherwise step 10 follows on a later frame.
            if (goldMult > 1) {
                _delay = 800;
                goldMultSprite.setVisible(true);
                goldMultSprite.setScale(5);
                goldMultSprite.runMotion(new XEaseIn(new XScaleTo(0.3f, 1), 1));
                XFiniteTimeMotion[] motions = {new XDelayTime(0.25f), new XShake(0.3f)};
                XSequence sequence = new XSequence(motions);
                showRoot.runMotion(sequence);
            }

            SpeedSchedule schedule = new SpeedSchedule("showEffect", _delay);
            shceduleList.addElement(schedule);
        } else if (showEffectIndex == 99) {
            // PopupRankAnim takes input until it sends 3601. Nothing is scheduled here, so only
            // that event reaches step 10.
            showEffectIndex = 10;
            popupRankAnim = new PopupRankAnim(this);
            addChild(popupRankAnim);
        } else if (showEffectIndex == 10) {
            // Step 10 shows the VIP and lottery buttons and stops; pressing the lottery (2317)
            // continues.
            showEffectIndex++;
            if (btn_vip != null)
                btn_vip.setVisible(true);
            btn_Lottery.setVisible(true);
        } else if (showEffectIndex == 11) {
            // The VIP button hides while the lottery slides up from half a view height below its
            // place.
            showEffectIndex++;

            if (btn_vip != null)
                btn_vip.setVisible(false);

            float awardBgPosX = lottery.getPosX();
            float awardBgPosY = lottery.getPosY();
            lottery.setVisible(true);
            lottery.setPosY(Common.viewHeight / 2 + awardBgPosY);
            lottery.runMotion(new XMoveTo(0.2f, awardBgPosX, awardBgPosY));

            final int _delay = 300;
            SpeedSchedule schedule = new SpeedSchedule("showEffect", _delay);
            shceduleList.addElement(schedule);
        } else if (showEffectIndex == 12) {
            // The lottery spins, and the sequence waits for it to report back through
            // actionPerformed.
            showEffectIndex++;
            lottery.lotteryBegin();
        } else if (showEffectIndex == 13) {
            // Opens the award popup for the won item with a congratulation sound; its close event
            // 3701 leads to step 14.
            showEffectIndex++;
            popupAwardInfo = new PopupAwardInfo(this, new int[][]{{awardItemsOrder[awardIndex], awardIndexCount}});
            addChild(popupAwardInfo);
            SoundManager.instance().playSound("game_congratulation");
        } else if (showEffectIndex == 14) {
            // Slides the lottery back down out of view, then waits 300.
            showEffectIndex++;
            lottery.runMotion(new XMoveTo(0.2f, lottery.getPosX(), lottery.getPosY() + Common.viewHeight / 2));

            final int _delay = 300;
            SpeedSchedule schedule = new SpeedSchedule("showEffect", _delay);
            shceduleList.addElement(schedule);
        } else if (showEffectIndex == 15) {
            // Final step: the closing buttons appear, and any car gift button and its ray slide in
            // from 200 to the right. The index moves past every branch, so later calls do nothing.
            showEffectIndex++;

            if (btn_vip != null)
                btn_vip.setVisible(true);

            if (showBtnReplay) {
                btn_replay.setVisible(true);
            }
            btn_continue.setVisible(true);

            if (btn_carTrial != null) {
                btn_carTrial.setVisible(true);
                giftBg.setVisible(true);

                float _btnX = btn_carTrial.getPosX();
                btn_carTrial.setPosX(_btnX + 200);
                btn_carTrial.runMotion(new XMoveTo(0.3f, _btnX, btn_carTrial.getPosY()));
                float _giftBgX = giftBg.getPosX();
                giftBg.setPosX(_giftBgX + 200);
                giftBg.runMotion(new XMoveTo(0.3f, _giftBgX, giftBg.getPosY()));
            }

            if (btn_carPack != null) {
                btn_carPack.setVisible(true);
                giftBg.setVisible(true);

                float _btnX = btn_carPack.getPosX();
                btn_carPack.setPosX(_btnX + 200);
                btn_carPack.runMotion(new XMoveTo(0.3f, _btnX, btn_carPack.getPosY()));
                float _giftBgX = giftBg.getPosX();
                giftBg.setPosX(_giftBgX + 200);
                giftBg.runMotion(new XMoveTo(0.3f, _giftBgX, giftBg.getPosY()));

                // At a trial end the pack button's command is sent to the listener at once, as if
                // it had been pressed.
                if (isTrailEnd) {
                    listener.actionPerformed(new XActionEvent(btn_carPack, btn_carPack.command));
                }
            }

        }
    }

    /**
     * Only the "showEffect" key is handled; any other key fired by cycle is dropped.
     */
    public void handleSchedule(String key) {
        if (key == "showEffect") {
            showEffect();
        }
    }

    private PopupAwardInfo popupAwardInfo;
    private PopupRankAnim popupRankAnim;

    @Override
    public void actionPerformed(XActionEvent e) {
        int bid = e.getId();
        // 3701 closes the award popup: the step advances before the popup is removed and cleaned
        // up, then the listener gets 2307.
        if (bid == 3701) {
            showEffect();

            if (popupAwardInfo != null) {
                removeChild(popupAwardInfo);
                popupAwardInfo.cleanup();
                popupAwardInfo = null;
            }

            if (listener != null) {
                listener.actionPerformed(new XActionEvent(this, 2307));
            }
        } else if (bid == 2308) {
            showEffect();
        } else if (bid == 2317) {
            SoundManager.instance().click();
            btn_Lottery.setVisible(false);
            showEffect();
        } else if (bid == 3601) {
            SoundManager.instance().click();
            showEffect();

            if (popupRankAnim != null) {
                removeChild(popupRankAnim);
                popupRankAnim.cleanup();
                popupRankAnim = null;
            }

            if (listener != null) {
                listener.actionPerformed(new XActionEvent(this, 3601));
            }
        }
    }
}
