/*
 * Holds int constants: game state ids (101–107, plus 201) and ids for buttons, popups, dialog
 * results and animation steps, grouped mostly in blocks of a hundred per screen or popup.
 * SpeedActivity passes GAMESTATE_MAIN when it creates its view; the other values are plain data
 * here. As static final int compile-time constants they are copied into every class that reads
 * them at compile time, so changing a value needs those classes recompiled. If two constants with
 * the same value are used as case labels in one switch, it fails to compile.
 */
package com.bridero.speed.xui.core;

/**
 * Has no instance state; everything is a static constant.
 */
public class SpeedData {
	/** 游戏时主状态 */
	public static final int GAMESTATE_MAIN = 101;

	// 显示欢迎、启示动画等
	public static final int GAMESTATE_INTRO = 102;
	/**
	 * States and button ids share the int type, so nothing stops a button id from being passed
	 * where a state is expected.
	 */
	public static final int GAMESTATE_CAR = 103;
	public static final int GAMESTATE_LEVEL = 104;
	public static final int GAMESTATE_GAMESCREEN = 105;
	
	public static final int GAMESTATE_ACHIEVEMENT = 106;
	
	public static final int GAMESTATE_GLOBALRANK = 107;
	
	/**
	 * Sits in its own 200 block, apart from the full-screen states 101–107.
	 */
	public static final int GAMESTATE_POPUPACTIVATION = 201;
	
	/** 主菜单开始 */
	public static final int KBUTTON_MAIN_BTN1 = 1;
	/**
	 * The small values 1 and 2 lie outside every four-digit block, so they collide with no other
	 * constant here.
	 */
	public static final int KBUTTON_MAIN_BTN2 = 2;
	
	/*! 主菜单按钮 */
	/** 退出游戏 */
	public final static int KBUTTON_MAINMENU_EXIT = 1502;
	/** 声音开启按钮 */
	public final static int KBUTTON_MAINMENU_SOUNDON = 1503;
	/** 声音关闭按钮 */
	public final static int KBUTTON_MAINMENU_SOUNDOFF = 1504;
	/** 游戏故事 */
	public final static int KBUTTON_MAINMENU_STORY = 1505;
	/** 下载关卡 */
	public final static int KBUTTON_MAINMENU_LOADING = 1506;
	/** 关于 */
	public final static int KBUTTON_MAINMENU_ABOUT = 1507;
	/** 帮助 */
	public final static int KBUTTON_MAINMENU_HELP = 1508;
	/** 更多 */
	public final static int KBUTTON_MAINMENU_MORE = 1509;
	
	/** 故事模式 */
	public final static int KBUTTON_MAINMENU_START_STORY_MODE = 1510;
	/** 金币赛*/
	public final static int KBUTTON_MAINMENU_START_GOLD_MODE = 1511;
	/** 生涯模式 */
	public final static int KBUTTON_MAINMENU_START_CAREER = 1512;
	/** 全球排名 */
	public final static int KBUTTON_MAINMENU_START_GLOBAL_RANK = 1514;
	
	/**
	 * Together with START 1501 these extend the main menu block to 1501–1516;
	 * KBUTTON_GUIDE_TO_LAST_CAR 1517, declared further down, also falls inside it.
	 */
	public final static int KBUTTON_MAINMENU_SETTING = 1515;
	public final static int KBUTTON_EXIT_APP = 1516;
	/** 主菜单开始按钮 */
	public final static int KBUTTON_MAINMENU_START = 1501;
	
	/** intro start */
	/** 进入车辆界面的简介 */
	public static final int KBUTTON_INTRO_NEXT = 1601;
	/**
	 * Intro ids run 1601–1606 and then resume at 1616–1619 for the speed-up and gas steps.
	 */
	public static final int KBUTTON_INTRO_CAMERA = 1602;
	public static final int KBUTTON_INTRO_TEST1 = 1603;
	public static final int KBUTTON_INTRO_TEST2 = 1604;
	/** 进入第一关的简介 */
	public static final int KBUTTON_INTRO_FIRST_END = 1605;
	/**
	 * Shares the intro block even though its name refers to a component rather than a button.
	 */
	public static final int KCOMPONENTTYPING_FINISH = 1606;
	
