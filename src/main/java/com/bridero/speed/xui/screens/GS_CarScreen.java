/*
 * Builds and runs the car selection screen as one node tree under rootGroup: a common header
 * (title, car level and name, gold bar, back button), a purchase view built on first use, an
 * upgrade panel built on first use, and popups added and removed on demand. init reads the current
 * car index and initParam, pushes a view id onto stack, builds the header and then opens either
 * the purchase view or the upgrade panel. Touches go first to visible interactive children, then
 * either to the card buttons or to the screen buttons. Button ids arrive in actionPerformed, where
 * most are passed on to the listener, filtered by the view id on top of stack. cycle advances
 * scrolling, buttons, effects and one pending SpeedSchedule each frame, and a Handler delays car
 * sounds by one second so that only the latest request plays.
 */
package com.bridero.speed.xui.screens;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XScrollHandler;
import a5game.common.XScrollNode;
import a5game.common.XTool;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XBitmapLabel;
import a5game.motion.XEaseOut;
import a5game.motion.XFadeTo;
import a5game.motion.XLabel;
import a5game.motion.XMoveBy;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XRotateTo;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSequenceSprite;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.bridero.speed.data.CarType;
import com.bridero.speed.data.GameConfig;
import com.bridero.speed.data.PlayerStatistics;
import com.bridero.speed.data.UserData;
import com.bridero.speed.service.SoundManager;
import com.bridero.speed.service.Utils;
import com.bridero.speed.xui.components.CarUpgradePanel;
import com.bridero.speed.xui.components.Car_item;
import com.bridero.speed.xui.components.ComponentItemBar;
import com.bridero.speed.xui.components.ComponentLightShine;
import com.bridero.speed.xui.components.ComponentLock;
import com.bridero.speed.xui.components.LuckDrawItem;
import com.bridero.speed.xui.core.SpeedSchedule;
import com.bridero.speed.xui.core.XUIEventListener;
import com.bridero.speed.xui.core.XUIInteractiveNode;
import com.bridero.speed.xui.popups.PopupAwardInfo;
import com.bridero.speed.xui.popups.PopupLuckDraw;
import com.bridero.speed.xui.popups.PopupMessageBox;
import com.bridero.speed.xui.popups.PopupNewAchievement;
import com.bridero.speed.xui.popups.PopupShop;
import com.bridero.speed.xui.popups.PopupUpgrade;

import java.util.ArrayList;
import java.util.Stack;
import java.util.Vector;

/**
 * Receives button commands as an XActionListener. As an XScrollNode it lets scrollHandler move the
 * card list through setScrollX and getScrollX.
 */
public class GS_CarScreen implements A5GameState,XActionListener, XScrollNode
{

	//私有变量-------------------------------------------------------------------------
	
	//按钮属性
	//回调对象
	private XUIEventListener listener;
	//请求打开的页面类型
	private String initParam;
	//车的类型
	private int carTypeIndex = -1;
	
	//车卡片列表变量
	private float scrollLeft = 2.0f;
	/**
	 * Together with scrollLeft above, these bound the card strip. They set the scroll handler's
	 * touch range and the clip rect, and handleEvent uses them to decide whether a touch goes to
	 * the card buttons.
	 */
	private float scrollTop = 50.0f;
	private float scrollRight = 798.0f;
	private float scrollBottom = 113.0f;
	
	/**
	 * listRimWidth is listRimRight minus listRimLeft, 782 - 8 = 774. totalWidth is the sum of all
	 * card widths. The difference between them sets how far left the list may scroll.
	 */
	private int listRimLeft;
	private int listRimRight;
	private int listRimWidth;
	private int totalWidth;

	/**
	 * Clip rectangle for rectSprite, so cards outside the strip are not drawn.
	 */
	private Rect scrollRect;
	
	/**
	 * Built in initLogoBar with this screen as its node, so a drag on the strip ends in
	 * setScrollX.
	 */
	private XScrollHandler scrollHandler;
	
	//screen页面堆栈
	private Stack<Integer> stack = new Stack<Integer>();
	
	//全屏幕开关
	private boolean touchEnable = true;
	
	//节点对象
	private XSprite rootGroup;
	/**
	 * commonGroup holds the header. It is hidden in show mode, while the back button sits directly
	 * on rootGroup and stays visible.
	 */
	private XSprite commonGroup;			//通用节点
	private XSprite purchaseGroup;			//购买节点
	private XSprite rectSprite;
	private XSprite appreciate;
	private XSprite spriteListCards;
	private XSprite spPropBg;
	
	//通用控件对象;
	private XButtonGroup btnGroupScreen;
	private XSprite imgTitle;
	private XSprite imgCarLevel;
	private XSprite imgCarName;
	private XSprite imgGoldBar;
	private XSprite imgLogobar;
	private XSprite imgStroke;
	private XSprite imgCarOwned;
	private XSequenceSprite btnPlus;
	private XAnimationSprite fxCarTitle;
	private ComponentLightShine fxCarLevelShine;
	private ComponentLightShine fxCarNameShine;
	private ComponentLightShine btnGoldLightShine; // 控制金币亮状态
	private ComponentLightShine btnPlusLightShine; // 控制金币亮状态
	private XLabel goldValue;
	private XButton btnGold;
	private XButton btnBack;
	//金币商店界面
	private PopupShop goldShop;
	/**
	 * Each popup reference is null while that popup is not in the tree. The show methods replace
	 * an old instance and the clear methods remove it and reset the field.
	 */
	private PopupUpgrade popupUpgrade;
	private PopupMessageBox popupMessage; // 一般消息
	private PopupNewAchievement popupNewAchievement;
	private PopupAwardInfo popupAwardInfo;
	private PopupLuckDraw popupLuckDraw;
	//计时器
	private SoundHandler timer;
	
	//购买界面
	private XLabel carPrice;
	private XLabel vipPrice;
	private XBitmapLabel lblPropSpeed;
	private XBitmapLabel lblPropPower;
	private ComponentItemBar propBarPower;

	/**
	 * One card per car, where the array index equals the car type index. Built in initLogoBar.
	 */
	private Car_item[] spriteItemCard;
	/**
	 * Created with no image, so it is invisible. It covers the car area and sends 1226.
	 */
	private XButton btnCarShow;	//进入欣赏模式的按钮，透明
	private XButton btnGoNext;
	private XButton btnLeft;
	private XButton btnRight;
	private XButton btnPurchase;
	private XButton btnUpgrade;
	private XButton btnLottery;
	
	/**
	 * Lock overlay over the car. It is shown for locked cars by checkLocked and sends 1224 when
	 * pressed.
	 */
	private ComponentLock screen_lock;
	
	//摇奖界面
	private XSprite lotteryBg;

	private XSprite rate;
	//卡片显示控制
	private XButton[] btnCards;
	/**
	 * Separate from btnGroupScreen so that touches inside the strip reach only the card buttons.
	 */
	private XButtonGroup btnGroupCards;
	
