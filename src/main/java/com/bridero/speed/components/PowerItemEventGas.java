/*
 * Keeps the default duration of 0, so the first update after start ends the turbo effect.
 */
package com.bridero.speed.components;

public class PowerItemEventGas extends PowerItemEvent {
	public PowerItemEventGas(CarForRace car) {
		super(car);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		car.stopTurboEffect();
		super.onStop();
	}
}
