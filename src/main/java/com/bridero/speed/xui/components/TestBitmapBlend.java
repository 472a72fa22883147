/*
 * Draws btn_start, then paints a rectangle the size of btn_start_overlay, filled from that bitmap
 * through a BitmapShader with PorterDuff LIGHTEN, so the overlay is blended onto the button rather
 * than drawn over it.
 */
package com.bridero.speed.xui.components;

import a5game.common.XTool;
import a5game.motion.XNode;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class TestBitmapBlend extends XNode {

	private Bitmap bmp1;
	private Bitmap bmp2;

	public TestBitmapBlend(){
	
		super.init();

		bmp1 = XTool.createImage("MainMenu/btn_start.png");
		bmp2 = XTool.createImage("MainMenu/btn_start_overlay.png");
	}
	
	public void draw(Canvas c, Paint p){
		c.save();
		super.draw(c, p);
		
		c.drawBitmap(bmp1,0,0,p);
		
		// A new Paint and shader are built on every draw call.
		Paint bp = new Paint();
        bp.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        BitmapShader shader = new BitmapShader(bmp2, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);    
        bp.setShader(shader);
        
		// The rectangle matches bmp2's size, so the CLAMP edge extension is never reached.
		c.drawRect(0, 0, bmp2.getWidth(), bmp2.getHeight(), bp);
		c.restore();
	}
	
}
