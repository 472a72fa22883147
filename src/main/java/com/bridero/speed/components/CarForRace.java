/*
 * Drives one race car, player or NPC, along a road of waypoints and keeps its 3D object, effects
 * and race counters in step. A car is built by a createFromModel factory, added to a World with
 * addToWorld, started with moveStart and then advanced by update once per frame. Each frame,
 * update takes a target speed from the packed status bits, moves the car by forward, offset and
 * heading, handles fence contact and drift, and recomputes the distance counters. For the player
 * it also runs collision, item and gold checks; for an NPC, npcRobot steers it and npcAI may fire
 * gas. Weapons, gas and hits change status, and a timed nextStatus later puts it back.
 */
package com.bridero.speed.components;

import com.bridero.speed.data.CarType;
import com.bridero.speed.data.LevelInfo;
import com.bridero.speed.effects.Animator3D;
import com.bridero.speed.effects.CarSpeedLineEffect;
import com.bridero.speed.effects.CarSpeedTrailEffect;
import com.bridero.speed.effects.PlaneAnimEffect;
import com.bridero.speed.service.AIEventCallback;
import com.bridero.speed.service.AIProfile;
import com.bridero.speed.service.Utils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.util.ArrayList;

import speedbase.android.realbotou.com.F;
import speedbase.android.realbotou.com.LevelData;
import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.RoadItemData;
import speedbase.android.realbotou.com.RoadItemGroupData;
import speedbase.android.realbotou.com.WayPoint;

/**
 * The root is a dummy Object3D whose child body carries the wheels, shadow and speed trail, so the
 * drift yaw applied to body moves all of them together. As an AIEventCallback it receives event
 * 100 from its AI profile, which releases gas.
 */
public class CarForRace extends Object3D implements AIEventCallback {

	// ////////////////////////////////////////////////////////////////////////////////////////////////

	private static final float KDriftAngleThreshold = 0.01f;

	// common properties
	public CarType carType;
	public int upgradeLevel;
	public float speed = 0;
	/**
	 * For NPCs, setAI sets both values, aiReset copies initBaseMaxSpeed back, and every AI speed
	 * factor scales initBaseMaxSpeed into baseMaxSpeed, so factors never compound. For the player,
	 * only setBaseMaxSpeed gives baseMaxSpeed a value in this class.
	 */
	protected float initBaseMaxSpeed = 0, baseMaxSpeed = 0;
	protected float targetSpeed = 0, acceleration = 0;
	/**
	 * ctrl is a lateral steering gain used by turn; reset sets it to ctrlOffset / 20 + 1, so a
	 * ctrlOffset of 10 gives 1.5.
	 */
	protected float ctrl = 0;
	public GameView3D game = null;
	public boolean active = true;
	/**
	 * Scratch vector reused by moveObj to read and undo the current translation without allocating
	 * every frame.
	 */
	private SimpleVector tempVec = new SimpleVector(0, 0, 0);

	// drive properties
	protected int status = 0, nextStatus = 0;
	protected float nextStatusTick = -1;
	protected SimpleVector pos;
	public int round = 0;
	public int wpIndex = 0;
	public float forward = 0;
	public float offset = 0;
	/**
	 * theta is the heading relative to the current waypoint's direction, in radians. turn and the
	 * waypoint-change step keep it within plus or minus pi/2.
	 */
	protected float theta;
	public boolean isPlayer = false;
	public boolean isBoss = false;
	public boolean autoMode = false;
	public int rank = 0;
	/**
	 * distance is rounds * fullDistance plus the distance reached before the current waypoint plus
	 * forward; distanceAbs is the same value within the current lap, and most comparisons between
	 * cars use it.
	 */
	public float distance = 0;
	public float distanceAbs = 0;
	public RoadInfo roadInfo = null;
	/**
	 * Each entry is {start, end, factor} over distanceAbs. For NPCs, the last entry containing the
	 * car's position sets the road-curve speed factor.
	 */
	protected ArrayList<float[]> roadCurveProfile;
	private boolean moving;
	protected float angleH, angleV;
	/**
	 * The last* fields hold the raw angles of the previous moveObj call; the i* fields hold the
	 * blended angles actually applied to the object.
	 */
	private float lastAngleH, lastAngleV, iAngleH, iAngleV;
	private static final float angleBlendFactor = 0.2f;

	// objects
	protected Object3D body, wheelFront, wheelBack, shadow;

	// AI Profile
	public AIProfile.NPC npcAI;

	// mechanism properties
	private boolean bonusAwardedForUpgrade = false;
	private boolean npcOvertakePlayer = false;
	private boolean npcBehindPlayer = false;
	private boolean playerAutoDrive = false;
	private boolean playerStrengthBoost = false;
	private PowerItemEventAcc eventAcc;
	private PowerItemEventGas eventGas;
	/**
	 * Cooldown after an item pick: update counts it down, and no road item is checked until it is
	 * back to zero or below.
	 */
	private float eventPickItemTick = 0;
	private static final float KPickItemDisableDuration = 0.5f;
	/**
	 * Magnet and gold-double each run for 3 seconds. update adds delta to the tick while the flag
	 * is set, then clears both tick and flag.
	 */
	private float eventRoadItemMagnetTick = 0;
	private static final float KRoadItemMagnetDuration = 3.0f;
	public boolean isMagnet = false;
	private float eventRoadItemGoldDoubleTick = 0;
	private static final float KRoadItemGoldDoubleDuration = 3.0f;
	private boolean isGoldDouble = false;

	public static final String KTexClashLeftEffectName = "effect_car_clash_left.png";
	public static final String KTexClashRightEffectName = "effect_car_clash_right.png";
	public static final int KTexClashEffectFrameCount = 2;
	public static final String KTexBombEffectName = "effect_bomb.png";
	public static final int KTexBombEffectFrameCount = 7;
	public static final String KTexLightningEffectName = "effect_lightning.png";
	public static final int KTexLightningEffectFrameCount = 7;
	public static final String KTexPickItemEffectNameA = "effect_pick_item_a.png";
	public static final String KTexPickItemEffectNameB = "effect_pick_item_b.png";
	public static final String KTexPickGoldEffectNameA = "effect_pick_gold_a.png";
	public static final String KTexPickGoldEffectNameB = "effect_pick_gold_b.png";
	private PlaneAnimEffect effectBomb = null;
	private PlaneAnimEffect effectLightning = null;
	private CarSpeedTrailEffect effectSpeedTrail = null;
	private CarSpeedLineEffect effectSpeedLine = null;
	private ParticleEmitor emitorNormalSmoke, emitorItemPick1, emitorItemPick2;
	/**
	 * Minimum gap, in milliseconds of System.currentTimeMillis, between two gold-pick particle
	 * bursts.
	 */
	private long emitorItemPickTick = 600;
	private long lastEmitorItemPickTime = 0;
	private Animator3D animNPCAttackedByItem;
	private PlaneAnimEffect effectPickGoldA, effectPickGoldB, effectPickItemA, effectPickItemB;

	/**
	 * Indexed by picked item id minus one in showPickItemNotify, so ids 1 to 5 map to gas,
	 * missile, lightning, magnet and double.
	 */
	public static final String[] KTexPickItemNotify = { "effect_pick_notify_gas.png",
			"effect_pick_notify_missile.png", "effect_pick_notify_lightning.png",
			"effect_pick_notify_magnet.png", "effect_pick_notify_double.png" };
	private PlaneAnimEffect effectPickItemNotify;

	private static final float KSequenceLaunchMissileInterval = 0.5f;
	private static final float KSequenceLaunchLightningInterval = 0.5f;
	/**
	 * A tick of -1 means idle. doMissile3 and doLightning3 fire once at once, then set the count
	 * to 2 so update fires two more shots 0.5 seconds apart.
	 */
	private float sequenceLaunchMissileTick = -1, sequenceLaunchLightningTick = -1;
	private float sequenceLaunchMissileCount, sequenceLaunchLightningCount;

	// current drift angle = drifting effect
	private float driftCurAngle = 0.0f;
	private float driftTargetAngle = 0.0f;
	private float driftPrepareTick = -1.0f;
	private float driftPrepareAngle;

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////

	protected static final int STATUS_SUB_ACC_BOOST = 0x01;
	protected static final int STATUS_SUB_ACC_GAS = 0x02;
	protected static final int STATUS_SUB_OOC_MISSILE = 0x05;
	protected static final int STATUS_SUB_OOC_LIGHTNING = 0x06;
	protected static final int STATUS_SUB_OOC_GAS = 0x07;
	protected static final int STATUS_SUB_MASK = 0xff;

