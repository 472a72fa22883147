/*
 * Records its creation time and reports through schedule() whether more than delay milliseconds
 * have passed since then.
 */
package com.bridero.speed.xui.core;

public class SpeedSchedule {
	public String key;
	public long delay;
	public long time;

	public SpeedSchedule(String key, long delay) {
		this.key = key;
		this.delay = delay;
		this.time = System.currentTimeMillis();
	}
	
	public boolean schedule() {
		long now = System.currentTimeMillis();
		// Strict comparison: with delay 500, true only once 501 ms have elapsed.
		if (now - time > delay) {
			return true;
		}
		
		return false;
	}
}
