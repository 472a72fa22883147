/*
 * Pairs an item gid with a count and an add flag.
 */
package com.bridero.speed.data;

public class GameUIMsgItem {
	
	public int gid;
	public int count;
	public boolean add;
	
	public GameUIMsgItem(int gid, int count, boolean add){
		this.count = count;
		this.gid = gid;
		this.add = add;
	}
	/**
	 * Sets add to false.
	 */
	public GameUIMsgItem(int gid, int count){
		this(gid, count, false);
	}
}