	//音效&动画
	private int soundCount = 0;
	/**
	 * Name of the sound chosen by checkLocked. SoundHandler plays it one second later.
	 */
	private String soundCur = null;
	/**
	 * Holds only one pending delayed action. Creating a new SpeedSchedule replaces any earlier one
	 * that has not fired yet.
	 */
	private SpeedSchedule schedule; // 定时器
	//是否钱够了属性
	private XSprite moneyEnough;
	
	//锁定背景
	private XSprite lockBtnLeft;
	
	/**
	 * Built on first use by showCarUpgrade. removeCarUpgrade sets it back to null so it can be
	 * rebuilt.
	 */
	private CarUpgradePanel carUpgradePanel;
	
	//新手指引：解锁了跑车升级后，显示“新”特效
	private XSprite guideTipCarUpgrade;
	
	// 车型构造函数
	public GS_CarScreen(XUIEventListener listener, Object initParam)
	{
		// The listener receives every forwarded button id. All calls to it are null-checked.
		this.listener = listener;
		// Must not be null, since toString is called on it. init compares the result with "show"
		// and "upgrade".
		this.initParam = initParam.toString();
		

		
	}
	
	/**
	 * 显示车的相关信息
	 */
	public void showCarInfo(boolean anim)
	{
		// Reloads carInfo for the current carTypeIndex, so this also serves after setCarTypeIndex.
		// The header sprites must already exist, so initCommon must have run first.
		carInfo = UserData.instance().carInfo[carTypeIndex];
		CarType ct = carInfo.getCarType();
		
		//显示车型等级及名称
		imgCarLevel.setTexture(XTool.createImage("car/carlevel"+ct.level+".png"));
		imgCarName.setTexture(XTool.createImage(ct.resImgName));
		// Slides the level image from x 120 to 160 and the name from 410 to 370 over 0.4 s while
		// fading both in. The schedule then starts the title animation 300 later through
		// handleSchedule.
		if(anim){
			imgCarLevel.setPosX(120);
			imgCarLevel.setAlpha(0.0f);
			imgCarLevel.runMotion(new XEaseOut(new XMoveTo(0.4f, 160, imgCarLevel.getPosY()), 5.0f));
			imgCarLevel.runMotion(new XFadeTo(0.4f, 1.0f));
			
			imgCarName.setPosX(410);
			imgCarName.setAlpha(0.0f);
			imgCarName.runMotion(new XEaseOut(new XMoveTo(0.4f, 370, imgCarName.getPosY()), 5.0f));
			imgCarName.runMotion(new XFadeTo(0.4f, 1.0f));

			schedule = new SpeedSchedule("CAR_TITLE_EFFECT",300);
		}

		//显示车属性值
		if(lblPropSpeed != null)
			lblPropSpeed.setNum(ct.getDisplaySpeed(carInfo.getUpgradeLevel()));
		if(lblPropPower != null)
			lblPropPower.setNum(ct.getDisplayPower(carInfo.getUpgradeLevel()));
		//显示车属性进度条
		if(propBarPower != null)
		{
			long dur = 300;
			// Power is clamped to 0..2170 and divided by 2170 to fill the bar. For example, 1085
			// gives 0.5, and any value above 2170 fills the bar completely.
			propBarPower.showScroll(dur, 1.0f * Utils.clamp(0, 2170, ct.getDisplayPower(carInfo.getUpgradeLevel())) / 2170.0f);
		}
		
		//显示车的价格
		if(carPrice != null)
		{
			// Index 6 is the last car. It shows its unlock condition instead of a gold price,
			// which matches the owned-car count in initPurchase.
			if( carTypeIndex == 6 ){
				carPrice.setString("拥有前6辆赛车即可解锁");
			}else
				carPrice.setString("解锁金额:" + String.format("%,d", Utils.decryptNumber(GameConfig.CAR_PRICE_IN_GOLD[carTypeIndex])));
		}
		if(vipPrice != null)
		{
			vipPrice.setString("VIP价格:" + String.format("%,d", Utils.decryptNumber(GameConfig.CAR_PRICE_VIP[carTypeIndex])));
		}
	}

	public void setLockstate(boolean state){
		// screen_lock is created in initPurchase, so the purchase view must exist before this is
		// called.
		screen_lock.setIslock(state);
	}
	
	public void init()
	{
		carTypeIndex = UserData.instance().carIndex;
	
		// Only "show" and "upgrade" push a view id. With any other value the stack stays empty,
		// and the peek below throws EmptyStackException.
		if (initParam.equals("show"))
			stack.push(new Integer(1251));
		else if (initParam.equals("upgrade"))
			stack.push(new Integer(1252));

		// Must run before either view is opened, because both attach their nodes to rootGroup,
		// which is created here.
		initCommon();

		if(stack.peek().equals(new Integer(1251)))
			showPurchase(true);
		else if(stack.peek().equals(new Integer(1252)))
			showCarUpgrade(true);
		
		// Runs after the purchase view exists, so the price and property labels get filled.
		showCarInfo(false);
	}
	
	/**
	 * Cached state of the car at carTypeIndex. It is refreshed by initCommon and showCarInfo but
	 * not by setCarTypeIndex.
	 */
	private UserData.UserCarInfo carInfo;
	