	public static final int KBUTTON_INTRO_SHOWONENPCSPEEDUP = 1616;
	public static final int KBUTTON_INTRO_SHOWMORENPCSPEEDUP = 1617;
	public static final int KBUTTON_INTRO_PREPAREGAS = 1618;
	public static final int KBUTTON_INTRO_RELEASEGAS = 1619;
	
	/** car start */
	/** 购买车辆 */
	public static final int BTN_CAR = 1200;
	/**
	 * Car-screen block built on BTN_CAR 1200; other 1200-range members are declared elsewhere:
	 * 1215, the lock animation steps 1222–1224, 1226, the purchase guide 1228–1230 and the states
	 * 1251–1253.
	 */
	public static final int BTN_CAREER = 1227;
	public static final int BTN_CAR_LEFT = 1209;
	public static final int BTN_CAR_RIGHT = 1210;
	public static final int BTN_CAR_PURCHASE = 1211;
	public static final int BTN_CAR_UPGRADE = 1212;
	
	public static final int BTN_CAR_LAST_VIEW = 1233;
	public static final int BTN_CAR_NEXT_VIEW = 1234;
	
	/** 里程碑升级 */
	public static final int KBUTTON_SHOW_UNLOCK_CAR = 1236;
	public static final int BTN_CAR_SHOW_LOTTERY = 1237;
	
	/**
	 * 1216 and 1217 sit between back-to-purchase 1215 and gas upgrade 1218, so new car ids must
	 * avoid this run.
	 */
	public static final int SET_CARID_REDUCE = 1216;
	public static final int SET_CARID_PLUS = 1217;
	
	/**
	 * Gas upgrade 1218, its free variant 1219 and the shop popup 1220 are consecutive, with
	 * SEQUENCESPRITE_GOLD taking 1221 next.
	 */
	public static final int BTN_CAR_UPGRADE_GAS = 1218;
	public static final int BTN_CAR_UPGRADE_GAS_FREE = 1219;
	public static final int BTN_CAR_POP_SHOP = 1220;
	
	/** 金手指动画 */
	public static final int SEQUENCESPRITE_GOLD = 1221;
	/** level start */
	public static final int BTN_LEVEL = 1300;
	/** 返回购买车辆界面 */
	public static final int BTN_CAR_BACK_TO_PURCHASE = 1215;
	/**
	 * Level ids 1321–1327 build on BTN_LEVEL 1300, with the line button at 1350 and the item
	 * scroller at 1380 further up.
	 */
	public static final int BTN_LEVEL_LAST_VIEW = 1321;
	public static final int BTN_LEVEL_NEXT_VIEW = 1322;
	public static final int BTN_LEVEL_NEXT_VIEW_AFTER_STORY = 1323;
	public static final int BTN_LEVEL_LEFT = 1324;
	public static final int BTN_LEVEL_RIGHT = 1325;
	/** 赛道开启条的购买按钮 */
	public static final int BTN_LEVEL_SHOPGOLD = 1326;
	/** 赛道开启条的开启按钮 */
	public static final int BTN_LEVEL_ACTIVATION_OK = 1327;
		
	/** 赛道编辑器线上的按钮 */
	public static final int BTN_LEVEL_LINE_BTN = 1350;
	
	/** 关卡生涯界面关卡滚动条 */
	public static final int BTN_LEVEL_ITEM = 1380;
	
	/** 购买界面的最后一辆车的锁的动画从（加载压缩图）*/
	public static final int LOCK_ANIM_BEGIN = 1222;
	/** 购买界面的最后一辆车的锁的动画到（显示最终结果）*/
	public static final int LOCK_ANIM_DONE = 1223;
	/** 购买界面的最后一辆车的锁的动画到（加载解压图）*/
	public static final int LOCK_ANIM_TOBEDONE = 1224;
	
	/** shop */
	/** 进入道具商店 */
	public static final int BTN_SHOP = 1400;
	/**
	 * Last/next paging pairs always take consecutive values: car 1233/1234, level 1321/1322, shop
	 * 1407/1408.
	 */
	public static final int BTN_SHOP_LAST_VIEW = 1407;
	public static final int BTN_SHOP_NEXT_VIEW = 1408;
	
