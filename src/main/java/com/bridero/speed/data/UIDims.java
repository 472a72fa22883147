/*
 * Mutable holder for a UI element's width, height, four edge offsets, font size and a
 * keep-aspect-ratio flag, filled in by the constructors.
 */
package com.bridero.speed.data;

public class UIDims {
	public UIDims(int w, int h, int l, int r, int t, int b, int font) {
		this(w, h, l, r, t, b, font, false);
	}
	public UIDims(int w, int h, int l, int r, int t, int b, int font , boolean keepRatio) {
		width = w;
		height = h;
		left = l;
		right = r;
		top = t;
		bottom = b;
		fontSize = font;
		keepAspectRatio = keepRatio;
	}
	/**
	 * Passes -9999 as the font size and leaves keepRatio false.
	 */
	public UIDims(int w, int h, int l, int r, int t, int b) {
		this(w, h, l, r, t, b, -9999, false);
	}
	
    public boolean keepAspectRatio = false;
	public int width;
	public int height;
	public int left;
	public int right;
	public int top;
	public int bottom;	
	public int fontSize;
}