	public void initCommon()
	{
		// Builds rootGroup and the header. The purchase view and the upgrade panel are added later
		// as further rootGroup children.
		carInfo = UserData.instance().carInfo[carTypeIndex];
		CarType ct = carInfo.getCarType();
		
		//按钮集合
		btnGroupScreen = new XButtonGroup();
		
		// Children draw in the order they are added. handleEvent walks them in reverse, so the
		// most recently added popup gets touches first.
		rootGroup = new XSprite();
		rootGroup.setPos(0, 0);
		
		//common group
		commonGroup =new XSprite();
		commonGroup.setPos(0, 0);
		rootGroup.addChild(commonGroup);
		
		imgTitle = new XSprite("common/title.png");
		imgTitle.setPos(335, 32);
		commonGroup.addChild(imgTitle);
		
		//车型等级名称
		imgCarLevel = new XSprite("car/carlevel"+ct.level+".png");
		imgCarLevel.setAnchorPoint(0.0f, 0.5f);
		imgCarLevel.setPos(160, 27);
		commonGroup.addChild(imgCarLevel);

		imgCarName = new XSprite(ct.resImgName);
		imgCarName.setPos(370, 30);
		commonGroup.addChild(imgCarName);
		//标题车型等级动画
		fxCarLevelShine = new ComponentLightShine("common/shine/star.png", 0.3f, 0.6f, 0f, 0.4f, false);
		fxCarLevelShine.setPos(160, 27);
		fxCarLevelShine.startRandomShine(new Rect(160, 4, 234, 50), 1.0f, 2.5f);
		commonGroup.addChild(fxCarLevelShine);
		//标题车型名称闪光
		fxCarNameShine = new ComponentLightShine("common/shine/star.png", 0.3f, 0.6f, 0f, 0.4f, false);
		fxCarNameShine.setPos(370, 30);
		fxCarNameShine.startRandomShine(new Rect(274, 14, 466, 46), 1.0f, 2.5f);
		commonGroup.addChild(fxCarNameShine);
		//标题bling bling动画
		AnimationFile xinfile = new AnimationFile();
		xinfile.load("anim/car/car_title.am");
		Bitmap xinimgs[] = new Bitmap[1];
		xinimgs[0] = XTool.createImage("anim/car/car_title.png");
		AnimationElement xinelement = new AnimationElement(xinfile, xinimgs);
		fxCarTitle = new XAnimationSprite(xinelement);
		fxCarTitle.setPos(353, 53);
		commonGroup.addChild(fxCarTitle);
		
		
		imgGoldBar = new XSprite("common/gold_bar.png");
		imgGoldBar.setPos(687, 32);
		commonGroup.addChild(imgGoldBar);
		
		btnPlus = new XSequenceSprite("common/plusFlash/plusFlash",5,20,3);
		btnPlus.setPos(777, 31);
		commonGroup.addChild(btnPlus);
		
		//"+"号特效
		btnPlusLightShine = new ComponentLightShine("common/shine/lighting.png", 0.3f, 0.6f, 30f, 0.4f, false);
		btnPlusLightShine.setPos(778, 30);
		btnPlusLightShine.startRandomShine(new Rect(763, 15, 793, 45), 1.0f, 2.0f);
		commonGroup.addChild(btnPlusLightShine);
		
		// "%,d" adds grouping separators, so 12345 appears as 12,345 in the default locale.
		goldValue = new XLabel(String.format("%,d", UserData.instance().getGold()), 25, 10);
		goldValue.setColor(Color.YELLOW);
		// Placed relative to the gold bar, at 687 + 65 = 752 and 32 - 2 = 30.
		goldValue.setPos(imgGoldBar.getPosX()+65, imgGoldBar.getPosY()-2);
		commonGroup.addChild(goldValue);
		//金币按钮
		btnGold = XButton.createSpriteButton(new XSequenceSprite("common/goldFlash/goldFlash",5,20,3,this,1221));
		btnGold.setPos(603, 30);
		commonGroup.addChild(btnGold);
		btnGold.setCommand(1220);
		btnGold.setActionListener(this);
		btnGroupScreen.addButton(btnGold);
		// Widens the touch area well beyond the coin icon so the whole gold bar region responds.
		btnGold.setTouchRange(-20, -20, 220, 38);
		
		//星星特效
		btnGoldLightShine = new ComponentLightShine("common/shine/star.png", 0.3f, 0.6f, 0f, 0.4f, false);
		btnGoldLightShine.setPos(612, 42);
		commonGroup.addChild(btnGoldLightShine);
		
		// Added to rootGroup rather than commonGroup, so hiding the header in show mode keeps the
		// back button usable.
		btnBack = XButton.createImgsButton("common/back.png");
		btnBack.setPos(7, 10);
		btnBack.setCommand(1233);
		btnBack.setTouchRange(-10, -8, 97, 53);
		btnBack.setActionListener(this);
		btnGroupScreen.addButton(btnBack);
		rootGroup.addChild(btnBack);
		
		//模式切换的按钮
		appreciate = new XSprite("car/appreciateIn.png");
		appreciate.setPos(400, 460);
		commonGroup.addChild(appreciate);
		// Pulses forever, fading out over 1 s and back in over 1 s.
		appreciate.runMotion(new XRepeatForever(new XSequence(new XFadeTo(1.0f, 0.0f), new XFadeTo(1.0f, 1.0f))));
		rootGroup.addChild(appreciate);
	}
	
