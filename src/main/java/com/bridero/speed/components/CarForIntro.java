/*
 * Drives a car along a looping waypoint road for an intro scene, keeping its place as a waypoint
 * index, a distance into that segment, a lateral offset and a heading relative to the road.
 * update() accelerates toward a top speed, carries leftover distance across waypoints while
 * keeping the heading consistent, and clamps the offset inside the road. moveObj() then turns that
 * road state into world rotation and translation with smoothed angles. autoDrive() and npcRobot()
 * steer by changing theta and offset between updates, and reset(), place() and driveToOffset() set
 * the state directly. Movement needs moveStart() and a base top speed from setSpeedParam().
 */
package com.bridero.speed.components;

import com.bridero.speed.data.CarType;
import com.bridero.speed.effects.CarSpeedLineEffect;
import com.bridero.speed.effects.CarSpeedTrailEffect;
import com.bridero.speed.service.Utils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import speedbase.android.realbotou.com.F;
import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public class CarForIntro extends Object3D {
	public CarType carType;
	public float speed = 0f;
	private float baseMaxSpeed = 0f, maxSpeed = 0f, acceleration = 0f;

	// 行驶状态
	private boolean moving;
	
	// 位置,转角
	private SimpleVector pos; // 当前位置
	private float angleH, angleV, theta;

	// 世界参数
	private IntroView3D parent = null;
	private SimpleVector tempVec = new SimpleVector(0f, 0f, 0f);

	// 路线
	private int round = 0;
	private int wpIndex = 0;
	private float distance = 0f;
	private float forward = 0f;
	public float offset = 0f;
	public float distanceAbs = 0f;
	private RoadInfo roadInfo = null;
	
	// 车轮，车影
	private Object3D wheelFront, wheelBack, shadow;


	public boolean isPlayer = false;

	private static final float BLEND_WEIGHT = 0.2f;

	/**
	 * Drawn once when the class loads, so every car shares one interval between 1 and 4.
	 */
	private static final float AUTO_DRIVE_INTERVAL = (float) Math.random()
			* 3.0f + 1.0f;

	// 状态旗标
	private boolean statusGas = false;
	private CarSpeedTrailEffect effectSpeedTrail = null;
	private CarSpeedLineEffect effectSpeedLine = null;

	/**
	 * While true, the next moveObj copies the current angles into the last angles, so smoothing
	 * never starts from stale values.
	 */
	private boolean initialStatus = true;

	private float lastAngleH, lastAngleV;

	private float iAngleH, iAngleV;

	private float lastAutoDriveTick = 0.0f;

	private float npcTargetOffset = 0.0f;

	private CarForIntro(Object3D object3d) {
		super(object3d);
	}

	/**
	 * Wheels and shadow are cloned per car, while the body is used directly as the source of the
	 * car object.
	 */
	public static CarForIntro createFromModel(CarType carType, IntroView3D parent,
			RoadInfo roadInfo, boolean isPlayer, Object3D body,
			Object3D fwheel, Object3D rwheel, Object3D shadow) {
		Object3D fwheelC = fwheel.cloneObject();
		Object3D rwheelC = rwheel.cloneObject();
		Object3D shadowC = shadow.cloneObject();
		return createFromModelEx(carType, parent, roadInfo, isPlayer, body,
				fwheelC, rwheelC, shadowC);
	}

	private static CarForIntro createFromModelEx(CarType carType, IntroView3D parent,
			RoadInfo roadInfo, boolean isPlayer, Object3D body, Object3D fwheel, Object3D rwheel,
			Object3D shadow) {
		CarForIntro car = new CarForIntro(body);
		car.carType = carType;

		car.wheelFront = fwheel;
		car.wheelBack = rwheel;
		car.shadow = shadow;
		car.addChild(car.wheelFront);
		car.addChild(car.wheelBack);
		car.addChild(car.shadow);
		car.shadow.translate(0f, -0.06f, -0.2f); // 阴影偏移

		car.isPlayer = isPlayer;
		car.parent = parent;
		car.roadInfo = roadInfo;

		car.addEffects();

		car.reset();
		return car;
	}

	public void reset() {
		pos = new SimpleVector(roadInfo.start);
		
		// 刹车状态, 重新开始位置,转角
		initialStatus=true;

		WayPoint wp = roadInfo.get(0);
		// atan2(0, cosV) adds 0 when cosV is positive and π when it is negative, so the car faces
		// along or against the first segment.
		angleH = (float) Math.atan2(0, wp.cosV) + wp.angleH;
		angleV = (float) Math.asin((double) wp.sinV);
		theta = 0f;

		round = 0;
		wpIndex = 0;
		forward = 0f;
		offset = 0f;

		// 行驶状态
		speed = 0f;
		// On the first moving update this value is replaced by baseMaxSpeed times the gas factor;
		// baseMaxSpeed is not reset here and starts at 0 until setSpeedParam sets it.
		maxSpeed = carType.getMaxSpeed(0);
		acceleration = 0f;
		moving = false;

		// 效果
		statusGas = false;
		if (effectSpeedTrail != null) {
			effectSpeedTrail.stop();
		}
		if (effectSpeedLine != null) {
			effectSpeedLine.stop();
		}

	}

	public void moveStart() {
		speed = 0;
		moving = true;
	}

	public void moveStop() {
		moving = false;
	}

	public SimpleVector getPos() {
		return pos;
	}

	// 当前已经行驶的绝对距离
	private float travelledDistance() {
		float d = 0f;
		if (wpIndex > 0)
			d = roadInfo.get(wpIndex - 1).distance;
		// Completed rounds times the lap length, plus the distance field of the previous waypoint,
		// plus progress into the current segment.
		return round * roadInfo.fullDistance + d + forward;
	}

	private void updateMovingStatus() {
		float factorMS = 1f; // factor of maxSpeed
		float factorAcc = 1f; // factor of accelerate

		// 状态加速
		if (statusGas) {
			// Gas multiplies the top speed and the acceleration by the same factor, chosen by
			// whether this car is the player.
			factorMS *= isPlayer ? carType.gasFactorPlayer : carType.gasFactorNPC;
			factorAcc *= isPlayer ? carType.gasFactorPlayer : carType.gasFactorNPC;
		}

		// 计算当前状态
		maxSpeed = baseMaxSpeed * factorMS;
		acceleration = carType.accelerate * factorAcc;
	}

	public void update(float delta) {
		WayPoint wp = roadInfo.get(wpIndex);
		float cosT = (float) Math.cos(theta);
		float sinT = (float) Math.sin(theta);

		// ********************************************************************
		// 更新状态
		// ********************************************************************
		if (moving) {
			updateMovingStatus();
			// Below the limit, speed grows linearly; above it, the excess shrinks by 2*delta of
			// itself each frame, e.g. speed 12, limit 10, delta 0.1 gives 11.6.
			if (speed < maxSpeed)
				speed += acceleration * delta;
			if (speed > maxSpeed) {
				speed -= (speed - maxSpeed) * delta * 2f;
			}
			// Distance for this frame, split by the heading into along-road and across-road parts.
			float dL = speed * delta * 1000.0f;
			float dForward = dL * cosT;
			float dOffset = dL * sinT;
			
			// 从行驶角度上不后退
			if (dForward < 0f) {
				dForward = 0f;
			}

			// 沿路径前进
			forward += dForward;
			while (forward < 0)
				forward += roadInfo.fullDistance;
			// Segment length at the current lateral offset, so cars inside and outside a bend
			// cover different lengths.
			float ol = wp.getLengthByOffset(-offset, roadInfo.roadHalfWidth);
			// Each pass moves to the next waypoint with the leftover distance; passing the last
			// waypoint starts a new round at index 0.
			while (forward > ol) {
				// 超过当前结点，沿着转向方向再次计算dx,dy
				forward -= ol;
				wpIndex++;
				// 到达终点，从起点重新开始
				if (wpIndex >= roadInfo.wpCount) {
					round++;
					wpIndex = 0;
				}

				// 处理方向
				float oldH = wp.angleH;
				wp = roadInfo.get(wpIndex);
				float dT = wp.angleH - oldH;
				// Subtracting the segment's turn keeps the world heading while theta becomes
				// relative to the new segment, e.g. a 0.3 rad turn with theta 0 gives -0.3.
				theta -= dT;
				theta = F.norm(theta);
				// After normalizing, a heading beyond ±π/2 would point backward, so it is snapped
				// to the limit on the side the road turned.
				if (theta > 1.5707964f) {
					if (dT > 0)
						theta = 1.5707964f;
					else
						theta = -1.5707964f;
				}
				if (theta < -1.5707964f) {
					if (dT < 0)
						theta = -1.5707964f;
					else
						theta = 1.5707964f;
				}
				// The leftover distance is split again with the new heading, so the lateral change
				// uses only the last segment's direction.
				dL = forward;
				cosT = (float) Math.cos(theta);
				sinT = (float) Math.sin(theta);
				dForward = dL * cosT;
				dOffset = dL * sinT;
				ol = wp.getLengthByOffset(-offset, roadInfo.roadHalfWidth);
			}

			// 沿垂直路径方向进退
			offset += dOffset;
			// Keeps the car 0.5 inside each edge, e.g. a half width of 5 gives an offset in [-4.5,
			// 4.5].
			if (offset < -roadInfo.roadHalfWidth + 0.5f)
				offset = -roadInfo.roadHalfWidth + 0.5f;
			if (offset > roadInfo.roadHalfWidth - 0.5f)
				offset = roadInfo.roadHalfWidth - 0.5f;
		}

		// ********************************************************************
		// 更新位置角度
		// ********************************************************************
		pos = wp.posAside(forward, -offset);
		// Yaw combines the heading with the segment direction, scaling the along-road part by the
		// slope cosine; pitch follows the slope only as far as the car faces along the road.
		angleH = F.norm((float) Math.atan2(sinT, wp.cosV * cosT) + wp.angleH);
		angleV = F.norm((float) Math.asin(wp.sinV * cosT));

		// ********************************************************************
		// 更新3D对象
		// ********************************************************************
		moveObj();

		// The wheels turn by an angle equal to this frame's distance.
		updateWheelsRunning(speed * 1000f * delta);

		// The trail is always created in addEffects, so only the line effect, which exists just
		// for the player, is null-checked.
		effectSpeedTrail.update(delta);
		if (effectSpeedLine != null) {
			effectSpeedLine.update(delta);
		}
	}

	public void updateForEffect(String type, float delta) {
			effectSpeedTrail.update(delta);
	}

	// p:沿路方向坐标，o:垂直路方向坐标，角度
	public void place(float p, float o, float t) {
		// Unlike update, this walks segments from the current wpIndex using their plain length
		// rather than the offset-adjusted one, and wrapping past the last waypoint does not count
		// a round.
		forward = p;
		offset = o;
		theta = t;
		while (forward < 0)
			forward += roadInfo.fullDistance;
		WayPoint wp = roadInfo.get(wpIndex);
		while (forward > wp.length) {
			forward -= wp.length;
			wpIndex++;
			if (wpIndex >= roadInfo.wpCount)
				wpIndex = 0;
			wp = roadInfo.get(wpIndex);
		}
		pos = wp.posAside(forward, -offset);
		float cosT = (float) Math.cos(theta);
		float sinT = (float) Math.sin(theta);
		angleH = F.norm((float) Math.atan2(sinT, wp.cosV * cosT) + wp.angleH);
		angleV = F.norm((float) Math.asin(wp.sinV * cosT));
		moveObj();
	}

	public void startStopFakeDrive(boolean start) {
	}

	// 漂移
	public void driveToOffset(float offset) {
		//Always Arrive
		this.offset = offset;
	}

	public void setSpeedParam(float curSpeed, float maxSpeed,
			float baseMaxSpeed) {
		this.speed = curSpeed;
		this.maxSpeed = maxSpeed;
		this.baseMaxSpeed = baseMaxSpeed;
	}

	/**
	 * Gas stays on until reset(), the only place that clears statusGas.
	 */
	public void releaseGas() {
		this.statusGas = true;
		showHideSpeedTrailEffect(true);
		showHideSpeedLineEffect(true);
	}

	private float blendAngles(float current, float last) {
		// 角度在0点不能直接混合，需要调整到一个方向
		if (Math.abs(current - last) > 3.1415927f) {
			if (current < 0)
				current += 6.2831855f;
			if (last < 0)
				last += 6.2831855f;
		}
		// 20% current and 80% previous, which damps sudden heading changes between frames.
		float res = current * BLEND_WEIGHT + last * (1.0f - BLEND_WEIGHT);
		return F.norm(res);
	}

	private void moveObj() {
		// 重置上次角度：当前角度=之前角度
		if (initialStatus) {
			lastAngleV = angleV;
			lastAngleH = angleH;
			initialStatus = false;
		}

		// 插值处理
		iAngleV = blendAngles(angleV, lastAngleV);
		iAngleH = blendAngles(angleH, lastAngleH);

		// 清除角，位移
		getTranslation(tempVec);
		// Translating by the negated current translation and clearing rotation resets the
		// transform before it is rebuilt.
		tempVec.scalarMul(-1);
		translate(tempVec);
		clearRotation();

		// 组合移动：注意顺序
		rotateX(iAngleV);
		// Pitch is applied first, yaw second and translation last; the π/2 term turns the model a
		// quarter turn from the computed heading.
		rotateY(-iAngleH + 1.5707964f);
		translate(pos.x, pos.y, pos.z);

		if (isPlayer) {
			shadow.clearTranslation();
			// The player's shadow jitters sideways by up to 0.2 while moving and otherwise rests
			// at its fixed offset.
			shadow.translate(moving ? Utils.randomInRange(-0.2f, 0.2f)
					: 0f, -0.06f, -0.2f);
		}

		// 存储上次角度
		lastAngleV = angleV;
		lastAngleH = angleH;

		// 设置当前行驶距离
		distance = travelledDistance();
		// distanceAbs is the position within the current lap.
		distanceAbs = distance % roadInfo.fullDistance;
	}

	/**
	 * Halves the relative heading on each call, ignoring delta, so the car straightens step by
	 * step: 0.4, 0.2, 0.1.
	 */
	public void autoDrive(float delta) {
		// 缓慢转向
		theta *= 0.5f;
	}

	public void npcRobot(float delta) {
		// 方向回正
		theta = 0f;

		// NPC乱窜：目标位置漂移
		lastAutoDriveTick += delta;
		// After each interval a new target is picked within ±0.75 of the half width, e.g. a half
		// width of 4 gives ±3.
		if (lastAutoDriveTick > AUTO_DRIVE_INTERVAL) {
			lastAutoDriveTick = 0;
			npcTargetOffset = (((float) Math.random()) - 0.5f)
					* roadInfo.roadHalfWidth * 1.5f;
		}
		// The offset moves 5% of the way toward the target on each call, independent of delta.
		offset = offset * 0.95f + npcTargetOffset * 0.050000012f;

	}

	// 添加特效
	private void addEffects() {
		effectSpeedTrail = new CarSpeedTrailEffect(carType.type);
		addChild(effectSpeedTrail);
		// Only the player gets the speed line effect, which is why that field can be null.
		if (isPlayer) {
			effectSpeedLine = new CarSpeedLineEffect();
			effectSpeedLine.addToParent(this);
		}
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
		if (effectSpeedLine != null) {
			effectSpeedLine.addToWorld(world);
		}
	}

	private void updateWheelsRunning(float s) {
		wheelFront.rotateX(s);
		wheelBack.rotateX(s);
	}

	public void show(boolean visible) {
		setVisibility(visible);
		wheelFront.setVisibility(visible);
		wheelBack.setVisibility(visible);
		shadow.setVisibility(visible);

		if (effectSpeedTrail != null) {
			// The trail can be hidden here but not turned on; with visible true it keeps its
			// current state.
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

	public void showHideSpeedLineEffect(boolean show) {
		// Ignored for non-player cars, which have no line effect.
		if (isPlayer && effectSpeedLine != null) {
			if (show) {
				effectSpeedLine.play();
			} else {
				effectSpeedLine.stop();
			}
		}
	}
}
