/*
 * Runs the game's intro scene on a GLSurfaceView: it loads a fixed map and a set of cars, then
 * plays a scripted drive watched by a camera tour. Each frame, the renderer's onDrawFrame turns
 * the wall-clock gap into seconds, scales it by any bullet-time factor and passes it to update.
 * update moves a status through four stages: world load (initialize), skybox texture preload,
 * intro enter and intro. In the intro stage the cars are auto-driven and the camera is placed. The
 * public command methods (view mode, NPC placement, gas release, camera tour) change fields that
 * update and cameraViewUpdate read on later frames. Most of them, and resetIntro, use objects that
 * initialize creates, so they need the load stage to have run first.
 */
package com.bridero.speed.components;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.bridero.speed.app.IntroScreen;
import com.bridero.speed.data.CarType;
import com.bridero.speed.data.G;
import com.bridero.speed.data.GameConfig;
import com.bridero.speed.data.LevelInfo;
import com.bridero.speed.data.UserData;
import com.bridero.speed.effects.Camera3D;
import com.bridero.speed.service.SharedResources;
import com.bridero.speed.service.Utils;
import com.threed.jpct.Camera;
import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Light;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.MemoryHelper;
import com.threed.jpct.util.SkyBox;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import speedbase.android.realbotou.com.D;
import speedbase.android.realbotou.com.MapComponent;
import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

/**
 * View that renders the intro scene and its cars.
 * 
 * Has its own GL thread.
 */

public class IntroView3D extends GLSurfaceView {

	// Views
	public static final int KViewModeFollowBack = 0;
	public static final int KViewModeFollowFront = 1;
	public static final int KViewModeFollowSide = 2;
	public static final int KViewModeFollowBehind = 3;
	public static final int KViewModeTrackHigh = 4;
	public static final int KViewModeTrackLow = 5;
	public static final int KViewModeDriver = 6;
	public static final int KViewModeTrackRandom = 7;

	/**
	 * Stage values sit in bits 8 to 15 and are always compared under KPrimStatusMask through the
	 * Utils status helpers; they ascend in the order update enters the stages.
	 */
	private static final int KPrimStatusNone = 0;
	private static final int KPrimStatusWorldLoad = 0x00000100;
	private static final int KPrimStatusTexturePreload = 0x00000200;
	private static final int KPrimStatusIntroEnter = 0x00000300;
	private static final int KPrimStatusIntro = 0x00000500;
	private static final int KPrimStatusMask = 0x0000FF00;

	/**
	 * Seconds spent in the current camera tour step, compared against cameraTourDuration;
	 * cameraTourParam holds that step's extra values, or null.
	 */
	private float cameraTourTick;
	private float cameraTourDuration;
	private float[] cameraTourParam;

	/**
	 * Once the eased FollowBehind profile comes within this distance of its target, it snaps to
	 * the target so the easing ends.
	 */
	private static final float KCameraFollowThreashold = 0.01f;

	private World world = null;
	private Light sun = null;
	private SkyBox sky = null;
	/**
	 * The first update call only clears this flag and returns, so no simulation runs on the first
	 * drawn frame.
	 */
	private boolean firstFrame = true;

	private SceneA scene = null;
	private MapComponent mc = null;
	private LevelInfo level = null;
	private RoadInfo roadInfo = null;
	private Camera3D camera = null;
	private int status = KPrimStatusNone;
	private CarForIntro player = null;
	private ArrayList<CarForIntro> npc = null;
	private IntroView3DRenderer renderer = null;
	private boolean active = true;

	private long timeSinceIntroEntered = 0;

	private int cameraViewMode;
	private boolean gamePaused = false;

	private IntroScreen parent = null;

	// texture preload
	private ArrayList<String> texturePreloadList;
	private int texturePreloadStep = 0;

	// camera movement
	private SimpleVector cameraFollowTargetProfile = new SimpleVector();
	private SimpleVector cameraFollowCurProfile = new SimpleVector();