	//添加购买界面的动画
	public void initPurchase()
	{
		//打开别的页面后再打开本页面时，刷新车信息
		showCarInfo(false);
		
		purchaseGroup = new XSprite();
		purchaseGroup.setPos(0, 0);
		rootGroup.addChild(purchaseGroup);
		
		carPrice = new XLabel("解锁金额："+String.format("%,d", Utils.decryptNumber(GameConfig.CAR_PRICE_IN_GOLD[carTypeIndex])), 20, 17);
		carPrice.setColor(Color.WHITE);
		carPrice.setPos(400, 130);
		purchaseGroup.addChild(carPrice);
		
		vipPrice = new XLabel("VIP价格："+String.format("%,d", Utils.decryptNumber(GameConfig.CAR_PRICE_VIP[carTypeIndex])), 20, 17);
		vipPrice.setColor(0xFFFFB801);
		vipPrice.setPos(400, 157);
		purchaseGroup.addChild(vipPrice);
		//正出现的一条红线
		imgStroke = new XSprite("car/car_stroke.png");
		imgStroke.setPos(400, 142);
		purchaseGroup.addChild(imgStroke);
			
		imgCarOwned = new XSprite("car/car_owned.png");
		imgCarOwned.setPos(400, 137);
		purchaseGroup.addChild(imgCarOwned);
		
		// A locked car shows its prices and hides the owned mark. An owned car shows the reverse.
		if(UserData.instance().carInfo[carTypeIndex].locked)
		{
			carPrice.setVisible(true);
			vipPrice.setVisible(true);
			if(isAdvanceVipPurchased() && carTypeIndex!=6) {
				imgStroke.setVisible(true);
			}
			imgCarOwned.setVisible(false);
		}
		else
		{
			carPrice.setVisible(false);
			vipPrice.setVisible(false);
			imgStroke.setVisible(false);
			imgCarOwned.setVisible(true);
		}
		
		// The stroke appears only when isAdvanceVipPurchased is true and the car is not index 6,
		// whatever the branch above set.
		if(!isAdvanceVipPurchased()) {
			imgStroke.setVisible(false);
		}
		
		//一条背景
		imgLogobar = new XSprite("car/logobarbg.png");
		imgLogobar.setPos(400, 85);
		purchaseGroup.addChild(imgLogobar);
	
		//车属性背景框
		spPropBg = new XSprite("car/car_property_bg.png");
		spPropBg.setAnchorPoint(0, 0);
		spPropBg.setPos(3, 128);
		purchaseGroup.addChild(spPropBg);
		
		//长属性条
		propBarPower = new ComponentItemBar("car/car_property_bar_front.png",null,"car/car_property_bar_back.png",0,0,false);
		// The bar is placed relative to the property frame, at 3 + 10 = 13 and 128 + 63 = 191.
		propBarPower.setPos(spPropBg.getPosX()+10, spPropBg.getPosY()+63);
		purchaseGroup.addChild(propBarPower);

		lblPropSpeed = new XBitmapLabel(0,XTool.createImage("car/car_property_number.png"));
		lblPropSpeed.setLayout((byte) 4);
		lblPropSpeed.setPos(spPropBg.getPosX()+209, spPropBg.getPosY()+42);
		purchaseGroup.addChild(lblPropSpeed);

		lblPropPower = new XBitmapLabel(0,XTool.createImage("car/car_property_number.png"));
		lblPropPower.setLayout((byte) 4);
		lblPropPower.setPos(spPropBg.getPosX()+209, spPropBg.getPosY()+16);
		purchaseGroup.addChild(lblPropPower);	

		btnGoNext = XButton.createImgsButton("common/next.png");
		btnGoNext.setPos(597, 415);
		btnGoNext.setCommand(1234);
		btnGoNext.setActionListener(this);
		btnGroupScreen.addButton(btnGoNext);
		purchaseGroup.addChild(btnGoNext);
		
		// The navigation arrows are hidden at the ends of the list: left at index 0 and right at
		// index 6.
		btnLeft = XButton.createSpriteButton(new XSequenceSprite("common/nav_left",3,4,10,null,0));
		btnLeft.setPos(45, 276);
		btnLeft.setCommand(1209);
		btnLeft.setTouchRange(-45, -10, 89, 77);
		btnLeft.setActionListener(this);
		btnGroupScreen.addButton(btnLeft);
		purchaseGroup.addChild(btnLeft);
		if(carTypeIndex == 0)
			btnLeft.setVisible(false);
		
		btnRight = XButton.createSpriteButton(new XSequenceSprite("common/nav_right",3,4,10,null,0));
		btnRight.setPos(755, 276);
		btnRight.setCommand(1210);
		btnRight.setTouchRange(-45, -10, 89, 77);
		btnRight.setActionListener(this);
		btnGroupScreen.addButton(btnRight);
		purchaseGroup.addChild(btnRight);
		if(carTypeIndex == 6)
			btnRight.setVisible(false);
		
		// The lock sends 1224, which actionPerformed forwards to the listener in every view.
		screen_lock = new ComponentLock(this, 1224);
		screen_lock.setPos(400, 270);
		purchaseGroup.addChild(screen_lock);

		// Purchase and upgrade share one position. checkLocked keeps exactly one of them visible,
		// depending on whether the car is locked.
		btnPurchase = XButton.createImgsButton("car/car_purchase.png");
		btnPurchase.setPos(16, 415);
		btnPurchase.setCommand(1211);
		btnPurchase.setActionListener(this);
		btnGroupScreen.addButton(btnPurchase);
		purchaseGroup.addChild(btnPurchase);
		
		btnUpgrade = XButton.createImgsButton("car/car_upgrade.png");
		btnUpgrade.setPos(16, 415);
		btnUpgrade.setCommand(1212);
		btnUpgrade.setActionListener(this);
		btnGroupScreen.addButton(btnUpgrade);
		purchaseGroup.addChild(btnUpgrade);
		
		btnUpgrade.setVisible(false);
		
		// In trial activation, a padlock rocks between -5 and +5 degrees every 0.5 s on the
		// purchase button.
		if (UserData.instance().isActivationTrial()) {
			float _angle = 5.0f;
			lockBtnLeft = new XSprite("common/lockForBtn.png");
			purchaseGroup.addChild(lockBtnLeft);
			lockBtnLeft.setPos(btnPurchase.getPosX() + 179, btnPurchase.getPosY() + 28);
			
			lockBtnLeft.setAnchorPoint(0.25f, 0.176f);
			lockBtnLeft.setRotation(_angle);
			lockBtnLeft.runMotion(new XRepeatForever(new XSequence(new XRotateTo(0.5f, -_angle), new XRotateTo(0.5f, _angle))));
	
		}
		
		// Bobs 10 px down and back forever. checkMoneyEnough controls its visibility.
		moneyEnough = new XSprite("car/moneyEnough.png");
		moneyEnough.setPos(60, 380);
		purchaseGroup.addChild(moneyEnough);
		moneyEnough.runMotion(new XRepeatForever(new XSequence(
				new XMoveBy(0.5f, 0.0f, 10.0f), new XMoveBy(0.5f, 0.0f, -10.0f))));
		
		// The new-feature tip is shown and hidden together with the upgrade button in checkLocked
		// and onPurchaseComplete.
		if(UserData.instance().guideFeatureCarUpgrade == 1){
			guideTipCarUpgrade = new XSprite("common/guide_new_feature.png");
			guideTipCarUpgrade.setPos(btnUpgrade.getPosX() + 180, btnUpgrade.getPosY() + 2);
			purchaseGroup.addChild(guideTipCarUpgrade);
			guideTipCarUpgrade.runMotion(new XRepeatForever(new XSequence(
					new XScaleTo(0.5f, 1.1f), new XScaleTo(0.5f, 1.0f))));
		}
		
		// Must run after every node it toggles has been created: prices, stroke, owned mark, both
		// buttons, the lock and moneyEnough.
		checkLocked();

		// Needs purchaseGroup, because the card strip is added to it.
		initLogoBar();

		btnCarShow = XButton.createNoImgButton(100, 200, 600, 280);
		btnCarShow.init();
		btnGroupScreen.addButton(btnCarShow);
		btnCarShow.setActionListener(this);
		btnCarShow.setCommand(1226);
		purchaseGroup.addChild(btnCarShow);

	
		//是否显示新成就提示
		if(PlayerStatistics.instance().checkNewAchievement()){
			showNewAchievement();
		}
		
		lotteryBg = new XSprite("car/lottery_ray.png");
		lotteryBg.setPos(740,180);
		purchaseGroup.addChild(lotteryBg);
		// Rotates by -270 degrees every 3 s, forever.
		lotteryBg.runMotion(new XRepeatForever(new XRotateBy(3.0f, -270)));
		
		btnLottery = XButton.createImgsButton("car/lottery.png");
		btnLottery.setPos(697,120);
		btnLottery.setCommand(1237);
		btnLottery.setActionListener(this);
		btnGroupScreen.addButton(btnLottery);
		purchaseGroup.addChild(btnLottery);
		
		//最后一台车是否解锁　解锁则弹出消息
		int ownedcars=0;
		for(int i=0; i < UserData.instance().carInfo.length - 1; i++){
			if(UserData.instance().carInfo[i].locked==false){
				ownedcars++;
			}
		}
		if(ownedcars == 6){
			if(UserData.instance().carInfo[6].locked)
				showPopupMessageBox("主人，黑色恶魔-蝙蝠已经解锁，快去体验吧！", 2224, false);
		}

	}
	
	//获取当前车的type
	public int getCarTypeIndex() {
		return carTypeIndex;
	}

	private boolean isAdvanceVipPurchased() {
		
		// True when the VIP level is below 2. It controls the stroke over the gold price.
		return UserData.instance().getVipLevel() < 2;
	}

	/**
	 * Both arrow animations restart together so they stay in step. displayRightBtn does the same.
	 */
	public void displayLeftBtn(boolean state)
	{
		btnLeft.setVisible(state);
		if(state){
			btnLeft.resetSequenceFrame();
			btnRight.resetSequenceFrame();
		}
		
	}

	public void displayRightBtn(boolean state)
	{
		btnRight.setVisible(state);
		if(state){
			btnLeft.resetSequenceFrame();
			btnRight.resetSequenceFrame();
		}
	}
	
	/**
	 * hide first purchase vip item
	 */
	public void hideFirstPurchase(){
		// Does nothing while the gold shop is not open.
		if(goldShop != null)
			goldShop.hideFirstPurchase();
	}
	