	/** 积分流水 */
	public static final int BTN_GLOBALRANK_COLLECT_AWARD = 1800;
	
	/** 成就 */
	public static final int BTN_ACHIEVE = 1700; 
	/**
	 * The achievement ids 1721–1726 all sit above BTN_ACHIEVE 1700 and are declared out of numeric
	 * order.
	 */
	public static final int BTN_ACHIEVE_CAREER = 1722;
	/** 点击全球排名标签后首先从本地加载排名数据 */
	public static final int BTN_ACHIEVE_LAST_VIEW = 1721;

	/** 点击全球排名标签后加载排名数据 */
	public static final int BTN_ACHIEVE_TARGET = 1723;
	public static final int BTN_ACHIEVE_RANK = 1724;
	/** 从http上获取排名，不使用本地获取的数据 */
	public static final int BTN_ACHIEVE_RANKFROMHTTP = 1725;
	/** instead of rank index, show name */
	public static final int BTN_ACHIEVE_NAME = 1726;
	
	/**
	 * Declared apart from the main menu constants but numbered in their 1500 block.
	 */
	public final static int KBUTTON_GUIDE_TO_LAST_CAR = 1517;

	/** 全车辆界面购买弹出框 */
	public static final int SHOW_PURCHASE_GUIDE_DIALOG = 1230;
	/**
	 * OK 1228 and cancel 1229 sit just below SHOW_PURCHASE_GUIDE_DIALOG 1230, which is declared
	 * before them.
	 */
	public static final int KBUTTON_POPUP_GUIDE_PURCHASE_OK = 1228;
	public static final int KBUTTON_POPUP_GUIDE_PURCHASE_CANCEL = 1229;
	/**
	 * Declared out of order; by value the sequence is purchase 1251, upgrade 1252, popup 1253.
	 */
	public static final int STATE_UPGRADE = 1252;
	public static final int STATE_PURCHASE = 1251;
	public static final int STATE_POPUP = 1253;
	
	/** gravity dialog button */
	public static final int KBUTTON_GRAVITY_OK = 2325;
	/**
	 * The gravity dialog answers 2325/2326 live inside the game-screen 2300 block.
	 */
	public static final int KBUTTON_GRAVITY_CANCEL = 2326;
	
	/** 俺要充 */
	public static final int KBUTTON_MSGBOX_TOPUP_GOLD_SCALE_15 = 2231;
	/**
	 * The top-up scales are declared in descending order and run from 2228 for scale 2 to 2231 for
	 * scale 15; 2231 is also the value of KBUTTON_MSGBOX_ID_LAST.
	 */
	public static final int KBUTTON_MSGBOX_TOPUP_GOLD_SCALE_6 = 2230;
	public static final int KBUTTON_MSGBOX_TOPUP_GOLD_SCALE_4 = 2229;
	public static final int KBUTTON_MSGBOX_TOPUP_GOLD_SCALE_2 = 2228;
	
	/*! 游戏屏幕按钮 */
	public final static int KBUTTON_GAME_REPLAY = 2301;
	/**
	 * The story devil flow spreads over the 2300 block: enter 2309, crazy 2310, exit 2311, popup
	 * ends 2312–2314 in the same order, exit game end 2315, crazy end 2324.
	 */
	public final static int KBUTTON_GAME_LEVEL = 2302;
	public final static int KBUTTON_GAME_NEXTLEVEL = 2303;
	public final static int KBUTTON_GAME_STORYDEVILENTER = 2309;
	public final static int KBUTTON_GAME_STORYDEVILEXIT = 2311;
	public final static int KBUTTON_GAME_STORYDEVILCRAZY = 2310;
	/** 游戏界面升级界面 */
	public final static int KBUTTON_GAME_UPGRADECAR = 2306;
	/**
	 * Collect award 2307 and lottery end 2308 follow upgrade 2306 consecutively.
	 */
	public final static int KBUTTON_GAME_COLLECTAWARD = 2307;
	public final static int KBUTTON_GAME_LOTTERYEND = 2308;
	
	public final static int KBUTTON_GAME_STORYDEVILCRAZYPOPUPEND = 2313;
	public final static int KBUTTON_GAME_STORYDEVILEXITPOPUPEND = 2314;
	