	protected static final int STATUS_PRIM_NORMAL = 0x00;
	protected static final int STATUS_PRIM_ACC = 0x100;
	protected static final int STATUS_PRIM_OOC = 0x200;
	protected static final int STATUS_PRIM_MASK = 0xff00;

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////

	private boolean enableNPCAI;

	/**
	 * Overload with no AI profile and a boss factor of 0; it forwards to the cloning overload.
	 */
	public static CarForRace createFromModel(CarType type, int upgradeLevel, GameView3D game, RoadInfo info,
			boolean isPlayer, Object3D model, Object3D frontWheel, Object3D rearWheel, Object3D shadow) {
		return createFromModel(type, upgradeLevel, game, info, isPlayer, model, frontWheel, rearWheel, shadow,
				null, 0);
	}

	/**
	 * Clones every template object, so many cars can be built from the same loaded models without
	 * sharing scene nodes.
	 */
	public static CarForRace createFromModel(CarType type, int upgradeLevel, GameView3D game, RoadInfo info,
			boolean isPlayer, Object3D model, Object3D frontWheel, Object3D rearWheel, Object3D shadow,
			AIProfile.NPC profile, float bossAIFactor) {
		Object3D carModel = model.cloneObject();
		Object3D wheelFront = frontWheel.cloneObject();
		Object3D wheelBack = rearWheel.cloneObject();
		Object3D shadowObj = shadow.cloneObject();
		return createFromModelEx(type, upgradeLevel, game, info, isPlayer, carModel, wheelFront, wheelBack,
				shadowObj, profile, bossAIFactor);
	}

	/**
	 * Order matters here. The fields addEffects reads (carType, body, isPlayer, game) are set
	 * before it runs, and setAI runs before reset so that aiReset copies the new initBaseMaxSpeed
	 * into baseMaxSpeed.
	 */
	private static CarForRace createFromModelEx(CarType type, int upgradeLevel, GameView3D game, RoadInfo info,
			boolean isPlayer, Object3D carModel, Object3D wheelFront, Object3D wheelBack, Object3D shadow,
			AIProfile.NPC profile, float bossAIFactor) {
		CarForRace instance = new CarForRace(Object3D.createDummyObj());
		instance.carType = type;
		instance.upgradeLevel = upgradeLevel;
		instance.body = carModel;
		instance.wheelFront = wheelFront;
		instance.wheelBack = wheelBack;
		instance.shadow = shadow;

		// Wheels and shadow are children of body, not of the root, so the drift rotation and the
		// NPC spin applied to body carry them along.
		instance.addChild(instance.body);
		instance.body.addChild(instance.wheelFront);
		instance.body.addChild(instance.wheelBack);
		instance.body.addChild(instance.shadow);
		// moveObj uses this same offset for the player's shadow, adding a small sideways jitter
		// while moving.
		instance.shadow.translate(0f, -0.06f, -0.2f);

		instance.isPlayer = isPlayer;
		instance.game = game;
		instance.roadInfo = info;
		instance.roadCurveProfile = game.getLevelInfo().gameAI.roadCurveProfile;

		instance.addEffects();

		if (!instance.isPlayer) {
			instance.setAI(profile, bossAIFactor);
		}

		instance.reset();
		return instance;
	}

	protected CarForRace(Object3D o3d) {
		super(o3d);
	}

	/**
	 * Every car gets lightning and bomb sprite planes and a speed trail on its body. Only the
	 * player gets the fence-clash effect, speed lines, pick flashes and the pick notification
	 * plane.
	 */
	protected void addEffects() {

		effectLightning = new PlaneAnimEffect(8.0f, 16.56f, 0, -6.78f, 0.0f);
		effectLightning.setTextureAnimation(KTexLightningEffectName, 4, 2,
				KTexLightningEffectFrameCount, 0.08f, false);
		addChild(effectLightning);

		effectBomb = new PlaneAnimEffect(12.0f, 9.0f, 0, -2.5f, -1.0f);
		effectBomb.setTextureAnimation(KTexBombEffectName, 2, 4, KTexBombEffectFrameCount, 0.08f, false);
		addChild(effectBomb);

		effectSpeedTrail = new CarSpeedTrailEffect(carType.type);
		body.addChild(effectSpeedTrail);

		if (isPlayer) {
			game.getRoadEffectManager().prepareFenseClashEffect(this);

			effectSpeedLine = new CarSpeedLineEffect();
			effectSpeedLine.addToParent(this);

			effectPickGoldA = new PlaneAnimEffect(2.0f, 2.0f, 0, -0.5f, 1.0f);
			effectPickGoldA.setSingleTexture(KTexPickGoldEffectNameA);
			addChild(effectPickGoldA);

			effectPickGoldB = new PlaneAnimEffect(4.0f, 4.0f, 0, -0.5f, 1.01f);
			effectPickGoldB.setSingleTexture(KTexPickGoldEffectNameB);
			addChild(effectPickGoldB);

			effectPickItemA = new PlaneAnimEffect(2.0f, 2.0f, 0, -0.5f, 1.0f);
			effectPickItemA.setSingleTexture(KTexPickItemEffectNameA);
			addChild(effectPickItemA);

			effectPickItemB = new PlaneAnimEffect(4.0f, 4.0f, 0, -0.5f, 1.01f);
			effectPickItemB.setSingleTexture(KTexPickItemEffectNameB);
			addChild(effectPickItemB);

			TextureManager tm = TextureManager.getInstance();
			for (int i = 0; i < KTexPickItemNotify.length; ++i) {
				String name = KTexPickItemNotify[i];
				// The texture manager is shared, so each notification texture is loaded only the
				// first time any player car is built.
				if (!tm.containsTexture(name)) {
					Texture tex = new Texture(Utils.rawIS(name), true);
					tm.addTexture(name, tex);
				}
			}
			effectPickItemNotify = new PlaneAnimEffect(1.5f, 1.5f, 2.0f, -1.5f, 1.0f);
			addChild(effectPickItemNotify);
		}
	}

	/**
	 * Puts the car back at the road start with zero speed and status, fresh power-item events,
	 * every effect and emitter stopped, and NPC AI timers cleared. Setting initialStatus makes the
	 * next moveObj take the current angles as the previous ones, so nothing blends in from the
	 * last race.
	 */
	public void reset() {
		body.clearTranslation();
		body.clearRotation();

		active = true;
		pos = new SimpleVector(roadInfo.start);
		initialStatus = true;
		WayPoint wp = roadInfo.get(0);
		// atan2(0, cosV) is 0 when cosV is positive and pi when it is negative, so on a normal
		// slope the start heading is the first waypoint's angleH.
		angleH = (float) Math.atan2(0, wp.cosV) + wp.angleH;
		angleV = (float) Math.asin(wp.sinV);
		theta = 0;

		round = 0;
		wpIndex = 0;
		forward = 0;
		offset = 0;
		speed = 0;
		// Only a starting value: once the car is moving and not out of control, updateMovingStatus
		// recomputes targetSpeed every frame.
		targetSpeed = carType.getMaxSpeed(upgradeLevel);
		acceleration = 0;
		moving = false;
		ctrl = carType.ctrlOffset / 20.0f + 1;

		bonusAwardedForUpgrade = false;
		npcOvertakePlayer = false;
		npcBehindPlayer = false;
		playerAutoDrive = false;
		playerStrengthBoost = false;

		status = 0;
		clearNextStatus();

		// New event objects drop any acceleration or gas timing left over from before the reset.
		eventAcc = new PowerItemEventAcc(this);
		eventGas = new PowerItemEventGas(this);
		eventPickItemTick = 0;
		eventRoadItemMagnetTick = 0;
		eventRoadItemGoldDoubleTick = 0;
		isMagnet = false;
		isGoldDouble = false;
		if (effectLightning != null) {
			effectLightning.stop();
		}
		if (effectBomb != null) {
			effectBomb.stop();
		}
		if (effectSpeedTrail != null) {
			effectSpeedTrail.stop();
		}
		if (effectSpeedLine != null) {
			effectSpeedLine.stop();
		}
		// update passes 1 for a side in contact, -1 for a side not in contact and 0 for the side
		// it leaves to the other test. Here both sides get -1.
		game.getRoadEffectManager().playFenseClashEffect(this, -1, -1);

		driftTargetAngle = 0.0f;
		driftCurAngle = 0.0f;
		driftPrepareTick = -1.0f;
		animNPCAttackedByItem = null;
		if (effectPickGoldA != null) {
			effectPickGoldA.stop();
		}
		if (effectPickGoldB != null) {
			effectPickGoldB.stop();
		}
		if (effectPickItemA != null) {
			effectPickItemA.stop();
		}
		if (effectPickItemB != null) {
			effectPickItemB.stop();
		}
		if (effectPickItemNotify != null) {
			effectPickItemNotify.stop();
		}

		if (!isPlayer) {
			aiReset();
		}

		sequenceLaunchMissileTick = -1;
		sequenceLaunchLightningTick = -1;

		// Emitters are re-placed relative to body: smoke 1.8 behind, and the pick emitters in
		// front and slightly below.
		if (emitorNormalSmoke != null) {
			emitorNormalSmoke.clearTranslation();
			emitorNormalSmoke.translate(0f, 0f, -1.8f);
		}
		if (emitorItemPick1 != null) {
			emitorItemPick1.clearTranslation();
			emitorItemPick1.translate(0f, -0.5f, 2.0f);
		}
		if (emitorItemPick2 != null) {
			emitorItemPick2.clearTranslation();
			emitorItemPick2.translate(0f, -0.5f, 1.0f);
		}
		disableAllEmitor();
	}

