/*
 * A showroom car: the body model becomes the object itself, cloned wheels and shadow are attached
 * as children, and a speed-trail effect animates only as the caller passes frame time. After
 * createFromModel, addToWorld registers the car, each part and the effect with the world.
 */
package com.bridero.speed.components;

import com.bridero.speed.data.CarType;
import com.bridero.speed.effects.CarSpeedTrailEffect;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class CarForShow extends Object3D {
	public CarType carType;

	// 世界参数
	public CarView3D parent = null;

	// 车轮，车影
	private Object3D wheelFront, wheelBack, shadow;

	// 状态旗标
	private CarSpeedTrailEffect effectSpeedTrail = null;

	private CarForShow(Object3D object3d) {
		super(object3d);
	}

	public static CarForShow createFromModel(CarView3D parent, CarType carType,
			Object3D body, Object3D fwheel, Object3D rwheel, Object3D shadow) {
		// Only the wheels and shadow are cloned; the body is passed on uncloned as the source of
		// the car object.
		Object3D fwheelC = fwheel.cloneObject();
		Object3D rwheelC = rwheel.cloneObject();
		Object3D shadowC = shadow.cloneObject();
		return createFromModelEx(parent, carType, body, fwheelC, rwheelC,
				shadowC);
	}

	private static CarForShow createFromModelEx(CarView3D parent, CarType carType,
			Object3D body, Object3D fwheel, Object3D rwheel, Object3D shadow) {
		CarForShow car = new CarForShow(body);
		car.carType = carType;

		car.wheelFront = fwheel;
		car.wheelBack = rwheel;
		car.shadow = shadow;
		car.addChild(car.wheelFront);
		car.addChild(car.wheelBack);
		car.addChild(car.shadow);
		// The shadow sits 0.01 below the body, closer than the 0.06 offset used by the race and
		// intro cars.
		car.shadow.translate(0f, -0.01f, 0f); // 阴影偏移

		car.addEffects();

		return car;
	}

	/**
	 * upgradeMode is not read; only the trail effect advances.
	 */
	public void update(boolean upgradeMode, float delta) {
		effectSpeedTrail.update(delta);
	}

	public void updateForEffect(String type, float delta) {
			effectSpeedTrail.update(delta);
	}

	// 添加特效
	private void addEffects() {
		effectSpeedTrail = new CarSpeedTrailEffect(carType.type);
		addChild(effectSpeedTrail);
	}

	// 添加3D对象到世界
	public void addToWorld(World world) {
		// Add myself
		world.addObject(this);

		// Add parts
		world.addObject(wheelFront);
		world.addObject(wheelBack);
		world.addObject(shadow);

		// 特效
		if (effectSpeedTrail != null) {
			world.addObject(effectSpeedTrail);
		}
	}

	public void show(boolean visible) {
		setVisibility(visible);
		wheelFront.setVisibility(visible);
		wheelBack.setVisibility(visible);
		shadow.setVisibility(visible);

		if (effectSpeedTrail != null) {
			// The trail can be hidden here but is never turned on again; it stays visible only if
			// it already was.
			effectSpeedTrail.setVisibility(visible
					&& effectSpeedTrail.getVisibility());
		}
	}

	public void showHideSpeedTrailEffect(boolean show) {
			if (show) {
				effectSpeedTrail.play();
			} else {
				effectSpeedTrail.stop();
			}
	}

}
