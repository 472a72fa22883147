/*
 * Runs the level-select screen, which shows one of two groups of nodes under a single root sprite:
 * a selection view tagged INFO and a preparation view tagged PREPARE. Each group is shown or
 * hidden by walking root's children and matching tags. init builds both groups and ends with the
 * preparation group hidden. Touches go first to interactive child nodes, topmost first, then to
 * the shared button group. Button commands arrive in actionPerformed, which updates the shown pair
 * of level cards or forwards ids to the XUIEventListener given at construction. Popups are added
 * to the same root and cleared through their own fields.
 */
package com.bridero.speed.xui.screens;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XLabel;
import a5game.motion.XNode;
import a5game.motion.XSequenceSprite;
import a5game.motion.XSprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import com.bridero.speed.data.CarType;
import com.bridero.speed.data.G;
import com.bridero.speed.data.GameConfig;
import com.bridero.speed.data.LevelInfo;
import com.bridero.speed.data.UserData;
import com.bridero.speed.service.SoundManager;
import com.bridero.speed.xui.components.ComponentLightShine;
import com.bridero.speed.xui.components.ComponentLock;
import com.bridero.speed.xui.components.LevelCard;
import com.bridero.speed.xui.components.LevelIndexLine;
import com.bridero.speed.xui.core.XUIEventListener;
import com.bridero.speed.xui.core.XUIInteractiveNode;
import com.bridero.speed.xui.popups.PopupActivation;
import com.bridero.speed.xui.popups.PopupAwardInfo;
import com.bridero.speed.xui.popups.PopupMessageBox;
import com.bridero.speed.xui.popups.PopupShop;
import com.bridero.speed.xui.popups.PopupStory;

import java.util.Vector;

public class GS_LevelScreen implements A5GameState,XActionListener {

    private XSprite root;
    private XSprite imgBg;
    private XSprite imgTitle;
    private XSprite imgGoldBar;
    private XSprite imgTitleName;
    
    private LevelCard levelCardLeft;
    private LevelCard levelCardRight;
    private LevelIndexLine levelIndexLine;

    private XSprite itemBg;
    private XSprite levelInfoBg;
    private XSequenceSprite btnPlus;
    private ComponentLightShine btnPlusLightShine;
    private XButton btnGold;
    private ComponentLightShine btnGoldLightShine;
    private XLabel goldValue;
    private XButton btnBack;
    private XButton btnLeft;
    private XButton btnRight;
    private XButton btnNext;
    
    private XSprite levelmode;					//关卡模式  标准、生存、计时
    private XLabel txtCarAtk;
    private XLabel txtLevelAbility;
    private XLabel txtAward;
    private XSprite starIntroduce;				//星的简介  2颗或1颗星
    private XLabel starsIntroduce;				//星的取得条件	

    
    private XLabel []txtitemCount = new XLabel[4];
    private XButton []btnitemCount = new XButton[4];
    private PopupStory popupStory;
    
    private ComponentLock screen_lock;
    
    private XButtonGroup screen_btnGroup;

    /**
     * Set from saved progress in init and changed when a level card command arrives; it indexes
     * level config, user level records, reward and story tables.
     */
    private int levelIndex = -1;
    /**
     * Row of two levels currently on the cards, kept in 0..9 by the navigation code, so row r
     * shows levels 2r and 2r+1.
     */
    private int lineIndex = 0;
    
    /**
     * When false, handleEvent drops every touch; only setTouchEnable changes it, for example on
     * command 1222.
     */
    private boolean touchEnable = true;
    
    /**
     * Tag values compared against getTag() to pick which nodes the show methods toggle; popups
     * given PREPARE join that group.
     */
    private int PREPARE = 1;
    private int INFO = 2;
    