	public final static int KBUTTON_GAME_STORYDEVILENTERPOPUPEND = 2312;
	/** win lucky draw ? */
	public final static int KBUTTON_GAME_WIN_LOTTERY = 2317;
	/**
	 * Declared after 2317, but VIP holds the lower value, 2316.
	 */
	public final static int KBUTTON_GAME_WIN_VIP = 2316;

	/** 购买按钮 */
	public final static int KBUTTON_GAME_BUYITEM = 2305;
	
	/** 购买道具界面按钮 */
	public final static int KBUTTON_GAME_BUY_ITEM_OK = 2330;
	/**
	 * The buy-item answers 2330/2331 follow the buy button 2305 only by name; numerically they
	 * come after 2327.
	 */
	public final static int KBUTTON_GAME_BUY_ITEM_CANCEL = 2331;
	
	/**
	 * Car parcels 4 and 5 take 2332 and 2333.
	 */
	public static final int KBUTTON_GAME_SHOW_CAR_PARCEL_4 = 2332;
	
	public static final int KBUTTON_GAME_SHOW_CAR_PARCEL_5 = 2333;
	
	/**
	 * Car pack n maps to 2332 + n, so pack 2 is 2334 and pack 5 is 2337; the no-trial pack 5 takes
	 * the next value, 2338.
	 */
	public static final int KBUTTON_GAME_CARPACK_2 = 2334;
	
	public static final int KBUTTON_GAME_CARPACK_3 = 2335;
	
	public static final int KBUTTON_GAME_CARPACK_4 = 2336;
	
	public static final int KBUTTON_GAME_CARPACK_5 = 2337;
	
	public static final int KBUTTON_GAME_CARPACK_NOTRIAL_5 = 2338;
	
	
	/** 经常按钮*/
	public static final int KBUTTON_GAME_GOTO_GOLDGAME = 2327;
	/**
	 * Declared next to 2327 but numbered 2315 and 2324, among the story devil ids.
	 */
	public static final int KBUTTON_GAME_STORYDEVILEXITGAMEEND = 2315;
	public static final int KBUTTON_GAME_STORYDEVILCRAZYEND = 2324;

	/** 提示信息框按钮 */
	public final static int KBUTTON_MSGBOX_OK = 2201;
	/**
	 * The message box block covers 2201–2231, including the top-up scales declared above.
	 */
	public final static int KBUTTON_MSGBOX_CANCEL = 2202;
	public final static int KBUTTON_MSGBOX_GUIDE_GLOBAL_RANK = 2203;
	public final static int KBUTTON_MSGBOX_GUIDE_GOLD_MODE = 2204;
	public final static int KBUTTON_MSGBOX_GUIDE_LOGIN_AWARD = 2205;
	public final static int KBUTTON_MSGBOX_ACTIVATION_RETURN = 2206;
	public final static int KBUTTON_MSGBOX_ACTIVATION_CANCEL = 2207;
	/**
	 * 2231 is the highest value in the message box block and equals
	 * KBUTTON_MSGBOX_TOPUP_GOLD_SCALE_15, so a comparison against either matches both.
	 */
	public final static int KBUTTON_MSGBOX_ID_LAST = 2231; 
	public final static int KBUTTON_MSGBOX_GUIDE_VIP_BASIC = 2209;
	public final static int KBUTTON_MSGBOX_GUIDE_VIP_BASIC_GET = 2210;
	public final static int KBUTTON_MSGBOX_LOGIN_AWARD_GET = 2211;
	public final static int KBUTTON_MSGBOX_GAME_ANNOUNCEMENT = 2212;
	public final static int KBUTTON_MSGBOX_GAME_POWERITEM_GET = 2213;
	public final static int KBUTTON_MSGBOX_GAME_VIP_GET = 2214;
	public final static int KBUTTON_MSGBOX_GAME_GOLD_GAME_MORE_GET = 2215;
	
	/**
	 * The gold game entry triple 2216–2218 is consecutive: entry, cancel, get.
	 */
	public final static int KBUTTON_MSGBOX_GOLD_GAME_ENTRY = 2216;
	public final static int KBUTTON_MSGBOX_GOLD_GAME_ENTRY_CANCEL = 2217;
	public final static int KBUTTON_MSGBOX_GOLD_GAME_ENTRY_GET = 2218;
	