	/**
	 * 车型升级界面
	 */
	private void initCarUpgrade() {
		
		// Built for the car type in carInfo and kept hidden until showCarUpgrade makes it visible.
		// Its level comes from UserData.
		carUpgradePanel = new CarUpgradePanel(carInfo.getCarType(), this);
		rootGroup.addChild(carUpgradePanel);
		carUpgradePanel.setVisible(false);
		
		carUpgradePanel.setCurLevel(UserData.instance().getCarUpgradeLevel(getCarTypeIndex()));
	}
	//欣赏模式的控制
	public void enterExitCarShowMode(boolean enter)
	{
		// Entering hides the header and the purchase view and moves the hint to the top with the
		// exit texture. Leaving restores both.
		commonGroup.setVisible(enter?false:true);
		showPurchase(enter?false:true);
		
		// Set after showPurchase, which hides the hint together with the purchase view, so the
		// hint stays visible in both modes.
		appreciate.setVisible(true);
		if(enter)
		{
			appreciate.setTexture(XTool.createImage("car/appreciateOut.png"));
			appreciate.setPos(400, 30);
		}
		else
		{
			appreciate.setTexture(XTool.createImage("car/appreciateIn.png"));
			appreciate.setPos(400, 460);
		}
	}
	
	public void showPurchase(boolean visible)
	{
		// Builds the purchase view the first time it is needed.
		if(purchaseGroup == null)
			initPurchase();
		purchaseGroup.setVisible(visible);
		appreciate.setVisible(visible);
		//新的成就
		if(visible && PlayerStatistics.instance().checkNewAchievement()){
			showNewAchievement();
		}
	}
	
	public void showShop(boolean visible){
		if(visible)
		{
			// An existing shop is reused. Each show pushes 1253 so actionPerformed routes shop
			// ids.
			if(goldShop == null)
			{
				goldShop = new PopupShop(this, 1);
				goldShop.setPos(0, 0);
				rootGroup.addChild(goldShop);
			}
			stack.push(new Integer(1253));
			
			SoundManager.instance().playSound("shop_gold");
		}else
		{
			if(goldShop != null)
			{
				// Hiding assumes 1253 is on top of the stack. Nothing is popped when there is no
				// shop.
				stack.pop();

				goldShop.removeFromParent();
				goldShop = null;
			}
		}
	}
	
	public void showCarUpgrade(boolean visible){
		
		// The sound plays on both show and hide. Only showing pushes 1252, and hiding pops
		// nothing.
		SoundManager.instance().playSound("car_show_upgrade");
		
		if(carUpgradePanel == null)
			initCarUpgrade();
		carUpgradePanel.setVisible(visible);

		if(visible)
			stack.push(new Integer(1252));
	}
	
	public void showUpgrade(boolean delay){
		
		if(popupUpgrade==null){
			popupUpgrade = new PopupUpgrade(this);
			popupUpgrade.setPos(0, 0);
			rootGroup.addChild(popupUpgrade);
		}
		// A delayed call replaces any pending schedule, such as the title effect. The popup's
		// showEffect then runs 600 later via handleSchedule.
		if(delay)
			schedule = new SpeedSchedule("showEffect" , 600);
		else
			popupUpgrade.showEffect();
		
	}
	
	public void clearUpgrade(){
		if(popupUpgrade != null)
		{
			rootGroup.removeChild(popupUpgrade, true);
			popupUpgrade = null;
		}
	}
	
	public void setUpgradeLevel(int level){
		// Requires the upgrade panel to exist.
		carUpgradePanel.setCurLevel(level);
	}
	
	/**
	 * 显示新成就提示
	 */
	public void showNewAchievement(){
		// Replaces any earlier achievement popup so that only one is shown.
		if(popupNewAchievement != null){
			popupNewAchievement.removeFromParent();
			popupNewAchievement = null;
		}
		popupNewAchievement = new PopupNewAchievement();
		popupNewAchievement.setPos(400, 80);
		rootGroup.addChild(popupNewAchievement);
		popupNewAchievement.showEffect();
	}

	private void initLogoBar()
	{
		//卡片滚动区域
		listRimLeft= 8;
		listRimRight = 782;

		scrollHandler = new XScrollHandler(this);
		scrollHandler.setDirection(1);
		scrollHandler.setTouchRage(scrollLeft, scrollTop, scrollRight, scrollBottom);
		// Both rims start at 0. The left rim is set again below once the total card width is
		// known.
		scrollHandler.setRimRight(0);
		scrollHandler.setRimLeft(0);

		
		// Loads the card resources before any Car_item is constructed.
		Car_item.loadRes();

		rectSprite = new XSprite();
		rectSprite.setPos(0, 0);

		spriteListCards = new XSprite();
		spriteListCards.setPos(0, 0);

		// The clip covers x 1..798 and y 50..120, using scrollLeft - 1 and scrollBottom + 7.
		scrollRect = new Rect((int)scrollLeft-1, (int)scrollTop, (int)scrollRight, (int)scrollBottom+7);
		rectSprite.setClipRect(scrollRect);
		rectSprite.addChild(spriteListCards);
		
		listRimWidth = listRimRight - listRimLeft;
		
		//卡片按钮
		purchaseGroup.addChild(rectSprite);
		// Seven cards. Their button commands 1200..1206 match the card range in actionPerformed.
		spriteItemCard = new Car_item[7];

		//卡片
		for(int i = 0;i < spriteItemCard.length;i++)
		{
			spriteItemCard[i] = new Car_item(i);
			// Card i is centred at x = w/2 + 8 + w*i and y = h/2 + 55. For example, with w = 110,
			// card 2 sits at 55 + 8 + 220 = 283.
			spriteItemCard[i].setPos(spriteItemCard[i].getWidth()/2 + 8 + spriteItemCard[i].getWidth() * i, spriteItemCard[i].getHeight()/2 + 55);
			spriteListCards.addChild(spriteItemCard[i]);
			//计算宽度
			totalWidth += spriteItemCard[i].getWidth();
		}
		
		spriteItemCard[carTypeIndex].setClicked(true);
		
		scrollHandler.setCardLengh(spriteItemCard[0].getWidth());
		// When the cards are wider than 774, the list may scroll left by the overflow. For
		// example, seven 120-wide cards give 840, so the left rim is -66.
		if(totalWidth > listRimWidth)
		{
			//如果列表总长度大于满显时的列表长度 则可以滚动
			scrollHandler.setRimLeft(-(totalWidth - listRimWidth));
		}
		else
		{
			scrollHandler.setRimLeft(0);
		}
		
		//卡片按钮运动回调设置
		btnGroupCards = new XButtonGroup();
		btnCards = new XButton[spriteItemCard.length];
		for(int i = 0;i < btnCards.length;i++)
		{
			// Created with zero size. Their positions and touch ranges are recomputed every frame
			// in cycle to follow the scroll.
			btnCards[i] = new XButton(0,0,0,0);
			btnCards[i].setCommand(i + 1200);
			btnCards[i].setActionListener(this);
			btnCards[i].setPos(spriteItemCard[i].getWidth()*i + 8, 55);
			btnCards[i].setTouchRange(-spriteItemCard[i].getWidth()/2, -spriteItemCard[i].getHeight()/2, spriteItemCard[i].getWidth()/2, spriteItemCard[i].getHeight()/2);
			btnGroupCards.addButton(btnCards[i]);
		}
	}
	