    private XUIEventListener listener;
    public GS_LevelScreen(XUIEventListener listener) {
    	this.listener = listener;		
    }

    
    @Override
    public void handleEvent(XMotionEvent event) {

    	if(!touchEnable)
    		return;
    	boolean handled = false;		

        Vector<XNode> nodes = root.getChildren();		
        for (int i = nodes.size()-1; i >=0; --i) {
            XNode node = nodes.get(i);
            if (node instanceof XUIInteractiveNode) {
                XUIInteractiveNode uiNode = (XUIInteractiveNode) node;
                if (node.getVisible()) {
                	boolean proc = uiNode.handleEvent(event);
                	// A node in exclusive mode takes the event whatever it returned and also
                	// blocks the button group, which is how popups stop touches reaching buttons
                	// behind them.
                	if (uiNode.isExclusiveMode()) {
                		handled = true;
                        break;
                	} else if (proc) {
                		break;
                	}
                }
            }
        }

        if (!handled) {
        	if (screen_btnGroup != null) {
        		screen_btnGroup.handleEvent(event);
        	}
        }
    }

    /**
     * Refreshes both cards for the current row, e.g. lineIndex 3 gives levels 6 and 7; used after
     * every row change.
     */
    public void showLevelInfo(){
    	levelCardLeft.setLevelInfo(lineIndex*2);
    	levelCardRight.setLevelInfo(lineIndex*2+1);
    }
    
    public int getCurLevelIndex() {		
    	return levelIndex;
    }
    
