/*
 * Bundles the in-race values a HUD update needs: rank, lap round, speed, passed, and the rank and
 * round totals.
 */
package com.bridero.speed.data;

public class GameUIMsg {
	public int rank;
	public int round, roundTotal;
	public float speed;
	public float passed;
	public int rankTotal;
	/**
	 * Arguments come in the order rank, round, speed, passed, rankTotal, roundTotal, which differs
	 * from the field order, so callers must match it.
	 */
	public GameUIMsg(int rank, int round, float speed, float passed, int rankTotal, int roundTotal){
		this.rank = rank;
		this.round = round;
		this.speed = speed;
		this.passed = passed;
		this.rankTotal = rankTotal;
		this.roundTotal = roundTotal;
	}
}