	/**
	 * 触摸事件
	 */
	public void handleEvent(XMotionEvent event)
	{
		if( touchEnable )
		{
			boolean handled = false;
			Vector<XNode> nodes = rootGroup.getChildren();
			// Walks from the topmost child down. A visible interactive node in exclusive mode
			// blocks all further handling.
			for(int i = nodes.size() - 1;i >= 0;i--)
			{
				XNode node = nodes.get(i);
				if(node instanceof XUIInteractiveNode)
				{
					XUIInteractiveNode in = (XUIInteractiveNode)node;
					if(node.getVisible())
					{
						boolean proc = in.handleEvent(event);
						if(in.isExclusiveMode())
						{
							handled = true;
							break;
						}
						// A node that handled the touch stops the loop, but handled stays false,
						// so the touch still reaches a button group below.
						if(proc)
							break;
					}
				}
			}
			
			if(!handled)
			{
				float touchCurPosX = event.getX();
				float touchCurPosY = event.getY();
				boolean bInTouchRect= false;
				// Strict comparisons, so a touch exactly on the strip border goes to the screen
				// buttons.
				if(touchCurPosX > scrollLeft && touchCurPosX < scrollRight
				   && touchCurPosY > scrollTop && touchCurPosY < scrollBottom)
				{
					bInTouchRect = true;	
				}			

				
				// Once the cards exist, touches inside the strip never reach btnGroupScreen.
				if (btnGroupCards!= null && bInTouchRect) 
				{
					// 卡片移动
					btnGroupCards.handleEvent(event);
				} 
				else 
				{
					//场景里所有按钮的触摸
					btnGroupScreen.handleEvent(event);
				}
				
			}
		}
	}
	
	/**
	 * 刷新
	 */
	public void cycle()
	{
		if (scrollHandler != null)
			scrollHandler.cycle();
		
		//刷新通用按钮
		if(btnGroupScreen != null)
			btnGroupScreen.cycle();

		
		//列表状态刷新
		if(btnGroupCards != null){
			btnGroupCards.cycle();
			
			for(int i = 0;i < btnCards.length;i++)
			{
				// Keeps each card button aligned with the scrolled list: x = w*i + 8 + scrollX.
				// For example, w = 120, i = 1 and scrollX = -66 give 62. The touch range then
				// covers w by h from that point.
				btnCards[i].setPos((int)((spriteItemCard[i].getWidth()*i + 8) + getScrollX()), 55);
				btnCards[i].setTouchRange(0, 0, spriteItemCard[i].getWidth(), spriteItemCard[i].getHeight());
			}
		}
		
		//屏锁动画
		if (screen_lock != null) 
			screen_lock.cycle();
		if(btnPlusLightShine!=null)
			btnPlusLightShine.cycle();
		if(fxCarLevelShine != null)
			fxCarLevelShine.cycle();
		if(fxCarNameShine != null)
			fxCarNameShine.cycle();
		if(btnPlus != null)
			btnPlus.cycle();
		if(propBarPower != null)
			propBarPower.cycle();
		
		
		// The key is taken and the schedule cleared before handling, so it fires once and the
		// handler may set a new one.
		if(schedule != null && schedule.schedule()){
			String key = schedule.key;
			schedule = null;
			handleSchedule(key);
		}
		
		if(fxCarTitle != null)
			fxCarTitle.cycle();
		
		//刷新特效
		Vector<XNode> nodes = rootGroup.getChildren();
		// Cycles the interactive children, such as popups, in tree order.
		for(int i = 0;i < nodes.size();i++)
		{
			XNode node = nodes.get(i);
			if(node instanceof XUIInteractiveNode)
			{
				XUIInteractiveNode in = (XUIInteractiveNode)node;
				in.cycle();
			}
		}
	}
	
	private void handleSchedule(String key){
		// Keys match case-insensitively against the strings given to SpeedSchedule.
		if(key.equalsIgnoreCase("showEffect")){
			if(popupUpgrade != null)
				popupUpgrade.showEffect();
		}else if(key.equalsIgnoreCase("CAR_TITLE_EFFECT")){
			fxCarTitle.getAnimationElement().startAnimation(0, false);
		}
	}
	
	public void setGoldValue()
	{
		// Also refreshes the affordability marker and the luck-draw gold. refreshGoldValue updates
		// only the label.
		goldValue.setString(String.format("%,d", UserData.instance().getGold()));
		checkMoneyEnough();
		if(popupLuckDraw!=null)
			popupLuckDraw.updateGold();
	}
	
	//车解锁相关（动画、音效、粒子、提示等）
	public void checkLocked()
	{
		// Stops the previous car sound before a new one is chosen.
		if(soundCur != null)
			SoundManager.instance().stopSound(soundCur);
		
		checkMoneyEnough();
		
		if(UserData.instance().carInfo[carTypeIndex].locked)
		{
			carPrice.setVisible(true);
			vipPrice.setVisible(true);
			if(isAdvanceVipPurchased() && carTypeIndex!=6)
				imgStroke.setVisible(true);
			imgCarOwned.setVisible(false);
			btnPurchase.setVisible(true);
			btnUpgrade.setVisible(false);
			if(guideTipCarUpgrade!=null)
				guideTipCarUpgrade.setVisible(false);
			screen_lock.setVisible(true);
			// The appear animation runs only when the lock is not already in its locked state.
			if(!screen_lock.getIslock())
				screen_lock.showAnimAppear();
			// Car 6 uses its own sound and never shows the VIP price or stroke.
			if(carTypeIndex == 6)
			{
				soundCur = "car_secret";
				vipPrice.setVisible(false);
				imgStroke.setVisible(false);
			}
			else {
				soundCur = "car_seduce" + Utils.randomInRange(0, 3);
			}
			
		}
		else
		{
			carPrice.setVisible(false);
			vipPrice.setVisible(false);
			imgStroke.setVisible(false);
			imgCarOwned.setVisible(true);
			btnPurchase.setVisible(false);
			if(rate != null)
				rate.setVisible(false);
			btnUpgrade.setVisible(true);
			if(guideTipCarUpgrade!=null)
				guideTipCarUpgrade.setVisible(true);
			screen_lock.setVisible(false);
			soundCur = "car_purchase_show" + Utils.randomInRange(0, 2);
		}
		
		// Each call raises soundCount and posts that value. SoundHandler plays only if the value
		// is still current, so several calls within one second play only the last sound.
		soundCount++;
		delayPlaySound(soundCount);
	}
	