    @Override
    public void init() {
    	// Only the upper end is clamped, to the last map index; a stored index of 25 with 20 maps
    	// becomes 19.
    	levelIndex = UserData.instance().lastPlayedLevel;		
    	if(levelIndex > GameConfig.instance().maps.size() - 1)
    		levelIndex = GameConfig.instance().maps.size() - 1;
    	
    	// Integer division picks the row holding the level, e.g. level 7 gives row 3.
    	lineIndex = levelIndex/2;    	
    	// Every button is registered here so cycle and the fallback in handleEvent reach it; the
    	// group must exist before any addButton call.
    	screen_btnGroup = new XButtonGroup();
        
    	root = new XSprite();       
        root.setPos(0, 0);
        
        imgBg = new XSprite("level/level_bg.jpg");  
        imgBg.setPos(400, 240);
        
        root.addChild(imgBg);
        
        imgTitle = new XSprite("common/title.png");
        imgTitle.setPos(335,32);
        root.addChild(imgTitle);
		
        imgTitleName = new XSprite("level/level_title_select.png");
        imgTitleName.setPos(335,26);        
        root.addChild(imgTitleName);

  		imgGoldBar = new XSprite("common/gold_bar.png");
  		imgGoldBar.setPos(687,32);
        root.addChild(imgGoldBar);
        
        btnPlus = new XSequenceSprite("common/plusFlash/plusFlash", 5, 20, 3);
        btnPlus.setPos(777,31);
        root.addChild(btnPlus);

        btnPlusLightShine = new ComponentLightShine("common/shine/lighting.png", 0.3f, 0.6f, 30.0f, 0.4f, false);
        btnPlusLightShine.setPos(778,30);
        btnPlusLightShine.startRandomShine(new Rect(763,15,793,45), 1.0f, 2.0f);
        root.addChild(btnPlusLightShine);
        
         // The gold button shares command 1326 with nothing else here; its touch range is widened
         // well past the sprite so the whole gold bar area responds.
         btnGold = XButton.createSpriteButton(new XSequenceSprite("common/goldFlash/goldFlash", 5, 20, 3, this, 1221));
		btnGold.setPos(603, 30);
		root.addChild(btnGold);       
		btnGold.setCommand(1326);
		btnGold.setActionListener(this);
		screen_btnGroup.addButton(btnGold);           
		btnGold.setTouchRange(-20, -20, 220, 38);
		
		btnGoldLightShine = new ComponentLightShine("common/shine/star.png", 0.3f, 0.6f, 0.0f, 0.4f, false);
		btnGoldLightShine.setPos(612, 42);
		root.addChild(btnGoldLightShine);
				
        goldValue = new XLabel(String.format("%,d", UserData.instance().getGold()), 25,10);
        goldValue.setColor(Color.YELLOW);
        goldValue.setPos(imgGoldBar.getPosX() + 65, imgGoldBar.getPosY() - 2);
        root.addChild(goldValue);                     
                
        btnBack = XButton.createImgsButton("common/back.png");
        btnBack.setPos(7, 10); 
        btnBack.setCommand(1321);
        btnBack.setTouchRange(-10, -8, 97, 53);
        btnBack.setActionListener(this);
        screen_btnGroup.addButton(btnBack);
        root.addChild(btnBack);
        
        btnLeft = XButton.createSpriteButton(new XSequenceSprite("common/nav_left", 3, 4, 10, null, 0));
        btnLeft.setPos(40, 224);
        btnLeft.setCommand(1324);
        btnLeft.setTouchRange(-45, -10, 89, 77);
        btnLeft.setActionListener(this);
        screen_btnGroup.addButton(btnLeft); 
        btnLeft.setTag(INFO);
        root.addChild(btnLeft);
        
        btnRight = XButton.createSpriteButton(new XSequenceSprite("common/nav_right", 3, 4, 10, null, 0));
        btnRight.setPos(757, 224);
        btnRight.setCommand(1325);
        btnRight.setTouchRange(-45, -10, 89, 77);
        btnRight.setActionListener(this);
        screen_btnGroup.addButton(btnRight);
        btnRight.setTag(INFO);
        root.addChild(btnRight);
        
        // Arrow visibility mirrors the row limits 0 and 9 used in actionPerformed.
        if(lineIndex == 0){
        	displayLeftBtn(false);
        }
        if(lineIndex == 9){
        	displayRightBtn(false);
        }
        
        // Card resources are loaded before either LevelCard is built.
        LevelCard.readRes();
        levelCardLeft = new LevelCard(this, lineIndex*2, 0);
        levelCardLeft.setPos(0, 0);
        levelCardLeft.setTag(INFO);
        root.addChild(levelCardLeft);
        
        levelCardRight = new LevelCard(this, lineIndex*2+1, 1);
        levelCardRight.setPos(0, 0);
        levelCardRight.setTag(INFO);
        root.addChild(levelCardRight);
        
        levelIndexLine = new LevelIndexLine(this, lineIndex);
        levelIndexLine.setPos(0,0);
        levelIndexLine.setTag(INFO);
        root.addChild(levelIndexLine);
        
        //关卡准备时需显示的所有组件
        itemBg = new XSprite("level/level_item_bg.png");
        itemBg.setAnchorPoint(0, 0);
        itemBg.setPos(9, 70);
        itemBg.setTag(PREPARE);
        root.addChild(itemBg);
        
        // Builds four count labels and four invisible touch rows 85 pixels apart; row i sends
        // command 1380+i, e.g. row 2 sits at y 253 and sends 1382.
        for(int i = 0;i < txtitemCount.length; i++){
        	txtitemCount[i] = new XLabel("", 18, 17);
	        txtitemCount[i].setColor(Color.WHITE);
	        txtitemCount[i].setPos(32, 84+i*85);
	        txtitemCount[i].setTag(PREPARE);
	        root.addChild(txtitemCount[i]);
	        setItemCount(i);       
	        
	        btnitemCount[i] = new XButton(22,83+i*85, 453, 77);
	        btnitemCount[i].init();   
	        btnitemCount[i].setActionListener(this);
	        btnitemCount[i].setCommand(i + 1380);
	        btnitemCount[i].setTag(PREPARE);
	        root.addChild(btnitemCount[i]);
	        screen_btnGroup.addButton(btnitemCount[i]);   
        }               
      
	    levelInfoBg = new XSprite("level/level_info_bg.png");
	    levelInfoBg.setAnchorPoint(0, 0);
	    levelInfoBg.setPos(500, 70);
	    levelInfoBg.setTag(PREPARE);
	    root.addChild(levelInfoBg);     
	    
	    // The car value shows red when below the level's attack value and green otherwise;
	    // resetPrepare repeats this test with the value it derives from the car type.
	    int carAtk = UserData.instance().getCurCarPower();
	    int levelAtk = GameConfig.instance().getLevelAttackValue(levelIndex);
	    
	    txtCarAtk = new XLabel(carAtk + "", 22, 24);//用户能力     
	    if(carAtk < levelAtk)
	    	 txtCarAtk.setColor(0xFFEA0000);
	    else
	    	txtCarAtk.setColor(0xFF00EC00);
	    txtCarAtk.setPos(691, 83);
	    txtCarAtk.setTag(PREPARE);
	    root.addChild(txtCarAtk);

	    txtLevelAbility = new XLabel(" / " + levelAtk, 22, 20);//关卡难易
	    txtLevelAbility.setColor(Color.WHITE);
	    txtLevelAbility.setPos(692, 83);
	    txtLevelAbility.setTag(PREPARE);
	    root.addChild(txtLevelAbility);
	    
	    //关卡模式介绍
	    levelmode = new XSprite();
	    levelmode.setAnchorPoint(0, 0);
	    levelmode.setPos(578, 121);
	    levelmode.setTag(PREPARE);
	    root.addChild(levelmode);
	    
	    starIntroduce = new XSprite("level/stars_2.png");
	    starIntroduce.setAnchorPoint(0, 0);
	    starIntroduce.setPos(518, 253);
	    starIntroduce.setTag(PREPARE);
	    root.addChild(starIntroduce);
	    
	    starsIntroduce = new XLabel(levelAtk + "", 28, 19);
	    starsIntroduce.setColor(Color.WHITE);
        starsIntroduce.setPos(646, 315);
        starsIntroduce.setTag(PREPARE);        
        root.addChild(starsIntroduce);
        
        txtAward = new XLabel("", 28, 20);
        txtAward.setColor(Color.WHITE);
        txtAward.setPos(680, 217);
        txtAward.setTag(PREPARE);
        root.addChild(txtAward);
        
	    // raceMode 2 and 1 use the two-star picture plus the level aim text; any other mode shows
	    // one star and hides the aim label.
	    GameConfig config = GameConfig.instance();
    	LevelInfo info = config.getLevelInfo(levelIndex);
	    if (info.raceMode == 2) 
		{
			levelmode.setTexture(XTool.createImage("level/level_mode_time.png"));
			starIntroduce.setTexture(XTool.createImage("level/stars_2.png"));
			starsIntroduce.setString(GameConfig.instance().getLevelInfo(levelIndex).getAimString());			
		}
		else if (info.raceMode == 1) 
		{
			levelmode.setTexture(XTool.createImage("level/level_mode_survival.png"));
			starIntroduce.setTexture(XTool.createImage("level/stars_2.png"));
			starsIntroduce.setString(GameConfig.instance().getLevelInfo(levelIndex).getAimString());
		}
		else
		{
			levelmode.setTexture(XTool.createImage("level/level_mode_standard.png"));
			starIntroduce.setTexture(XTool.createImage("level/stars_1.png"));
			starsIntroduce.setVisible(false);
		}        
       
        btnNext = XButton.createImgsButton("level/level_btn_start.png");
        btnNext.setPos(604, 414);
        btnNext.setCommand(1322);
        btnNext.setActionListener(this);
		screen_btnGroup.addButton(btnNext);
        btnNext.setTag(PREPARE);
        root.addChild(btnNext);		
        
        // Hiding the preparation group last leaves the selection group as the first view;
        // showLevelPrepareRoot also re-applies the raceMode check.
        showLevelPrepareRoot(false);        
    }
    