	/**
	 * The award-get ids 2219–2222 continue straight after the gold game entry triple.
	 */
	public final static int KBUTTON_MSGBOX_CAR_PACKAGE_GET = 2219;
	public final static int KBUTTON_MSGBOX_GOLD_GET = 2220;
	public final static int KBUTTON_MSGBOX_CAR_GET = 2221;
	public final static int KBUTTON_MSGBOX_GLOBAL_RANK_AWARD_GET = 2222;
	
	/**
	 * 2223–2227 close the explicitly numbered message box run before the top-up scales start at
	 * 2228.
	 */
	public final static int KBUTTON_MSGBOX_VIP2_AWARD_GET = 2223;
	public final static int KBUTTON_MSGBOX_GOTO_LAST_CAR = 2224;
	public final static int KBUTTON_MSGBOX_LEVEL_ALL_UNLOCK = 2225;
	public final static int KBUTTON_MSGBOX_LEVEL_POWER_ALERT_OK = 2226;
	public final static int KBUTTON_MSGBOX_LEVEL_POWER_ALERT_CANCEL = 2227;
	
	/*! LOGIN AWARD弹出框 */
	public final static int KBUTTON_POPUPLOGINAWARD_GET = 2101;
	
	/*! GUIDE弹出框 */
	public final static int KBUTTON_POPUPGUIDE_COMMON = 2701;
	/**
	 * Guide popups: COMMON 2701, then the in-game gas, missile and lightning guides 2702–2704.
	 */
	public final static int KBUTTON_POPUPGUIDE_GAME_GAS = 2702;
	public final static int KBUTTON_POPUPGUIDE_GAME_MISSILE = 2703;
	public final static int KBUTTON_POPUPGUIDE_GAME_LIGHTNING = 2704;
	
	/*! 购买VIP券*/
	public final static int KBUTTON_POPUP_VIP_PURCHASE_OK = 2901;
	/**
	 * VIP purchase uses the 2900 block, OK 2901 and cancel 2902.
	 */
	public final static int KBUTTON_POPUP_VIP_PURCHASE_CANCEL = 2902;

	/**
	 * Declared among the popups but part of the car 1200 block.
	 */
	public final static int BTN_CAR_SHOW = 1226;
	
	/*! 购买车包 */
	public final static int KBUTTON_POPUP_PARCEL_CARS_OK = 3501;
	/**
	 * Parcel purchase popup takes 3501/3502.
	 */
	public final static int KBUTTON_POPUP_PARCEL_CARS_CANCEL = 3502;
	
	/*! 关于和帮助 */
	public final static int KBUTTON_POPUPHELPANDABOUT_HELP = 3201;
	/**
	 * Help and about share the 3200 block, 3201/3202.
	 */
	public final static int KBUTTON_POPUPHELPANDABOUT_ABOUT = 3202;
	
	/*! 升级主面板弹出信息*/
	public final static int KBUTTON_POPUPUPGRADE_OK = 3001;
	/**
	 * The upgrade popup uses 3001/3002, while the garage level and max ids below use the separate
	 * 3900 block.
	 */
	public final static int KBUTTON_POPUPUPGRADE_CANCEL = 3002;
	
	/*! 升级主面板别的车库级别*/
	public final static int KBUTTON_CAR_UPGRADE_LEVEL = 3901;
	public final static int KBUTTON_CAR_UPGRADE_MAX = 3902;

	/*! 金币模式进入信息*/
	public final static int KBUTTON_POPUPGOLDGAMEENTER_OK = 3301;
	/**
	 * Gold mode entry uses 3301/3302 and the once-again popup below uses 3401/3402; both follow an
	 * OK-then-cancel order.
	 */
	public final static int KBUTTON_POPUPGOLDGAMEENTER_CANCEL = 3302;
	
	/*! 金币模式再来一次*/
	public final static int KBUTTON_POPUPGOLDGAMEONCEAGAIN_OK = 3401;
	public final static int KBUTTON_POPUPGOLDGAMEONCEAGAIN_CANCEL = 3402;
	
