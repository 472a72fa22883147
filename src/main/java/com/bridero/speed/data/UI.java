/*
 * Holds the layout and sprite lookup tables for the race screen, keyed by integer ids. Calling set
 * rebuilds every table through initialize, then rescales each UIDims entry from the 800x480 design
 * resolution to the real screen with fitToScreen. Until set has run, the tables are null, so dim,
 * getBlit and getFontYellow throw NullPointerException if called first. BLITDATA mixes two kinds
 * of key: numbered HUD, panel, animation and button ids, and character codes for text glyphs, so a
 * string can be drawn by looking up each of its chars directly. FONT_YELLOW and
 * FONT_GAME_SPEED_DIGIT hold other glyph sets for the same digit keys.
 */
package com.bridero.speed.data;

import android.util.SparseArray;

/* 提供部分UI的坐标信息
 */
public class UI {
	
	/**
	 * RIGHT and CENTER are sentinels that fitToScreen looks for in a UIDims left or top. Their
	 * values are far below any coordinate on an 800x480 layout, so they can't be mistaken for a
	 * real position. RIGHT placed in top anchors from the bottom edge. NA is not among the values
	 * fitToScreen checks.
	 */
	public static final int RIGHT = -9100;
	public static final int CENTER = -9101;
	public static final int NA = -9999;
	
	/**
	 * Every stored coordinate is in this design resolution. fitToScreen divides the real screen
	 * size by these numbers to get its ratios; for example, 1280x720 gives 1.6 and 1.5.
	 */
	public static final int SCREEN_WIDTH_DEFAULT = 800;
	public static final int SCREEN_HEIGHT_DEFAULT = 480;
	
	/**
	 * Layout dims per id. The table is replaced by initialize, rescaled in place by set, and read
	 * only through dim.
	 */
	private static SparseArray<UIDims> ELEMENTS = null;
	/**
	 * Public, and replaced with a new table by each initialize, so a reference kept across set
	 * calls still points to the old table.
	 */
	public static SparseArray<BlitData> BLITDATA = null;
	public static SparseArray<BlitData> FONT_YELLOW = null;
	public static SparseArray<BlitData> FONT_GAME_SPEED_DIGIT = null;
	
	/**
	 * Ids are grouped by hundreds: 200s for HUD text, 300s for the target panel, 400s for the
	 * countdown, 500s for animations, 600s for the round end, 700s for drift, and 1100s for
	 * buttons and the speed bar. None of them falls on a character code used by the glyph keys
	 * below, so both kinds share BLITDATA without clashing.
	 */
	public static final int GS_GAME_TXT_SPEED_VALUE = 202;
	public static final int GS_GAME_TXT_RACE_NAME = 205;
	public static final int GS_GAME_TXT_RACE_VALUE = 206;
	public static final int GS_GAME_TXT_RANK_NAME = 207;
	public static final int GS_GAME_TXT_RANK_VALUE = 208;
	public static final int GS_GAME_TXT_GAS = 209;
	public static final int GS_GAME_TXT_MISSILE = 210;
	public static final int GS_GAME_TXT_LIGHTNING = 211;
	public static final int GS_GAME_TXT_COUNT_DOWN = 212;
	public static final int GS_GAME_TXT_KMH = 213;
	public static final int GS_GAME_GOLD_BG = 214;
	public static final int GS_GAME_TXT_GAIN_GOLD_VALUE = 215;
	public static final int GS_GAME_GOLD_ITEM = 216;
	public static final int GS_GAME_TXT_TIME_VALUE = 204;
	public static final int GS_GAME_PANEL_TARGET = 301;
	public static final int GS_GAME_PANEL_TARGET_BG = 302;
	public static final int GS_GAME_PANEL_TARGET_TITLE = 303;
	public static final int GS_GAME_PANEL_TARGET_CONTENT = 304;
	/**
	 * The countdown ids are consecutive, so GS_GAME_NOTIFY_GO + n picks the image for n from 1 to
	 * 3, and n = 0 gives GO.
	 */
	public static final int GS_GAME_NOTIFY_GO = 400;
	public static final int GS_GAME_NOTIFY_1 = 401;
	public static final int GS_GAME_NOTIFY_2 = 402;
	public static final int GS_GAME_NOTIFY_3 = 403;
	public static final int GS_GAME_ANIM_ELIMINATE = 501;
	public static final int GS_GAME_ANIM_LASTROUND = 502;
	/**
	 * SPEEDING and SPEEDING_1 receive identical data in initialize, so either id draws the same
	 * frame.
	 */
	public static final int GS_GAME_ANIM_SPEEDING = 503;
	public static final int GS_GAME_ANIM_SPEEDING_1 = 504;
	public static final int GS_GAME_ANIM_SPEEDING_2 = 505;
	
