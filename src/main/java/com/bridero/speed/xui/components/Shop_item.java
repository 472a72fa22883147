/*
 * Shows one shop card picture, shop/shopcard plus index, and reports that picture's size as its
 * own size.
 */
package com.bridero.speed.xui.components;

import a5game.motion.XSprite;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Shop_item extends XSprite {

	XSprite logoBgSprite;

	public static int index;
	
	public Shop_item(int index){
		// index is static, so each construction overwrites the value shared by all instances; init
		// reads it right after, so the picture matches this call's index.
		Shop_item.index=index;
		init();
	}
	
	// 加载资源
	public static void loadRes() {

	}

	// 清除无效资源
	public static void cleanRes() {

	}

	public void init() {
		super.init();
        logoBgSprite=new XSprite("shop/shopcard"+index+".png");
        logoBgSprite.setPos(0,0);
		this.addChild(logoBgSprite);
	}

	// 交互
	public void cycle() {
		super.cycle();
	}

	// 渲染
	public void visit(Canvas c, Paint p) {
		super.visit(c, p);
	}

	public int getHeight() {
		return logoBgSprite.getHeight();
	}

	public int getWidth() {
		return logoBgSprite.getWidth();
	}

}
