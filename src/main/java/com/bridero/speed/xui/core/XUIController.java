/*
 * Runs a game loop on its own thread. Each pass takes in queued touch input, passes the last event
 * to the current screen state, advances shared motions and the state, and draws the state onto the
 * view's surface. It then sleeps to hold a target interval. initWithView must follow the
 * constructor, because it picks the screen state from an integer code and starts the thread. A
 * volatile pause flag shared with the UI side stops updating and drawing until a press followed by
 * a release arrives.
 */
package com.bridero.speed.xui.core;

import a5game.client.A5Game;
import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XFont;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionManager;
import a5game.motion.XMotionNode;

import android.graphics.Canvas;

import com.bridero.speed.service.Utils;
import com.bridero.speed.xui.screens.GS_Achievement;
import com.bridero.speed.xui.screens.GS_CarScreen;
import com.bridero.speed.xui.screens.GS_GameScreen;
import com.bridero.speed.xui.screens.GS_GlobalRank;
import com.bridero.speed.xui.screens.GS_IntroScreen;
import com.bridero.speed.xui.screens.GS_LevelScreen;
import com.bridero.speed.xui.screens.GS_MainMenu;

public class XUIController implements A5Game, AnimationDelegate, XMotionDelegate, Runnable {

	private final static int LOOP_RECORD_NUM = 10;

	private int gameState;
	private volatile boolean bPause;
	private volatile boolean bRunning;
	private Thread thread;
	private long sleepTime, loopBeginTime;
	private int intervalUpdate;
	private float intervalUpdateFactor;
	private Canvas viewCanvas;
	private A5GameState curGameState;
	private XUIView gameView;
	private boolean ignoreTouchEvent;

	private int pauseHandeventstate, strPauseX, strPauseY;
	private final String strPause = "点击屏幕继续";

	private XFont font;
	int loopRecordCount;
	long loopRecordTime;
	int fps;
	String fpsStr;

	/**
	 * Fixed at construction, so a device's low-end status is read once per controller.
	 */
	private final boolean cycleToleranceOnLowEndDevice;
	private float cycleTime;
	private float XMOTION_UPDATE_INTERVAL;

	public XUIController(int gameState) {
		this.thread = null;
		this.bRunning = false;
		this.fpsStr = "";
		this.viewCanvas = null;
		this.ignoreTouchEvent = false;
		// Target length of one loop pass in milliseconds, used to compute the sleep time.
		this.intervalUpdate = 33;
		this.intervalUpdateFactor = 1f;
		this.XMOTION_UPDATE_INTERVAL = 0.033f;
		// On low-end devices the motion step can grow to the measured pass time instead of staying
		// at the fixed step.
		this.cycleToleranceOnLowEndDevice = Utils.isLowEndDevice();
		this.cycleTime = XMOTION_UPDATE_INTERVAL;

		Common.setGame(this);
		this.gameState = gameState;
	}

	public void initWithView(XUIView view) {
		this.gameView = view;
		if (this.gameState == 101) {
			this.setGameState(new GS_MainMenu(gameView.getXUIEventListener()));
		} else if (this.gameState == 103) {
			this.setGameState(new GS_CarScreen(gameView.getXUIEventListener(), gameView.getInitParam()));
		} else if (this.gameState == 104) {
			this.setGameState(new GS_LevelScreen(gameView.getXUIEventListener()));
		} else if (this.gameState == 105) {
			this.setGameState(new GS_GameScreen(gameView.getXUIEventListener()));
		} else if (this.gameState == 102) {
			if (Utils.isLowEndDevice()) {
				// Only the intro screen on a low-end device triples the factor. This stretches
				// later setIntervalUpdate values: 20 becomes 60 ms. intervalUpdate itself stays 33
				// until setIntervalUpdate is called.
				this.intervalUpdateFactor = 3f;
			}
			this.setGameState(new GS_IntroScreen(gameView.getXUIEventListener()));
		} else if (this.gameState == 106) {
			this.setGameState(new GS_Achievement(gameView.getXUIEventListener()));
		} else if (this.gameState == 107) {
			this.setGameState(new GS_GlobalRank(gameView.getXUIEventListener()));
		} else {
			throw new IllegalArgumentException("Invalid Screen!");
		}

		// The flag is set before the thread starts so the loop's first check passes.
		bRunning = true;
		this.thread = new Thread(this);
		this.thread.start();

		this.font = new XFont(36);
		this.strPauseX = Common.viewWidth / 2 - font.stringWidth(strPause) / 2;
		this.strPauseY = Common.viewHeight / 2 - font.getHeight() / 2;
	}

	public void setGameState(A5GameState gs) {
		// Cleanup of the old state runs before the new one's init, so the two states never hold
		// resources at the same time.
		if (curGameState != null) {
			curGameState.cleanup();
			System.gc();
		}

		gs.init();
		curGameState = gs;
	}

	/**
	 * 不初始化游戏状态
	 */
	public void gotoGamestate(A5GameState gs) {
		if (curGameState != null) {
			curGameState.cleanup();
			System.gc();
		}

		// Unlike setGameState, the new state must already be initialised by the caller.
		curGameState = gs;
	}

