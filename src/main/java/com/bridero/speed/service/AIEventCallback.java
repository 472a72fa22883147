/*
 * Lets a listener receive numbered events, with EVENT_NPC_GAS_REFILL as one defined number.
 */
package com.bridero.speed.service;

public interface AIEventCallback {
	public static final int EVENT_NPC_GAS_REFILL = 100;
	
	public void onAIEvent(int number);
}
