/*
 * Shared integer codes and text helpers for the UI. It holds layout indices, message-type bit
 * flags, dialog codes, race-HUD element codes and story element codes, plus control-pad sizes and
 * time formatting.
 */
package com.bridero.speed.data;

public class UICV {

	/**
	 * Five integer slots. The %,d prints the heap figure with the locale's grouping separators.
	 */
	public static final String SYSINFO_FORMAT = "FRAME=%d FPS=%d HEAP=%,d  (%d, %d)";

	public static final int LAYOUT_INDEX_SPLASH = 0;
	public static final int LAYOUT_INDEX_LOADING = 1;
	public static final int LAYOUT_INDEX_MAIN = 2;
	public static final int LAYOUT_INDEX_OPENING = 3;
	public static final int LAYOUT_INDEX_CAR = 4;
	public static final int LAYOUT_INDEX_SCENE = 5;
	public static final int LAYOUT_INDEX_UI = 7;
	public static final int LAYOUT_INDEX_SETTINGS = 8;
	public static final int LAYOUT_INDEX_CAR_UPDATE = 10;
	public static final int LAYOUT_INDEX_SHOP = 11;

	public static final int CARSCREEN_EXITSHOW = 31;
	public static final int CARSCREEN_NEWACHIEVEMENT = 32;

	public static final int SHOW_UI = 2;
	public static final int SYSINFO = 3;
	public static final int CONSOLE = 4;
	public static final int CTRLPAD_ENABLED = 5;

	/**
	 * Each message type is a distinct single bit from 24 to 29. Any of them can be OR-ed with one
	 * another, or with a code below 1 << 24, without the bits overlapping.
	 */
	public static final int KMsgTypeUI = (1 << 24);
	public static final int KMsgTypeSound = (1 << 25);
	public static final int KMsgTypeTimer = (1 << 28);
	public static final int KMsgTypeMusic = (1 << 26);
	public static final int KMsgTypeCommand = (1 << 27);
	public static final int KMsgTypeVibrate = (1 << 29);

	public static final int LOADING_INFO = 6;

	public static final int LOADING_PROGRESS = 7;

	public static final int LOADING_FINISH = 8;

	// RACE:
	public static final int DIALOG_RACE_SUCCESSFUL = 12;
	public static final int DIALOG_RACE_FAILED = 13;
	public static final int DIALOG_RACE_CHEST = 14;
	public static final int DIALOG_RACE_NEWACHIEVEMENT = 15;

	// for device control positions and ranges
	public static final int CTRLPAD_RADIUS = 100;
	public static final int CTRLPAD_MIN_RADIUS = 20;
	public static final int CTRLPAD_BOUND = 200;
	public static final int CTRLPAD_NAV_BOUND = 60;
	public static final int CTRLPAD_NAV_RADIUS = 30;
	public static final int TEST_BTN_SIZE = 64;

	public static final int SHOW_DIALOG_ON_RACE_END = 11;

	public static final int TOAST = 99;
	public static final int GUIDE = 98;

	public static final int RACE_UI_SPEED = 101;
	public static final int RACE_UI_ROUND = 104;
	public static final int RACE_UI_ROUND_TOTAL = 105;
	public static final int RACE_UI_TIME_TARGET = 106;
	public static final int RACE_UI_RANK = 107;
	public static final int RACE_UI_RANK_TOTAL = 108;
	public static final int RACE_UI_RACE_TIME = 109;
	public static final int RACE_UI_GAS = 110;
	public static final int RACE_UI_MINIMAP = 111;
	public static final int RACE_UI_CONTAINER_TARGET = 114;
	public static final int RACE_UI_CONTAINER_RANK = 115;
	public static final int RACE_UI_COUNTDOWN = 116;
	public static final int RACE_UI_NOTIFY_LASTROUND = 117;
	public static final int RACE_UI_NOTIFY_ELIMINATE = 118;
	public static final int RACE_UI_NOTIFY_SPEEDING = 119;
	public static final int RACE_UI_NOTIFY_CHEST = 120;
	public static final int RACE_UI_START_ACTIVATION = 121;
	public static final int RACE_UI_START_ANNOUNCEMENT = 122;
	public static final int RACE_UI_START_BUYITEM = 123;
	public static final int RACE_UI_START_RACESTART = 124;
	public static final int RACE_UI_HIGHLIGHT_BUTTON1 = 131;
	public static final int RACE_UI_HIGHLIGHT_BUTTON2 = 132;
	public static final int RACE_UI_GOLDGAME_ACTIVATION = 141;
	public static final int RACE_UI_GOLDGAME_ONCEAGAIN = 142;

	public static final int STORY_DEVIL_ENTER = 41;

	public static final int STORY_DEVIL_CRAZY = 42;
	public static final int STORY_DEVIL_EXIT = 43;
	public static final int STORY_DEVIL_SPRITE = 44;
	public static final int STORY_DEVIL_POPUP = 45;
	

	// main menu timer
	public static final int TIMER_MAINMENU_LOGIN_AWARD = 1000;
	
	/**
	 * Splits milliseconds into minutes, seconds and hundredths, truncating rather than rounding.
	 * For 83456 ms: tick = 456 / 10 = 45, sec = 83, min = 1, sec = 23, giving "01:23.45". Minutes
	 * never wrap into hours, so 3600000 ms gives "60:00.00".
	 */
	public static String formatTime(final int timeInMS) {
		int tick = timeInMS - (timeInMS / 1000) * 1000;
		tick /= 10;
		int sec = timeInMS / 1000;
		int min = sec / 60;
		sec = sec - (min * 60);

		return String.format("%02d:%02d.%02d", min, sec, tick);
	}

	/**
	 * Converts seconds to whole milliseconds by a truncating cast, then formats them as above.
	 */
	public static String formatTime(final float fsec) {
		return formatTime((int) (fsec * 1000));
	}
	/**
	 * A best time of exactly zero counts as no record, and a fixed placeholder text is returned
	 * instead of a time.
	 */
	public static String formatLevelBest(final float sec) {
		return (sec == 0) ? "尚无记录" : formatTime(sec);
	}
}