	public void disableAllEmitor() {
		if (emitorNormalSmoke != null) {
			emitorNormalSmoke.disable();
		}
		if (emitorItemPick1 != null) {
			emitorItemPick1.disable();
		}
		if (emitorItemPick2 != null) {
			emitorItemPick2.disable();
		}
	}

	/**
	 * The smoke emitter is a child of body, so it follows the drift yaw. update enables it only
	 * while the player has a nonzero drift target.
	 */
	public void setNormalSmokeEmitor(ParticleManager particleManager) {
		emitorNormalSmoke = ParticleEmitor.createEmitor(particleManager, "particle_normalsmoke", -1.0f, 2.0f,
				3.0f, 0.25f, 0.4f, 40, 50, new SimpleVector(0.85f, 0, 0), 0.0f, false, 1.0f);
		emitorNormalSmoke.setVelocityInfo(new SimpleVector(0.0f, 0.0f, 0.0f), new SimpleVector(0f, 3.5f,
				-15f), new SimpleVector(0f, 0.75f, 0f));
		emitorNormalSmoke.setTangentVelocity(new SimpleVector(0, 0, 1));
		emitorNormalSmoke.setGrowSize(1.5f);
		body.addChild(emitorNormalSmoke);
	}

	public void setItemPickEmitor(ParticleManager particleManager) {
		emitorItemPick1 = ParticleEmitor.createEmitor(particleManager, "particle_itempick", -1.0f, 0.1f,
				0.5f, 1.0f, 2.0f, 15, 25, new SimpleVector(1.0f, 1.0f, 3.0f), 1.0f, true, 1.0f);
		emitorItemPick1.setVelocityInfo(new SimpleVector(0.0f, 0.0f, 0.0f), new SimpleVector(0f, 0f, 0f),
				new SimpleVector(10f, 10f, 0f));
		emitorItemPick1.setGrowSize(0.5f);
		emitorItemPick1.setForce(new SimpleVector(0, 0, -45));
		body.addChild(emitorItemPick1);

		emitorItemPick2 = ParticleEmitor.createEmitor(particleManager, "particle_itempick", -1.0f, 0.1f,
				0.5f, 0.5f, 0.5f, 10, 20, new SimpleVector(0, 0, 0), 0.0f, true, 1.0f);
		emitorItemPick2.setVelocityInfo(new SimpleVector(0.0f, 0.0f, 0.0f), new SimpleVector(0f, 2.78f, 0f),
				new SimpleVector(10f, 10f, 0f));
		emitorItemPick2.setGrowSize(-0.5f);
		emitorItemPick2.setForce(new SimpleVector(0, 4, 0));
		body.addChild(emitorItemPick2);
	}

	/**
	 * update only moves the car while moving is true. Starting from speed 0 means it accelerates
	 * from rest.
	 */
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

	/**
	 * Ignored unless the race is running. dTheta turns the heading by ctrlTurn * dTheta, clamped
	 * to plus or minus pi/2, and also shifts offset directly by ctrl * dTheta * 4. For example,
	 * ctrl 1.5 with dTheta 0.1 moves offset by 0.6 at once.
	 */
	public void turn(float dTheta) {
		if (game.isStatusRacing()) {
			theta += carType.ctrlTurn * dTheta;
			if (theta > 1.5707964f)
				theta = 1.5707964f;
			if (theta < -1.5707964f)
				theta = -1.5707964f;
			offset += ctrl * dTheta * 4f;
		}
	}

	/**
	 * Treats the previous waypoint's distance field as the distance from the lap start to the
	 * current waypoint. Example: round 1, fullDistance 1000, previous waypoint at 300 and forward
	 * 20 give 1320.
	 */
	private float travelledDistance() {
		float d = 0;
		if (wpIndex > 0)
			d = roadInfo.get(wpIndex - 1).distance;
		return round * roadInfo.fullDistance + d + forward;
	}

	/**
	 * targetSpeed = baseMaxSpeed * status factor * drift factor * road-curve factor. For example,
	 * 0.1 with boost (1.2) and a drift factor of 0.9 gives 0.108. Acceleration is scaled by the
	 * boost and gas factors only.
	 */
	private void updateMovingStatus() {
		float factorMS = 1.0f, factorAcc = 1.0f;

		if (Utils.isStatus(status, STATUS_PRIM_ACC, STATUS_PRIM_MASK)) {
			if (Utils.hasStatus(status, STATUS_SUB_ACC_BOOST, STATUS_SUB_MASK)) {
				factorMS *= 1.2f; // 20% for speed boost
				factorAcc *= 1.2f;
			}
			if (Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK)) {
				factorMS *= getGasReleaseFactor();
				factorAcc *= getGasReleaseFactor();
			}
		}

		float factorRoadCurve = 1.0f;
		// Only NPCs follow the level's curve profile; the player always uses factor 1.
		if (!isPlayer && roadCurveProfile != null) {
			for (int i = 0; i < roadCurveProfile.size(); ++i) {
				float[] p = roadCurveProfile.get(i);
				if (distanceAbs >= p[0] && distanceAbs <= p[1]) {
					factorRoadCurve = p[2];
				}
			}
		}

		float factorDrifting = 1.0f;
		// The drift speed factor applies only once the body yaw is past the threshold, not as soon
		// as a drift target is set.
		if (Math.abs(driftCurAngle) >= 0.08726647f) { // 5 degrees as
														// threshold
			factorDrifting = carType.driftSpeedFactor;
		}

