/*
 * Two-unit timed effect that turns the car's acceleration effect on at start and off when the time
 * runs out.
 */
package com.bridero.speed.components;

public class PowerItemEventAcc extends PowerItemEvent {
	private static final float DURATION = 2;

	public PowerItemEventAcc(CarForRace car) {
		super(car);
		setDuration(DURATION);
	}
	
	@Override
	public void onStart() {
		car.startAccEffect();
		super.onStart();
	}
	
	@Override
	public void onStop() {
		car.stopAccEffect();
		super.onStop();
	}
}