    /**
     * Toggles only INFO-tagged nodes, then has both cards recheck their stars whether shown or
     * hidden; the title texture changes only when showing.
     */
    public void showLevelInfoRoot(boolean visible){
    	for(XNode node : root.getChildren()){
    		if(node.getTag() == INFO)
    			node.setVisible(visible);
    	}
    	levelCardLeft.checkStars();
    	levelCardRight.checkStars();
    	if(visible)
    		imgTitleName.setTexture(XTool.createImage("level/level_title_select.png"));
    		
    }
    
    /**
     * Showing the group rebuilds all preparation text through resetPrepare for the current
     * levelIndex, so levelIndex must be set first.
     */
    public void showLevelPrepareRoot(boolean visible){
    	for(XNode node : root.getChildren()){
    		if(node.getTag() == PREPARE)
    			node.setVisible(visible);
    	}
    	if(visible){
    		imgTitleName.setTexture(XTool.createImage("level/level_title_prepare.png"));
    		//介绍根据不同关卡而变化
        	resetPrepare();
    	}
    	GameConfig config = GameConfig.instance();
    	LevelInfo info = config.getLevelInfo(levelIndex);
    	// The tag loop above makes starsIntroduce visible along with the rest of the group, so
    	// standard-mode levels hide it again here.
    	if(info.raceMode == 0){
    		starsIntroduce.setVisible(false);
    	}
    }
    
