/*
 * Keeps the app-wide screen state and player options in one lazily created singleton reached
 * through instance(). Screens switch with setState, and saveState/restoreState keep a single
 * remembered state for a temporary screen to return to. Music, sound, control mode and the
 * per-mode view and camera choices are stored as the int constants declared here, and the setters
 * accept any int without checking it.
 */
package com.bridero.speed.data;

public class GameSettings {
	public static final int STATE_SPLASH = -1;

	/**
	 * State values run -1 to 6 and then 9.
	 */
	public static final int STATE_MAIN_MENU = 0;
	public static final int STATE_SELECT_CAR = 1;
	public static final int STATE_SELECT_SCENE = 2;
	public static final int STATE_LOADING = 3;
	
	public static final int STATE_INGAME = 4;
	public static final int STATE_HELP = 5;
	public static final int STATE_SETTINGS = 6;
	
	public static final int STATE_SHOP = 9;

	public static final int VIEW_CAR_FOLLOW = 0;
	public static final int VIEW_DRIVER = 1;
	public static final int CAMERA_QUEST1 = 0;
	public static final int CAMERA_GOLD1 = 1;
	public static final int CAMERA_GOLD2 = 2;
	
	/**
	 * Music and sound share one numbering, so getMusic returns MUSIC_ON or MUSIC_OFF (0 or 1) and
	 * getSound returns SOUND_ON or SOUND_OFF (2 or 3).
	 */
	public static final int MUSIC_ON = 0;
	public static final int MUSIC_OFF = 1;
	public static final int SOUND_ON = 2;
	public static final int SOUND_OFF = 3;
	
	public static final int CONTROL_TOUCH = 1;
	public static final int CONTROL_SENSOR = 2;
	
	private static GameSettings instance = null;
	
	private int state, statePrev;
	private int music, sound, controlMode;
	private int viewModeQuest, viewModeGold;
	private int cameraModeQuest, cameraModeGold;
	
	/**
	 * statePrev is captured as STATE_MAIN_MENU before setState switches to STATE_SPLASH, so a
	 * restoreState called before any saveState lands on the main menu, not the splash.
	 */
	private GameSettings(){
		state = STATE_MAIN_MENU;
		statePrev = state;
		viewModeQuest = VIEW_CAR_FOLLOW;
		viewModeGold = VIEW_CAR_FOLLOW;
		cameraModeQuest = CAMERA_QUEST1;
		cameraModeGold = CAMERA_GOLD1;
		setState(STATE_SPLASH);
		setMusic(MUSIC_ON);
		setSound(SOUND_ON);
		setControlMode(CONTROL_TOUCH);
	}
	/**
	 * The first call builds the object; later calls return that same instance, so every change
	 * made through it is seen by all callers.
	 */
	public static GameSettings instance(){
		if(instance == null)
			instance = new GameSettings();
		return instance;
	}
	
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	/**
	 * Only one slot exists: a second saveState overwrites the first, so nested temporary screens
	 * cannot each restore their own state.
	 */
	public void saveState(){
		statePrev = state;
	}
	public void restoreState(){
		state = statePrev;
	}
	public int getViewModeQuest() {
		return viewModeQuest;
	}
	public void setViewModeQuest(int viewMode) {
		this.viewModeQuest = viewMode;
	}
	
	public int getViewModeGold() {
		return viewModeGold;
	}
	public void setViewModeGold(int viewMode) {
		this.viewModeGold = viewMode;
	}
	
	public int getCameraModeQuest(){
		return cameraModeQuest;
	}
	public void setCameraModeQuest(int cameraMode){
		cameraModeQuest = cameraMode;
	}
	
	public int getCameraModeGold(){
		return cameraModeGold;
	}
	public void setCameraModeGold(int cameraMode){
		cameraModeGold = cameraMode;
	}
	
	public int getMusic() {
		return music;
	}
	public void setMusic(int music) {
		this.music = music;
	}
	public int getSound() {
		return sound;
	}
	public void setSound(int sound) {
		this.sound = sound;
	}
	public int getControlMode() {
		return controlMode;
	}
	public void setControlMode(int controlMode) {
		this.controlMode = controlMode;
	}
}