	public int getCurCarPrice() {
		// Any VIP level of 1 or more uses the VIP price. Otherwise the gold price is used.
		int price = 0;
		if(UserData.instance().getVipLevel() >=1)
			price = Utils.decryptNumber(GameConfig.CAR_PRICE_VIP[carTypeIndex]);
		else
			price = Utils.decryptNumber(GameConfig.CAR_PRICE_IN_GOLD[carTypeIndex]);
		
		return price;
	}
	public void checkMoneyEnough(){
		
		// The marker shows only for a locked car whose price is covered by the player's gold.
		if(!UserData.instance().carInfo[carTypeIndex].locked){
			moneyEnough.setVisible(false);
		}else{
			int gold = UserData.instance().getGold();
			if(gold >= getCurCarPrice()){
				moneyEnough.setVisible(true);
			}else{
				moneyEnough.setVisible(false);
			}
		}
	}
	
	private void delayPlaySound(int soundCount){
		// Created on first use. An Android Handler binds to the looper of the thread that creates
		// it.
		if(timer == null)
			timer = new SoundHandler();
		// The message carries the soundCount it was sent for and arrives after 1000 ms.
		Message msg = timer.obtainMessage();
		msg.obj = new Integer(soundCount);
		timer.sendMessageDelayed(msg, 1000);
	}
	
	public void onPurchaseComplete(){
		// Sets the same visibility as the unlocked branch of checkLocked, but leaves the lock, the
		// sound and moneyEnough unchanged.
		carPrice.setVisible(false);
		vipPrice.setVisible(false);
		imgStroke.setVisible(false);
		imgCarOwned.setVisible(true);
		btnPurchase.setVisible(false);
		btnUpgrade.setVisible(true);
		if(guideTipCarUpgrade!=null)
			guideTipCarUpgrade.setVisible(true);
	}
	//解锁播放动画
	public void playUnlockAnimation(){
		// The lock must be visible for its unlock animation to play. The listener then gets 1222.
		screen_lock.setVisible(true);//解锁时候也打开锁的节点
		screen_lock.showAnimUnLock();
		if(listener != null)
			listener.onXUIButtonEvent(1222);
	}
	
	public void setTouchEnable(boolean state){
		// When false, handleEvent ignores every touch, including popups.
		touchEnable = state;
	}
	
	public void refreshGoldValue(){
		goldValue.setString(String.format("%,d", UserData.instance().getGold()));
	}
	
	
	/**
	 * 绘制
	 */
	public void draw(Canvas c, Paint p)
	{
		// Clears the canvas to transparent before drawing the whole tree.
		c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		rootGroup.visit(c, p);
	}

	/**
	 * 内存清理
	 */
	public void cleanup()
	{
		// btnGroupCards is created only in initLogoBar, so this expects the purchase view to have
		// been built.
		btnGroupCards.cleanup();
		btnGroupScreen.cleanup();
		rootGroup.cleanup();
	}
	
	//滚动控制
	public void setScrollX(float x) 
	{
		// Moving the card container scrolls the list. cycle then realigns the card buttons to the
		// new offset.
		spriteListCards.setPosX(x);
	}

	public float getScrollX()
	{
		return spriteListCards.getPosX();
	}

	/**
	 * The list scrolls only horizontally, so vertical offsets are ignored.
	 */
	public void setScrollY(float y) 
	{
	}

	public float getScrollY() 
	{
		return spriteListCards.getPosY();
	}
	
	/**
	 * 删除车型升级界面
	 */
	public void removeCarUpgrade(){
		// After removal, the next showCarUpgrade builds a fresh panel for the current carInfo.
		if(carUpgradePanel != null){
			rootGroup.removeChild(carUpgradePanel);
			carUpgradePanel.cleanup();
			carUpgradePanel = null;
		}
	}
	
	//屏幕切换时候改变卡片选中状态
	public void setCardClicked(boolean isClicked)
	{
		spriteItemCard[carTypeIndex].setClicked(isClicked);
	}
	
	//屏幕切换时候改变卡片选中状态　type及其type
	public void setCardClicked(int index, boolean isClicked)
	{
		spriteItemCard[index].setClicked(isClicked);
	}
	
	public void setCarTypeIndex(int index)
	{
		// Only stores the index. Callers must refresh the views themselves, for example with
		// showCarInfo and checkLocked.
		carTypeIndex = index;
	}

	//列表向右滚动一格
	public void scrollMoveToLeft()
	{
		// With seven cards this applies only at index 0. The list moves right by one card width
		// while scrollX is below -index*w, which is below 0 here.
		if(carTypeIndex < spriteItemCard.length - 6)
		{
			if(getScrollX() < -carTypeIndex * spriteItemCard[carTypeIndex].getWidth())
				setScrollX(getScrollX() + spriteItemCard[carTypeIndex].getWidth());
		}
	}
	
	//如果到达卡片列表的第7个　列表向左移动一格
	public void scrollMoveToRight()
	{
		// Applies only to the last card (index 6). If scrollX is above -(7 - 6)*w, the list shifts
		// left one card width. For example, w = 120 moves scrollX from 0 to -120.
		if(carTypeIndex + 1 >= spriteItemCard.length)
		{
			if(getScrollX() > -(spriteItemCard.length - carTypeIndex) * spriteItemCard[carTypeIndex].getWidth())
				setScrollX(getScrollX() - spriteItemCard[carTypeIndex].getWidth());	
		}
	}
	
	
	
	/**
	 * popupMessageBox
	 */
	public void showPopupMessageBox(String text, boolean particle)
	{
		// The default OK id 2201 falls in the message-box range of actionPerformed. Style 1 is
		// used for both overloads.
		showPopupMessageBox(text, 2201, particle);
	}

	public void showPopupMessageBox(String text, int btnId, boolean particle)
	{
		showPopupMessageBox(text, btnId, 1, particle);

	}

	public void showPopupMessageBox(String text, int btnId, int style,boolean particle)
	{
		// Any earlier message box is removed first, so only one exists at a time.
		clearPopupMessageBox();
		
		popupMessage = new PopupMessageBox(this, text, style, 0, particle);
		popupMessage.setOKBtnId(btnId);
		rootGroup.addChild(popupMessage);
	}

	public void clearPopupMessageBox()
	{
		if (popupMessage != null)
		{
			rootGroup.removeChild(popupMessage, true);
			popupMessage = null;
		}
	}
	
	/**
	 * popupAwardInfo
	 */
	public void showPopupAwardInfo(int [][] items, String text)
	{
		// The default OK id 3701 routes back to clearPopupAwardInfo in actionPerformed.
		showPopupAwardInfo(items, 3701, text);
	}

	public void showPopupAwardInfo(int [][] items, int btnId)
	{
		showPopupAwardInfo(items, btnId, "");
	}

	public void showPopupAwardInfo(int [][] items, int btnId, String text)
	{
		clearPopupAwardInfo();
		
		popupAwardInfo = new PopupAwardInfo(this, items, text);
		popupAwardInfo.setOKBtnId(btnId);
		rootGroup.addChild(popupAwardInfo);
	}

