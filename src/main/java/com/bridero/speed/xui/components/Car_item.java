/*
 * Shows a car card for the given index, loading car/carcard<index>.png and car/clicked<index>.png
 * in init and drawing one or the other according to the clicked flag. index is static and is set
 * just before init, and width and height come from the normal card image.
 */
package com.bridero.speed.xui.components;

import a5game.common.XTool;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Car_item extends XSprite{
	public static int index = 0;
	
	XSprite logoBgSprite;
	Bitmap imglogo;
	Bitmap imgclicked = null;
	
	boolean isClicked = false; 
	
	public Car_item(int idx)
	{
		index   = idx;
		init();
	}	

	public static void loadRes()
	{
	}	
	
	public static void cleanRes()
	{
	}

	public void setClicked(boolean flag)
	{
		isClicked = flag;
	}
	
	@Override
	public void init() {
		super.init();

		imgclicked = XTool.createImage("car/clicked" + index + ".png");
		
		imglogo   = XTool.createImage("car/carcard" + index + ".png");
		logoBgSprite = new XSprite(imglogo);
		logoBgSprite.setPos(0, 0);
		addChild(logoBgSprite);
		
	}
	@Override
	public void cycle() {
		super.cycle();
	}
	
	@Override
	public void visit(Canvas c, Paint paint) {
		// The texture is picked on every draw, so setClicked takes effect at the next frame.
		if (isClicked)
		{
			logoBgSprite.setTexture(imgclicked);
		}
		else
		{
			logoBgSprite.setTexture(imglogo);
		}
		
		super.visit(c, paint);
	}

	@Override
	public int getWidth() {
		return imglogo.getWidth();
	}

	
	@Override
	public int getHeight() {
		return imglogo.getHeight();
	}
}