	public static final int GS_GAME_END_BG1 = 601;
	public static final int GS_GAME_END_BG2 = 602;
	public static final int GS_GAME_END_WIN = 603;
	public static final int GS_GAME_END_FAIL = 604;
	
	public static final int GS_GAME_DRIFT_NAME = 700;
	public static final int GS_GAME_DRIFT_METER = 701;
	/**
	 * NUM0 to NUM9 are consecutive (702 to 711), so GS_GAME_DRIFT_NUM0 + d picks the sprite for
	 * digit d; for example, d = 7 gives 709.
	 */
	public static final int GS_GAME_DRIFT_NUM0 = 702;
	public static final int GS_GAME_DRIFT_NUM1 = 703;
	public static final int GS_GAME_DRIFT_NUM2 = 704;
	public static final int GS_GAME_DRIFT_NUM3 = 705;
	public static final int GS_GAME_DRIFT_NUM4 = 706;
	public static final int GS_GAME_DRIFT_NUM5 = 707;
	public static final int GS_GAME_DRIFT_NUM6 = 708;
	public static final int GS_GAME_DRIFT_NUM7 = 709;
	public static final int GS_GAME_DRIFT_NUM8 = 710;
	public static final int GS_GAME_DRIFT_NUM9 = 711;
	public static final int GS_GAME_DRIFT_AWARD1 = 712;
	public static final int GS_GAME_DRIFT_AWARD2 = 713;
	public static final int GS_GAME_DRIFT_AWARD3 = 714;

	public static final int GS_GAME_RIGHT = 1101;
	public static final int GS_GAME_LEFT = 1102;
	public static final int GS_GAME_BTN_TURN = 1100;
	
	public static final int GS_GAME_BTN_LIGHTNING = 1105;
	public static final int GS_GAME_BTN_MISSILE = 1106;
	public static final int GS_GAME_BTN_PAUSE = 1107;
	public static final int GS_GAME_BTN_GAS = 1108;
	public static final int GS_GAME_BTN_CHANGEVIEW = 1109;
	public static final int GS_GAME_BTN_OPERATE = 1110;
	public static final int GS_GAME_BTN_OPERATE_A = 1111;
	public static final int GS_GAME_BTN_OPERATE_T = 1112;
	
	public static final int GS_GAME_BTN_MODE_A = 1113;
	public static final int GS_GAME_BTN_MODE_B = 1114;
	
	public static final int GS_GAME_SPEEDBAR_BACK = 1103;
	public static final int GS_GAME_SPEEDBAR_FRONT = 1104;
	
	/**
	 * Digit ids equal the char codes of '0' to '9' (48 to 57), so each character of a formatted
	 * number, read as an int, is already its key; for example, '7' looks up 55.
	 */
	public static final int GS_GAME_TXT_0 = 48;
	public static final int GS_GAME_TXT_1 = 49;
	public static final int GS_GAME_TXT_2 = 50;
	public static final int GS_GAME_TXT_3 = 51;
	public static final int GS_GAME_TXT_4 = 52;
	public static final int GS_GAME_TXT_5 = 53;
	public static final int GS_GAME_TXT_6 = 54;
	public static final int GS_GAME_TXT_7 = 55;
	public static final int GS_GAME_TXT_8 = 56;
	public static final int GS_GAME_TXT_9 = 57;
	/**
	 * Punctuation and Latin letters also use their own char code as id, the same scheme as the
	 * digits.
	 */
	public static final int GS_GAME_TXT_SLASH = '/';
	public static final int GS_GAME_TXT_COLON = ':';
	/**
	 * The full-width colon has its own code, far above ASCII, so it is a separate key from ':' and
	 * each form has its own glyph.
	 */
	public static final int GS_GAME_TXT_COLON_CH = '：';
	public static final int GS_GAME_TXT_SPACE = ' ';
	public static final int GS_GAME_TXT_DOT = '.';
	public static final int GS_GAME_TXT_K = 'k';
	public static final int GS_GAME_TXT_H = 'h';
	public static final int GS_GAME_TXT_M = 'm';
	public static final int GS_GAME_TXT_X = 'x';
	