		targetSpeed = baseMaxSpeed * factorMS * factorDrifting * factorRoadCurve;
		acceleration = carType.accelerate * factorAcc;
	}

	/**
	 * Call order per frame: speed toward target, travel along waypoints with lap handling, fence
	 * clamp, player-only checks, pose update through moveObj, drift or NPC spin, then timers and
	 * effects. These last steps also run while the car is stopped.
	 */
	public void update(float delta, ArrayList<CarForRace> allCars) {
		if (moving) {

			// While out of control the target is left as npcAttackedByItem set it, at 0, so the
			// car coasts down.
			if (!Utils.isStatus(status, STATUS_PRIM_OOC, STATUS_PRIM_MASK)) {
				updateMovingStatus();
			}

			// acceleration
			if (speed < targetSpeed) {
				speed += acceleration * delta;
			}
			if (speed > targetSpeed) {
				float f = 2.0f;
				if (Utils.isStatus(status, STATUS_PRIM_OOC, STATUS_PRIM_MASK)) {
					if (Utils.isStatus(status, STATUS_SUB_OOC_GAS, STATUS_SUB_MASK)) {
						f = 1.0f;
					} else {
						f = 10.0f;
					}
				}
				speed -= (speed - targetSpeed) * delta * f;
			}

			WayPoint wp = roadInfo.get(wpIndex);
			float cosT = (float) Math.cos(theta);
			float sinT = (float) Math.sin(theta);
			// dL is the path length covered this frame. It splits into a along-road part (cos
			// theta) and a sideways part (sin theta).
			float dL = speed * delta * 1000; // compatible with rest of logic
			float dForward = dL * cosT;
			float dOffset = dL * sinT;
			// Negative along-road motion is dropped, so the car never moves backwards along the
			// track.
			if (dForward < 0)
				dForward = 0; // don't UTURN

			// don't reverse at origin point
			forward += dForward;
			while (forward < 0) {
				forward += roadInfo.fullDistance;
			}

			// ol is the current waypoint segment's length at this lateral offset. The loop carries
			// any excess forward into the following waypoints, so a fast car can cross several in
			// one frame.
			float ol = wp.getLengthByOffset(-offset, roadInfo.roadHalfWidth);
			while (forward > ol) {
				forward -= ol;
				++wpIndex;
				// Wrapping past the last waypoint counts a lap. For the player in race modes 0 and
				// 2 it plays the last-round cue when one round remains, or a random praise sound
				// before that. Mode 0 also asks the game whether the race has ended.
				if (wpIndex >= roadInfo.wpCount) {
					++round;
					wpIndex = 0;

					if (isPlayer) {
						LevelInfo linfo = game.getLevelInfo();
						if (linfo.raceMode == 0
								|| linfo.raceMode == 2) {
							if (round == linfo.round - 1) {
								game.doUI(117, null);

								game.doSound("game_last_round");
							} else if (round < linfo.round - 1) {
								game.doSound(Utils.randomInRange(0, 2) == 0 ? "game_appraise_1"
										: "game_appraise_2");
							}
						}
						if (linfo.raceMode == 0) {
							game.checkAndExecuteGameEnd();
						}
					}
				}
				float oldH = wp.angleH;
				wp = roadInfo.get(wpIndex);
				// compute chaged theta with oldH & newH
				float dT = wp.angleH - oldH;
				theta -= dT;
				theta = F.norm(theta);
				// keep turn direction after direction change
				if (theta > 1.5707964f) {
					if (dT > 0) {
						theta = 1.5707964f;
					} else {
						theta = -1.5707964f;
					}
				}
				if (theta < -1.5707964f) {
					if (dT < 0) {
						theta = -1.5707964f;
					} else {
						theta = 1.5707964f;
					}
				}

				// The sideways step is recomputed from only the leftover length on the new
				// waypoint and the new theta. The offset added after the loop therefore reflects
				// the remainder, not the whole frame's travel.
				float dL1 = forward;
				cosT = (float) Math.cos(theta);
				sinT = (float) Math.sin(theta);

				float dForward1 = dL1 * cosT;
				dOffset = dL1 * sinT;

				ol = wp.getLengthByOffset(-offset, roadInfo.roadHalfWidth);
			}

			offset += dOffset;

			// clash fense
			if (offset < -roadInfo.roadHalfWidth + 0.1f) {
				offset = -roadInfo.roadHalfWidth + 0.1f;
				clashFense(true);
			} else {
				startStopClashFenseEffect(-1, 0);
			}
			if (offset > roadInfo.roadHalfWidth - 0.1f) {
				offset = roadInfo.roadHalfWidth - 0.1f;
				clashFense(false);
			} else {
				startStopClashFenseEffect(0, -1);
			}

			// Player-only and only while racing. The road-item check is skipped until the pick
			// cooldown has run out.
			if (isPlayer && game.isStatusRacing()) {
				checkCollisionWithNPC(allCars, delta);

				checkNPCStatus(allCars);
				if (eventPickItemTick <= 0) {
					checkRoadItems();
				} else {
					eventPickItemTick -= delta;
				}

				checkRoadGolds();
				if (isMagnet) {
					eventRoadItemMagnetTick += delta;
					if (eventRoadItemMagnetTick >= KRoadItemMagnetDuration) {
						eventRoadItemMagnetTick = 0;
						isMagnet = false;
					}
				}

				if (isGoldDouble) {
					eventRoadItemGoldDoubleTick += delta;
					if (eventRoadItemGoldDoubleTick >= KRoadItemGoldDoubleDuration) {
						eventRoadItemGoldDoubleTick = 0;
						isGoldDouble = false;
					}
				}
			}

			// Position comes from the waypoint with offset negated, the same sign as in
			// getLengthByOffset. The heading adds theta as projected through the slope, and the
			// pitch shrinks with cos theta: at theta 0, angleH equals wp.angleH and angleV equals
			// asin(wp.sinV).
			pos = wp.posAside(forward, -offset);

			angleH = F.norm((float) Math.atan2(sinT, wp.cosV * cosT) + wp.angleH);
			angleV = F.norm((float) Math.asin(wp.sinV * cosT));

			moveObj();

			if (isPlayer) {
				// A delayed drift from startTurnAction is applied here once its prepare time has
				// elapsed.
				if (driftPrepareTick > 0) {
					driftPrepareTick -= delta;
					if (driftPrepareTick <= 0) {
						driftPrepareTick = -1.0f;
						setDriftTargetAngle(driftPrepareAngle);
					}
				}
				// Eases 4 * delta of the way to the target each frame, then snaps inside the
				// threshold.
				if (driftCurAngle != driftTargetAngle) {
					driftCurAngle = Utils.lerpSafe(driftCurAngle, driftTargetAngle, 4.0f * delta);
					if (Math.abs(driftTargetAngle - driftCurAngle) <= KDriftAngleThreshold) {
						driftCurAngle = driftTargetAngle;
					}
				}
				// Rotation is rebuilt from scratch each frame, so yaw does not build up on body.
				body.clearRotation();
				body.rotateY(driftCurAngle);
				// While a drift is targeted, the game is told every frame and the smoke runs;
				// otherwise the smoke is turned off.
				if (driftTargetAngle != 0) {
					game.onPlayerDriftRunning(this);
					if (emitorNormalSmoke != null && !emitorNormalSmoke.getActive()) {
						emitorNormalSmoke.enable();
					}
				} else if (emitorNormalSmoke != null) {
					emitorNormalSmoke.disable();
				}
			}
			// The NPC hit spin replaces body's yaw while it rotates, and the animator is dropped
			// once update reports it has finished.
			if (!isPlayer && animNPCAttackedByItem != null) {
				boolean animating = animNPCAttackedByItem.update(delta);
				if (animNPCAttackedByItem.isRotating()) {
					float r = animNPCAttackedByItem.getRotation();
					body.clearRotation();
					body.rotateY(r);
				}
				if (!animating) {
					animNPCAttackedByItem = null;
				}
			}
		}

		checkSpeedItems(delta);
		eventAcc.update(delta);
		eventGas.update(delta);
		updateNpcAI(allCars, delta);
		// Wheel spin uses the same per-frame travel scale as dL.
		updateWheelsRunning(speed * 1000f * delta);
		effectLightning.update(delta);
		effectBomb.update(delta);
		effectSpeedTrail.update(delta);
		if (effectSpeedLine != null) {
			effectSpeedLine.update(delta);
		}
		if (effectPickGoldA != null) {
			effectPickGoldA.update(delta);
		}
		if (effectPickGoldB != null) {
			effectPickGoldB.update(delta);
		}
		if (effectPickItemA != null) {
			effectPickItemA.update(delta);
		}
		if (effectPickItemB != null) {
			effectPickItemB.update(delta);
		}
		if (effectPickItemNotify != null) {
			effectPickItemNotify.update(delta);
		}

		// The tick only counts while positive, so once the count reaches 0 it stays at or below
		// zero and the sequence stops.
		if (sequenceLaunchLightningTick > 0) {
			sequenceLaunchLightningTick -= delta;
			if (sequenceLaunchLightningTick <= 0) {
				if (sequenceLaunchLightningCount > 0) {
					--sequenceLaunchLightningCount;
					doLightning();
					sequenceLaunchLightningTick = KSequenceLaunchLightningInterval;
				}
			}
		}

		// The count is decremented before the offset is chosen, so the queued shots go to +2
		// (count 1) and then -2 (count 0), after the first shot at 0.
		if (sequenceLaunchMissileTick > 0) {
			sequenceLaunchMissileTick -= delta;
			if (sequenceLaunchMissileTick <= 0) {
				if (sequenceLaunchMissileCount > 0) {
					--sequenceLaunchMissileCount;
					// 0,2,-2
					doMissileWithOffset(sequenceLaunchMissileCount % 2 == 0 ? -2.0f : 2.0f);
					sequenceLaunchMissileTick = KSequenceLaunchMissileInterval;
				}
			}
		}

		// A hit sets this to stiff + 1 seconds. On expiry status becomes nextStatus (0), and an
		// NPC's spin and body transforms are cleared.
		if (nextStatusTick >= 0) {
			nextStatusTick -= delta;
			if (nextStatusTick <= 0) {
				status = nextStatus;
				clearNextStatus();
				if (!isPlayer) {
					npcRestoreFromOOC();
				}
			}
		}
	}

	/**
	 * Updates only the speed trail effect; the type is not used.
	 */
	public void updateForEffect(String type, float delta) {
		effectSpeedTrail.update(delta);
	}

	/**
	 * Places the car at a given distance from waypoint 0. Negative distances wrap by fullDistance,
	 * and waypoints are walked by their plain length, not the offset-adjusted length used in
	 * update. round is not changed, and moveObj recomputes distance.
	 */
	public void place(float distance, float offset, float theta) {
		forward = 0;
		wpIndex = 0;
		this.distance = 0;
		forward = distance;
		this.offset = offset;
		this.theta = theta;
		while (forward < 0) {
			forward += roadInfo.fullDistance;
		}
		WayPoint wp = roadInfo.get(wpIndex);
		while (forward > wp.length) {
			forward -= wp.length;
			++wpIndex;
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

	/**
	 * Blends 20% of the new angle with 80% of the previous raw angle. When they differ by more
	 * than pi, negative values are shifted by 2pi so the blend crosses plus or minus pi the short
	 * way. Example: -3.1 and 3.1 become 3.183 and 3.1, giving about 3.117 before normalizing.
	 */
	private float blendAngle(float angle, float lastAngle) {
		if (Math.abs(angle - lastAngle) > (float) Math.PI) {
			if (angle < 0)
				angle += (float) Math.PI * 2;
			if (lastAngle < 0)
				lastAngle += (float) Math.PI * 2;
		}
		return F.norm(angleBlendFactor * angle + (1 - angleBlendFactor) * lastAngle);
	}

	private boolean initialStatus = true;

	/**
	 * Cancels the current translation by translating by its negative, resets rotation, applies
	 * pitch and then yaw (heading turned by pi/2 into the object's frame), and moves to pos.
	 * Because last* is set to the raw angles afterwards, smoothing covers only one frame's change.
	 */
	private void moveObj() {
		if (initialStatus) {
			lastAngleV = angleV;
			lastAngleH = angleH;

			initialStatus = false;
		}
		iAngleV = blendAngle(angleV, lastAngleV);
		iAngleH = blendAngle(angleH, lastAngleH);

		getTranslation(tempVec);
		tempVec.scalarMul(-1.0f);
		translate(tempVec);
		clearRotation();
		rotateX(iAngleV);
		rotateY(-iAngleH + 1.5707964f);
		translate(pos.x, pos.y, pos.z);
		if (isPlayer) {
			shadow.clearTranslation();
			shadow.translate(moving ? Utils.randomInRange(-0.2f, 0.2f) : 0, -0.06f, -0.2f);
		}

		lastAngleV = angleV;
		lastAngleH = angleH;

		distance = travelledDistance();
		// Both distances are refreshed on every move, so every comparison between cars sees
		// positions after this frame's move.
		distanceAbs = distance % roadInfo.fullDistance;
	}

	public void enablePlayerAutoDrive(boolean enabled) {
		playerAutoDrive = enabled;
	}

	public boolean isPlayerAutoDriveEnabled() {
		return playerAutoDrive;
	}

	/**
	 * While the boost is on, stopAccEffect returns early for the player, so the ACC boost bit
	 * stays set.
	 */
	public void enablePlayerStrengthBoost(boolean enabled) {
		playerStrengthBoost = enabled;
		if (playerStrengthBoost) {
			startAccEffect();
		} else {
			stopAccEffect();
		}
	}

	/**
	 * Called per frame for the player. Auto-drive keeps offset 0.5 inside each edge and halves
	 * theta. Manual driving eases theta back by 1/1.05, grants power item 1 once at max upgrade,
	 * and after 5 seconds may trigger a game-driven attack.
	 */
	public void playerDrive(float delta) {
		if (playerAutoDrive) {
			offset = Utils.clamp(-roadInfo.roadHalfWidth + 0.5f, roadInfo.roadHalfWidth - 0.5f, offset);
			theta *= 0.5f;
		} else {
			if (upgradeLevel >= carType.getMaxUpgradeLevel() && !bonusAwardedForUpgrade) {
				bonusAwardedForUpgrade = true;
				game.usePowerItemImmediately(1, false);
			}
			theta /= 1.05f;

			if (game.getTimeSinceRaceStart() >= 5000 && game.isAIPlayerTriggerAttack(distance)) {
				game.aiPlayerTriggerAttack();
				// broadcast attack, 2 for missile, 3 for lightning
				int type = Utils.randomInRange(2, 4);
				if (type == 2) {
					if (game.dynaObjManager != null) {
						game.dynaObjManager.startMissile(distance - 60, offset, null);
					}
				} else if (type == 3) {
					for (CarForRace c : game.cars) {
						if (c.distance > distance - 20 && c.distance < distance + 100) {
							c.onAttackedByLightning();
						}
					}
				}
			}
		}
	}

	/**
	 * Static, so it is drawn once, between 4 and 9 seconds, and shared by every NPC.
	 */
	private static final float AUTO_DRIVE_INTERVAL = (float) Math.random() * 5 + 4;
	private float lastAutoDriveTick = 0;
	private float npcTargetOffset = 0;
	/**
	 * Starting high makes the first intercept take a sample of the player's offset on its first
	 * frame.
	 */
	private float lastInterceptTick = 999;
	private int interceptCount = 0;
	private float interceptOffset = 0;
	private float lastMaxSpeedRandomTick = 0;
	private float lastMissileWhenBehindTick = 0;

	private void aiReset() {
		lastAutoDriveTick = 0;
		npcTargetOffset = 0;
		lastInterceptTick = 999;
		interceptCount = 0;
		interceptOffset = 0;
		lastMaxSpeedRandomTick = 0;
		lastMissileWhenBehindTick = 0;

		baseMaxSpeed = initBaseMaxSpeed;
	}

	/**
	 * Sets NPC steering and speed. Offset follows the first active choice among seeking a speed
	 * item, intercepting the player and random wandering. The speed factor follows the first
	 * active choice among last sprint, follow and speed-by-distance. A random max-speed factor,
	 * when due, overrides them. theta is zeroed, so NPCs always face along the road.
	 */
	public void npcRobot(float delta, CarForRace player) {
		theta = 0;

		boolean _offsetAi = false;
		if (!_offsetAi && npcAI.aiComponentAutoCloseToSpeedItem && closeToSpeedItems()) {
			_offsetAi = true;
		}
		// Intercept applies only when this NPC is ahead of the player within the profile distance
		// and has intercepts left. Every interval it samples the player's offset, and each call
		// moves 20% of the way toward that value.
		if (!_offsetAi && npcAI.aiComponentIntercept && game.getTimeSinceRaceStart() > 0
				&& (distance - player.distance) > 0
				&& (distance - player.distance) < npcAI.aiComponentIntercept_Distance
				&& interceptCount < npcAI.aiComponentIntercept_Count) {

			_offsetAi = true;
			lastInterceptTick += delta;
			if (lastInterceptTick >= npcAI.aiComponentIntercept_Interval) {
				lastInterceptTick = 0;
				++interceptCount;
				interceptOffset = player.offset;
			}
			final float f = 0.8f;
			offset = offset * f + interceptOffset * (1 - f);
		}
		if (!_offsetAi) {
			lastAutoDriveTick += delta;
			if (lastAutoDriveTick > AUTO_DRIVE_INTERVAL) {
				lastAutoDriveTick = 0;
				npcTargetOffset = Utils.randomInRange(-0.9f, 0.9f) * roadInfo.roadHalfWidth;
			}
			// Wandering eases 1% per call toward a random target within 90% of the half width for
			// the first 5 seconds, then 5%.
			float f = game.getTimeSinceRaceStart() < 5000 ? 0.99f : 0.95f;
			offset = offset * f + npcTargetOffset * (1 - f);
		}

		boolean _maxSpeedAi = false;
		if (!_maxSpeedAi && npcAI.aiComponentLastSprint) {
			// _d is the distance left to the finish. The slow-down band is tested first: with
			// bands of 100 and 500, 300 left uses the speed-up factor and 50 left uses the
			// slow-down factor.
			float _d = roadInfo.fullDistance * game.getLevelInfo().round - distance;
			if (_d < npcAI.aiComponentLastSprint_DeceDistance) {
				_maxSpeedAi = true;
				setBaseMaxSpeedForAI(npcAI.aiComponentLastSprint_DeceFactor);
			} else if (_d < npcAI.aiComponentLastSprint_AcceDistance) {
				_maxSpeedAi = true;
				setBaseMaxSpeedForAI(npcAI.aiComponentLastSprint_AcceFactor);
			}
		}

		// Between the two follow distances nothing is set, so the previous baseMaxSpeed stays.
		// Follow also blocks speed-by-distance even when it changes nothing.
		if (!_maxSpeedAi && npcAI.aiComponentFollow) {
			_maxSpeedAi = true;
			if ((distance - player.distance) < npcAI.aiComponentFollow_AcceDistance) {
				setBaseMaxSpeedForAI(npcAI.aiComponentFollow_AcceFactor);
			} else if ((distance - player.distance) > npcAI.aiComponentFollow_DeceDistance) {
				setBaseMaxSpeedForAI(npcAI.aiComponentFollow_DeceFactor);
			}
		}

		if (!_maxSpeedAi && npcAI.aiComponentSpeedByDistance) {
			if ((distance - player.distance) > npcAI.aiComponentSpeedByDistance_DeceDistance) {
				setBaseMaxSpeedForAI(npcAI.aiComponentSpeedByDistance_DeceFactor);
			} else if ((distance - player.distance) < npcAI.aiComponentSpeedByDistance_AcceDistance) {
				setBaseMaxSpeedForAI(npcAI.aiComponentSpeedByDistance_AcceFactor);
			}
		}

		// Runs after the choices above, so when its interval expires its random factor replaces
		// whatever they set.
		if (npcAI.aiComponentMaxSpeedRandom) {
			lastMaxSpeedRandomTick += delta;
			if (lastMaxSpeedRandomTick >= npcAI.aiComponentMaxSpeedRandom_interval) {
				lastMaxSpeedRandomTick = 0;
				float _factor = Utils.randomInRange(npcAI.aiComponentMaxSpeedRandom_minFactor,
						npcAI.aiComponentMaxSpeedRandom_maxFactor);
				setBaseMaxSpeedForAI(_factor);
			}
		}

		if (npcAI.aiComponentMissileWhenBehind && game.getTimeSinceRaceStart() > 3000) {
			if (player.distance - distance > npcAI.aiComponentMissileWhenBehind_distance) {
				lastMissileWhenBehindTick += delta;
				if (lastMissileWhenBehindTick >= npcAI.aiComponentMissileWhenBehind_intervel) {
					lastMissileWhenBehindTick = 0;
				}
			}
		}
	}

	/**
	 * The player keeps 99% of speed and then only the along-road share, cos theta: with theta 0.5,
	 * speed becomes speed * 0.99 * 0.878. NPCs lose no speed and only the player shows the effect.
	 */
	private void clashFense(boolean left) {
		if (isPlayer) {
			speed *= 0.99f;
			if (Math.abs(theta) < 1.5707964f) { // keep only the forward component
				speed *= Math.cos(theta);
				if (speed < 0)
					speed = 0;
			} else {
				speed = 0;
			}
		}
		if (left) {
			startStopClashFenseEffect(1, 0);
		} else {
			startStopClashFenseEffect(0, 1);
		}
	}

	/**
	 * An NPC goes into an out-of-control spin; the player simply stops. Both show the bomb and
	 * play the hit sound.
	 */
	public void onAttackedByMissile() {
		if (!isPlayer) {
			npcAttackedByItem(2);
		} else {
			speed = 0.0f;
		}
		effectBomb.play();
		game.doSound("game_hit_missile");
	}

	private void onAttackedByLightning() {
		if (!isPlayer) {
			npcAttackedByItem(3);
		} else {
			speed = 0.0f;
		}
		effectLightning.play();
		game.doSound("game_hit_lightning");
	}

	/**
	 * Type 2 is a missile, 3 lightning and 1 a gas knock-away. Each sets target 0 with an OOC
	 * status, so speed decays at f 10 (f 1 for gas), and queues status 0 after stiff + 1 seconds.
	 * The spin turns a random direction by 180 to 540 degrees converted to radians.
	 */
	protected void npcAttackedByItem(int type) {
		if (type == 2) {
			// missile
			targetSpeed = 0;
			status = STATUS_PRIM_OOC | STATUS_SUB_OOC_MISSILE;
			nextStatus = 0;
			nextStatusTick = npcAI.stiff + 1.0f; // 1.0f means previous inertia
													// movement
			animNPCAttackedByItem = new Animator3D();
			animNPCAttackedByItem.rotate(
					0f,
					(Utils.randomInRange(0, 2) == 0 ? 1 : -1) * 0.017453292f
							* Utils.randomInRange(180f, 540f), 1.0f, 1,
					768);
		} else if (type == 3) {
			// lightning
			targetSpeed = 0;
			status = STATUS_PRIM_OOC | STATUS_SUB_OOC_LIGHTNING;
			nextStatus = 0;
			nextStatusTick = npcAI.stiff + 1.0f;
			animNPCAttackedByItem = new Animator3D();
			animNPCAttackedByItem.rotate(
					0f,
					(Utils.randomInRange(0, 2) == 0 ? 1 : -1) * 0.017453292f
							* Utils.randomInRange(180f, 540f), 1.0f, 1,
					768);
		} else if (type == 1) {
			// gas
			boolean ending = game.isRaceAboutEnding();
			// Unless the race is about to end, a knocked NPC is flung to 1.8 to 2.5 times its base
			// speed, then decays slowly because of f 1.
			if (!ending) {
				speed = baseMaxSpeed * Utils.randomInRange(1.8f, 2.5f);
			}
			targetSpeed = 0;
			status = STATUS_PRIM_OOC | STATUS_SUB_OOC_GAS;
			nextStatus = 0;
			nextStatusTick = npcAI.stiff + 1.0f;
			animNPCAttackedByItem = new Animator3D();
			animNPCAttackedByItem.rotate(
					0f,
					(Utils.randomInRange(0, 2) == 0 ? 1 : -1) * 0.017453292f
							* Utils.randomInRange(180f, 540f), 1.0f, 1,
					768);

			game.doSound("game_hit_gas");
		}
	}

	/**
	 * Called when the OOC time ends and when an NPC starts turbo or boost, so a boost cuts a spin
	 * short.
	 */
	private void npcRestoreFromOOC() {
		animNPCAttackedByItem = null;
		body.clearTranslation();
		body.clearRotation();
	}

	/**
	 * Only the visible children are added to the World; the dummy root is not. Speed lines add
	 * their own parts.
	 */
	public void addToWorld(World world) {
		world.addObject(body);
		world.addObject(wheelFront);
		world.addObject(wheelBack);
		world.addObject(shadow);
		if (effectLightning != null) {
			world.addObject(effectLightning);
		}
		if (effectBomb != null) {
			world.addObject(effectBomb);
		}
		if (effectSpeedTrail != null) {
			world.addObject(effectSpeedTrail);
		}
		if (effectSpeedLine != null) {
			effectSpeedLine.addToWorld(world);
		}
		if (effectPickGoldA != null) {
			world.addObject(effectPickGoldA);
		}
		if (effectPickGoldB != null) {
			world.addObject(effectPickGoldB);
		}
		if (effectPickItemA != null) {
			world.addObject(effectPickItemA);
		}
		if (effectPickItemB != null) {
			world.addObject(effectPickItemB);
		}
		if (effectPickItemNotify != null) {
			world.addObject(effectPickItemNotify);
		}
	}

	private void updateWheelsRunning(float s) {
		wheelFront.rotateX(s);
		wheelBack.rotateX(s);
	}

	/**
	 * Effects are only ever hidden here, because the AND keeps an already hidden effect hidden.
	 * Speed lines are hidden but never shown by this method.
	 */
	public void show(boolean visible) {
		body.setVisibility(visible);
		wheelFront.setVisibility(visible);
		wheelBack.setVisibility(visible);
		shadow.setVisibility(visible);
		if (effectLightning != null) {
			effectLightning.setVisibility(visible && effectLightning.getVisibility());
		}
		if (effectBomb != null) {
			effectBomb.setVisibility(visible && effectBomb.getVisibility());
		}
		if (effectSpeedTrail != null) {
			effectSpeedTrail.setVisibility(visible && effectSpeedTrail.getVisibility());
		}
		if (!visible) {
			showHideSpeedLineEffect(visible);
		}
	}

	private void startStopClashFenseEffect(int left, int right) {
		if (isPlayer) {
			game.getRoadEffectManager().playFenseClashEffect(this, left, right);
		}
	}

	/**
	 * Only for the manually driven player. Gas widens the side hit limit from 1.5 to 4.5.
	 * Out-of-control NPCs, NPCs with collision disabled and bosses are skipped; bosses get their
	 * own callback instead.
	 */
	private void checkCollisionWithNPC(ArrayList<CarForRace> allCars, float elapsed) {
		if (!isPlayer || playerAutoDrive)
			return;
		float tolerance = 1.0f;
		if (Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK)) {
			tolerance = 3.0f;
		}
		for (CarForRace c : allCars) {
			if (c == this || c.isPlayer || !c.npcAI.enableCollision
					|| Utils.isStatus(c.status, STATUS_PRIM_OOC, STATUS_PRIM_MASK))
				continue;
			// call back boss AI
			if (c.isBoss) {
				((BossForRace) c).collisionByPlayer(this);
				continue;
			}
			float dl = c.distanceAbs - distanceAbs;
			float dw = c.offset - offset;

			// collision
			if (Math.abs(dl) <= 2.5f && Math.abs(dw) <= 1.5f * tolerance) {
				// Under gas or strength boost, every NPC in range is knocked away and the loop
				// continues.
				if (Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK) || playerStrengthBoost) {
					// knock away every NPC in range while boosted
					c.npcAttackedByItem(1);
				} else {
					// The cases split on |dl| / |dw| against 1.6666666, which equals 2.5 / 1.5.
					// Example: dl 2 and dw 0.5 give 4, so a rear-end hit with the NPC ahead. dw 0
					// gives Infinity and falls into that branch; dl and dw both 0 give NaN, so no
					// branch runs but the loop still stops.
					if (dl >= 0 && Math.abs(dl) / Math.abs(dw) >= 1.6666666f) {
						// Rear-end: the NPC moves at the average of both speeds but at least 20%
						// of its base, and the player halves. A mainly sideways hit pushes the
						// player 1.5 to the far side of the NPC.
						c.speed = Math.max(c.baseMaxSpeed * 0.2f, (speed + c.speed) * 0.5f);
						speed *= 0.5f;
						game.doVibrate(null);
					} else if (dl < 0 && Math.abs(dl) / Math.abs(dw) >= 1.6666666f) {
						// pass
					} else if (dw <= 0 && Math.abs(dl) / Math.abs(dw) < 1.6666666f) {
						offset = c.offset + 1.5f;
						game.doVibrate(null);
					} else if (dw > 0 && Math.abs(dl) / Math.abs(dw) < 1.6666666f) {
						offset = c.offset - 1.5f;
						game.doVibrate(null);
					}
					// Without gas or boost, only the first NPC found in range is resolved each
					// frame.
					break;
				}
			}
		}
	}

	private void checkRoadItems() {
		if (!isPlayer || playerAutoDrive)
			return;
		RoadItemManager r = game.getRoadItemManager();
		if (r != null) {
			// returned as:
			// 0 = no picked item
			// 1 = normal gas
			// 2 = advanced missile
			// 3 = advanced lightning
			// 4 = role item magnet
			// 5 = role item gold double
			int item = r.checkPickPowerupItem(this);
			// The game may refuse an item (returns 0). Only an accepted item shows the flash, the
			// notification for its id and the 0.5 second cooldown.
			if (item > 0) {
				int validItem = game.usePowerItemImmediately(item, true);
				if(validItem != 0){
					playPickItemEffect();
					showPickItemNotify(validItem);
					eventPickItemTick = KPickItemDisableDuration;
				}
				
			}
		}
	}

	private void checkRoadGolds() {
		if (!isPlayer || playerAutoDrive)
			return;
		RoadGoldManager r = game.getRoadGoldManager();
		if (r != null) {
			// While gold-double is active the picked amount is doubled before the flash and the
			// game credit.
			int amount = r.checkGoldAndPick(this) * (isGoldDouble ? 2 : 1);
			if (amount > 0) {
				playPickGoldEffect();
				game.onPlayerPickGold(amount);
			}
		}
	}

	/**
	 * Runs for NPCs and the manual player. Speed items are matched against lap distance and
	 * mirrored offset (-offset). Example: group length 10, speed 0.1 and elapsed 0.02 let an item
	 * count from 9.5 ahead to 7.5 behind.
	 */
	private void checkSpeedItems(float elapsed) {
		LevelData mlevel = game.getMapLevelData();
		if (mlevel == null || mlevel.items == null)
			return;
		if (isPlayer && playerAutoDrive)
			return;

		float d = distance;
		float o = -offset;

		while (d > roadInfo.fullDistance) {
			d -= roadInfo.fullDistance;
		}

		for (RoadItemData item : mlevel.items) {
			RoadItemGroupData group = mlevel.getGroup(item.gid);

			if (item.distance - d > (group.length / 2 + speed * elapsed * 1000 + 2.5))
				continue;
			if ((d - item.distance > (group.length / 2 + 2.5)))
				continue;

			if (Math.abs(item.offset - o) > (group.width / 2 + 1)) {
				continue;
			}
			// Group 1 starts the acceleration event once while it is inactive, and snaps speed to
			// the current target on every overlapping frame.
			if (group.gid == 1) {
				if (!eventAcc.active) {
					eventAcc.start();
					if (isPlayer) {
						game.doSound("game_item_acc");
					}
				}
				speed = targetSpeed;
			}
		}
	}

	/**
	 * Finds the nearest item strictly ahead in this lap. If it is within 200, the car shifts width
	 * / 40 per call toward the item whenever it is outside half the item's width, and true is
	 * returned even when already aligned.
	 */
	private boolean closeToSpeedItems() {
		boolean ret = false;
		LevelData mlevel = game.getMapLevelData();
		if (mlevel == null || mlevel.items == null)
			return ret;

		float d = distance;
		while (d > roadInfo.fullDistance) {
			d -= roadInfo.fullDistance;
		}

		RoadItemData closestItem = null;
		float closestDistance = Float.MAX_VALUE;

		for (RoadItemData item : mlevel.items) {
			if ((item.distance - d) > 0 && ((item.distance - d) < closestDistance)) {
				closestDistance = item.distance - d;
				closestItem = item;
			}
		}

		if (closestItem != null && (closestItem.distance - d) < 200) {
			RoadItemGroupData group = mlevel.getGroup(closestItem.gid);
			float speedOffset = (group.width / 40);

			if (-closestItem.offset - offset > group.width / 2) {
				offset += speedOffset;
			} else if (-closestItem.offset - offset < -group.width / 2) {
				offset -= speedOffset;
			}
			ret = true;
		}

		return ret;
	}

	/**
	 * A car behind the player that is at least 5% faster and within 10 triggers one random warning
	 * voice. The flag clears only when that car is slower. Cars ahead are flagged, so one passing
	 * back does not warn until it has been slower once.
	 */
	private void checkNPCStatus(ArrayList<CarForRace> cars) {
		if (!isPlayer)
			return;

		for (CarForRace c : cars) {
			if (c == this)
				continue;

			c.npcBehindPlayer = c.distanceAbs < distanceAbs;
			if (c.npcBehindPlayer) {
				if (c.speed >= speed * 1.05f) {
					if (!c.npcOvertakePlayer && c.distanceAbs >= distanceAbs - 10) {
						c.npcOvertakePlayer = true;
						int idx = Utils.randomInRange(1, 4);
						game.doSound("game_be_careful_" + idx);
					}
				} else {
					c.npcOvertakePlayer = false;
				}
			} else {
				c.npcOvertakePlayer = true;
			}
		}
	}

	/**
	 * Strikes every other car from 20 behind to 200 ahead by lap position.
	 */
	public void doLightning() {
		for (CarForRace c : game.cars) {
			if (c == this)
				continue;
			if (c.distanceAbs > distanceAbs - 20 && c.distanceAbs < distanceAbs + 200) {
				c.onAttackedByLightning();
			}
		}
	}

	public void doLightning3() {
		doLightning();

		sequenceLaunchLightningTick = KSequenceLaunchLightningInterval;
		sequenceLaunchLightningCount = 2;
	}

	public void doMissile() {
		doMissileWithOffset(0.0f);
	}

	public void doMissile3() {
		doMissile();

		sequenceLaunchMissileTick = KSequenceLaunchMissileInterval;
		sequenceLaunchMissileCount = 2;
	}

	public void doMagnet() {
		isMagnet = true;
		eventRoadItemMagnetTick = 0;
	}

	public void doGoldDouble() {
		isGoldDouble = true;
		eventRoadItemGoldDoubleTick = 0;
	}

	/**
	 * The parameter shadows the field, so the car's own offset is this.offset. Missiles start 1
	 * ahead, owned by this car.
	 */
	private void doMissileWithOffset(float offset) {
		if (game.dynaObjManager != null) {
			game.dynaObjManager.startMissile(distance + 1, this.offset + offset, this);
		}
	}

	/**
	 * Sets the ACC primary state while keeping the sub bits, adds GAS, and cancels any pending
	 * status restore. For the player it also turns on the screen effects, and game.doUI(119, true)
	 * runs unless the gas came from a pick.
	 */
	public void startTurboEffect(boolean pick) {
		clearNextStatus();
		status = Utils.setStatus(status, STATUS_PRIM_ACC, STATUS_PRIM_MASK) | STATUS_SUB_ACC_GAS;
		showHideSpeedTrailEffect(true);
		if (isPlayer) {
			game.startStopNosEffect(true);
			game.startStopAccEffect(true);
			if (!pick) {
				game.doUI(119, Boolean.valueOf(true));
			}
		} else {
			npcRestoreFromOOC();
		}
	}

	/**
	 * Trail and acceleration screen effects stay on if the boost bit is still set. An NPC's AI gas
	 * refill is reset.
	 */
	public void stopTurboEffect() {
		status = Utils.clearStatus(status, STATUS_SUB_ACC_GAS);
		if (!Utils.hasStatus(status, STATUS_SUB_ACC_BOOST, STATUS_SUB_MASK)) {
			showHideSpeedTrailEffect(false);
		}

		if (isPlayer) {
			game.startStopNosEffect(false);
			if (!Utils.hasStatus(status, STATUS_SUB_ACC_BOOST, STATUS_SUB_MASK)) {
				game.startStopAccEffect(false);
			}
		} else {
			npcAI.resetGasRefill();
		}
	}

	public void startAccEffect() {
		clearNextStatus();
		status = Utils.setStatus(status, STATUS_PRIM_ACC, STATUS_PRIM_MASK) | STATUS_SUB_ACC_BOOST;
		showHideSpeedTrailEffect(true);
		if (isPlayer) {
			game.startStopAccEffect(true);
		} else {
			npcRestoreFromOOC();
		}
	}

	/**
	 * Clears only the boost bit. The ACC primary state stays, and with no sub bits it simply gives
	 * factors of 1.
	 */
	public void stopAccEffect() {
		if (isPlayer && playerStrengthBoost)
			return;

		status = Utils.clearStatus(status, STATUS_SUB_ACC_BOOST);
		if (!Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK)) {
			showHideSpeedTrailEffect(false);
		}
		if (isPlayer && !Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK)) {
			game.startStopAccEffect(false);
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
		if (!isPlayer || effectSpeedLine == null) {
			return;
		}

		if (show) {
			effectSpeedLine.play();
		} else {
			effectSpeedLine.stop();
		}
	}

	public void playPickGoldEffect() {
		final float KMaxScale = 2.0f;
		if (effectPickGoldA != null) {
			effectPickGoldA.startScaleAnimation(1.0f, KMaxScale, 0.3f, 0,
					256);
		}
		if (effectPickGoldB != null) {
			effectPickGoldB.startScaleAnimation(1.0f, KMaxScale, 0.2f, 0,
					256);
		}

		// The two scale flashes play on every gold pick, but the particle burst is limited to one
		// per 600 ms.
		long _now = System.currentTimeMillis();
		if (_now - lastEmitorItemPickTime >= emitorItemPickTick) {
			lastEmitorItemPickTime = _now;
			if (emitorItemPick1 != null) {
				emitorItemPick1.setTexture("particle_goldpick");
				emitorItemPick1.enable();
			}
			if (emitorItemPick2 != null) {
				emitorItemPick2.setTexture("particle_goldpick");
				emitorItemPick2.enable();
			}
		}
	}

	private void playPickItemEffect() {
		final float KMaxScale = 4.0f;
		if (effectPickItemA != null) {
			effectPickItemA.startScaleAnimation(1.0f, KMaxScale, 0.45f,
					0, 256);
		}
		if (effectPickItemB != null) {
			effectPickItemB.startScaleAnimation(1.0f, KMaxScale, 0.3f,
					0, 256);
		}
		if (emitorItemPick1 != null) {
			emitorItemPick1.setTexture("particle_itempick");
			emitorItemPick1.enable();
		}
		if (emitorItemPick2 != null) {
			emitorItemPick2.setTexture("particle_itempick");
			emitorItemPick2.enable();
		}
	}

	/**
	 * id must be 1 to 5 to index the texture table. The plane scales in and is dismissed after 1.2
	 * seconds.
	 */
	private void showPickItemNotify(int id) {
		if (effectPickItemNotify != null) {
			effectPickItemNotify.setSingleTexture(KTexPickItemNotify[id - 1]);
			effectPickItemNotify.startScaleAnimation(0.0f, 1.0f, 0.6f,
					3,
					256);
			effectPickItemNotify.setDismissDelay(1.2f);
		}
	}

	/**
	 * The duration is set before the event starts. The voice line plays only for gas that was not
	 * picked up.
	 */
	public void releaseGas(boolean pick) {
		eventGas.setDuration(getGasReleaseDuration(pick));
		eventGas.start();
		startTurboEffect(pick);
		if (isPlayer) {
			game.doSound("game_nos");
			if (!pick) {
				game.doSound("game_item_gas_voice");
			}
		}
	}

	public boolean isGasReleasing() {
		return eventGas.active;
	}

	public void setBaseMaxSpeed(float baseMaxSpeed) {
		this.baseMaxSpeed = baseMaxSpeed;
	}

	/**
	 * Copies the profile bound to this car. Base speed = max speed at this upgrade * profile
	 * speedFactor * boss factor; for example 0.2 * 0.9 * 1.1 = 0.198.
	 */
	public void setAI(AIProfile.NPC npcAI, float _factor) {
		if (isPlayer)
			return;
		this.npcAI = new AIProfile.NPC(this, npcAI);
		enableNPCAI = true;
		float bmax = carType.getMaxSpeed(upgradeLevel) * npcAI.speedFactor * _factor;
		initBaseMaxSpeed = bmax;
		baseMaxSpeed = bmax;
	}

	private void setBaseMaxSpeedForAI(float _factor) {
		float bmax = initBaseMaxSpeed * _factor;
		baseMaxSpeed = bmax;
	}

	public void enableNPCAI(boolean enable) {
		if (isPlayer)
			return;
		enableNPCAI = enable;
	}

	@Override
	public void onAIEvent(int event) {
		if (event == 100) {
			releaseGas(false);
		}
	}

	/**
	 * Starts 1 second into the race. It expects a player in allCars, and passes the lap gap
	 * (positive when this NPC is ahead) to the AI.
	 */
	private void updateNpcAI(ArrayList<CarForRace> allCars, float delta) {
		if (isPlayer)
			return;
		if (game.getTimeSinceRaceStart() <= 1000)
			return;
		if (!enableNPCAI)
			return;

		CarForRace player = null;
		for (CarForRace car : allCars) {
			if (car.isPlayer) {
				player = car;
				break;
			}
		}
		npcAI.update(delta, distanceAbs - player.distanceAbs);
	}

	/**
	 * Only the player has speed lines; addEffects always creates them for the player.
	 */
	public void onSettingViewModeChanged(int mode) {
		if (isPlayer) {
			effectSpeedLine.onViewModeChanged(mode);
		}
	}

	private void clearNextStatus() {
		nextStatus = 0;
		nextStatusTick = -1;
	}

	/**
	 * Returns body's center, so callers follow the visible body, drift included, rather than the
	 * dummy root.
	 */
	@Override
	public SimpleVector getTransformedCenter() {
		return body.getTransformedCenter();
	}

	/**
	 * With a positive driftTiming, the drift switches at once if the car is already drifting at a
	 * quarter of the target angle or more, and is otherwise delayed by driftTiming. 0 means at
	 * once. A negative value turns drifting off and zeroes it.
	 */
	public void startTurnAction(boolean left) {
		if (carType.driftTiming > 0.0f) {
			if (Math.abs(driftCurAngle) >= carType.driftTargetAngle * 0.25f) {
				driftPrepareTick = -1.0f;
				setDriftTargetAngle(left ? -carType.driftTargetAngle : carType.driftTargetAngle);
			} else {
				driftPrepareTick = carType.driftTiming;
				driftPrepareAngle = left ? -carType.driftTargetAngle : carType.driftTargetAngle;
			}
		} else if (carType.driftTiming == 0.0f) {
			driftPrepareTick = -1.0f;
			setDriftTargetAngle(left ? -carType.driftTargetAngle : carType.driftTargetAngle);
		} else if (carType.driftTiming < 0.0f) {
			// ignore it
			driftPrepareTick = -1.0f;
			driftTargetAngle = driftCurAngle = 0.0f;
		}
	}

	public void stopTurnAction() {
		driftPrepareTick = -1.0f;
		setDriftTargetAngle(0.0f);
	}

	/**
	 * Begin and break are reported only on transitions to or from zero. A direct left-to-right
	 * switch reports neither.
	 */
	private void setDriftTargetAngle(float angle) {
		float prev = driftTargetAngle;
		driftTargetAngle = angle;

		if (isPlayer) {
			if (prev == 0 && driftTargetAngle != 0) {
				game.onPlayerDriftBegin(this);
			} else if (prev != 0 && driftTargetAngle == 0) {
				game.onPlayerDriftBreak(this);
			}
		}
	}

	/**
	 * Sets offset directly; update clamps it against the fences the next time it runs.
	 */
	public void driveToOffset(float o) {
		offset = o;
	}

	private float getGasReleaseFactor() {
		return isPlayer ? carType.gasFactorPlayer : npcAI.gasFactorNPC;
	}

	/**
	 * A player's pickup uses the level's gas duration when it is positive, and the car's own value
	 * otherwise. NPCs always use their profile.
	 */
	private float getGasReleaseDuration(boolean pick) {
		return isPlayer ? (pick && game.getLevelInfo().gameAI.playerGasDurationOnPick > 0 ? game
				.getLevelInfo().gameAI.playerGasDurationOnPick : carType.gasReleasePlayer)
				: npcAI.gasReleaseNPC;
	}
}