    /**
     * Reads user and config data for levelIndex afresh, so calling it after setLevelIndex updates
     * the panel without rebuilding nodes.
     */
    public void resetPrepare(){
    	UserData user = UserData.instance();
    	GameConfig config = GameConfig.instance();
    	LevelInfo linfo = config.getLevelInfo(levelIndex);
    	UserData.UserLevelInfo ulinfo = user.levelInfo[levelIndex];   	

		// The car value here is the display power of the selected car type at its upgrade level,
		// e.g. car 2 at level 3 shows carTypes[2].getDisplayPower(3).
		int carTypeIndex = UserData.instance().carIndex;
   		CarType ct = GameConfig.instance().carTypes.get(carTypeIndex);
   		int carLevel = UserData.instance().getCarUpgradeLevel(carTypeIndex);

   		int carAtk = ct.getDisplayPower(carLevel);
    	int levelAtk = GameConfig.instance().getLevelAttackValue(levelIndex);
    	if(carAtk < levelAtk)
   	    	 txtCarAtk.setColor(0xFFEA0000);
   	    else
   	    	txtCarAtk.setColor(0xFF00EC00);
    	txtCarAtk.setString(carAtk + "");
    	txtLevelAbility.setString(" / " + levelAtk);
	    
    	if (linfo.raceMode == 2) 
		{
			levelmode.setTexture(XTool.createImage("level/level_mode_time.png"));
			starIntroduce.setTexture(XTool.createImage("level/stars_2.png"));
			starsIntroduce.setString(GameConfig.instance().getLevelInfo(levelIndex).getAimString());
			
		}
		else if (linfo.raceMode == 1) 
		{
			levelmode.setTexture(XTool.createImage("level/level_mode_survival.png"));
			starIntroduce.setTexture(XTool.createImage("level/stars_2.png"));
			starsIntroduce.setString(GameConfig.instance().getLevelInfo(levelIndex).getAimString());
		}
		else
		{
			levelmode.setTexture(XTool.createImage("level/level_mode_standard.png"));
			starIntroduce.setTexture(XTool.createImage("level/stars_1.png"));
			starsIntroduce.setVisible(false);
		}
		
		// The second index of the reward table is 1 only when the user's record status equals 3,
		// otherwise 0.
		int award = G.REWARDS_GOLD[levelIndex][ulinfo.status == 3 ? 1:0];
		txtAward.setString(Integer.toString(award));

		// Item counts are re-read because they may have changed since init.
		for(int i = 0;i < 4; i++){
        	setItemCount(i);  
         }
    }