	// camera fixed pos
	private SimpleVector cameraFixPosition;
	/**
	 * Each entry is {view mode, duration in seconds, optional camera offsets...}; the values from
	 * index 2 onward become cameraTourParam.
	 */
	private ArrayList<float[]> cameraTourProfile;
	/**
	 * -1 means no tour is running; setViewMode plays roar sounds only while this is 0 or more.
	 */
	private int cameraTourIdx = -1;

	// effect
	private BlitEffectSpeed fxSpeedAirFlow = null;

	/**
	 * The EGL chooser asks only for a 16-bit depth buffer and takes the first matching config;
	 * building the renderer also sets global jPCT Config values.
	 */
	public IntroView3D(IntroScreen parent) {
		super(parent);
		this.parent = parent;

		setEGLConfigChooser(new GLSurfaceView.EGLConfigChooser() {
			public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
				// Ask for a 16 bit depth buffer.
				int[] attributes = new int[] {
						EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE
				};
				EGLConfig[] configs = new EGLConfig[1];
				int[] result = new int[1];
				egl.eglChooseConfig(display, attributes, configs, 1, result);
				return configs[0];
			}
		});

		renderer = new IntroView3DRenderer();
		setRenderer(renderer);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Log.v("GC", "IntroView3D");
	}

	public void setActive(boolean a) {
		active = a;
	}

	/**
	 * Returns the scene to the intro-enter stage, so the next update sends UI event 8 and then
	 * starts simulating; renderer, scene, fxSpeedAirFlow and player must already exist. The player
	 * goes to start slot 0, with its lateral position scaled by roadHalfWidth, NPCs stay hidden
	 * until showNPCAsidePlayer, and the tour stays idle until startCameraTour.
	 */
	public void resetIntro() {
		// audio
		doMusic("none");

		// car fx params
		renderer.reset();
		scene.setBlurEffect(false);
		fxSpeedAirFlow.stop();

		status = KPrimStatusIntroEnter;

		timeSinceIntroEntered = 0;
		gamePaused = false;

		int carIdx = 0;

		// show car
		player.reset();
		player.place(G.CAR_START_POS[carIdx][0],
				roadInfo.roadHalfWidth * G.CAR_START_POS[carIdx][1],
				0);

		// hide NPC
		for (int i = 0; i < npc.size(); ++i) {
			npc.get(i).show(false);
		}

		// reset camera tour
		prepareCameraTour();

	}

	public void pause() {
		gamePaused = true;
	}

	public void resume() {
		gamePaused = false;
	}

	public boolean isPaused() {
		return gamePaused;
	}

	/**
	 * active is cleared before the GL thread is paused, so onDrawFrame stops rendering and
	 * updating; the references are then dropped so the world, scene and cars can be collected.
	 */
	public void cleanup() {
		active = false;
		super.onPause();

		parent = null;

		if (level.script != null) {
			level.script.setListener(null);
		}

		sky = null;

		if (world != null) {
			world.removeAll();
		}

		if (scene != null) {
			scene.clear();
			scene = null;
		}

		player = null;
		mc = null;
		level = null;
		roadInfo = null;

		System.gc();

	}

	/**
	 * True once status has reached the intro-enter stage, as judged by Utils.isBeyondStatus under
	 * the stage mask.
	 */
	public boolean isStatusOperation() {
		return Utils.isBeyondStatus(status, KPrimStatusIntroEnter,
				KPrimStatusMask);
	}

	public void doUI(int event, Object data) {
		doUI(event, data, -1);
	}

	/**
	 * The two-argument form forwards -1 as the duration.
	 */
	public void doUI(int event, Object data, float dur) {
		parent.handleUIRequest(event, data, dur);
	}

	public void doSound(String mesh) {
		parent.handleSoundRequest(mesh, -1);
	}

	public void doMusic(String mesh) {
		parent.handleMusicRequest(mesh);
	}

	/**
	 * The factor multiplies each frame's elapsed seconds in onDrawFrame, slowing the whole
	 * simulation and any effects updated with it.
	 */
	public void setBulletTimeEffect(boolean enable, float factor, float durationInSecond) {
		renderer.setBulletTimeEffect(enable, factor, durationInSecond);
	}
	
	public boolean isBulletTimeEffect() {
		return renderer.bulletTime;
	}
	
	/** commands from UI */
	public void setViewMode(int viewMode) {
		cameraViewMode = viewMode;

		if (cameraViewMode == KViewModeTrackRandom) {
			int m = Utils.randomInRange(KViewModeTrackHigh,
					KViewModeDriver);
			setViewMode(m);
		} else if (cameraViewMode == KViewModeTrackHigh) {
			cameraFixPosition = getPointAlongRoad(
					(player.distanceAbs + 200) % roadInfo.fullDistance,
					Utils.randomInRange(-roadInfo.roadHalfWidth,
							roadInfo.roadHalfWidth), 4.0f);

			if (cameraTourIdx >= 0)
				parent.handleSoundRequest("game_car_roar_2", 1.85f);

		} else if (cameraViewMode == KViewModeTrackLow) {

			cameraFixPosition = getPointAlongRoad((player.distanceAbs + 200)
					% roadInfo.fullDistance, (player.offset < 0) ? -1
					* roadInfo.roadHalfWidth : roadInfo.roadHalfWidth, 0.5f);
			if (cameraTourIdx >= 0)
				parent.handleSoundRequest("game_car_roar_1", 1.05f);

		} else if (cameraViewMode == KViewModeFollowBehind) {

			cameraFollowTargetProfile.set(6.5f, 1.8f, 0.1f);
			cameraFollowCurProfile.set(cameraFollowTargetProfile);

		}

	}

	/**
	 * The NOS effect sets a farther, lower and steeper FollowBehind target and turns on blur, and
	 * the acceleration effect starts the air-flow blit.
	 */
	public void playerReleaseGas() {
		player.releaseGas();
		startStopNosEffect(true);
		startStopAccEffect(true);

		doSound("game_nos");
	}

	public void playerDriveToOffset(float offset) {
		player.driveToOffset(offset);
	}

	public void startStopPlayerFakeDrive(boolean startStop) {
		player.startStopFakeDrive(startStop);
	}

	/**
	 * Matches NPCs by CarType reference to the configured type at carIdx. If no NPC has that type
	 * (for example index 0, which is the player), nothing happens. The first match is shown,
	 * placed relative to the player, and given the player's speed with the player's max speed as
	 * the last value.
	 */
	public void showNPCAsidePlayer(int carIdx, float distOffset,
			float offsetOffset) {

		CarType type = GameConfig.instance().carTypes.get(carIdx);

		for (int i = 0; i < npc.size(); ++i) {

			CarForIntro v = npc.get(i);

			if (v.carType == type) {
				v.show(true);
				v.moveStart();
				v.place(player.distanceAbs + distOffset, player.offset
						+ offsetOffset, 0);

				v.setSpeedParam(player.speed, player.speed,
						player.carType.getMaxSpeed(0));

				break;
			}
		}
	}

	/**
	 * Keeps the first speed value and multiplies the other two by ratio; speed 40 with ratio 1.5
	 * gives 60.
	 */
	public void npcSpeedUp(int carIdx, float ratio) {

		CarType type = GameConfig.instance().carTypes.get(carIdx);

		for (int i = 0; i < npc.size(); ++i) {

			CarForIntro v = npc.get(i);

			if (v.carType == type) {

				v.setSpeedParam(v.speed, v.speed * ratio, v.speed * ratio);

				// show trail smoke
				v.showHideSpeedTrailEffect(true);

				break;
			}
		}

	}

	public void startPlayerMove() {
		// start trail smoke
		player.showHideSpeedTrailEffect(true);

		player.moveStart();
	}

	/**
	 * Applies step 0 at once, so the camera switches on this call and not on the next frame.
	 */
	public void startCameraTour() {
		cameraTourIdx = 0;
		applyCameraTour();

	}

	public void stopCameraTour() {
		cameraTourIdx = -1;

	}

	// called every loop
	private void update(FrameBuffer fb, float dur) {

		// get first frame, and skipped.
		{
			if (firstFrame) {
				firstFrame = false;
				return;
			}
		}

		// check path if paused.
		{
			if (gamePaused) {
				return;
			}
		}

		// load world, preload textures, then run the intro
		{
			// Runs only once, because status moves past the world-load stage here. Only map
			// version 1 fills the preload list; otherwise it stays empty.
			if (!Utils.isBeyondStatus(status, KPrimStatusWorldLoad,
					KPrimStatusMask)) {
				MemoryHelper.compact();
				initialize(fb);
				status = Utils.setStatus(this.status, KPrimStatusWorldLoad,
						KPrimStatusMask);

				texturePreloadList = new ArrayList<String>();
				if (level.mapVer == 1) {
					texturePreloadList.add("SCENE_TEX_BLUR");
					texturePreloadList.add("SCENE_TEX_ADV_TERRAIN_BLUR");
					texturePreloadList.add("SCENE_TEX_ADV_SKYBOX_BLUR");
					texturePreloadList.add("SCENE_TEX_ADV_TRANS_BLUR");
					texturePreloadList.add("SCENE_TEX_ADV_OPAQUE_BLUR");
				}
				texturePreloadStep = 0;

				status = Utils.setStatus(status, KPrimStatusTexturePreload,
						KPrimStatusMask);
			} else if (Utils.isStatus(status, KPrimStatusTexturePreload,
					KPrimStatusMask)) {
				// Each frame puts the next preload texture on the skybox, then restores the
				// original texture, then calls resetIntro. With 5 names that takes 7 frames: steps
				// 0 to 4 set the names, step 5 restores the original and step 6 resets. Without a
				// skybox, resetIntro runs at once.
				if (scene.skybox != null) {
					if (texturePreloadStep < texturePreloadList.size()) {
						scene.skybox.setTexture(texturePreloadList
								.get(texturePreloadStep));
					} else {
						if (texturePreloadStep == texturePreloadList.size()) {
							scene.skybox.setTexture(scene.skyboxOriginalTex);
						} else {

							// set initial states
							resetIntro();
						}
					}
					++texturePreloadStep;
				} else {

					// set initial states
					resetIntro();
				}
				return;
			} else if (Utils.isStatus(status, KPrimStatusIntroEnter,
					KPrimStatusMask)) {
				// One frame is spent here only to switch to the intro stage and send UI event 8;
				// no cars move in it.
				this.status = KPrimStatusIntro;
				doUI(8, null);

				return;
			} else {

				// Elapsed milliseconds, truncated to an int, added to timeSinceIntroEntered.
				int dt = (int) (dur * 1000);

				// count time spent in the intro
				if (Utils.isBeyondStatus(status, KPrimStatusIntro,
						KPrimStatusMask)) {
					timeSinceIntroEntered += dt;
				}

				if (Utils.isStatus(status, KPrimStatusIntro, KPrimStatusMask)) {
					player.autoDrive(dur);
					player.update(dur);

					// Hidden NPCs are skipped, so they keep the place they had when hidden.
					for (int i = 0; i < npc.size(); ++i) {
						CarForIntro v = npc.get(i);
						if (v.getVisibility()) {
							v.autoDrive(dur);
							v.update(dur);
						}
					}

					// A null param makes cameraViewUpdate use each mode's built-in offsets.
					float[] param = null;

					if (cameraTourIdx >= 0) {
						cameraTourTick += dur;

						// At the last step the clamp keeps the index in place, so that step is
						// applied again after each duration; the 5-second TrackRandom step picks a
						// new track mode and fixed point every 5 seconds.
						if (cameraTourTick >= cameraTourDuration) {
							advanceCameraTour();
						}

						param = cameraTourParam;
					}

					cameraViewUpdate(dur, param);
					return;
				}
			}
		}
	}

	// called only once
	private void initialize(FrameBuffer fb) {
		doUI(7, 0);

		String mcfile = GameConfig.instance().getMapFile(9);

		mc = MapComponent.deserialize(Utils.rawIS(mcfile));
		level = GameConfig.instance().getLevelInfo(9);

		doUI(7, 10);

		roadInfo = mc.roadInfo;
		// Both widths are derived from roadWidth; a width of 12 gives 6 and 3.
		roadInfo.roadHalfWidth = roadInfo.roadWidth / 2;
		roadInfo.roadQuarterWidth = roadInfo.roadWidth / 4;

		world = new World();
		sun = new Light(world);
		sun.setIntensity(255f, 255f, 255f);
		camera = new Camera3D(world);

		doUI(7, 30);

		scene = new SceneA();
		try {
			scene.prepareTextures(level.mapVer,
					level.scene, mc, fb);
		} catch (Exception e1) {
			D.log("Scene texture failed!");
		}

		doUI(7, 40);

		try {
			scene.loadMap(level, mc, world, fb);
			sky = scene.getSky();
		} catch (Exception e) {
			D.log("Scene model failed!");
		}

		doUI(7, 50);

		// fx
		fxSpeedAirFlow = new BlitEffectSpeed();

		// load car model from shared resources
		SharedResources sres = SharedResources.instance();

		// player
		{

			CarType carType = GameConfig.instance().carTypes.get(0);
			SharedResources.CarModelResource res = sres.getCarModels(0);

			player = CarForIntro.createFromModel(carType, this,
					roadInfo, true, res.getBody(), res.getFWheel(),
					res.getRWheel(), res.getShadow());
			player.isPlayer = true;
			player.addToWorld(world);
			player.setSpeedParam(0, 0, player.carType.getMaxSpeed(0));
		}

		doUI(7, 60);

		// npc
		{
			npc = new ArrayList<CarForIntro>();
			int[] npcList = new int[] {
					1, 2, 3, 6
			};
			for (int i = 0; i < npcList.length; ++i) {

				int idx = npcList[i];
				CarType carType = GameConfig.instance().carTypes.get(idx);
				SharedResources.CarModelResource res = sres.getCarModels(idx);

				CarForIntro c = CarForIntro.createFromModel(carType,
						this, roadInfo, false, res.getBody(),
						res.getFWheel(), res.getRWheel(), res.getShadow());

				c.isPlayer = false;
				c.addToWorld(world);

				npc.add(c);

				System.gc();

				// Progress goes linearly from 60 to 80 over the NPC list; with four NPCs it
				// reports 65, 70, 75 and 80.
				doUI(7,
						Math.round(Utils.lerpSafe(60, 80, 1.0f * (i + 1)
								/ npcList.length)));
			}
		}

		// apply
		TextureManager.getInstance().compress();
		world.compileAllObjects();

		// Places the camera before the first drawn frame, using the initial view mode 0
		// (FollowBack) and its default offsets.
		cameraViewUpdate(0, null);

		Camera cam = camera.entity();
		cam.setFOV(1.4f);

		doUI(7, 90);

		MemoryHelper.compact();

		try {
			Thread.sleep(200);
		} catch (InterruptedException e1) {

		}

		doUI(7, 100);
	}

	/**
	 * Sets up three steps: FollowBack for 2 seconds, FollowFront for 2 seconds, each with its own
	 * up, forward or back and sideways offsets, then TrackRandom for 5 seconds with no offsets.
	 * The index is -1, so nothing runs until startCameraTour.
	 */
	private void prepareCameraTour() {
		cameraTourProfile = new ArrayList<float[]>();
		cameraTourIdx = -1;

		cameraTourProfile.add(new float[] {
				KViewModeFollowBack, 2, 0.2f, 4, 2.5f
		});
		cameraTourProfile.add(new float[] {
				KViewModeFollowFront, 2, -0.2f, 5.0f, 2.0f
		});
		cameraTourProfile.add(new float[] {
				KViewModeTrackRandom, 5.f
		});
	}

	private void advanceCameraTour() {
		// Bounded to the last index, so the tour never runs past the final step.
		cameraTourIdx = (int) Utils.clamp(0, cameraTourProfile.size() - 1,
				cameraTourIdx + 1);
		applyCameraTour();

	}

	/**
	 * Ignores an index outside the profile; otherwise copies the values after the first two into
	 * cameraTourParam, sets the mode, resets the tick and places the camera at once.
	 */
	private void applyCameraTour() {
		if ((cameraTourIdx >= 0)
				&& (cameraTourIdx <= cameraTourProfile.size() - 1)) {
			float[] values = cameraTourProfile.get(cameraTourIdx);
			int mode = Math.round(values[0]);
			cameraTourDuration = values[1];

			if (values.length > 2) {
				cameraTourParam = new float[values.length - 2];
				for (int i = 0; i < cameraTourParam.length; ++i) {
					cameraTourParam[i] = values[i + 2];
				}
			} else {
				cameraTourParam = null;
			}
			setViewMode(mode);

			cameraTourTick = 0;
			cameraViewUpdate(0, cameraTourParam);
		}

	}

	/**
	 * The follow modes align the camera with the car, start at its center, apply three moves, look
	 * back at the center and tilt by 0.1 rad. FollowBehind eases each part by 4*dur of the gap; at
	 * 60 fps (dur about 0.0167) that is about 6.7% a frame, so x goes from 6.5 toward 10 by about
	 * 0.23 on the first frame.
	 */
	private void cameraViewUpdate(float dur, float[] param) {

		if ((cameraViewMode >= KViewModeFollowBack)
				&& (cameraViewMode <= KViewModeFollowSide)) {
			Camera cam = camera.entity();
			cam.align(player);
			SimpleVector cp = player.getTransformedCenter();
			cam.setPosition(cp);
			if (cameraViewMode == KViewModeFollowBack) {
				if (param != null) {
					cam.moveCamera(4, param[0]);
					cam.moveCamera(2, param[1]);
					cam.moveCamera(6, param[2]);
				} else {
					cam.moveCamera(4, 0.8f);
					cam.moveCamera(2, 6);
					cam.moveCamera(6, 3);
				}
			} else if (cameraViewMode == KViewModeFollowFront) {
				if (param != null) {
					cam.moveCamera(4, param[0]);
					cam.moveCamera(1, param[1]);
					cam.moveCamera(6, param[2]);
				} else {
					cam.moveCamera(4, 0.8f);
					cam.moveCamera(1, 6);
					cam.moveCamera(6, 3);
				}
			} else if (cameraViewMode == KViewModeFollowSide) {
				if (param != null) {
					cam.moveCamera(4, param[0]);
					cam.moveCamera(2, param[1]);
					cam.moveCamera(5, param[2]);
				} else {
					cam.moveCamera(4, 0.8f);
					cam.moveCamera(2, 0.5f);
					cam.moveCamera(5, 6);
				}
			}
			cam.lookAt(cp);
			cam.rotateX(0.1f);
		} else if (cameraViewMode == KViewModeFollowBehind) {

			Camera cam = camera.entity();
			cam.align(player);
			SimpleVector cp = player.getTransformedCenter();
			cam.setPosition(cp);

			if (!cameraFollowCurProfile.equals(cameraFollowTargetProfile)) {
				float nx = Utils.lerpSafe(cameraFollowCurProfile.x,
						cameraFollowTargetProfile.x, 4.0f * dur);

				float ny = Utils.lerpSafe(cameraFollowCurProfile.y,
						cameraFollowTargetProfile.y, 4.0f * dur);

				float nz = Utils.lerpSafe(cameraFollowCurProfile.z,
						cameraFollowTargetProfile.z, 4.0f * dur);

				cameraFollowCurProfile.set(nx, ny, nz);

				if (cameraFollowCurProfile
						.distance(cameraFollowTargetProfile) <= KCameraFollowThreashold) {
					cameraFollowCurProfile.set(cameraFollowTargetProfile);
				}

			}

			cam.moveCamera(4, cameraFollowCurProfile.y);
			cam.moveCamera(2, cameraFollowCurProfile.x);

			cam.lookAt(cp);

			cam.rotateX(cameraFollowCurProfile.z);
		} else if ((cameraViewMode >= KViewModeTrackHigh)
				&& (cameraViewMode <= KViewModeTrackLow)) {
			// The track modes keep the fixed point chosen in setViewMode and only turn to face the
			// car.
			camera.setPosition(cameraFixPosition);

			Camera cam = camera.entity();

			SimpleVector cp = player.getTransformedCenter();
			cam.lookAt(cp);

		} else if (cameraViewMode == KViewModeDriver) {
			Camera cam = camera.entity();
			SimpleVector cp = player.getTransformedCenter();
			cam.align(player);
			// The direction is read right after align, so it is the car's heading; the camera then
			// sits just above and ahead of the center and looks 3 units along that heading, tilted
			// PI/45 (4 degrees).
			SimpleVector dir = cam.getDirection().normalize();

			cam.setPosition(cp);
			cam.moveCamera(4, 0.1f);
			cam.moveCamera(1, 1.5f);

			dir.scalarMul(3.0f);
			SimpleVector lookat = cp.calcAdd(dir);

			cam.lookAt(lookat);

			cam.rotateX((float) Math.PI / 45.0f);
		}

	}

	/**
	 * Starts from the waypoint before distance and offsets sideways along the road. above is
	 * subtracted from y because jPCT's y axis points down, so a positive above raises the point.
	 */
	private SimpleVector getPointAlongRoad(float distance, float offset,
			float above) {
		WayPoint wp = roadInfo.getLastWayPoint(distance);
		float along = roadInfo.getForward(distance);
		SimpleVector p = wp.posAside(along, offset);
		return new SimpleVector(p.x, p.y - above, p.z);
	}

	private void startStopNosEffect(boolean startStop) {

		if (startStop) {
			// PI/22.5 is 8 degrees of pitch, against 0.1 rad in the default (6.5, 1.8, 0.1)
			// profile that the stop branch restores.
			cameraFollowTargetProfile.set(10.0f, 1.1f, (float) Math.PI / 22.5f);

			scene.setBlurEffect(true);
		} else {
			cameraFollowTargetProfile.set(6.5f, 1.8f, 0.1f);
			scene.setBlurEffect(false);
		}
	}

	private void startStopAccEffect(boolean startStop) {
		if (startStop) {
			if (fxSpeedAirFlow != null) {
				fxSpeedAirFlow.start();
			}
		} else {
			if (fxSpeedAirFlow != null) {
				fxSpeedAirFlow.stop();
			}
		}
	}

	/** internal class that will provide the GL context */

	private class IntroView3DRenderer implements GLSurfaceView.Renderer {

		private long time = System.currentTimeMillis();
		private long lastUpdate = time;
		private int fps = 0;
		private FrameBuffer fb = null;

		private RGBColor back = new RGBColor(0, 0, 0);
		private long profileFrameCount = 0;
		private long profileTimeStamp = lastUpdate;

		private boolean bulletTime = false;
		private float bulletTimeTransitionTick = -1.0f;
		private float bulletTimeTransitionDuration = -1.0f;
		private float bulletTimeCurFactor = 1.0f;
		private float bulletTimeTargetFactor = -1.0f;

		/**
		 * These jPCT Config settings are static, so they affect all jPCT rendering in the process,
		 * not only this view.
		 */
		public IntroView3DRenderer() {

			Config.maxPolysVisible = 5000;
			Config.farPlane = 2000.0f;
			Config.glTransparencyMul = 0.1f;
			Config.glTransparencyOffset = 0.1f;
			Config.useVBO = true;
			Config.collideOffset = 100;
			Texture.defaultToMipmapping(false);
			Texture.defaultTo4bpp(false);
		}

		/**
		 * A new FrameBuffer is made for each new surface size, and the old one is disposed first.
		 */
		public void onSurfaceChanged(GL10 gl, int w, int h) {
			if (fb != null) {
				fb.dispose();
			}
			fb = new FrameBuffer(gl, w, h);
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		}

		public void onDrawFrame(GL10 gl) {

			if (active) {

				long now = System.currentTimeMillis();
				// Real seconds since the last drawn frame; lastUpdate only advances while active.
				// Bullet time is ticked with this unscaled value, then scales it.
				float unitCount = (now - lastUpdate) * .001f;

				if (bulletTime || bulletTimeTransitionDuration > 0) {
					tickBulletTimeAnim(unitCount);
					unitCount *= bulletTimeCurFactor;
				}

				if (!isPaused()) {
					IntroView3D.this.update(fb, unitCount);
				}
				fb.clear(back);
				if (sky != null) {
					sky.render(world, fb);
				}
				if (world != null) {
					world.renderScene(fb);
					world.draw(fb);
				}

				if (fxSpeedAirFlow != null) {
					fxSpeedAirFlow.update(fb, unitCount);
				}

				fb.display();
				lastUpdate = now;

				// record per frame info
				if (UserData.isTestProfile()) {
					++profileFrameCount;

					long elapse = now - profileTimeStamp;
					// Frames in a window of at least 2 seconds are divided by 2.0; for example,
					// 120 frames log 60.
					if (elapse >= 2000) {
						float fps = (float) (profileFrameCount / 2.0f);
						Log.v("FPS", "Intro View: " + fps);
						profileFrameCount = 0;
						profileTimeStamp = now;
					}
				}
			}
		}
		

		/**
		 * Clears bullet time: factor 1 and no transition running.
		 */
		public void reset() {
			bulletTime = false;
			bulletTimeTransitionTick=-1.0f;
			bulletTimeTransitionDuration=-1.0f;
			bulletTimeCurFactor=1.0f;
			bulletTimeTargetFactor=-1.0f;
		}
		
		/**
		 * With a positive duration the factor is animated in tickBulletTimeAnim; otherwise it
		 * jumps at once to the target when enabling, or to 1 when disabling.
		 */
		public void setBulletTimeEffect(boolean enable, float factor, float durationInSecond) {
			
			bulletTime = enable;
			bulletTimeTargetFactor = factor;
			
			if (durationInSecond>0) {
				bulletTimeTransitionTick=0;
				bulletTimeTransitionDuration=durationInSecond;
			} else {
				bulletTimeTransitionTick=-1;
				bulletTimeTransitionDuration=-1;
				bulletTimeCurFactor = bulletTime ? bulletTimeTargetFactor : 1.0f;
			}
		}
		
		/**
		 * Enabling lerps from 1 to the target, and disabling lerps from the target back to 1,
		 * whatever the current factor is. With target 0.25 and duration 0.5 s, at 0.25 s the ratio
		 * is 0.5 and the factor is 0.625. Setting the duration to -1 ends the transition and keeps
		 * the last factor.
		 */
		private void tickBulletTimeAnim(float dur) {
			if (bulletTimeTransitionDuration>0) {
				bulletTimeTransitionTick += dur;
				float ratio= bulletTimeTransitionTick/bulletTimeTransitionDuration;
				if (bulletTime) {
					bulletTimeCurFactor = Utils.lerpSafe(1.0f, bulletTimeTargetFactor,ratio);
				} else {
					bulletTimeCurFactor = Utils.lerpSafe(bulletTimeTargetFactor, 1.0f, ratio);
				}
				
				if (bulletTimeTransitionTick>=bulletTimeTransitionDuration) {
					bulletTimeTransitionDuration=-1f;
				}
			}
		}

	}

}