	/**
	 * Each Chinese glyph id is the character's own code point, so a Chinese label is drawn by
	 * looking up each char of the string. A character with no entry here has no glyph in BLITDATA.
	 */
	public static final int GS_GAME_TXT_DU = '度';
	public static final int GS_GAME_TXT_HUO = '获';
	public static final int GS_GAME_TXT_SHU = '数';
	public static final int GS_GAME_TXT_SHAI = '赛';
	public static final int GS_GAME_TXT_MIAO = '秒';
	public static final int GS_GAME_TXT_PAI = '排';
	public static final int GS_GAME_TXT_TAI = '汰';
	public static final int GS_GAME_TXT_JI = '计';
	public static final int GS_GAME_TXT_MU = '标';
	public static final int GS_GAME_TXT_SU = '速';
	public static final int GS_GAME_TXT_TAO = '淘';
	public static final int GS_GAME_TXT_SHI = '时';
	public static final int GS_GAME_TXT_JIAN = '间';
	public static final int GS_GAME_TXT_YOU = '有';
	public static final int GS_GAME_TXT_DE = '得';
	public static final int GS_GAME_TXT_SHOU = '手';
	public static final int GS_GAME_TXT_QIAN = '前';
	public static final int GS_GAME_TXT_WAN = '完';
	public static final int GS_GAME_TXT_CHENG = '成';
	public static final int GS_GAME_TXT_DAO = '倒';
	public static final int GS_GAME_TXT_MING = '名';
	public static final int GS_GAME_TXT_QUAN = '圈';
	public static final int GS_GAME_TXT_SUO = '所';
	public static final int GS_GAME_TXT_BI = '比';
	public static final int GS_GAME_TXT_DUI = '对';
	public static final int GS_GAME_TXT_BIAO = '目';
	