	public void changeGamestate(A5GameState gs) {
		// Unlike setGameState, the previous state is not cleaned up here.
		gs.init();
		curGameState = gs;
	}

	public void setIgnoreTouchEvent(boolean state) {
		ignoreTouchEvent = state;
	}

	public void exit() {
		// The loop finishes its current pass, including the sleep, before the thread ends.
		bRunning = false;
	}

	public void setIntervalUpdate(int interval) {
		// The result is truncated to whole milliseconds, for example 25 * 1.5 = 37.5 becomes 37.
		intervalUpdate = (int) (interval * intervalUpdateFactor);
	}

	public void run() {
		while (bRunning) {
			loopBeginTime = System.currentTimeMillis();

			// Pending touches are processed first so handleEvent sees the newest event in the same
			// pass.
			Common.processTouchEvent();

			if (bPause) {
				handleEvent();
			} else {
				handleEvent();
				cycle(cycleTime);

				if (gameView != null) {
					// Locking the canvas under the holder's monitor serialises drawing with other
					// code that synchronises on the same holder.
					synchronized (gameView.getSurfaceHolder()) {
						viewCanvas = gameView.getSurfaceHolder().lockCanvas(gameView.getDirtyRect());
						if (viewCanvas != null) {
							viewCanvas.setDrawFilter(XTool.ALIAS_DRAW_FILTER);
							viewCanvas.drawColor(-16777216);

							try {
								draw(viewCanvas);
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// The canvas is posted even if draw throws; otherwise the surface
								// would stay locked and later passes could not draw.
								gameView.getSurfaceHolder().unlockCanvasAndPost(viewCanvas);
							}
						}
					}
				}
			}

			long loopEndTime = System.currentTimeMillis();
			if (cycleToleranceOnLowEndDevice) {
				// Example: a 50 ms pass gives a 0.05 s step, while a 20 ms pass still gives the
				// 0.033 s minimum.
				cycleTime = Math.max((loopEndTime - loopBeginTime) * 0.001f, XMOTION_UPDATE_INTERVAL);
			} else {
				cycleTime = XMOTION_UPDATE_INTERVAL;
			}

			// Example: with a 33 ms target and 20 ms of work the loop sleeps 13 ms; with 40 ms of
			// work the negative value is raised to 0.
			sleepTime = intervalUpdate - (loopEndTime - loopBeginTime);
			if (sleepTime < 0)
				sleepTime = 0;

			try {
				Thread.sleep(sleepTime);
			} catch (Exception e) {

			}

			loopRecordCount++;
			// The recorded time includes the sleep, so fps reflects the whole pass rate.
			loopRecordTime += System.currentTimeMillis() - loopBeginTime;

			if (loopRecordCount == LOOP_RECORD_NUM) {
				// Example: 10 passes totalling 400 ms give 1000 * 10 / 400 = 25 fps.
				fps = (int) (1000 * LOOP_RECORD_NUM / loopRecordTime);
				fpsStr = "fps: " + fps;

				loopRecordCount = 0;
				loopRecordTime = 0;
			}
		}
	}

	public void cycle(float dt) {
		if (curGameState != null) {
			// Motions advance by dt before the state's own cycle, so the state sees
			// already-updated nodes.
			XMotionManager.sharedActionManager().update(dt);
			curGameState.cycle();
		}
	}

	public void draw(Canvas c) {
		if (c != null) {
			// The offset and the clip to the logical view size let states draw in view coordinates
			// only.
			c.translate(Common.viewOffX, Common.viewOffY);
			c.clipRect(0, 0, Common.viewWidth, Common.viewHeight);
			if (curGameState != null) {
				curGameState.draw(c, XTool.getBasePaint());
			}
		}
	}

	public void handleEvent() {
		if (!ignoreTouchEvent) {
			// The event is cleared after an unpaused state handles it; while paused only the release
			// that resumes is cleared here.
			XMotionEvent event = Common.getLastEvent();
			if (event != null) {
				if (bPause) {
					// Action 0 arms the resume and a later action 1 completes it. A lone action 1
					// with no earlier 0 does not unpause.
					if (event.getAction() == 0) {
						pauseHandeventstate = 1;
					} else if (event.getAction() == 1 && pauseHandeventstate == 1) {
						bPause = false;
						pauseHandeventstate = 0;
						Common.clearLastEvent();
					}
				} else {
					if (curGameState != null) {
						curGameState.handleEvent(event);
						Common.clearLastEvent();
					}
				}
			}
		}
	}

	public void pause() {
		// While set, run only watches for the resuming tap and stops cycling and drawing.
		bPause = true;
	}

	public void resume() {
		bPause = false;
	}

	public boolean isPause() {
		return bPause;
	}

	public A5GameState getCurGameState() {
		return curGameState;
	}

	@Override
	public void onAnimationFinish(AnimationElement anim) {
	}

	@Override
	public void onAnimationPlayingIndex(AnimationElement anim, int index) {
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
	}
}