    @Override
    public void cycle() {
    	
    	// Button group and the two flashing sprites advance first, then every interactive child
    	// advances in add order.
    	if (screen_btnGroup != null) { 
    		screen_btnGroup.cycle();
    	}         	
        if (btnPlusLightShine != null) {
        	btnPlusLightShine.cycle();
        }               
        if (btnPlus != null) {
        	btnPlus.cycle();
        }

        Vector<XNode> nodes = root.getChildren();		
        for (int i = 0; i < nodes.size(); ++i) {
            XNode node = nodes.get(i);
            if (node instanceof XUIInteractiveNode) {
                XUIInteractiveNode uiNode = (XUIInteractiveNode) node;
            	uiNode.cycle();
            }
        }
    }

    /**
     * When an arrow becomes visible both arrows restart their frame sequences, keeping the two
     * animations in step.
     */
    public void displayLeftBtn(boolean s) {
    	btnLeft.setVisible(s);
    	if (s) {
    		btnLeft.resetSequenceFrame();
    		btnRight.resetSequenceFrame();
    	}
    }
    public void displayRightBtn(boolean s) {
    	btnRight.setVisible(s);
    	if (s) {
    		btnLeft.resetSequenceFrame();
    		btnRight.resetSequenceFrame();
    	}
    }
    /**
     * Starts the lock's unlock animation and reports 1222 to the listener.
     */
    public void playUnlockAnimation() {
    	screen_lock.showAnimUnLock();
    	if(this.listener != null){
    		this.listener.onXUIButtonEvent(1222);
    	}
    }
    public void setTouchEnable(boolean temp) {    //解锁时不能触摸，解锁后要变为可以触摸
    	touchEnable = temp;
    }
    
    public void refreshGoldValue() {
    	goldValue.setString(String.format("%,d", UserData.instance().getGold()));
    }
    

    /**
     * The canvas is fully cleared to transparent before the tree is drawn each frame.
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);  
        
        root.visit(canvas, paint);
    }

    /**
     * Calls cleanup on the button group and then on the root node tree built in init.
     */
    @Override
    public void cleanup() {
    	screen_btnGroup.cleanup();
    	root.cleanup();
    }
    
    /**
     * Only stores the index; nothing on screen changes until resetPrepare or showLevelPrepareRoot
     * runs.
     */
    public void setLevelIndex(int i)
    {
    	levelIndex = i;
    }

    /**
     * The story popup takes the PREPARE tag so it hides and shows with the preparation group; its
     * text is picked from LEVELSTORYBEGIN by levelIndex.
     */
    public void showLevelStartStory() {
		popupStory = new PopupStory(this, GameConfig.LEVELSTORYBEGIN[levelIndex]);
		popupStory.showHideJump(false);
		popupStory.setTag(PREPARE);
		root.addChild(popupStory);
		popupStory.showStory();
    }
    
    
	private PopupActivation activation;
    /**
     * At most one activation popup exists; the prompt sound plays only when it is created.
     */
    public void showActivation() {
    	if (activation == null) {
    		activation = new PopupActivation(0, this);
    		root.addChild(activation);
    		SoundManager.instance().playSound("please_activate");
        }
    }
    
    /**
     * Removes the popup from root and nulls the field so showActivation can create a fresh one.
     */
    public void clearPopupActivation(){
    	if(activation != null){
    		root.removeChild(activation,true);
    		activation = null;
    	}
    }
    
    public void updateOnActivation() {
    	refreshGoldValue();
    }
    
    public void playAnimOnActivation() {
    	levelCardLeft.playUnlockAnimation();
    	levelCardRight.playUnlockAnimation();
    }
    

    /**
     * Maps ids 0 to 3 onto speed, missile, gas and lightning counts; any other id changes nothing.
     */
    public void setItemCount(int item_id){
    	UserData user = UserData.instance();
    	if(item_id == 0){
    		txtitemCount[0].setString(user.getSpeedAdvance() + "");
    	} 	
    	else if(item_id == 1){
    		txtitemCount[1].setString(user.getItemMissile() + "");
    	} 	    	
    	else if(item_id == 2){
    		txtitemCount[2].setString(user.getItemGas() + "");
    	} 
    	else if(item_id == 3){
    		txtitemCount[3].setString(user.getItemLightning() + "");
    	}
    }
    
