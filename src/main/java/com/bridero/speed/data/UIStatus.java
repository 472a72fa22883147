/*
 * Plain mutable counters for rank, round, speed and time, all starting at zero.
 */
package com.bridero.speed.data;

public class UIStatus {
	public int rank = 0;
	public int round = 0;
	public int speed = 0;
	public int time = 0;
}
