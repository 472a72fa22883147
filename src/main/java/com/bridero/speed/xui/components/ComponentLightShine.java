/*
 * Shows a light sprite that pulses between two scales and/or spins. init creates the sprite
 * hidden. showLightEffect makes it visible and runs its motions, either forever or once.
 * startRandomShine arms a timer that cycle advances; each time the timer passes a random interval,
 * cycle moves the node to a random point in the given rect and triggers the effect again.
 * stopRandomShine disarms the timer.
 */
package com.bridero.speed.xui.components;

import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XHide;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Rect;

import com.bridero.speed.service.Utils;

public class ComponentLightShine extends XNode {
	private String path;
	private XSprite light;
	private float minScale;
	private float maxScale;
	private float duration;
	private float rotateBy;
	private boolean repeat;
	private float randomShineTick;
	private float randomShineInterval;
	private float randomShineIntervalMin;
	private float randomShineIntervalMax;
	private Rect randomShineRange;
	

	public ComponentLightShine(String path, float minScale, float maxScale, float rotateBy, float duration, boolean repeat) {
		super();
		// A negative tick means random shine is off; cycle only runs the timer when it is 0 or
		// more.
		this.randomShineTick = -1;
		this.path = path;
		this.minScale = minScale;
		this.maxScale = maxScale;
		this.rotateBy = rotateBy;
		this.duration = duration;
		this.repeat = repeat;
		init();
	}

	public void init() {
		super.init();
		light = new XSprite(path);
		addChild(light);
		light.setVisible(false);
	}
	
	public void cycle() {
		if (randomShineTick >= 0) {
			// Time advances by a fixed 0.033 per call rather than by the clock, which is roughly
			// 30 calls per second; an interval of 1.0 takes about 31 calls.
			randomShineTick += 0.033f;
			if (randomShineTick >= randomShineInterval) {
				float rx = Utils.randomInRange(randomShineRange.left, randomShineRange.right);
				float ry = Utils.randomInRange(randomShineRange.top, randomShineRange.bottom);
				this.setPos(rx, ry);
				// Each trigger calls showLightEffect again, starting new motions on the same
				// sprite.
				showLightEffect();
				randomShineTick = 0;
				randomShineInterval = Utils.randomInRange(randomShineIntervalMin, randomShineIntervalMax);
			}
		}
	}
	
	public void showLightEffect() {
		light.setVisible(true);
		light.setScale(minScale);
		if (repeat) {
			// The pulse only runs when the two scales differ; half the duration goes to growing
			// and half to shrinking.
			if (minScale != maxScale) {
				light.runMotion(new XRepeatForever(new XSequence(new XScaleTo(duration * 0.5f, maxScale), new XScaleTo(duration * 0.5f, minScale))));
			}
			if (rotateBy != 0) {
				light.runMotion(new XRepeatForever(new XRotateBy(duration, rotateBy)));
			}
		}
		else {
			if (minScale != maxScale) {
				// The trailing XHide hides the sprite after one pulse; when the scales are equal,
				// this branch is skipped and a rotate-only effect leaves the sprite visible.
				XFiniteTimeMotion[] motions = {new XScaleTo(duration * 0.5f, maxScale), new XScaleTo(duration * 0.5f, minScale), new XHide()};
				XSequence sequence = new XSequence(motions);
				light.runMotion(sequence);
			}
			if (rotateBy != 0) {
				light.runMotion(new XRotateBy(duration, rotateBy));
			}
		}
	}
	
	/**
	 * Must be called before random shine runs, since cycle reads the range set here; resetting the
	 * tick to 0 starts the first interval.
	 */
	public void startRandomShine(Rect randomShineRange, float randomShineIntervalMin, float randomShineIntervalMax) {
		this.randomShineRange = randomShineRange;
		this.randomShineIntervalMin = randomShineIntervalMin;
		this.randomShineIntervalMax = randomShineIntervalMax;
		randomShineTick = 0;
		randomShineInterval = Utils.randomInRange(randomShineIntervalMin, randomShineIntervalMax);
	}
	
	public void stopRandomShine() {
		randomShineTick = -1;
	}
}
