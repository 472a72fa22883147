/*
 * Timed effect on a car: start resets the clock and activates it, and update adds delta while
 * active and calls onStop once elapsed reaches duration. Subclasses must call the super hooks so
 * that active stays in step.
 */
package com.bridero.speed.components;

public abstract class PowerItemEvent {
	protected boolean active;
	protected float duration = 0;
	private float elapsed = 0;
	protected CarForRace car;
	
	public PowerItemEvent(CarForRace car) {
		this.car = car;
	}
	
	public void setDuration(float duration) {
		this.duration = duration;
	}
	
	public void start() {
		elapsed = 0;
		onStart();
	}
	
	public void update(float delta) {
		if (active) {
			elapsed += delta;
			if (elapsed >= duration) {
				onStop();
			}
			else {
				onUpdate(delta);
			}
		}
	}

	public float getDuration() {
		return this.duration;
	}
	
	public void onStart() {
		this.active = true;
	}
	public void onUpdate(float delta) {}
	public void onStop() {
		this.active = false;
	}
}
