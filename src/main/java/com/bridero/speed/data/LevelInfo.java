/*
 * Extends MapInfo with one level's settings: map version, scene, round count, game and race mode,
 * aim rank or time, gold-level index and AI power, all set by the constructor. The road item list
 * is not set here and stays null unless assigned. The AI profiles come later through setAIProfile,
 * and getNPC reads from them, so that call must come first. getAimString turns raceMode and the
 * aim values into the goal text shown to the player.
 */
package com.bridero.speed.data;

import com.bridero.speed.components.RoadItemManager;
import com.bridero.speed.service.AIProfile;
import com.bridero.speed.service.ScriptProfile;

import java.util.ArrayList;

import speedbase.android.realbotou.com.MapInfo;

public class LevelInfo extends MapInfo{
	public static final int MAP_VERSION_OLD = 0;
	public static final int MAP_VERSION_ADV = 1;
	public static final int MAP_VERSION_ADV2 = 2;
	
	
	public static final int GAME_MODE_QUEST = 0;
	public static final int GAME_MODE_GOLD = 1;
	
	public static final int RACE_MODE_STANDARD = 0;
	public static final int RACE_MODE_SURVIVE = 1;
	public static final int RACE_MODE_SPEED = 2;
	public static final int RACE_MODE_BOSS = 3;
	public static final int RACE_MODE_GOLD = 4;
	
	public int mapVer = MAP_VERSION_OLD;
	
	public String scene = "";
	public int round;
	public int gameMode, raceMode, aimRank;
	public float aimSec;
	public String levelRoadPreview = "";
	public ScriptProfile script = null;
	public int goldLevelIndex = -1;
	public int aiPower;
	
	public ArrayList<RoadItemManager.RoadItemProfile> roadItems;
	public AIProfile.Game gameAI;
	public AIProfile.NPC[] npcAI;
	
	/**
	 * The field defaults are overwritten here, so scene or levelRoadPreview becomes null if null
	 * is passed, and goldLevelIndex takes whatever is given.
	 */
	public LevelInfo(int mapVer, String id, String name, String scene, String roadPreviewRes, int round, int gameMode, int raceMode, int aimRank, float aimSec, int goldLevelIndex, int aiPower){
		super(id, name);
		this.mapVer = mapVer;
		this.scene = scene;
		this.levelRoadPreview = roadPreviewRes;
		this.round = round;
		this.gameMode = gameMode;
		this.raceMode = raceMode;
		this.aimRank = aimRank;
		this.aimSec = aimSec;
		this.goldLevelIndex = goldLevelIndex;
		this.aiPower = aiPower;
		
	}
	public void setAIProfile(AIProfile.Game gameAI, AIProfile.NPC[] npcAI){
		this.gameAI = gameAI;
		this.npcAI = npcAI;
	}
	/**
	 * Throws NullPointerException if setAIProfile has not yet supplied a gameAI.
	 */
	public int getNPC(){
		return gameAI.npcCount;
	}
	
	/**
	 * For RACE_MODE_STANDARD with aimRank 3 the text reads "获得前3名". The two timed modes use
	 * UICV.formatTime on aimSec. RACE_MODE_GOLD and any unknown mode fall through the switch and
	 * return an empty string.
	 */
	public String getAimString() {
		String aimText = "";
		switch(raceMode){
		case RACE_MODE_STANDARD:
			aimText = String.format("获得前%d名", aimRank);
			break;
		case RACE_MODE_SURVIVE:
			aimText = "淘汰所有对手";
			break;
		case RACE_MODE_SPEED:
			aimText = UICV.formatTime(aimSec) + "秒完成比赛";
			break;
		case RACE_MODE_BOSS:
			aimText = UICV.formatTime(aimSec) + "秒击败BOSS";
			break;
		}
		return aimText;
	}
}
