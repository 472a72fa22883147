package com.bridero.speed.data;

/**
 * An integer rectangle given by its top-left corner and its size, unlike android.graphics.Rect,
 * which holds the four edges.
 */
public class Rect {
	public int x;
	public int y;
	public int width;
	public int height;

	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
