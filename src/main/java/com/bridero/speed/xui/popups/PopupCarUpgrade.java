/*
 * Builds a car-upgrade screen with four labelled progress bars and three upgrade buttons (engine,
 * tire, nitro). Each button sits on a line sprite and has a matching "finished" sprite on the same
 * spot. Each value array is read by index: 0 is used before the upgrade, 1 after it, and 2 is the
 * divisor. A bar starts at index 0 (or 1 if updateFinish is already true) over index 2, and its
 * target is index 1 over index 2. setFinished switches to the done state, swapping every button
 * for its finished sprite and scrolling every bar to its target. Creating the popup also moves the
 * car-upgrade guide flag from 1 to 2 and saves it.
 */
package com.bridero.speed.xui.popups;

import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XLabel;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.bridero.speed.data.UserData;
import com.bridero.speed.xui.components.ComponentItemBar;
import com.bridero.speed.xui.core.XUIInteractiveNode;

public class PopupCarUpgrade extends XUIInteractiveNode {

    //按钮
    private XButtonGroup btnGroup = null;
    /**
     * All three buttons send the same command, 1218, to the listener.
     */
    private XButton btn_engine = null;
    private XButton btn_tire = null;
    private XButton btn_nos = null;

    //面板
    private XNode propertyPanel = null;
    private XSprite propertyPanel_bg = null;
    private XLabel propertyPanel_highSpeed = null;
    private ComponentItemBar propertyPanel_highSpeedBar = null;
    private XLabel propertyPanel_acc = null;
    private ComponentItemBar propertyPanel_accBar = null;
    private XLabel propertyPanel_control = null;
    private ComponentItemBar propertyPanel_controlBar = null;
    private XLabel propertyPanel_NO = null;
    private ComponentItemBar propertyPanel_NOBar = null;

    //已经升级标志
    private XSprite engineUpgraded = null;
    private XSprite nosUpgraded = null;
    private XSprite tireUpgraded = null;

    //边线
    private XSprite engineLine = null;
    private XSprite tireLine = null;
    private XSprite nosLine = null;

    //外部监听者
    private XActionListener listener = null;

    //升级数据
    private float[] highSpeedValues = null;
    private float[] accValues = null;
    private float[] controlValues = null;
    private float[] NOValues = null;

    /**
     * Chooses the starting state in init; setFinished sets it to true later.
     */
    private boolean updateFinish = false;

    /**
     * Every value array needs at least three entries, because index 2 divides every bar value. The
     * fields are assigned before init because init reads them immediately.
     */
    public PopupCarUpgrade(XActionListener listener, float[] highSpeedValues, float[] accValues, float[] controlValues, float[] NOValues, boolean updateFinish) {
        super(false);

        this.listener = listener;

        this.highSpeedValues = highSpeedValues;
        this.accValues = accValues;
        this.controlValues = controlValues;
        this.NOValues = NOValues;
        this.updateFinish = updateFinish;

        init();
    }

    /**
     * Puts the popup in the same visible state that init gives a finished popup, then animates the
     * bars. For example, highSpeedValues {120,150,200} scrolls that bar to 150/200 = 0.75.
     */
    public void setFinished() {
        updateFinish = true;

        //显示已经完成按钮
        engineUpgraded.setVisible(true);
        tireUpgraded.setVisible(true);
        nosUpgraded.setVisible(true);

        //隐藏升级按钮
        btn_engine.setVisible(false);
        btn_tire.setVisible(false);
        btn_nos.setVisible(false);

        //滚动属性
        long dur = 500;
        // All four bars scroll with the same duration value, 500.
        propertyPanel_highSpeedBar.showScroll(dur, highSpeedValues[1] / highSpeedValues[2]);
        propertyPanel_accBar.showScroll(dur, accValues[1] / accValues[2]);
        propertyPanel_controlBar.showScroll(dur, controlValues[1] / controlValues[2]);
        propertyPanel_NOBar.showScroll(dur, NOValues[1] / NOValues[2]);
    }

