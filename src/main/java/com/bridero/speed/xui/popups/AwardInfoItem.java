/*
 * Builds an award icon with a centered "x count" caption under it. Index 0 is treated as 1. An
 * index of 1000 or more selects the large image of index minus 1000, and indices 6 through 12 get
 * no caption. For index 1, a count divisible by 10000 is shown divided by 10000 with a txt_wan
 * suffix: 50000 shows 5. A count of 0 also matches, showing 0 with the suffix.
 */
package com.bridero.speed.xui.popups;

import a5game.common.XTool;
import a5game.motion.XBitmapLabel;
import a5game.motion.XNode;
import a5game.motion.XSprite;

class AwardInfoItem extends XNode {

	private XSprite img;
	private XSprite txt_wan;
	private XNode txt_root;
	private XBitmapLabel txt_count;
	private XSprite txt_x;

	public AwardInfoItem(int index, int count) {
		init(index, count);
	}

	public void init(int index, int count) {
		super.init();
		
		if (index == 0) index = 1;
		
		String name;
		if (index >= 1000) {
			name = "item_" + (index - 1000) + "_large.png";
		} else {
			name = "item_" + index + ".png";
		}
		
		img = new XSprite("PopupAwardInfo/" + name);
		this.addChild(img);
		
		if (index >= 6 && index <= 12) {
			return;
		}
		
		txt_root = new XNode();
		txt_root.init();
		this.addChild(txt_root);
		
		boolean hasWan = false;
		if (index == 1) {
			if (count % 10000 == 0) {
				count /= 10000;
				hasWan = true;
			}
		}
		
		{
			// Running width of the caption parts, summed so the whole row can be centered.
			float _width = 0f;
			
			txt_x = new XSprite("PopupAwardInfo/txt_x.png");
			txt_x.setAnchorPoint(0, 1);
			txt_x.setPos(0, 20);
			txt_root.addChild(txt_x);
			_width += txt_x.getWidth();
			
			txt_count = new XBitmapLabel(count, XTool.createImage("PopupAwardInfo/txt_number.png"));
			txt_count.setLayout((byte) 1);
			txt_count.setPos(txt_x.getPosX() + txt_x.getWidth(), 2);
			txt_root.addChild(txt_count);
			_width += txt_count.getWidth();
			
			if (hasWan) {
				txt_wan = new XSprite("PopupAwardInfo/txt_wan.png");
				txt_wan.setAnchorPoint(0, 1);
				txt_wan.setPos(txt_count.getPosX() + txt_count.getWidth(), txt_x.getPosY() + 3);
				txt_root.addChild(txt_wan);
				_width += txt_wan.getWidth();
			}
			
			// Shifting left by half the width centers the caption under the icon, which sits at
			// the node origin.
			txt_root.setPos(-_width/2, 55);
		}
	}
	
}