	/**
	 * Builds every table from scratch on each call, so a repeated set starts from unscaled values
	 * instead of compounding the earlier scaling. SparseArray keeps its keys sorted, so the order
	 * of the put calls does not affect lookups.
	 */
	private static void initialize () {
		ELEMENTS = new SparseArray<UIDims> ();
		BLITDATA = new SparseArray<BlitData> ();
		
		//HUD init
		BLITDATA.put(GS_GAME_RIGHT, new BlitData(0, 0, 115, 131, 667, 329));
		// The left and right entries share their size arguments (115 and 131) and the last
		// argument 329. They differ only in their first and fifth arguments.
		BLITDATA.put(GS_GAME_LEFT, new BlitData(117, 0, 115, 131, 18, 329));
		BLITDATA.put(GS_GAME_BTN_GAS, new BlitData(0, 133, 113, 111, 679, 207));
		BLITDATA.put(GS_GAME_BTN_LIGHTNING, new BlitData(195, 133, 78, 79, 18, 148));
		BLITDATA.put(GS_GAME_BTN_MISSILE, new BlitData(115, 133, 78, 79, 18, 235));
		BLITDATA.put(GS_GAME_BTN_PAUSE, new BlitData(234, 64, 44, 45, 743, 12));
		BLITDATA.put(GS_GAME_BTN_CHANGEVIEW, new BlitData(275, 158, 44, 45, 743, 74));
		BLITDATA.put(GS_GAME_BTN_OPERATE, new BlitData(407, 162, 44, 45, 743, 136));
		BLITDATA.put(GS_GAME_BTN_OPERATE_A, new BlitData(280, 64, 44, 45, 743, 136));
		BLITDATA.put(GS_GAME_BTN_OPERATE_T, new BlitData(275, 111, 44, 45, 743, 136));
		BLITDATA.put(GS_GAME_BTN_MODE_A, new BlitData(170, 241, 15, 15, 773, 74));
		BLITDATA.put(GS_GAME_BTN_MODE_B, new BlitData(153, 241, 15, 15, 773, 74));
		// Text ids use a three-argument form instead of the six-argument one the images use. Race
		// and rank share second arguments 3 and 40, and each value's first argument is 60 beyond
		// its name's.
		BLITDATA.put(GS_GAME_TXT_RACE_NAME, new BlitData(128, 3, 80));
		BLITDATA.put(GS_GAME_TXT_RACE_VALUE, new BlitData(188, 3, 80));
		BLITDATA.put(GS_GAME_TXT_RANK_NAME, new BlitData(128, 40, 80));
		BLITDATA.put(GS_GAME_TXT_RANK_VALUE, new BlitData(188, 40, 80));
		BLITDATA.put(GS_GAME_TXT_SPEED_VALUE, new BlitData(360, 6, 100));
		BLITDATA.put(GS_GAME_TXT_KMH, new BlitData(435, 3, 50));
		// The back and front bars share every argument except the second (32 against 0).
		BLITDATA.put(GS_GAME_SPEEDBAR_BACK, new BlitData(234, 32, 274, 30, 263, 20));
		BLITDATA.put(GS_GAME_SPEEDBAR_FRONT, new BlitData(234, 0, 274, 30, 263, 20));
		BLITDATA.put(GS_GAME_TXT_TIME_VALUE, new BlitData(610, 3, 80));
		BLITDATA.put(GS_GAME_GOLD_ITEM, new BlitData(115, 214, 36, 37, 610, 40 ));
		BLITDATA.put(GS_GAME_TXT_GAIN_GOLD_VALUE, new BlitData(655, 40, 80));
		BLITDATA.put(GS_GAME_TXT_MISSILE, new BlitData(88, 290, 64));
		BLITDATA.put(GS_GAME_TXT_LIGHTNING, new BlitData(88, 200, 64));
		BLITDATA.put(GS_GAME_TXT_GAS, new BlitData(755, 300, 64));

		//count down
		BLITDATA.put(GS_GAME_TXT_COUNT_DOWN, new BlitData(400,70,100));
		//drift
		BLITDATA.put(GS_GAME_DRIFT_NAME, new BlitData(419, 0, 74, 39, 100, 115));
		BLITDATA.put(GS_GAME_DRIFT_METER, new BlitData(419, 41, 38, 39, 0, 0));
		// The ten drift digits all share 35 and 45 and end in 0, 0, while DRIFT_NAME has its own
		// nonzero last pair.
		BLITDATA.put(GS_GAME_DRIFT_NUM0, new BlitData(292, 182, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM1, new BlitData(255, 182, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM2, new BlitData(218, 182, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM3, new BlitData(181, 182, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM4, new BlitData(144, 182, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM5, new BlitData(457, 135, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM6, new BlitData(420, 129, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM7, new BlitData(457, 88, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM8, new BlitData(420, 82, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM9, new BlitData(459, 41, 35, 45, 0, 0));
		
		// The three awards differ only in the second argument, which steps by 48 (184, 136, 88).
		BLITDATA.put(GS_GAME_DRIFT_AWARD1, new BlitData(0, 184, 142, 46, 155, 69));
		BLITDATA.put(GS_GAME_DRIFT_AWARD2, new BlitData(0, 136, 142, 46, 155, 69));
		BLITDATA.put(GS_GAME_DRIFT_AWARD3, new BlitData(0, 88, 142, 46, 155, 69));

		
		//panel
		BLITDATA.put(GS_GAME_GOLD_BG, new BlitData(0, 0, 417, 62 , 192, 6));
		// Glyph entries take seven arguments. Chinese glyphs share a last value of 32, while ASCII
		// glyphs use smaller ones, such as 19 for digits and 8 for ':' and '.'.
		BLITDATA.put(GS_GAME_TXT_DU , new BlitData(2,2,35 , 36 , 0, 5 , 32));//度
		BLITDATA.put(GS_GAME_TXT_HUO , new BlitData(39,2,35 , 36 , 0, 5 , 32));//获
		BLITDATA.put(GS_GAME_TXT_SHU , new BlitData(76,2,35 , 36 , 0, 6 , 32));//数
		BLITDATA.put(GS_GAME_TXT_SHAI , new BlitData(113,2,35 , 36 , 0, 5 , 32));//赛
		BLITDATA.put(GS_GAME_TXT_MIAO , new BlitData(150,2,35 , 35 , 0, 6 , 32));//秒
		BLITDATA.put(GS_GAME_TXT_PAI , new BlitData(187,2,35 , 35 , 0, 6 , 32));//排
		BLITDATA.put(GS_GAME_TXT_TAI , new BlitData(2, 40,35 , 35 , 0, 6 , 32));//汰
		BLITDATA.put(GS_GAME_TXT_JI , new BlitData(39, 40,35 , 35 , 0, 6 , 32));//计
		BLITDATA.put(GS_GAME_TXT_MU , new BlitData(76, 40,35 , 35 , 0, 6 , 32));//标
		BLITDATA.put(GS_GAME_TXT_SU , new BlitData(113, 40,35 , 35 , 0, 6 , 32));//速
		BLITDATA.put(GS_GAME_TXT_TAO , new BlitData(150, 40,34 , 35 , 0, 6 , 32));//淘
		BLITDATA.put(GS_GAME_TXT_SHI , new BlitData(186, 40,34 , 35 , 2, 6 , 32));//时
		BLITDATA.put(GS_GAME_TXT_JIAN , new BlitData(222, 40,31 , 35 , 2, 6 , 32));//间
		
		BLITDATA.put(GS_GAME_TXT_YOU , new BlitData(2, 77,35 , 34 , 0, 7 , 32));//有
		BLITDATA.put(GS_GAME_TXT_DE , new BlitData(39, 77,35 , 34 , 0, 7 , 32));//得
		BLITDATA.put(GS_GAME_TXT_SHOU , new BlitData(76, 77,35 , 34 , 1, 7 , 32));//手
		BLITDATA.put(GS_GAME_TXT_QIAN , new BlitData(113, 77,35 , 34 , 1, 7 , 32));//前
		BLITDATA.put(GS_GAME_TXT_WAN , new BlitData(150, 77,35 , 34 , 1, 7 , 32));//完
		BLITDATA.put(GS_GAME_TXT_CHENG , new BlitData(187, 77,35 , 34 , 0, 7 , 32));//成
		BLITDATA.put(GS_GAME_TXT_DAO , new BlitData(2, 113,34 , 34 , 0, 7 , 32));//倒
		BLITDATA.put(GS_GAME_TXT_MING , new BlitData(38, 113,32 , 34 , 0, 7 , 32));//名
		BLITDATA.put(GS_GAME_TXT_QUAN , new BlitData(72, 113,31 , 34 , 2, 7 , 32));//圈
		BLITDATA.put(GS_GAME_TXT_SUO , new BlitData(105, 113,35 , 33 , 0, 8 , 32));//所
		BLITDATA.put(GS_GAME_TXT_DUI , new BlitData(142, 113,35 , 33 , 0, 8 , 32));//对
		BLITDATA.put(GS_GAME_TXT_BI , new BlitData(179, 113,34 , 33 , 2, 7 , 32));//比
		BLITDATA.put(GS_GAME_TXT_SLASH , new BlitData(215, 113,18 , 33 , -1, 8 , 14));//'/'
		BLITDATA.put(GS_GAME_TXT_BIAO , new BlitData(2, 149,27 , 32 , 5, 9 , 32));//目
		BLITDATA.put(GS_GAME_TXT_H , new BlitData(31, 149,18 , 30 , 3, 7 , 20));//'h'
		BLITDATA.put(GS_GAME_TXT_K , new BlitData(51, 149,18 , 30 , 3, 7 , 17));//'k'
		// Digits are put in the order 4, 9, 7, 8, 0, 6, 2, 1, 3, 5. Lookups go by key, so this
		// order has no effect.
		BLITDATA.put(GS_GAME_TXT_4 , new BlitData(71, 149,21 , 29 , 0, 8 , 19));//'4'
		BLITDATA.put(GS_GAME_TXT_9 , new BlitData(94, 149,20 , 29 , 2, 8 , 19));//'9'
		BLITDATA.put(GS_GAME_TXT_7 , new BlitData(116, 149,20 , 29 , 1, 8 , 19));//'7'
		BLITDATA.put(GS_GAME_TXT_8 , new BlitData(138, 149,20 , 29 , 2, 8 , 19));//'8'
		BLITDATA.put(GS_GAME_TXT_0 , new BlitData(160, 149,20 , 29 , 1, 8 , 19));//'0'
		BLITDATA.put(GS_GAME_TXT_6 , new BlitData(182, 149,19 , 29 , 2, 8 , 19));//'6'
		BLITDATA.put(GS_GAME_TXT_2 , new BlitData(203, 149,19 , 29 , 2, 8 , 19));//'2'
		BLITDATA.put(GS_GAME_TXT_1 , new BlitData(224, 149,18 , 29 , 3, 8 , 19));//'1'
		BLITDATA.put(GS_GAME_TXT_3 , new BlitData(2, 183,18 , 29 , 2, 8 , 19));//'3'
		BLITDATA.put(GS_GAME_TXT_5 , new BlitData(22, 183,17 , 29 , 3, 8 , 19));//'5'
		BLITDATA.put(GS_GAME_TXT_M , new BlitData(41, 183,29 , 22 , 3, 15, 30));//'m'
		BLITDATA.put(GS_GAME_TXT_X , new BlitData(72, 183,19 , 22 , 0, 15, 16));//'x'
		BLITDATA.put(GS_GAME_TXT_COLON_CH , new BlitData(93, 183,7 , 22 , 14, 15, 32));//'：'
		BLITDATA.put(GS_GAME_TXT_COLON , new BlitData(102, 183,7 , 22 , 2, 15, 8));//':'
		BLITDATA.put(GS_GAME_TXT_DOT , new BlitData(111, 183,7 , 7 , 2, 30, 8));//'.'
		// The space is the only glyph in this table whose third and fourth arguments are 0.
		BLITDATA.put(GS_GAME_TXT_SPACE , new BlitData(120, 183,0 , 0 , 9, 54, 9));//' '

		//goaltip
		BLITDATA.put(GS_GAME_PANEL_TARGET, new BlitData(800, 80));
		BLITDATA.put(GS_GAME_PANEL_TARGET_BG, new BlitData(0, 0, 501, 67, 0, 0));
		BLITDATA.put(GS_GAME_PANEL_TARGET_CONTENT, new BlitData(250, 10, 100));
		//countboard
		BLITDATA.put(GS_GAME_NOTIFY_1, new BlitData(754, 352, 72, 160, 364, 180));
		BLITDATA.put(GS_GAME_NOTIFY_2, new BlitData(643, 352, 111, 160, 344, 180));
		BLITDATA.put(GS_GAME_NOTIFY_3, new BlitData(531, 352, 112, 160, 344, 180));
		BLITDATA.put(GS_GAME_NOTIFY_GO, new BlitData(0, 325, 272, 160, 264, 180));
		//someanim
		BLITDATA.put(GS_GAME_ANIM_ELIMINATE, new BlitData(772, 176, 241, 176, 800, 80));
		BLITDATA.put(GS_GAME_ANIM_LASTROUND, new BlitData(531, 176, 241, 176, 800, 80));
		BLITDATA.put(GS_GAME_ANIM_SPEEDING, new BlitData(772, 0, 241, 176, 800, 80));
		BLITDATA.put(GS_GAME_ANIM_SPEEDING_1, new BlitData(772, 0, 241, 176, 800, 80));
		BLITDATA.put(GS_GAME_ANIM_SPEEDING_2, new BlitData(531, 0, 241, 176, 800, 80));
		//endround
		BLITDATA.put(GS_GAME_END_BG1, new BlitData(326, 272, 205, 205, 298, 48));
		BLITDATA.put(GS_GAME_END_BG2, new BlitData(326, 67, 205, 205, 298, 48));
		BLITDATA.put(GS_GAME_END_WIN, new BlitData(0, 67, 326, 129, 237, 86));
		BLITDATA.put(GS_GAME_END_FAIL, new BlitData(0, 196, 326, 129, 237, 86));
		
		//font data
		FONT_YELLOW = new SparseArray<BlitData>();
		// FONT_YELLOW holds only digits, ':', '.' and ' ', so getFontYellow returns null for any
		// other char, as SparseArray.get does for a missing key.
		FONT_YELLOW.put(GS_GAME_TXT_0 , new BlitData(2, 2  , 26, 37, 1, 9, 24));
		FONT_YELLOW.put(GS_GAME_TXT_8 , new BlitData(30,2  , 26, 37,1, 9, 24));
		FONT_YELLOW.put(GS_GAME_TXT_6 , new BlitData(58,2  , 25, 37,2, 9, 24));
		FONT_YELLOW.put(GS_GAME_TXT_9 , new BlitData(85, 2 , 24, 37,2, 9, 24));
		FONT_YELLOW.put(GS_GAME_TXT_3 , new BlitData(2, 41 , 23, 37,3, 9, 24));
		FONT_YELLOW.put(GS_GAME_TXT_4 , new BlitData(27, 41, 25, 36,1, 9, 24));
		FONT_YELLOW.put(GS_GAME_TXT_2 , new BlitData(54,41 , 24, 36,2, 9, 24));
		FONT_YELLOW.put(GS_GAME_TXT_7 , new BlitData(80,41 , 24, 36,2, 9, 24));
		FONT_YELLOW.put(GS_GAME_TXT_5 , new BlitData(2, 80 , 22, 36,4, 10, 24));
		FONT_YELLOW.put(GS_GAME_TXT_1 , new BlitData(26, 80 , 16, 36,5, 9, 24));
		FONT_YELLOW.put(GS_GAME_TXT_COLON , new BlitData(44, 80 , 11, 28, 3, 18, 14));//':'
		FONT_YELLOW.put(GS_GAME_TXT_DOT , new BlitData(57, 80  , 11, 12, 3, 34, 14));//'.'
		FONT_YELLOW.put(GS_GAME_TXT_SPACE , new BlitData(70, 80 , 0, 0, 12, 62, 12));//' '
		
		// The speed digits share 23, 25, 0, 0, 23 and differ only in their first two arguments.
		// This table has no getter and is read through its public field.
		FONT_GAME_SPEED_DIGIT = new SparseArray<BlitData>();
		FONT_GAME_SPEED_DIGIT.put(GS_GAME_TXT_0, new BlitData(321, 138, 23 , 25, 0, 0, 23));//游戏中速度的数字信息
		FONT_GAME_SPEED_DIGIT.put(GS_GAME_TXT_1, new BlitData(326, 64, 23 , 25, 0, 0, 23));
		FONT_GAME_SPEED_DIGIT.put(GS_GAME_TXT_2, new BlitData(321, 111, 23 , 25, 0, 0, 23));
		FONT_GAME_SPEED_DIGIT.put(GS_GAME_TXT_3, new BlitData(303, 205, 23 , 25, 0, 0, 23));
		FONT_GAME_SPEED_DIGIT.put(GS_GAME_TXT_4, new BlitData(278, 205, 23 , 25, 0, 0, 23));
		FONT_GAME_SPEED_DIGIT.put(GS_GAME_TXT_5, new BlitData(253, 214, 23 , 25, 0, 0, 23));
		FONT_GAME_SPEED_DIGIT.put(GS_GAME_TXT_6, new BlitData(228, 214, 23 , 25, 0, 0, 23));
		FONT_GAME_SPEED_DIGIT.put(GS_GAME_TXT_7, new BlitData(203, 214, 23 , 25, 0, 0, 23));
		FONT_GAME_SPEED_DIGIT.put(GS_GAME_TXT_8, new BlitData(178, 214, 23 , 25, 0, 0, 23));
		FONT_GAME_SPEED_DIGIT.put(GS_GAME_TXT_9, new BlitData(153, 214, 23 , 25, 0, 0, 23));
	}
	

	/**
	 * Rebuilds all tables, then rescales every ELEMENTS entry to the given screen size. It must
	 * run before any getter, and again after the screen size changes, because the scaled values
	 * are written into the entries themselves.
	 */
	public static void set(int screenWidth, int screenHeight) {
		initialize();
		int id;
		UIDims dim;
		// Walks by index: keyAt gives the id, and get returns its UIDims, which fitToScreen then
		// changes in place.
		for(int i = 0; i < ELEMENTS.size(); i++) {
			id = ELEMENTS.keyAt(i);
			dim = ELEMENTS.get(id);
			fitToScreen(dim, screenWidth, screenHeight);
		}
	}
	
	/**
	 * Converts dim in place from 800x480 design units to screen pixels, so calling it twice on one
	 * dim applies the ratios twice. Anchors are resolved first because they need the unscaled
	 * width and height and the design screen size.
	 */
	public static void fitToScreen(UIDims dim, int screenWidth, int screenHeight) {
		float widthRatio = screenWidth / (float) SCREEN_WIDTH_DEFAULT;
		float heightRatio = screenHeight / (float) SCREEN_HEIGHT_DEFAULT;

		// A RIGHT left is measured from the right edge, with right as the margin: right 20 and
		// width 100 give 800 - 20 - 100 = 680 before scaling.
		if (dim.left == RIGHT) {
			dim.left = SCREEN_WIDTH_DEFAULT - dim.right - dim.width;
		}
		// A CENTER left centres on the 800-wide design screen: width 101 gives 400 - round(50.5) =
		// 400 - 51 = 349.
		if (dim.left == CENTER) {
			dim.left = (int) (SCREEN_WIDTH_DEFAULT * 0.5f) - Math.round(dim.width * (float) 0.5);
		}
		// A RIGHT top is measured from the bottom edge, with bottom as the margin: bottom 10 and
		// height 60 give 480 - 10 - 60 = 410.
		if (dim.top == RIGHT) {
			dim.top = SCREEN_HEIGHT_DEFAULT - dim.bottom - dim.height;
		}
		if (dim.top == CENTER) {
			dim.top = (int) (SCREEN_HEIGHT_DEFAULT * 0.5f) - Math.round(dim.height * (float) 0.5);
		}
		// Keeping the aspect ratio scales both sides by the smaller ratio. At 1280x720 (ratios 1.6
		// and 1.5), a 100x40 element becomes 150x60, while the else branch gives 160x60.
		if (dim.keepAspectRatio) {
			dim.width = Math.round(dim.width * (Math.min(widthRatio, heightRatio)));
			dim.height = Math.round(dim.height * (Math.min(widthRatio, heightRatio)));
		} else {
			dim.width = Math.round(dim.width * (widthRatio));
			dim.height = Math.round(dim.height * (heightRatio));
		}
		// Position and margins always use their own axis ratio, even when the size used the
		// smaller one; at 1280x720, left 680 becomes 1088.
		dim.left = Math.round(dim.left * (widthRatio));
		dim.right = Math.round(dim.right * (widthRatio));
		dim.top = Math.round(dim.top * (heightRatio));
		dim.bottom = Math.round(dim.bottom * (heightRatio));
		// Font size follows the smaller ratio, and heightRatio is used when the two are equal; at
		// 1280x720, size 20 becomes 30.
		if (heightRatio <= widthRatio) {
			dim.fontSize = Math.round(dim.fontSize * (heightRatio));
		} else {
			dim.fontSize = Math.round(dim.fontSize * (widthRatio));
		}
	}
	
	/**
	 * Returns the scaled UIDims for rid, or null if there is no entry. The object is shared, so a
	 * caller's changes to it last until the next set.
	 */
	public static UIDims dim(int rid) {
		return ELEMENTS.get(rid);
	}
	
	/**
	 * Looks up both numbered sprites and character-keyed glyphs, returning null for an unknown
	 * rid.
	 */
	public static BlitData getBlit(int rid){
		return BLITDATA.get(rid);
	}
	/**
	 * Reads only the yellow glyph set; before set, the table is null and this throws
	 * NullPointerException.
	 */
	public static BlitData getFontYellow(int rid){
		return FONT_YELLOW.get(rid);
	}
}
