/*
 * Carries a finished race's outcome to a result dialog. One static factory builds a failure
 * message and the other a success message; any field a factory does not set keeps its Java default
 * of false, 0 or null.
 */
package com.bridero.speed.data;

public class DialogMsg {
	
	public boolean success;
	public String target, current, best;
	public int rank, gold;
	public int gameMode, goldMult;
	public boolean newRecord, isFirstWin;
	public int trialIndex;
	public boolean isTrialLevel;
	public DialogMsg(){
		
	}
	
	/**
	 * Only target, current and trialIndex are filled; best stays null, and rank, gold and goldMult
	 * stay 0.
	 */
	public static DialogMsg getMsgFail(String target, String current, int trialIndex){
		DialogMsg msg = new DialogMsg();
		msg.success = false;
		msg.target = target;
		msg.current = current;
		msg.trialIndex = trialIndex;
		return msg;
	}
	
	/**
	 * The target field is not set here and remains null.
	 */
	public static DialogMsg getMsgSuccess(String current, String best, int rank, int gold, boolean newRecord, int gameMode, int goldMult, boolean isFirstWin, int trialIndex, boolean isTrialLevel){
		DialogMsg msg = new DialogMsg();
		msg.success = true;
		msg.current = current;
		msg.best = best;
		msg.rank = rank;
		msg.gold = gold;
		msg.newRecord = newRecord;
		msg.gameMode = gameMode;
		msg.goldMult = goldMult;
		msg.isFirstWin = isFirstWin;
		msg.trialIndex = trialIndex;
		msg.isTrialLevel = isTrialLevel;
		return msg;
	}
}