	public void clearPopupAwardInfo()
	{
		if (popupAwardInfo != null)
		{
			rootGroup.removeChild(popupAwardInfo, true);
			popupAwardInfo = null;
		}
	}

	
	/**
	 * popupLuckDraw
	 */
	public void showPopupLuckDraw()
	{
		// The popup starts without content. setPopupLuckDrawContent fills it later and does
		// nothing if the popup is gone.
		clearPopupLuckDraw();
		
		popupLuckDraw = new PopupLuckDraw(this, null);
		rootGroup.addChild(popupLuckDraw);
	}
	
	public void setPopupLuckDrawContent(int [][] itemInfo, int freeIdx, int oneIdx, int[] fourIdx)
	{
		if(popupLuckDraw != null)
		{
			popupLuckDraw.setItemInfo(itemInfo);
			popupLuckDraw.setResult(freeIdx, oneIdx, fourIdx);
			popupLuckDraw.reset();
		}
	}

	public void clearPopupLuckDraw()
	{
		if (popupLuckDraw != null)
		{
			rootGroup.removeChild(popupLuckDraw, true);
			popupLuckDraw = null;
		}
	}
	
	public ArrayList<LuckDrawItem> popupLuckDrawStart(int type){
		// Returns null when no luck-draw popup is open.
		return popupLuckDraw != null ? popupLuckDraw.luckDrawStart(type): null;
	}
	
	/**
	 * 押下按钮时
	 */
	public void actionPerformed(XActionEvent e)
	{
		// The ids handled first are acted on in every view. The remaining ids are routed by the
		// view id on top of stack, which must not be empty.
		int btnId = e.getId();
		//通用
		//屏锁
		if(btnId == 1224){
			if(listener != null)
				listener.onXUIButtonEvent(1224);
		}
		else if(btnId == 1221)
		{
			// 金币增加特效
			btnGoldLightShine.showLightEffect();
		}
		else if(btnId == 1233)
		{
			// In the purchase view, back is forwarded as 1233. In the upgrade view it is forwarded
			// as 1215 and the top becomes 1251, but only when a listener is set. In the shop it
			// does nothing.
			if(stack.peek().equals(new Integer(1251))){
				if(listener != null)
					listener.onXUIButtonEvent(1233);
			}
			else if(stack.peek().equals(new Integer(1252))){
				if(listener != null){
					listener.onXUIButtonEvent(1215);
					stack.pop();
					stack.push(new Integer(1251));
				}
			}
		}
		else if(btnId == 1220)
		{
			//金币商店
			if(listener != null)
				listener.onXUIButtonEvent(1220);
		}
		else if(btnId == 3701 || btnId == 2210 || btnId == 2221)
		{
			// Tested before the 2201..2231 range, so 2210 and 2221 close the award popup rather
			// than the message box.
			clearPopupAwardInfo();
			if(listener != null)
				listener.onXUIButtonEvent(btnId);
			
		}
		else if(btnId >= 2201 && btnId <= 2231)
		{
			clearPopupMessageBox();
			if(listener != null)
				listener.onXUIButtonEvent(btnId);
		}
		else if(btnId == 4101)
		{
			// Closes the luck draw here without telling the listener.
			clearPopupLuckDraw();

		}
		else if(btnId == 4102 || btnId == 4103 || btnId == 4104 || btnId == 4105 || btnId == 4106 )//购买
		{
			if(listener != null)
				listener.onXUIButtonEvent(btnId);
		}
		else if(stack.peek().equals(new Integer(1251)))
		{
			if(btnId == 1234)
			{
				if(listener != null)
					listener.onXUIButtonEvent(1234);
			}
			else if(btnId == 1227)
			{
				// The statistics are updated before 1227 is forwarded, so the listener sees the
				// new count.
				PlayerStatistics.instance().setAchievementCount(PlayerStatistics.instance().getAchievedCount());
				if(listener != null)
					listener.onXUIButtonEvent(1227);
			}
			else if(btnId == 1226)
			{
				// 欣赏模式
				if (listener != null) 
				{
					listener.onXUIButtonEvent(1226);
				}
			}
			else if(btnId == 1209)
			{
				if(listener != null)
					listener.onXUIButtonEvent(1209);
			}
			else if(btnId == 1210)
			{
				if(listener != null)
					listener.onXUIButtonEvent(1210);
			}
			else if(btnId == 1211)
			{
				if(listener != null)
					listener.onXUIButtonEvent(1211);
			}
			else if(btnId == 1212)
			{
				if(listener != null)
					listener.onXUIButtonEvent(1212);
			}
			else if(btnId >= 1200&&btnId <= 1206)
			{
				// Forwards the card id unchanged, with values 1200..1206 for cards 0..6.
				for(int i=0;i < spriteItemCard.length;i++)
				{
					if(btnId== i+1200)
					{
						if(listener != null)
							listener.onXUIButtonEvent(i+1200);
					}
				}
			}
			else if(btnId == 2901 || btnId == 2902)
			{
				if(listener != null)
					listener.onXUIButtonEvent(btnId);
			} 
			else if ( btnId == 1228 || btnId == 1229) {
				if(listener != null)
					listener.onXUIButtonEvent(btnId);
			} else if ( btnId == 1236) {
				if(listener != null)
					listener.onXUIButtonEvent(btnId);
			} else if ( btnId == 1237) {
				if(listener != null)
					listener.onXUIButtonEvent(btnId);
			}
		} 
		else if(stack.peek().equals(new Integer(1252)))
		{
			// In the upgrade view only these ids are forwarded. Any other id is ignored.
			if(btnId == 1218)
			{
				if(listener != null)
					listener.onXUIButtonEvent(1218);
			} 
			else if( btnId == 3001 || btnId == 3002 || btnId == 3901 || btnId == 3902 )
			{
				if(listener != null)
					listener.onXUIButtonEvent(btnId);
			}
		}
		else if(stack.peek().equals(new Integer(1253)))
		{
			// In the shop view only ids 2601..2605 are forwarded.
			if(btnId == 2602)
			{
				if(listener != null)
					listener.onXUIButtonEvent(2602);
			}
			else if(btnId == 2603)
			{
				if(listener != null)
					listener.onXUIButtonEvent(2603);
			}
			else if(btnId == 2604)
			{
				if(listener != null)
					listener.onXUIButtonEvent(2604);
			}
			else if(btnId == 2605)
			{
				if(listener != null)
					listener.onXUIButtonEvent(2605);
			}
			else if(btnId == 2601)
			{
				if(listener != null)
					listener.onXUIButtonEvent(2601);
			}
		}
		
	}
	
/*===================================内部类====================================*/
	private class SoundHandler extends Handler{

		/**
		 * Runs on the Handler's looper thread and plays soundCur only for the most recent request.
		 * Messages from earlier checkLocked calls are dropped.
		 */
		@Override
		public void handleMessage(Message msg) {
			Integer.parseInt(msg.obj.toString());
			// Integer.equals compares by value, so a freshly boxed count still matches the posted
			// one.
			if(msg.obj.equals(new Integer(soundCount)))
				SoundManager.instance().playSound(soundCur);
		}
	}
	

}
