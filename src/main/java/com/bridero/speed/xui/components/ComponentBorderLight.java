/*
 * Runs a chain of count light sprites around the edge of a width-by-height rectangle, either
 * centred on this node or starting at its origin. Each cycle moves every light speed pixels along
 * its edge and carries any overshoot round the corner, so the chain circles top, right, bottom,
 * left.
 */
package com.bridero.speed.xui.components;

import a5game.motion.XNode;
import a5game.motion.XSprite;

public class ComponentBorderLight extends XNode {
	private int width;
	private int height;
	private boolean isCenter;
	private float speed;
	private int count;
	private float space;
	private float LBorder, RBorder, TBorder, BBorder;
	private int[] dirX, dirY;
	private XSprite[] lights;

	public ComponentBorderLight(int _width, int _height, boolean _isCenter) {
		this(_width, _height, _isCenter, 3, 10, 3);
	}

	public ComponentBorderLight(int _width, int _height, boolean _isCenter,
			int _speed, int _count, float _space) {
		this.width = _width;
		this.height = _height;
		this.isCenter = _isCenter;
		this.speed = _speed;
		this.count = _count;
		this.space = _space;
		init();
	}

	@Override
	public void init() {
		super.init();
		lights = new XSprite[count];
		dirX = new int[count];
		dirY = new int[count];

		// Init Border
		if (isCenter) {
			LBorder = -width / 2;
			RBorder = width / 2;
			TBorder = -height / 2;
			BBorder = height / 2;
		} else {
			LBorder = 0;
			RBorder = width;
			TBorder = 0;
			BBorder = height;
		}

		// Create Lights
		for (int i = 0; i < count; i++) {
			XSprite light = new XSprite();
			// Light 0 leads at the far end of a line spaced space apart, and alpha fades from 1 at
			// light 0 to 0 at the last light; the count > 1 check avoids dividing by zero for a
			// single light.
			light.setPos(LBorder + (count - 1 - i) * space, TBorder);
			if (count > 1)
				light.setAlpha((float) (1 - i * 1.0 / (count - 1)));
			addChild(light);
			lights[i] = light;
			dirX[i] = 1;
			dirY[i] = 0;
		}
	}

	public void cycle() {
		for (int i = 0; i < count; i++) {
			XSprite _light = lights[i];
			float _newX = dirX[i] * speed + _light.getPosX();
			float _newY = dirY[i] * speed + _light.getPosY();
			// Overshoot turns the corner: with RBorder 100, x 99 and speed 3, newX 102 becomes x
			// 100, y TBorder+2, and the light now moves down.
			if (_newX > RBorder) {
				_newY = TBorder + (_newX - RBorder);
				_newX = RBorder;
				dirX[i] = 0;
				dirY[i] = 1;
				_light.setRotation(90);
			} else if (_newX < LBorder) {
				_newY = BBorder - (LBorder - _newX);
				_newX = LBorder;
				dirX[i] = 0;
				dirY[i] = -1;
				_light.setRotation(90);
			} else if (_newY > BBorder) {
				_newX = RBorder - (_newY - BBorder);
				_newY = BBorder;
				dirX[i] = -1;
				dirY[i] = 0;
				_light.setRotation(0);
			} else if (_newY < TBorder) {
				_newX = LBorder + (TBorder - _newY);
				_newY = TBorder;
				dirX[i] = 1;
				dirY[i] = 0;
				_light.setRotation(0);
			}
			_light.setPos(_newX, _newY);
		}
	}
}
