package com.bridero.speed.components;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public class DynaObjMissile extends Object3D {

	private static final long serialVersionUID = 1L;

	/** Maximum travel distance before the missile stops */
	private static final float RANGE = 800f;
	
	/** Vertical offset of the missile model */
	private static final float Y_UP = -1.2f;

	/** The coefficient scale */
	private static final float SCALE = 2f;
	
	private static final float LENGTH = 1f;

	private static final float WIDTH = 1f;

	private static final float SPEED = 0.2f;

	private GameView3D game = null;

	private CarForRace car;

	private boolean active = false;

	private boolean addedToWorld = false;

	private Object3D missile, shadow;

	private float distance, offset, length, width, speed, initialDistance;

	private float up = 0f, effectTick, effectDuration;

	SimpleVector sv = new SimpleVector();
	
	private int effectStep = 0;
	
	public DynaObjMissile(Object3D missile, Object3D shadow, GameView3D game) {
		super(Object3D.createDummyObj());
		
		this.game = game;
		// Copies of the shared models give each missile its own transforms; as children of this
		// dummy they move together in place().
		this.missile = new Object3D(missile);
		this.shadow = new Object3D(shadow);
		
		this.addChild(this.missile);
		this.addChild(this.shadow);
	
		this.length = LENGTH;
		this.width = WIDTH;
		this.speed = SPEED;
		this.up = Y_UP;
	}
	
	public boolean isActive() {
		return this.active;
	}
	
	public void start(float distance, float offset, CarForRace car) {
		this.car = car;
		this.distance = distance;
		this.offset = offset;

		if (!this.addedToWorld) {
			this.game.getWorld().addObject(this.missile);
			this.game.getWorld().addObject(this.shadow);
			this.addedToWorld = true;
		}
		
		this.missile.clearTranslation();
		this.shadow.clearTranslation();
		
		this.missile.setScale(SCALE);
		this.missile.translate(0f, up, 0f);
		
		this.active = true;
		this.initialDistance = distance;
		this.show(true);
		
		// update runs only while effectStep > 1, so this arms the missile.
		this.effectStep = 2;
	}
	
	public void stop() {
		this.active = false;
		
		this.show(false);	
	}
	
	public void update(float timePassed) {
		if (this.active && this.effectStep > 1) {
			
			// SPEED is per millisecond: 0.2 * 16 ms gives 3.2 units per frame, so RANGE 800 is
			// reached in about 4 s.
			float added = this.speed * timePassed * 1000f;
			
			//loop to find another car to crash
			if (this.game != null && this.game.cars != null) {
				for (CarForRace another : this.game.cars) {
					if (this.car != null && another.equals(this.car)) {
						continue;
					}
					
					// Collision is checked before the missile advances this frame.
					if (isCollideWithCar(another, timePassed)) {
						triggerAttack(another);
						
						//upon 1st crash found just stop the loop
						break;
					}
				}
			}
			
			float adjust = 0f;
			
			if (this.speed > 0) {
				this.distance += added;
				
				//steer towards the car ranked just ahead of the shooting car
				if (this.game != null && this.game.cars != null && this.car != null) {
					for (CarForRace another : this.game.cars) {
						if (another.rank == this.car.rank - 1) {
							// Spreads the lateral gap over the frames needed to close the
							// distance. Example: gap 4, 100 ahead, relative speed 0.1/ms at 16 ms
							// gives 62.5 frames and an adjust of 0.064.
							adjust = (this.offset - another.offset)/((another.distance - this.distance) / ((this.speed - another.speed) * timePassed * 1000f));
						}						
					}
				}
				this.offset -= adjust;
				
				this.place();
			}
	
			if (this.distance - this.initialDistance > RANGE) {
				this.stop();
			}
		}
	}
	
	private void triggerAttack(CarForRace another) {
		this.stop();
		another.onAttackedByMissile();
	}
	
	
	/**
	 * Checks collision with another car, note the car distance and offset is not updated here
	 * thus some duration (timePassed) need to be taken into consideration
	 */
	private boolean isCollideWithCar(CarForRace another, float timePassed) {
		final float mheight = 2.5f;
		final float cwidth = 4.0f;

		// distance of the missile from the start of the track, on the same lap as the other car
		float disMissleStart = this.distance % another.roadInfo.fullDistance;
		
		// The car has not moved yet this frame, so the window ahead adds its travel. The base
		// window is 0.5 + 2.5 = 3 units each way.
		if (disMissleStart - another.distanceAbs > length/2 + another.speed * timePassed * 1000f + mheight) {
			return false;
		} else if (another.distanceAbs - disMissleStart > length/2 + mheight) {
			return false;
		}
		
		// Lateral hit band is 0.5 + 4 = 4.5 units.
		if (Math.abs(this.offset - another.offset) > width/2 + cwidth) {
			return false;
		} 
		return true;
	}	
	
	private void place() {

		RoadInfo roadInfo = this.game.getRoadInfo();

		float forward = roadInfo.getForward(this.distance);

		WayPoint wp = roadInfo.getLastWayPoint(this.distance);

		//clear the translate 
		this.getTranslation(sv);
		sv.scalarMul(-1f);
		this.translate(sv);

		this.clearRotation();
		this.rotateX(wp.angleV);
		this.rotateY(-wp.angleH + (float) Math.PI / 2);

		sv.set(wp.posAside(forward, -this.offset));
		this.translate(sv);	
	}
	
	private void show(boolean show) {
		// A stopped missile is only hidden; it stays in the world and the pool for reuse.
		this.missile.setVisibility(show);
		this.shadow.setVisibility(show);
	}
}
