/*
 * Runs a slot-style reel of five award images scrolling left inside a clipped background until the
 * item at awardIndex comes to rest. lotteryBegin starts a run, and cycle, called every frame,
 * turns the real time elapsed into a scroll distance. The reel speeds up for addSpeedDur, then
 * coasts for slipSpeedDur. It keeps coasting until the chosen item wraps around, then slows to
 * zero over reduceSpeedDur and sends event 2308.
 */
package com.bridero.speed.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Rect;

public class ComponentLottery extends XNode {

	private XSprite award_mask;
	private XSprite award_bg;
	private XSprite[] award_items;
	private XActionListener listener;

	private final int StateStop = 0;
	private final int StateAdd = 1;
	private final int StateSlip = 2;
	private final int StateReadyReduce = 3;
	private final int StateReduce = 4;
	private final int StateFinish = 5;

	/**
	 * An index into award_items (position on the reel), not the image number from awardItemsOrder.
	 */
	int awardIndex;
	int awardCount = 5;
	int awardItemWidth = 200;
	int awardWidth;
	int[] awardItemsOrder;

	int state;
	long lastCycleTime;

	float addSpeedElapsed;
	float slipSpeedElapsed;
	float reduceSpeedElapsed;
	
	float addSpeedAcc = 1500.0f;
	float addSpeedDur = 1f;
	float slipSpeedDur = 0.5f;
	float reduceSpeedDur = 2f;
	float reduceSpeed;
	float reduceSpeedAcc;

	public ComponentLottery(XActionListener _listener, int[] _itemsOrder, int _awardIndex) {
		super();
		// 5 * 200 = 1000 units, the distance an item jumps when it wraps.
		awardWidth = awardCount * awardItemWidth;
		state = StateStop;
		listener = _listener;
		awardIndex = _awardIndex;
		awardItemsOrder = _itemsOrder;
		init();
	}

	public void init() {
		super.init();
		
		award_items = new XSprite[awardCount];

		award_bg = new XSprite("PopupWin/award_bg.png");
		award_bg.setPos(0.0f, 0.0f);
		this.addChild(award_bg);
		award_bg.setClipRect(new Rect(-300, -94, 300, 94));
		
		for (int i = 0; i < awardCount; i++) {
			XSprite item = new XSprite("PopupWin/award_item" + awardItemsOrder[i] + ".png");
			// Items start at x -200, 0, 200, 400, 600.
			item.setPos(-awardItemWidth + awardItemWidth * i, 10);
			award_bg.addChild(item);
			award_items[i] = item;
		}

		award_mask = new XSprite("PopupWin/award_mask.png");
		award_mask.setPos(award_bg.getPosX(), award_bg.getPosY());
		this.addChild(award_mask);
	}

	public void lotteryBegin() {
		if (state == StateStop || state == StateFinish) {
			lastCycleTime = System.currentTimeMillis();
			state = StateAdd;
			addSpeedElapsed = 0;
			slipSpeedElapsed = 0;
		}
	}
	
	public void cycle() {
		// Only states 1 to 4 move the reel; a run that reaches StateFinish inside this block still
		// completes this frame.
		if (state > 0 && state < 5) {
			float _distance = 0;
			long _now = System.currentTimeMillis();
			float _dt = (float)(_now - lastCycleTime) / 1000;
			lastCycleTime = _now;
			
			if (state == StateAdd) {
				// The step is cut so the phase ends exactly at its duration; leftover frame time
				// is dropped.
				if (addSpeedElapsed + _dt >= addSpeedDur) {
					_dt = addSpeedDur - addSpeedElapsed;
					state = StateSlip;					
				} 
				// Distance is the change in ½·a·t² across the step; from 0 with a 0.1 s step it is
				// 0.5 * 1500 * 0.01 = 7.5.
				_distance = 0.5f * (addSpeedAcc) * (addSpeedElapsed + _dt) * (addSpeedElapsed + _dt) - 0.5f * (addSpeedAcc) * addSpeedElapsed * addSpeedElapsed;
				addSpeedElapsed += _dt;
			}
			else if (state == StateSlip) {
				if (slipSpeedElapsed + _dt >= slipSpeedDur) {
					_dt = slipSpeedDur - slipSpeedElapsed;
					state = StateReadyReduce;
				}
				// Top speed after speeding up: 1 * 1500 = 1500 units per second.
				float _v = addSpeedDur * addSpeedAcc;
				_distance = _v * _dt;
				slipSpeedElapsed +=  _dt;
			}
			else if (state == StateReadyReduce) {
				float _v = addSpeedDur * addSpeedAcc;
				_distance = _v * _dt;
			}
			else if (state == StateReduce) {
				if (reduceSpeedElapsed + _dt >= reduceSpeedDur) {
					_dt = reduceSpeedDur - reduceSpeedElapsed;
					state = StateFinish;
				}
				// Difference of s(t) = v0·t − ½·a·t² between the end and start of the step.
				_distance = reduceSpeed * (reduceSpeedElapsed + _dt) -  0.5f * reduceSpeedAcc * (reduceSpeedElapsed + _dt) * (reduceSpeedElapsed + _dt) - (reduceSpeed * reduceSpeedElapsed - 0.5f * reduceSpeedAcc * reduceSpeedElapsed * reduceSpeedElapsed);
				reduceSpeedElapsed += _dt;
			}

			for (int i = 0; i < awardCount; i++) {
				float newPosX = award_items[i].getPosX() - _distance;
				// An item that reaches x -401 or less moves forward 1000, so -410 becomes 590.
				while (newPosX <= -(awardItemWidth * 2 + 1)) {
					newPosX += awardWidth;
					if (state == StateReadyReduce && i == awardIndex) {
						state = StateReduce;
						// Restarts the clock so the slowdown times from this moment.
						lastCycleTime = System.currentTimeMillis();
						// deceleration chosen so the award item stops after one more full loop
						reduceSpeedAcc = 2 * (awardWidth * 1 + newPosX) / (float)(reduceSpeedDur * reduceSpeedDur);
						// v0 = a·T makes the speed reach zero exactly at T, covering a·T²/2 = 1000
						// + newPosX. For newPosX 590 that is 1590, ending at -1000, which wraps to
						// x 0, the middle of the clip rect.
						reduceSpeed = reduceSpeedAcc * reduceSpeedDur;
						reduceSpeedElapsed = 0;
					}
				}
				award_items[i].setPosX(newPosX);
			}
			
			if (state == StateFinish) {
				// Runs once per run, because StateFinish is outside the states that cycle
				// processes.
				listener.actionPerformed(new XActionEvent(this, 2308));
			}
		}
	}
}