	/*! 弹出列表界面*/
	public final static int KBUTTON_POPUPRANKANIM_OK = 3601;
		
    /*! pause*/
	public final static int KBUTTON_POPUPPAUSE_QUIT = 3801;
	/**
	 * Pause popup ids 3801–3803: quit, reset, continue.
	 */
	public final static int KBUTTON_POPUP_PAUSE_RESET = 3802;
	public final static int KBUTTON_POPUP_PAUSE_CONTINUE = 3803;
	
    /*! popupAwardInfo*/
	public final static int KBUTTON_POPUPAWARDINFO_OK = 3701;
	/**
	 * Award info popup takes 3701 for OK and 3702 for activation get.
	 */
	public final static int KBUTTON_POPUPAWARDINFO_ACTIVATION_GET = 3702;
	
	/*! story*/
	public final static int KBUTTON_POPUPSTORY_CONTINUE = 2801;
	/**
	 * Story popup ids 2801–2804 follow the declared order continue, typing finish, close, jump.
	 */
	public final static int KBUTTON_POPUPSTORY_TYPINGFINISH = 2802;
	public final static int KBUTTON_POPUPSTORY_CLOSE = 2803;
	public final static int KBUTTON_POPUPSTORY_JUMP = 2804;
	
	/*! popup shop 开始*/
	public final static int KBUTTON_POPUPSHOP_CLOSE = 2601;
	/**
	 * Gold tier n maps to 2601 + n, so GOLD1 is 2602 and GOLD4 is 2605; the three item buttons
	 * follow at 2606–2608.
	 */
	public final static int KBUTTON_POPUPSHOP_GOLD1 = 2602;
	public final static int KBUTTON_POPUPSHOP_GOLD2 = 2603;
	public final static int KBUTTON_POPUPSHOP_GOLD3 = 2604;
	public final static int KBUTTON_POPUPSHOP_GOLD4 = 2605;
	public final static int KBUTTON_POPUPSHOP_ITEM_NOS = 2606;
	public final static int KBUTTON_POPUPSHOP_ITEM_MISSILE = 2607;
	public final static int KBUTTON_POPUPSHOP_ITEM_LIGHTING = 2608;
	/*! popup shop 结束*/
	
	/*! popup activation*/
	public final static int KBUTTON_POPUPACTIVATION_CLOSE = 2501;
	/**
	 * These activation buttons use the 2500 block, separate from the state
	 * GAMESTATE_POPUPACTIVATION 201.
	 */
	public final static int KBUTTON_POPUPACTIVATION_NEXT = 2502;
	public final static int KBUTTON_POPUPACTIVATION_LAST = 2503;
	
	
	/** Luck Draw Window**/
	public final static int KBUTTON_POPUPLUCKDRAW_CLOSE = 4101;
	/**
	 * Luck draw ids run 4101–4109 in declaration order.
	 */
	public final static int KBUTTON_POPUPLUCKDRAW_FREE = 4102;
	public final static int KBUTTON_POPUPLUCKDRAW_FREE_GREY = 4103;
	public final static int KBUTTON_POPUPLUCKDRAW_ONE = 4104;
	public final static int KBUTTON_POPUPLUCKDRAW_FOUR = 4105;
	public final static int KBUTTON_POPUPLUCKDRAW_CONTINUE = 4106;
	public final static int KBUTTON_POPUPLUCKDRAW_LEFT = 4107;
	public final static int KBUTTON_POPUPLUCKDRAW_RIGHT = 4108;
	public final static int KBUTTON_POPUPLUCKDRAW_AWARDINFO = 4109;
	
	/** Trial Window**/
	public final static int KBUTTON_POPUPTRIAL_OK = 4001;
	/**
	 * Trial popup ids run 4001–4005, OK first.
	 */
	public final static int KBUTTON_POPUPTRIAL_CLOSE = 4002;
	public final static int KBUTTON_POPUPTRIAL_BUYCAR = 4003;
	public final static int KBUTTON_POPUPTRIAL_BUYGOLD = 4004;
	public final static int KBUTTON_POPUPTRIAL_BUYCAR_POPUPAWARD_OK = 4005;
}
