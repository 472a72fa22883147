/*
 * Holds one draw request as public fields: a source rectangle, source x and y offsets, an x
 * advance, a destination point, a size, a transValue and an additive flag. Each shorter
 * constructor delegates to the full one and fills what it omits with 0 for source fields and
 * destination, 255 for transValue, false for additive and -1 for size.
 */
package com.bridero.speed.data;

public class BlitData {
	public int srcX, srcY, sourceWidth, sourceHeight, xoffset, yoffset, xadvance, destX, destY, size, transValue;
	public boolean additive;
	public BlitData(int startX, int startY, int sWidth, int sHeight, 
					int srcXOffset, int srcYOffset, int destXAdvance,
					int destX, int destY, int size, int transValue, boolean additive){
		srcX = startX;
		srcY = startY;
		sourceWidth = sWidth;
		sourceHeight = sHeight;
		xoffset = srcXOffset;
		yoffset = srcYOffset;
		xadvance = destXAdvance;
		this.destX = destX;
		this.destY = destY;
		this.size = size;
		this.transValue = transValue;
		this.additive = additive;
	}
	
	/**
	 * Only this form and the full constructor take a size; every other form fixes size at -1.
	 */
	public BlitData(int destX, int destY, int size){
		this(0, 0, 0, 0, 0, 0, 0, destX, destY, size, 255, false);
	}
	public BlitData(int startX, int startY, int sWidth, int sHeight,
			int destX, int destY) {
		this(startX, startY, sWidth, sHeight, 0, 0, 0, destX, destY, -1, 255, false);
	}
	/**
	 * The destination is left at 0,0 here; because destX and destY are public they can be set
	 * after construction.
	 */
	public BlitData(int startX, int startY, int sWidth, int sHeight,
			int srcXOffset, int srcYOffset, int destXAdvance) {
		this(startX, startY, sWidth, sHeight, srcXOffset, srcYOffset, destXAdvance, 0, 0, -1, 255, false);
	}
	public BlitData(int destX, int destY) {
		this(0, 0, 0, 0, 0, 0, 0, destX, destY, -1, 255, false);
	}
	
}