    private PopupMessageBox popupMessage;
    /**
     * Every overload first clears an existing box, so root never holds two message boxes; this one
     * passes type 1.
     */
    public void showPopupMessageBox(String message, int okBtnId, boolean particle) {
    	clearPopupMessageBox();
		popupMessage = new PopupMessageBox(this, message, 1, 0, particle);
		popupMessage.setOKBtnId(okBtnId);
		root.addChild(popupMessage);
    }
    
    public void showPopupMessageBox(String message, int okBtnId, int cancelBtnId, int type, boolean particle) {
    	clearPopupMessageBox();
		popupMessage = new PopupMessageBox(this, message, type, 0, particle);
		popupMessage.setOKBtnId(okBtnId);
		popupMessage.setCancelBtnId(cancelBtnId);
		root.addChild(popupMessage);
    }
    public void showPopupMessageBox(String message, int okBtnId, int type, boolean particle) {
    	clearPopupMessageBox();
		popupMessage = new PopupMessageBox(this, message, type, 0, particle);
		popupMessage.setOKBtnId(okBtnId);
		root.addChild(popupMessage);
    }
    
    public void clearPopupMessageBox(){
    	if(popupMessage != null){
    		root.removeChild(popupMessage,true);
    		popupMessage = null;
    	}
    }
    
    private PopupAwardInfo popupAwardInfo;
    /**
     * Like the message box, an older award popup is removed before the new one is added.
     */
    public void showPopupAwardInfo(int[][] awards, int okBtnId, String Desc) {
    	clearPopupAwardInfo();
    	popupAwardInfo = new PopupAwardInfo(this, awards, Desc);
    	popupAwardInfo.setOKBtnId(okBtnId);
    	root.addChild(popupAwardInfo);
    }
    
    public void clearPopupAwardInfo(){
    	if(popupAwardInfo != null){
    		root.removeChild(popupAwardInfo,true);
    		popupAwardInfo = null;
    	}
    }
    
    public boolean isActivationShow(){
    	return activation != null;
    }
    
    
    /**
     * The items background stands in for the whole preparation group, since both are toggled
     * together by tag.
     */
    public boolean isPrepareShow(){
    	return itemBg.getVisible();
    }
    
    public void hideFirstPurchase(){
    	if(goldShop != null){
    		goldShop.hideFirstPurchase();
    	}    	
    }
    
    public void setGoldValue() {
    	goldValue.setString(String.format("%,d", UserData.instance().getGold()));
    }
    
    private PopupShop goldShop;
    /**
     * Showing creates the shop once and tags it PREPARE; the sound plays on every show call, even
     * when the shop already exists.
     */
    public void showShop(boolean show){
    	if(show){
    		if(goldShop == null){
    			goldShop = new PopupShop(this, 1);    		
        		goldShop.setPos(0,0);
        		goldShop.setTag(PREPARE);
        		root.addChild(goldShop);
    		}
    		SoundManager.instance().playSound("shop_gold");
    	}else{
    		// Hiding detaches the shop and drops the reference, so the next show builds a new one.
    		if(goldShop != null){
    			goldShop.removeFromParent(); 
    			goldShop = null;
    		}   		
    	}
    }