    @Override
    public void init() {
        super.init();

        //属性面板
        propertyPanel = new XNode();
        propertyPanel.init();
        addChild(propertyPanel);
        // Panel children are positioned from its top-left, since the background is anchored at
        // (0,0).
        propertyPanel.setPos(30, 260);
        //面板背景
        propertyPanel_bg = new XSprite("PopupCarUpgrade/panel.png");
        propertyPanel_bg.setAnchorPoint(0, 0);
        propertyPanel.addChild(propertyPanel_bg);
        //参数
        float _l = 17.0f;
        float _t1 = 16.0f;//第一个条目的top偏移
        float _labelMargin = 45.0f;//标签的间距
        float _barMargin = 30.0f;//进度条占据第二行
        // Rows are 45 apart and each bar sits 30 below its label. Labels land at y = 16, 61, 106
        // and 151, and bars at 46, 91, 136 and 181.
        int _fontSize = 24;
        String _barPath = "PopupCarUpgrade/bar.png";
        String _barBottomPath = "PopupCarUpgrade/barBottom.png";
        String _barBgPath = "PopupCarUpgrade/barBg.png";
        //最高时速
        propertyPanel_highSpeed = new XLabel("最高时速", _fontSize, 20);
        propertyPanel_highSpeed.setPos(_l, _t1);
        propertyPanel.addChild(propertyPanel_highSpeed);
        // The first fraction is the starting fill and the second is the target. For {120,150,200},
        // an unfinished popup passes 0.6 and 0.75, and a finished one passes 0.75 twice.
        propertyPanel_highSpeedBar = new ComponentItemBar(
                _barPath, _barBottomPath, _barBgPath,
                highSpeedValues[updateFinish ? 1 : 0] / highSpeedValues[2],
                highSpeedValues[1] / highSpeedValues[2],
                false);
        propertyPanel_highSpeedBar.setPos(_l, _t1 + _barMargin);
        propertyPanel.addChild(propertyPanel_highSpeedBar);
        //百里加速
        propertyPanel_acc = new XLabel("百里加速", _fontSize, 20);
        propertyPanel_acc.setPos(_l, _t1 + _labelMargin);
        propertyPanel.addChild(propertyPanel_acc);
        propertyPanel_accBar = new ComponentItemBar(
                _barPath, _barBottomPath, _barBgPath,
                accValues[updateFinish ? 1 : 0] / accValues[2],
                accValues[1] / accValues[2],
                false);
        propertyPanel_accBar.setPos(_l, _t1 + _labelMargin + _barMargin);
        propertyPanel.addChild(propertyPanel_accBar);
        //操控指数
        propertyPanel_control = new XLabel("操控指数", _fontSize, 20);
        propertyPanel_control.setPos(_l, 2.0f * _labelMargin + _t1);
        propertyPanel.addChild(propertyPanel_control);
        propertyPanel_controlBar = new ComponentItemBar(
                _barPath, _barBottomPath, _barBgPath,
                controlValues[updateFinish ? 1 : 0] / controlValues[2],
                controlValues[1] / controlValues[2],
                false);
        propertyPanel_controlBar.setPos(_l, 2.0f * _labelMargin + _t1 + _barMargin);
        propertyPanel.addChild(propertyPanel_controlBar);
        //氮气增压
        propertyPanel_NO = new XLabel("氮气增压", _fontSize, 20);
        propertyPanel_NO.setPos(_l, 3.0f * _labelMargin + _t1);
        propertyPanel.addChild(propertyPanel_NO);
        propertyPanel_NOBar = new ComponentItemBar(
                _barPath, _barBottomPath, _barBgPath,
                NOValues[updateFinish ? 1 : 0] / NOValues[2],
                NOValues[1] / NOValues[2],
                false);
        propertyPanel_NOBar.setPos(_l, 3.0f * _labelMargin + _t1 + _barMargin);
        propertyPanel.addChild(propertyPanel_NOBar);

        //按钮组
        btnGroup = new XButtonGroup();

        //元素位置

        //发动机
        engineLine = new XSprite("PopupCarUpgrade/line_2.png");
        addChild(engineLine);
        engineLine.setAnchorPoint(0, 0);
        // Each line is anchored at its top-left corner, and its button and finished sprite are
        // placed at that same point. Moving a line moves the spot for all three.
        engineLine.setPos(200, 180);
        //按钮
        btn_engine = XButton.createImgsButton("PopupCarUpgrade/btn_engine.png");
        addChild(btn_engine);
        btn_engine.setPos(engineLine.getPosX(), engineLine.getPosY());
        btn_engine.setCenter();
        btn_engine.setActionListener(listener);
        btn_engine.setCommand(1218);
        btnGroup.addButton(btn_engine);
        //完成标志
        engineUpgraded = new XSprite("PopupCarUpgrade/btn_engine_finish.png");
        addChild(engineUpgraded);
        // Shares the button's position, and the visibility switch below (or in setFinished) shows
        // only one of the pair at a time.
        engineUpgraded.setPos(engineLine.getPosX(), engineLine.getPosY());

        //轮胎
        tireLine = new XSprite("PopupCarUpgrade/line_1.png");
        addChild(tireLine);
        tireLine.setAnchorPoint(0, 0);
        tireLine.setPos(380, 400);
        //按钮
        btn_tire = XButton.createImgsButton("PopupCarUpgrade/btn_tire.png");
        addChild(btn_tire);
        btn_tire.setPos(tireLine.getPosX(), tireLine.getPosY());
        btn_tire.setCenter();
        btn_tire.setActionListener(listener);
        btn_tire.setCommand(1218);
        btnGroup.addButton(btn_tire);
        //完成标志
        tireUpgraded = new XSprite("PopupCarUpgrade/btn_tire_finish.png");
        addChild(tireUpgraded);
        tireUpgraded.setPos(tireLine.getPosX(), tireLine.getPosY());

        //氮气
        nosLine = new XSprite("PopupCarUpgrade/line_2.png");
        addChild(nosLine);
        nosLine.setAnchorPoint(0, 0);
        nosLine.setPos(460, 100);
        //按钮
        btn_nos = XButton.createImgsButton("PopupCarUpgrade/btn_nos.png");
        addChild(btn_nos);
        btn_nos.setPos(nosLine.getPosX(), nosLine.getPosY());
        btn_nos.setCenter();
        btn_nos.setActionListener(listener);
        btn_nos.setCommand(1218);
        btnGroup.addButton(btn_nos);
        //完成标志
        nosUpgraded = new XSprite("PopupCarUpgrade/btn_nos_finish.png");
        addChild(nosUpgraded);
        nosUpgraded.setPos(nosLine.getPosX(), nosLine.getPosY());

        //是否已经升级完成
        if (updateFinish) {
            //显示已经完成按钮
            engineUpgraded.setVisible(true);
            tireUpgraded.setVisible(true);
            nosUpgraded.setVisible(true);

            //隐藏升级按钮
            btn_engine.setVisible(false);
            btn_tire.setVisible(false);
            btn_nos.setVisible(false);
        } else {
            //隐藏已经完成按钮
            engineUpgraded.setVisible(false);
            tireUpgraded.setVisible(false);
            nosUpgraded.setVisible(false);

            //显示升级按钮
            btn_engine.setVisible(true);
            btn_tire.setVisible(true);
            btn_nos.setVisible(true);
        }

        //更新引导信息
        UserData user = UserData.instance();
        // Only a value of 1 is advanced to 2 and saved, so opening the popup again leaves the flag
        // unchanged.
        if (user.guideFeatureCarUpgrade == 1) {
            user.guideFeatureCarUpgrade = 2;
            user.saveGuideInfo(null);
        }
    }

    @Override
    public boolean handleEvent(XMotionEvent event) {
        // Returns the button group's own result, not always true as the other popups do.
        return btnGroup.handleEvent(event);
    }

    @Override
    public void cycle() {
        // Both the bars and the buttons are ticked here. In this class, this is the only place the
        // bars get cycle calls, so the scroll started by setFinished advances only through it.
        btnGroup.cycle();
        propertyPanel_highSpeedBar.cycle();
        propertyPanel_accBar.cycle();
        propertyPanel_controlBar.cycle();
        propertyPanel_NOBar.cycle();
    }
}