	@Override
	public void actionPerformed(XActionEvent e) {
		// 1224 is checked in its own statement, ahead of the else-if chain, and ids from 2601 to
		// 2605 are checked again after it, so those ids are forwarded whatever the chain did.
		int btnId = e.getId();	
		if (btnId == 1224) {
			if(this.listener != null) {
				this.listener.onXUIButtonEvent(1224);
			}
		}
		if (btnId == 1321) {
        	if(this.listener != null) {
				this.listener.onXUIButtonEvent(1321);
			}

        } else if (btnId == 1322) {
        	if(this.listener != null) {
				this.listener.onXUIButtonEvent(1322);
			}
        } else if (btnId == 1324) {
        	if(this.listener != null) {
				this.listener.onXUIButtonEvent(1324);
			}
        	// Moving left: the listener hears 1324 first, then the row drops by one with 0 as the
        	// floor; going from row 1 to 0 hides the left arrow and keeps the right one.
        	lineIndex=Math.max(0, lineIndex-1);
        	displayLeftBtn(lineIndex > 0);
    		displayRightBtn(lineIndex < 9);        	
        	levelIndexLine.resetBtnPos(lineIndex);
        	showLevelInfo();
        } else if (btnId == 1325) {
        	if(this.listener != null) {
				this.listener.onXUIButtonEvent(1325);
			}
        	// Moving right mirrors the left case with 9 as the ceiling, e.g. row 8 to 9 hides the
        	// right arrow.
        	lineIndex=Math.min(9, lineIndex+1);
        	displayLeftBtn(lineIndex > 0);
    		displayRightBtn(lineIndex < 9);
    		levelIndexLine.resetBtnPos(lineIndex);
    		showLevelInfo();
        } else if(btnId >= 1300 && btnId <= 1319){
        	for(int i = 0;i < 20;i++){
        		if(btnId == i + 1300){
        			levelIndex = i;
        			if(this.listener != null)
        				this.listener.onXUIButtonEvent(i + 1300);
        		}
        	}
       } else if(btnId >= 1350 && btnId <= 1359){
       		for(int i = 0;i < 10;i++){
       			if(btnId == i + 1350){
       				lineIndex = i;
       				levelIndexLine.resetBtnPos(lineIndex);
       				showLevelInfo();
       				if(lineIndex == 0){
       					displayLeftBtn(false);
       				}else{
       					displayLeftBtn(true);
       				}
       				if(lineIndex == 9){
       					displayRightBtn(false);
       				}else{
       					displayRightBtn(true);
       				}
       				if(this.listener != null)
       					this.listener.onXUIButtonEvent(i + 1350);
       			}
       		}
       } else if(btnId >= 1380 && btnId <= 1383){
       		if(this.listener != null)
				this.listener.onXUIButtonEvent(btnId);
           
       } else if (btnId == 1222) {
       		setTouchEnable(false);
       } else if(btnId == 2901 
       				|| btnId == 2902){
    		if(this.listener != null)
				this.listener.onXUIButtonEvent(btnId);
   
      } else if(btnId == 2803){
    	  		if(this.listener != null)
					this.listener.onXUIButtonEvent(1323);
      } else if(btnId == 2503 || btnId == 2501){
    		if(this.listener != null)
				this.listener.onXUIButtonEvent(btnId);
      } else if(btnId == 2502){
    	  	if (activation != null) {
                SoundManager.instance().click();
                activation.gotoNextPage();	
            }
    	  
       } else if(btnId >= 2201 
       		&& btnId <= 2231){
    	   	clearPopupMessageBox();
    	   	if(this.listener != null)
    	   		this.listener.onXUIButtonEvent(btnId);
            
       } else if(btnId == 3701 ||btnId == 3702){
    	   clearPopupAwardInfo();
    	   if(this.listener != null)
    		   this.listener.onXUIButtonEvent(btnId);
           
       }else if(btnId == 1326){
    	   if(this.listener != null)
    		   this.listener.onXUIButtonEvent(btnId);
       }

      if (btnId == 2602) {
		if(this.listener != null)
			this.listener.onXUIButtonEvent(2602);
	  } else if (btnId == 2603) {
		if(this.listener != null)
			this.listener.onXUIButtonEvent(2603);
	  } else if (btnId == 2604) {
		if(this.listener != null)
			this.listener.onXUIButtonEvent(2604);
	  } else if (btnId == 2605) {
		if(this.listener != null)
			this.listener.onXUIButtonEvent(2605);
	  } else if (btnId == 2601) {
		if(this.listener != null)
			this.listener.onXUIButtonEvent(2601);
	  }
	}

}
