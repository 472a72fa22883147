/*
 * Builds and drives the heads-up overlay for a race: the lap, rank and time labels, the speed
 * readout and bar, the control and item buttons, and the notices for countdown, target, race
 * events, drift and race end. The constructor loads the shared UI textures once, then places every
 * sprite and label at the position in its UI blit entry. Top-level components go into two lists:
 * update() advances timers and animations and render() draws them in order. The game calls reset()
 * before each race and the refresh and show methods during it, and maps touches to button ids with
 * mapTouchToButton().
 */
package com.bridero.speed.components;

import android.util.SparseArray;

import com.bridero.speed.data.BlitData;
import com.bridero.speed.data.GameSettings;
import com.bridero.speed.data.LevelInfo;
import com.bridero.speed.data.Rect;
import com.bridero.speed.data.UI;
import com.bridero.speed.data.UICV;
import com.bridero.speed.data.UserData;
import com.bridero.speed.effects.Animator3D;
import com.bridero.speed.service.Utils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;

/**
 * Owns all in-race overlay state; it is not thread-aware, so update, render and the refresh calls
 * are expected to come from the same loop.
 */
public class GameViewUI {
	/**
	 * Each name is both the raw resource loaded through Utils.rawIS and the key under which the
	 * texture is kept in jPCT's TextureManager.
	 */
	private static final String KTexUI = "ui_game.png";
	private static final String KTexUITextWhite = "ui_game_text_white.png";
	private static final String KTexUITextYellow = "ui_game_text_yellow.png";
	private static final String KTexUINotify = "ui_game_notify.png";
	private static final String KTexUIDrift = "ui_game_drift.png";
	
	/**
	 * Components drawn by render(), in insertion order, so entries added later are drawn after
	 * earlier ones.
	 */
	private ArrayList<SAnimComponent> drawables;
	/**
	 * Components advanced by update(); this matches drawables except for lblRaceEndCountDown,
	 * which is only drawn.
	 */
	private ArrayList<SAnimComponent> animators;
	
	/**
	 * Panels act as parents; the labels and sprites indented below them are added only to a panel,
	 * not to either list.
	 */
	private SAnimPanel infoPanel;
	private SAnimPanel speedPanel;
		private SAnimLabel lblRaceTitle;
		private SAnimLabel lblRaceStatus;
		private SAnimLabel lblRankTitle;
		private SAnimLabel lblRankStatus;
		private SAnimLabel lblCurSpeed;
		private SAnimSprite spSpeedBarBack;
		private SAnimSprite spSpeedBarFront;
		private SAnimLabel lblRaceTime;
		private SAnimSprite spGoldModeBg;
		/**
		 * Seven digit sprites that show a zero-padded count, laid out by setGoldCountText.
		 */
		private SAnimSprite[] spGoldCountDigit;
		private SAnimSprite spGoldItem;
		private SAnimLabel lblGainGold;
		
	private SAnimSprite spCtrlPause;
	private SAnimSprite spCtrlCamera;
	private SAnimSprite spCtrlOperation;
	private SAnimSprite spCtrlModeA, spCtrlModeB;
	
	private SAnimPanel actionPanelLeft;
	private SAnimPanel actionPanelRight;
		private SAnimSprite spTurnLeft, spTurnRight;
		private SAnimSprite spItemGas;
		private SAnimLabel lblItemGasCount;
		private SAnimSprite spItemMissile;
		private SAnimLabel lblItemMissileCount;
		private SAnimSprite spItemLightning;
		private SAnimLabel lblItemLightningCount;
	
	private SAnimPanel targetPanel;
		private SAnimLabel lblTargetValue;
	
	private SAnimSprite spStartCountDown;
	private SAnimSprite spRaceNotify;
		private SAnimLabel lblRaceEndCountDown;
		private SAnimSprite spRaceEndBg1, spRaceEndBg2;
		private SAnimSprite spRaceEndWin, spRaceEndFail;
		
	private SAnimPanel driftCountPanel;
		private SAnimSprite spDriftName;
		private SAnimSprite spDriftMeter;
		private SAnimSprite spDriftDigit4, spDriftDigit3, spDriftDigit2, spDriftDigit1;
	private SAnimSprite spDriftAward;
	
	/**
	 * Time left before the race notice slides out; -1 means no hide is pending, and update() only
	 * counts down while it is zero or more.
	 */
	private float raceNotifyDelayTick = -1;
	/**
	 * Remembers the notice type so the hide animation uses the same blit position as the show
	 * animation.
	 */
	private int raceNotityType;
	
	/**
	 * Same countdown scheme as raceNotifyDelayTick, but for the drift panel and award sprite.
	 */
	private float driftNotifyDelayTick = -1;
	
	/**
	 * Touch areas keyed by blit id, in 800x480 layout coordinates; removing a key stops
	 * mapTouchToButton from returning that id.
	 */
	private SparseArray<Rect> buttonRectList;
	
	/**
	 * Holds the wall-clock time in milliseconds when the speed jitter was last applied, not a
	 * delay length.
	 */
	private long speedUIUpdateDelay = 0;
	/**
	 * Minimum milliseconds between two jittered speed readings in updateSpeedUI.
	 */
	public static final long SPEED_UPDATE_DELAY = 100;
	
	/**
	 * Textures are created only when the TextureManager does not already hold that key, so a
	 * second instance reuses the loaded images instead of adding duplicates.
	 */
	public GameViewUI() {
		TextureManager tm = TextureManager.getInstance();
		if (!tm.containsTexture(KTexUI)) {
			Texture tex = new Texture(Utils.rawIS(KTexUI), true);
			// Only the main UI sheet keeps 4bpp off; the text, notify and drift sheets turn it on.
			tex.enable4bpp(false);
			tm.addTexture(KTexUI, tex);
		}
		if (!tm.containsTexture(KTexUITextWhite)) {
			Texture tex = new Texture(Utils.rawIS(KTexUITextWhite), true);
			tex.enable4bpp(true);
			tm.addTexture(KTexUITextWhite, tex);
		}
		if (!tm.containsTexture(KTexUITextYellow)) {
			Texture tex = new Texture(Utils.rawIS(KTexUITextYellow), true);
			tex.enable4bpp(true);
			tm.addTexture(KTexUITextYellow, tex);
		}
		if (!tm.containsTexture(KTexUINotify)) {
			Texture tex = new Texture(Utils.rawIS(KTexUINotify), true);
			tex.enable4bpp(true);
			tm.addTexture(KTexUINotify, tex);
		}
		if (!tm.containsTexture(KTexUIDrift)) {
			Texture tex = new Texture(Utils.rawIS(KTexUIDrift), true);
			tex.enable4bpp(true);
			tm.addTexture(KTexUIDrift, tex);
		}
		
		Texture texUI = tm.getTexture(KTexUI);
		Texture texUITextWhite = tm.getTexture(KTexUITextWhite);
		Texture texUITextYellow = tm.getTexture(KTexUITextYellow);
		Texture texUINotify = tm.getTexture(KTexUINotify);
		Texture texUIDrift = tm.getTexture(KTexUIDrift);
		
		// Both lists must exist before any component is added below.
		drawables = new ArrayList<SAnimComponent>();
		animators = new ArrayList<SAnimComponent>();
		
		infoPanel = new SAnimPanel(0, 0);
		drawables.add(infoPanel);
		animators.add(infoPanel);
		
		speedPanel = new SAnimPanel(0, 0);
		drawables.add(speedPanel);
		animators.add(speedPanel);
			// The numbers passed to createAnimLabel and createAnimSprite are UI blit ids; position
			// and source rectangle both come from that entry.
			SAnimLabel lbl = createAnimLabel(205, "圈数", texUITextWhite, 201,
					UI.BLITDATA);
			infoPanel.addChild(lbl);
			lblRaceTitle = lbl;
			
			lbl = createAnimLabel(206, "", texUITextWhite, 201,
					UI.BLITDATA);
			infoPanel.addChild(lbl);
			lblRaceStatus = lbl;
			
			lbl = createAnimLabel(207, "排名", texUITextWhite, 201,
					UI.BLITDATA);
			infoPanel.addChild(lbl);
			lblRankTitle = lbl;
			
			lbl = createAnimLabel(208, "", texUITextWhite, 201,
					UI.BLITDATA);
			infoPanel.addChild(lbl);
			lblRankStatus = lbl;
			
			lbl = createAnimLabel(213, "kmh", texUITextWhite, 201,
					UI.BLITDATA);
			speedPanel.addChild(lbl);
			lbl = createAnimLabel(202, "", texUI, 201,
					UI.FONT_GAME_SPEED_DIGIT);
			speedPanel.addChild(lbl);
			lblCurSpeed = lbl;
			
			SAnimSprite sp = createAnimSprite(1103, texUI);
			speedPanel.addChild(sp);
			spSpeedBarBack = sp;
			sp = createAnimSprite(1104, texUI);
			speedPanel.addChild(sp);
			spSpeedBarFront = sp;
			
			lbl = createAnimLabel(204, "", texUITextWhite, 201,
					UI.BLITDATA);
			infoPanel.addChild(lbl);
			lblRaceTime = lbl;
			
			sp = createAnimSprite(214, texUIDrift);
			infoPanel.addChild(sp);
			spGoldModeBg = sp;
			// All seven sprites start from blit 702 and are re-pointed to the right digit glyph
			// later by setGoldCountText.
			spGoldCountDigit = new SAnimSprite[7];
			for (int i = 0; i < spGoldCountDigit.length; ++i) {
				sp = createAnimSprite(702, texUIDrift);
				infoPanel.addChild(sp);
				spGoldCountDigit[i] = sp;
			}
			sp = createAnimSprite(216, texUI);
			infoPanel.addChild(sp);
			spGoldItem = sp;
			lbl = createAnimLabel(215, "", texUITextWhite, 201,
					UI.BLITDATA);
			infoPanel.addChild(lbl);
			lblGainGold = lbl;
		
		spCtrlPause = createAnimSprite(1107, texUI);
		drawables.add(spCtrlPause);
		animators.add(spCtrlPause);
		spCtrlCamera = createAnimSprite(1109, texUI);
		drawables.add(spCtrlCamera);
		animators.add(spCtrlCamera);
		// The starting button image follows the stored control mode; onSettingControlModeChanged
		// replaces its source layout later during reset.
		spCtrlOperation = createAnimSprite(GameSettings.instance().getControlMode() == 2
				? 1112 : 1111, texUI);
		drawables.add(spCtrlOperation);
		animators.add(spCtrlOperation);
		spCtrlModeA = createAnimSprite(1113, texUI);
		drawables.add(spCtrlModeA);
		animators.add(spCtrlModeA);
		spCtrlModeB = createAnimSprite(1114, texUI);
		drawables.add(spCtrlModeB);
		animators.add(spCtrlModeB);
		
		actionPanelLeft = new SAnimPanel(0, 0);
		drawables.add(actionPanelLeft);
		animators.add(actionPanelLeft);
		
		actionPanelRight = new SAnimPanel(0, 0);
		drawables.add(actionPanelRight);
		animators.add(actionPanelRight);
			sp = createAnimSprite(1102, texUI);
			actionPanelLeft.addChild(sp);
			spTurnLeft = sp;
			sp = createAnimSprite(1101, texUI);
			actionPanelRight.addChild(sp);
			spTurnRight = sp;
			
			sp = createAnimSprite(1108, texUI);
			actionPanelRight.addChild(sp);
			spItemGas = sp;
			
			lbl = createAnimLabel(209, "", texUITextWhite, 201,
					UI.BLITDATA);
			actionPanelRight.addChild(lbl);
			lblItemGasCount = lbl;
			sp = createAnimSprite(1106, texUI);
			actionPanelLeft.addChild(sp);
			spItemMissile = sp;
			
			lbl = createAnimLabel(210, "", texUITextWhite, 201,
					UI.BLITDATA);
			actionPanelLeft.addChild(lbl);
			lblItemMissileCount = lbl;
			sp = createAnimSprite(1105, texUI);
			actionPanelLeft.addChild(sp);
			spItemLightning = sp;
			lbl = createAnimLabel(211, "", texUITextWhite, 201,
					UI.BLITDATA);
			actionPanelLeft.addChild(lbl);
			lblItemLightningCount = lbl;
			
		targetPanel = new SAnimPanel(0, 0);
		drawables.add(targetPanel);
		animators.add(targetPanel);
			sp = createAnimSprite(302, texUINotify);
			targetPanel.addChild(sp);
			lbl = createAnimLabel(304, "", texUITextWhite, 202,
					UI.BLITDATA);
			targetPanel.addChild(lbl);
			lblTargetValue = lbl;
		
		spStartCountDown = createAnimSprite(403, texUINotify);
		drawables.add(spStartCountDown);
		animators.add(spStartCountDown);
		
		spRaceNotify = createAnimSprite(502, texUINotify);
		drawables.add(spRaceNotify);
		animators.add(spRaceNotify);
			// Auto alignment is turned off so that changing the time text does not move the label.
			lbl = createAnimLabel(212, "00:00:00", texUITextYellow, 202,
					UI.FONT_YELLOW);
			lbl.enableAutoAlignment(false);
			// Added to drawables only, so update() never advances this label; it is just shown,
			// hidden and retexted.
			drawables.add(lbl);
			lblRaceEndCountDown = lbl;
			sp = createAnimSprite(601, texUINotify);
			drawables.add(sp);
			animators.add(sp);
			spRaceEndBg1 = sp;
			sp = createAnimSprite(602, texUINotify);
			drawables.add(sp);
			animators.add(sp);
			spRaceEndBg2 = sp;
			sp = createAnimSprite(603, texUINotify);
			drawables.add(sp);
			animators.add(sp);
			spRaceEndWin = sp;
			sp = createAnimSprite(604, texUINotify);
			drawables.add(sp);
			animators.add(sp);
			spRaceEndFail = sp;
			
		driftCountPanel = new SAnimPanel(0, 0);
		drawables.add(driftCountPanel);
		animators.add(driftCountPanel);
			sp = createAnimSprite(700, texUIDrift);
			driftCountPanel.addChild(sp);
			spDriftName = sp;
			sp = createAnimSprite(701, texUIDrift);
			driftCountPanel.addChild(sp);
			spDriftMeter = sp;
			sp = createAnimSprite(702, texUIDrift);
			driftCountPanel.addChild(sp);
			spDriftDigit4 = sp;
			sp = createAnimSprite(702, texUIDrift);
			driftCountPanel.addChild(sp);
			spDriftDigit3 = sp;
			sp = createAnimSprite(702, texUIDrift);
			driftCountPanel.addChild(sp);
			spDriftDigit2 = sp;
			sp = createAnimSprite(702, texUIDrift);
			driftCountPanel.addChild(sp);
			spDriftDigit1 = sp;
		spDriftAward = createAnimSprite(712, texUIDrift);
		drawables.add(spDriftAward);
		animators.add(spDriftAward);
		
		// Ids of the sprites that act as buttons; each one must have a UI blit entry or the lookup
		// below has no rectangle to copy.
		int[] bid = {
			1108, 1105, 1106, 1107,
			1109, 1110
		};
		buttonRectList = new SparseArray<Rect>();
		for (int i = 0; i < bid.length; ++i) {
			BlitData blit = UI.getBlit(bid[i]);
			// Each rectangle is grown by 5 px on every side, e.g. a 60x40 blit at (100,200)
			// becomes a 70x50 touch area at (95,195).
			buttonRectList.put(bid[i], new Rect(blit.destX - 5, blit.destY - 5,
					blit.sourceWidth + 5 + 5, blit.sourceHeight + 5 + 5));
		}
	}
	
	/**
	 * Order matters: button modes first, then labels, item counts, a hidden start countdown (-1
	 * matches no digit), the hidden target panel, and finally all race and drift notices hidden
	 * with their timers cleared.
	 */
	public void reset(LevelInfo level, int totalCars) {
		resetSettingMode(level.gameMode);
		resetRaceInfo(level, totalCars);
		refreshPowerItems();
		showStartCountDown(-1);
		resetTargetInfo(level);
		resetRaceNotify();
	}
	
	// view will not show the entry effect, use
	// startEntryEffect() to trigger it in another place
	public void prepareEntryEffect() {
		actionPanelLeft.setVisible(false);
		actionPanelRight.setVisible(false);
	}
	/**
	 * Each action panel starts 250 px off its own side and slides back to the origin in 0.3; it is
	 * made visible only after the animation has been set up.
	 */
	public void startEntryEffect() {
		actionPanelLeft.setPos(-250, 0);
		Animator3D anim = actionPanelLeft.startAnimation(false);
		anim.move(new SimpleVector(-250, 0, 0), SimpleVector.ORIGIN, 0.3f,
				1, 768);
		actionPanelLeft.setVisible(true);
		actionPanelRight.setPos(250, 0);
		anim = actionPanelRight.startAnimation(false);
		anim.move(new SimpleVector(250, 0, 0), SimpleVector.ORIGIN, 0.3f,
				1, 768);
		actionPanelRight.setVisible(true);
	}
	/**
	 * Skips the entry slide: it stops any running animation and snaps both panels to their final
	 * visible state at the origin.
	 */
	public void validateEntryEffect() {
		actionPanelLeft.setVisible(true);
		actionPanelLeft.clearAnimation();
		actionPanelLeft.setPos(0, 0);
		actionPanelRight.setVisible(true);
		actionPanelRight.clearAnimation();
		actionPanelRight.setPos(0, 0);
	}
	
	/**
	 * Called every frame with raceTime in milliseconds; raceMode picks which labels change, and
	 * countdown stays -1 unless the mode computes one for the end-of-race timer.
	 */
	public void refreshRaceInfo(LevelInfo level, long raceTime, CarForRace player,
			int totalCars, int goldCount, int goldTimeMult) {
		float countdown = -1;
		if (level.raceMode == 4) {
			// Mode 4 shows the time left from aimSec * goldTimeMult, clamped to [0, total]; e.g.
			// aimSec 60, mult 2, 30000 ms gives 90 s.
			lblRaceTime.setText(UICV.formatTime(Utils.clamp(0.0f,
					level.aimSec * goldTimeMult, ((level.aimSec * goldTimeMult)
					- (raceTime * 0.001f)))));
			setGoldCountText(goldCount);
		} else {
			lblGainGold.setText(new StringBuilder().append(goldCount).toString());
			// The bar range is 1.2 times the car's top speed, so at top speed the bar fills to
			// about 83%.
			updateSpeedUI(player.speed, player.carType.getMaxSpeed(player.upgradeLevel) * 1.2f);
			if (level.raceMode == 0) {
				// Shows the current lap as player.round + 1, capped at level.round; with 3 laps
				// and player.round 3 it still reads 3/3.
				lblRaceStatus.setText(String.format("%d/%d", Utils.clamp(0,
						level.round, player.round+1), level.round));
				lblRankStatus.setText(String.format("%d/%d", player.rank, totalCars));
				lblRaceTime.setText(UICV.formatTime(raceTime * 0.001f));
			} else if (level.raceMode == 2) {
				lblRaceStatus.setText(String.format("%d/%d", Utils.clamp(0,
						level.round, player.round+1), level.round));
				lblRankStatus.setText(UICV.formatTime(level.aimSec));
				lblRaceTime.setText(UICV.formatTime(raceTime * 0.001f));
				// Mode 2 only needs the final ten seconds, so its countdown is clamped to [0,10];
				// e.g. aimSec 90 at 85000 ms gives 5.
				countdown = Utils.clamp(0.0f, 10.0f, level.aimSec - (raceTime * 0.001f));
			} else if (level.raceMode == 1) {
				// Mode 1 repeats a 20-second cycle; at 37 s the remainder is 17, so the label
				// shows 3.
				countdown = 20 - ((raceTime * 0.001f) % 20);
				lblRaceTime.setText(UICV.formatTime(countdown));
				lblRaceStatus.setText(String.format("%d名", totalCars-1));
				lblRankStatus.setText(String.format("%d/%d", player.rank, totalCars));
			}
		}
		// The end timer is shown in mode 2 once elapsed time reaches aimSec - 10, or in mode 1
		// when 5 or fewer seconds remain in the cycle; modes 0 and 4 keep countdown at -1, so it
		// stays hidden.
		if (countdown >= 0 && ((level.raceMode == 2
				&& (raceTime * 0.001f) >= (level.aimSec - 10))
				|| (level.raceMode == 1 && countdown <= 5))) {
			lblRaceEndCountDown.setVisible(true);
			lblRaceEndCountDown.setText(UICV.formatTime(countdown));
		} else {
			lblRaceEndCountDown.setVisible(false);
		}
	}
	
	/**
	 * Item counts are read from the UserData singleton, so this must be called again after items
	 * are used or bought.
	 */
	public void refreshPowerItems() {
		UserData user = UserData.instance();
		lblItemGasCount.setText("x" + user.getItemGas());
		lblItemMissileCount.setText("x" + user.getItemMissile());
		lblItemLightningCount.setText("x" + user.getItemLightning());
	}
	
	/**
	 * Type 131 pulses both turn buttons and type 132 pulses the three item buttons; any other type
	 * does nothing.
	 */
	public void guideActionButtons(int type) {
		if (type == 131) {
			spTurnLeft.startAnimation(false).zoom(1.0f, 1.2f, 0.5f,
					7, 515);
			spTurnRight.startAnimation(false).zoom(1.0f, 1.2f, 0.5f,
					7, 515);
		} else if (type == 132) {
			spItemGas.startAnimation(false).zoom(1.0f, 1.2f, 0.5f,
					7, 515);
			spItemMissile.startAnimation(false).zoom(1.0f, 1.2f, 0.5f,
					7, 515);
			spItemLightning.startAnimation(false).zoom(1.0f, 1.2f, 0.5f,
					7, 515);
		}
	}
	
	/**
	 * Counts 3 down to 0 map to blits 403 down to 400; any other value, such as the -1 from
	 * reset(), hides the sprite.
	 */
	public void showStartCountDown(int count) {
		BlitData blit = null;
		if (count == 3) {
			blit = UI.getBlit(403);
		} else if (count == 2) {
			blit = UI.getBlit(402);
		} else if (count == 1) {
			blit = UI.getBlit(401);
		} else if (count == 0) {
			blit = UI.getBlit(400);
		}
		if (blit != null) {
			spStartCountDown.setPos(blit.destX, blit.destY);
			spStartCountDown.setSourceLayout(blit.srcX, blit.srcY,
					blit.sourceWidth, blit.sourceHeight);
			spStartCountDown.setVisible(true);
		} else {
			spStartCountDown.setVisible(false);
		}
	}
	
	/**
	 * The panel keeps blit 301's y and slides 650 px left to show, or starts 650 px left and moves
	 * back to blit 301's x to hide; it is made visible in both cases.
	 */
	public void showHideTargetNotify(boolean show) {
		BlitData blit = UI.getBlit(301);
		int x1 = blit.destX;
		int x2 = x1 - 650;
		int y = blit.destY;
		targetPanel.setVisible(true);
		if (show) {
			targetPanel.setPos(x1, y);
			Animator3D anim = targetPanel.startAnimation(false);
			anim.move(new SimpleVector(x1, y, 0), new SimpleVector(x2, y, 0),
					0.5f, 5, 768);
		} else {
			targetPanel.setPos(x2, y);
			Animator3D anim = targetPanel.startAnimation(true);
			anim.move(new SimpleVector(x2, y, 0), new SimpleVector(x1, y, 0),
					0.3f, 0, 768);
		}
	}
	
	/**
	 * Clears any previous frame animation first, so a type 119 frame cycle cannot carry over to
	 * another type.
	 */
	public void showRaceNotify(int type, float hideDelay) {
		raceNotityType = type;
		spRaceNotify.clearFrameAnimation();
		// Type 118 picks blit 501 and 117 picks 502; any other type except 119 keeps the source
		// layout from the previous notice.
		if (118 == type) {
			int id = 501;
			BlitData blit = UI.getBlit(id);
			spRaceNotify.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth, blit.sourceHeight);
		}
		if (117 == type) {
			int id = 502;
			BlitData blit = UI.getBlit(id);
			spRaceNotify.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth, blit.sourceHeight);
		} else if (119 == type) {
			int id = 504;
			BlitData blit = UI.getBlit(id);
			spRaceNotify.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth, blit.sourceHeight);
			// Type 119 flips between the frames of blits 504 and 505 every 0.05.
			spRaceNotify.addFrameAnimationSourceLayout(blit.srcX, blit.srcY);
			id = 505;
			blit = UI.getBlit(id);
			spRaceNotify.addFrameAnimationSourceLayout(blit.srcX, blit.srcY);
			spRaceNotify.playFrameAnimation(0.05f, 512);
		}
		// A negative hideDelay leaves the notice showing, because update() only counts down values
		// that are zero or more.
		raceNotifyDelayTick = hideDelay;
		showHideRaceNotifyWithAnim(true);
	}
	
	/**
	 * Distance is rounded to whole meters before the digits are laid out; award values below zero
	 * hide the award sprite.
	 */
	public void showHideDriftNotify(boolean show, float distance, int award, boolean upgrade) {
		int meter = Math.round(distance);
		setDriftNotifyText(meter);
		if (show) {
			driftNotifyDelayTick = -1;
			showHideDriftNotifyWithAnim(true);
		} else {
			// Hiding is deferred: update() hides the panel and award once a total delta of 1 has
			// passed, and a later show call cancels that by resetting the tick to -1.
			driftNotifyDelayTick = 1;
		}
		if (award >= 0) {
			showHideDriftAward(true, award, upgrade);
		} else {
			showHideDriftAward(false, -1, false);
		}
	}
	
	/**
	 * The slide-in from 80 px left plays only on a hidden-to-visible change, so repeated show
	 * calls do not restart it.
	 */
	private void showHideDriftNotifyWithAnim(boolean show) {
		boolean prev = driftCountPanel.isVisible();
		driftCountPanel.setVisible(show);
		if (show && !prev) {
			driftCountPanel.setPos(-80, 0);
			Animator3D anim = driftCountPanel.startAnimation(false);
			anim.move(new SimpleVector(-80, 0, 0), new SimpleVector(0, 0, 0), 0.5f,
					5, 768);
		}
	}
	/**
	 * Blit 712 + award picks the award image, while the slide position always comes from blit 712;
	 * the slide starts 200 px left of it.
	 */
	private void showHideDriftAward(boolean show, int award, boolean upgrade) {
		boolean prev = spDriftAward.isVisible();
		spDriftAward.setVisible(show);
		if (award >= 0) {
			BlitData blit = UI.getBlit(712+award);
			spDriftAward.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth,
					blit.sourceHeight);
		}
		if (show && !prev) {
			spDriftAward.setScale(0.8f);
			BlitData blit = UI.getBlit(712);
			int dx = blit.destX;
			int dy = blit.destY;
			int ox = 200;
			Animator3D anim = spDriftAward.startAnimation(false);
			anim.move(new SimpleVector(dx-ox, dy, 0), new SimpleVector(dx, dy, 0), 0.3f,
					5, 768);
		}
		// An upgrade adds a zoom animation to the award sprite.
		if (upgrade) {
			spDriftAward.startAnimation(false).zoom(1, 0.1f, 1.0f, 0.3f,
					5, 768, 0, 0);
		}
	}
	/**
	 * Digits are placed only while the panel is visible; while hidden, the call changes nothing,
	 * including the digits' previous layout.
	 */
	private void setDriftNotifyText(int number) {
		if (driftCountPanel.isVisible()) {
			final float scale = 0.9f;
			int sx = spDriftName.getX();
			int sy = spDriftName.getY();
			spDriftName.setScale(scale);
			spDriftMeter.setScale(scale);
			BlitData blit;
			// Each branch shows as many digit sprites as the number has digits and hides the
			// higher ones; e.g. 1234 splits into 1, 2, 3 and 4 using /1000, %1000/100, %100/10 and
			// %10.
			if (number >= 1000) {
				spDriftDigit4.setVisible(true);
				spDriftDigit4.setScale(scale);
				spDriftDigit3.setVisible(true);
				spDriftDigit3.setScale(scale);
				spDriftDigit2.setVisible(true);
				spDriftDigit2.setScale(scale);
				spDriftDigit1.setVisible(true);
				spDriftDigit1.setScale(scale);
				
				blit = UI.getBlit(702+(number / 1000));
				spDriftDigit4.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth,
						blit.sourceHeight);
				// The first digit starts 2 px right of the scaled name sprite.
				int x = Math.round(spDriftName.getSrcWidth() * scale) + sx + 2;
				// Each digit is bottom-aligned with the name sprite: the height difference, scaled
				// by 0.9, is added to the name's y.
				int y = sy + Math.round((spDriftName.getSrcHeight() - spDriftDigit4.getSrcHeight()) * scale);
				spDriftDigit4.setPos(x, y);
				blit = UI.getBlit(702+(number%1000) / 100);
				spDriftDigit3.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth,
						blit.sourceHeight);
				// Each following digit overlaps the previous one by 2 px, after the previous
				// digit's width is scaled.
				x += Math.round(spDriftDigit4.getSrcWidth() * scale) - 2;
				y = sy + Math.round((spDriftName.getSrcHeight() - spDriftDigit3.getSrcHeight()) * scale);
				spDriftDigit3.setPos(x, y);
				blit = UI.getBlit(702+(number%100) / 10);
				spDriftDigit2.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth,
						blit.sourceHeight);
				x += Math.round(spDriftDigit3.getSrcWidth() * scale) - 2;
				y = sy + Math.round((spDriftName.getSrcHeight() - spDriftDigit2.getSrcHeight()) * scale);
				spDriftDigit2.setPos(x, y);
				blit = UI.getBlit(702+(number%10));
				spDriftDigit1.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth,
						blit.sourceHeight);
				x += Math.round(spDriftDigit2.getSrcWidth() * scale) - 2;
				y = sy + Math.round((spDriftName.getSrcHeight() - spDriftDigit1.getSrcHeight()) * scale);
				spDriftDigit1.setPos(x, y);
				// The meter sprite goes 2 px after the last digit, so the whole row shifts as the
				// digit count changes.
				x += Math.round(spDriftDigit1.getSrcWidth() * scale) + 2;
				y = sy + Math.round((spDriftName.getSrcHeight() - spDriftMeter.getSrcHeight()) * scale);
				spDriftMeter.setPos(x, y);
			} else if (number >= 100) {
				spDriftDigit4.setVisible(false);
				spDriftDigit3.setVisible(true);
				spDriftDigit3.setScale(scale);
				spDriftDigit2.setVisible(true);
				spDriftDigit2.setScale(scale);
				spDriftDigit1.setVisible(true);
				spDriftDigit1.setScale(scale);
				
				blit = UI.getBlit(702+(number / 100));
				spDriftDigit3.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth,
						blit.sourceHeight);
				int x = Math.round(spDriftName.getSrcWidth() * scale) + sx + 2;
				int y = sy + Math.round((spDriftName.getSrcHeight() - spDriftDigit3.getSrcHeight()) * scale);
				spDriftDigit3.setPos(x, y);
				blit = UI.getBlit(702+(number%100) / 10);
				spDriftDigit2.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth,
						blit.sourceHeight);
				x += Math.round(spDriftDigit3.getSrcWidth() * scale) - 2;
				y = sy + Math.round((spDriftName.getSrcHeight() - spDriftDigit2.getSrcHeight()) * scale);
				spDriftDigit2.setPos(x, y);
				blit = UI.getBlit(702+(number%10));
				spDriftDigit1.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth,
						blit.sourceHeight);
				x += Math.round(spDriftDigit2.getSrcWidth() * scale) - 2;
				y = sy + Math.round((spDriftName.getSrcHeight() - spDriftDigit1.getSrcHeight()) * scale);
				spDriftDigit1.setPos(x, y);
				x += Math.round(spDriftDigit1.getSrcWidth() * scale) + 2;
				y = sy + Math.round((spDriftName.getSrcHeight() - spDriftMeter.getSrcHeight()) * scale);
				spDriftMeter.setPos(x, y);
			} else if (number >= 10) {
				spDriftDigit4.setVisible(false);
				spDriftDigit3.setVisible(false);
				spDriftDigit2.setVisible(true);
				spDriftDigit2.setScale(scale);
				spDriftDigit1.setVisible(true);
				spDriftDigit1.setScale(scale);
				
				blit = UI.getBlit(702+(number / 10));
				spDriftDigit2.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth,
						blit.sourceHeight);
				int x = Math.round(spDriftName.getSrcWidth() * scale) + sx + 2;
				int y = sy + Math.round((spDriftName.getSrcHeight() - spDriftDigit2.getSrcHeight()) * scale);
				spDriftDigit2.setPos(x, y);
				blit = UI.getBlit(702+(number%10));
				spDriftDigit1.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth,
						blit.sourceHeight);
				x += Math.round(spDriftDigit2.getSrcWidth() * scale) - 2;
				y = sy + Math.round((spDriftName.getSrcHeight() - spDriftDigit1.getSrcHeight()) * scale);
				spDriftDigit1.setPos(x, y);
				x += Math.round(spDriftDigit1.getSrcWidth() * scale) + 2;
				y = sy + Math.round((spDriftName.getSrcHeight() - spDriftMeter.getSrcHeight()) * scale);
				spDriftMeter.setPos(x, y);
			} else {
				spDriftDigit4.setVisible(false);
				spDriftDigit3.setVisible(false);
				spDriftDigit2.setVisible(false);
				spDriftDigit1.setVisible(true);
				spDriftDigit1.setScale(scale);
				
				blit = UI.getBlit(702+number);
				spDriftDigit1.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth,
						blit.sourceHeight);
				int x = Math.round(spDriftName.getSrcWidth() * scale) + sx + 2;
				int y = sy + Math.round((spDriftName.getSrcHeight() - spDriftDigit1.getSrcHeight()) * scale);
				spDriftDigit1.setPos(x, y);
				x += Math.round(spDriftDigit1.getSrcWidth() * scale) + 2;
				y = sy + Math.round((spDriftName.getSrcHeight() - spDriftMeter.getSrcHeight()) * scale);
				spDriftMeter.setPos(x, y);
			}
		}
	}
	
	/**
	 * Hides the live timers and drift notices, then zooms in two backgrounds and either the win or
	 * the fail sprite.
	 */
	public void updateOnRaceEnd(boolean win) {
		lblRaceEndCountDown.setVisible(false);
		driftCountPanel.setVisible(false);
		spDriftAward.setVisible(false);
		spRaceEndBg1.setVisible(true);
		Animator3D anim = spRaceEndBg1.startAnimation(false);
		// The last argument differs (0.5, 0.6 and 1.0), so the backgrounds and the result sprite
		// appear one after another.
		anim.zoom(-1, 0.0f, 1.0f, 0.8f, 3,
				768, 0, 0.5f);
		spRaceEndBg2.setVisible(true);
		anim = spRaceEndBg2.startAnimation(false);
		anim.zoom(-1, 0.0f, 1.0f, 0.8f, 3,
				768, 0, 0.6f);
		if (win) {
			spRaceEndWin.setVisible(true);
			anim = spRaceEndWin.startAnimation(false);
			anim.zoom(-1, 0.0f, 1.0f, 1.2f, 3,
					768, 0, 1.0f);
		} else {
			spRaceEndFail.setVisible(true);
			anim = spRaceEndFail.startAnimation(false);
			anim.zoom(-1, 0.0f, 1.0f, 1.2f, 3,
					768, 0, 1.0f);
		}
	}
	
	/**
	 * Returns 0 when no rectangle contains the touch; otherwise it returns the first hit in
	 * SparseArray key order, which is ascending id order.
	 */
	public int mapTouchToButton(int touchX, int touchY) {
		int id = 0;
		// Rectangles are kept in an 800x480 layout and scaled to the screen; on a 1600x960 screen,
		// a rect at x=95 tests from x=190.
		float fw = Utils.getScreenWidth() / 800f;
		float fh = Utils.getScreenHeight() / 480f;
		for (int i = 0; i < buttonRectList.size(); ++i) {
			Rect rect = buttonRectList.valueAt(i);
			int x = Math.round(rect.x * fw);
			int y = Math.round(rect.y * fh);
			int w = Math.round(rect.width * fw);
			int h = Math.round(rect.height * fh);
			if (Utils.isPointInRect(touchX, touchY, x, y, w, h)) {
				id = buttonRectList.keyAt(i);
				break;
			}
		}
		return id;
	}
	
	// ======================== update and draw ========================
	
	public void update(float delta) {
		// When a timer crosses below zero it is set back to -1 before the hide animation starts,
		// so the hide runs once.
		if (raceNotifyDelayTick >= 0) {
			raceNotifyDelayTick -= delta;
			if (raceNotifyDelayTick < 0) {
				raceNotifyDelayTick = -1;
				showHideRaceNotifyWithAnim(false);
			}
		}
		if (driftNotifyDelayTick >= 0) {
			driftNotifyDelayTick -= delta;
			if (driftNotifyDelayTick < 0) {
				driftNotifyDelayTick = -1;
				showHideDriftNotifyWithAnim(false);
				showHideDriftAward(false, -1, false);
			}
		}
		// Only top-level components are advanced here; timers are handled first, so a hide started
		// this frame also gets its first update.
		for (int i = 0; i < animators.size(); ++i) {
			SAnimComponent c = animators.get(i);
			c.update(delta);
		}
	}
	
	/**
	 * Draws every entry in drawables with no visibility check here, so each component decides for
	 * itself whether to draw.
	 */
	public void render(FrameBuffer fb) {
		for (int i = 0; i < drawables.size(); ++i) {
			SAnimComponent c = drawables.get(i);
			c.draw(fb);
		}
	}
	
	// ======================== private method ========================
	
	private void resetSettingMode(int gameMode) {
		// Reapplies the stored settings to the buttons at each reset, since the settings may have
		// changed between races.
		GameSettings setting = GameSettings.instance();
		onSettingCameraModeChanged(gameMode);
		onSettingControlModeChanged(setting.getControlMode());
	}
	
	private void resetRaceInfo(LevelInfo level, int totalCars) {
		// Any mode other than 4 gets the speed, lap and rank layout with the gold digits hidden;
		// mode 4 hides those labels and the speed panel and shows the seven-digit count at
		// 0000000.
		if (level.raceMode != 4) {
			// Speed and max of 0 make s equal 0, which hides the bar before speed / max could be
			// evaluated.
			updateSpeedUI(0, 0);
			spGoldModeBg.setVisible(false);
			lblGainGold.setText("0");
			for (int i = 0; i < spGoldCountDigit.length; ++i) {
				spGoldCountDigit[i].setVisible(false);
			}
			// Mode 1 starts its timer at 20, matching the 20-second cycle in refreshRaceInfo; mode
			// 2 shows aimSec as its target, and other modes show rank starting from last place.
			if (level.raceMode == 1) {
				lblRaceTitle.setText("对手");
				lblRaceStatus.setText(String.format("%d名", totalCars-1));
				lblRankTitle.setText("排名");
				lblRankStatus.setText(String.format("%d/%d", totalCars, totalCars));
				lblRaceTime.setText(UICV.formatTime(20.0f));
			} else if (level.raceMode == 2) {
				lblRaceTitle.setText("圈数");
				lblRaceStatus.setText(String.format("%d/%d", 1, level.round));
				lblRankTitle.setText("目标");
				lblRankStatus.setText(UICV.formatTime(level.aimSec));
				lblRaceTime.setText(UICV.formatTime(0.0f));
			} else {
				lblRaceTitle.setText("圈数");
				lblRaceStatus.setText(String.format("%d/%d", 1, level.round));
				lblRankTitle.setText("排名");
				lblRankStatus.setText(String.format("%d/%d", totalCars, totalCars));
				lblRaceTime.setText(UICV.formatTime(0.0f));
			}
		} else {
			lblRaceTitle.setVisible(false);
			lblRaceStatus.setVisible(false);
			lblRankTitle.setVisible(false);
			lblRankStatus.setVisible(false);
			speedPanel.setVisible(false);
			lblGainGold.setVisible(false);
			spGoldItem.setVisible(false);
			setGoldCountText(0);
		}
	}
	
	/**
	 * Sets the target text for the level, then parks the hidden panel at blit 301 so
	 * showHideTargetNotify starts from a known place.
	 */
	private void resetTargetInfo(LevelInfo level) {
		if (level.raceMode == 1) {
			lblTargetValue.setText("淘汰所有对手");
		} else if (level.raceMode == 2) {
			lblTargetValue.setText(new StringBuilder(String.valueOf(UICV.formatTime(level.aimSec)))
					.append("秒完成比赛").toString());
		} else if (level.raceMode == 4) {
			lblTargetValue.setText(new StringBuilder(String.valueOf(UICV.formatTime(level.aimSec)))
					.append("秒完成比赛").toString());
		} else {
			lblTargetValue.setText("获得前3名");
		}
		
		BlitData blit = UI.getBlit(301);
		targetPanel.setPos(blit.destX, blit.destY);
		targetPanel.setVisible(false);
	}
	
	/**
	 * Clears both hide timers to -1 as well as hiding the notices, so a timer left over from the
	 * last race cannot fire.
	 */
	private void resetRaceNotify() {
		raceNotifyDelayTick = -1;
		spRaceNotify.setVisible(false);
		lblRaceEndCountDown.setVisible(false);
		spRaceEndBg1.setVisible(false);
		spRaceEndBg2.setVisible(false);
		spRaceEndWin.setVisible(false);
		spRaceEndFail.setVisible(false);
		driftCountPanel.setVisible(false);
		spDriftAward.setVisible(false);
		driftNotifyDelayTick = -1;
	}
	
	/**
	 * Speed is multiplied by 3600 and rounded for the label, while the bar uses the raw speed /
	 * max ratio.
	 */
	private void updateSpeedUI(float speed, float max) {
		int s = Math.round(speed * 3600);
		long currentTime = System.currentTimeMillis();
		// At most once every SPEED_UPDATE_DELAY ms the reading is moved by up to ±1%; between
		// those times the raw rounded value is shown.
		if (currentTime - speedUIUpdateDelay >= SPEED_UPDATE_DELAY) {
			// small jitter so the displayed speed looks alive
			s = (int)(s + s * Utils.randomInRange(-.01f, .01f));
			// Only the jittered value is clamped at zero here.
			if (s <= 0) {
				s = 0;
			}
			speedUIUpdateDelay = currentTime;
		}
		lblCurSpeed.setText(Integer.toString(s));
		// A reading of zero or less hides the front bar instead of clipping it to nothing.
		if (s <= 0) {
			spSpeedBarFront.setVisible(false);
		} else {
			spSpeedBarFront.setVisible(true);
			// The fraction is clamped to [0,1], so a speed above max fills the bar and never
			// overflows it.
			float p = Utils.clamp(0.0f, 1.0f, speed / max);
			spSpeedBarFront.setClipPercentageH(p);
		}
	}
	
	/**
	 * Type 119 uses blit 503, 117 uses 502 and any other type uses 501 for the position.
	 */
	private void showHideRaceNotifyWithAnim(boolean show) {
		BlitData blit = UI.getBlit(raceNotityType == 119
				? 503 : (raceNotityType == 117
				? 502 : 501));
		int x1 = blit.destX;
		// The notice slides left by its own source width, e.g. x1 of 800 with width 300 moves it
		// to 500.
		int x2 = x1 - blit.sourceWidth;
		int y = blit.destY;
		spRaceNotify.setVisible(true);
		if (show) {
			spRaceNotify.setPos(x1, y);
			Animator3D anim = spRaceNotify.startAnimation(false);
			anim.move(new SimpleVector(x1, y, 0), new SimpleVector(x2, y, 0),
					0.3f, 1, 768);
		} else {
			spRaceNotify.setPos(x2, y);
			Animator3D anim = spRaceNotify.startAnimation(true);
			anim.move(new SimpleVector(x2, y, 0), new SimpleVector(x1, y, 0),
					0.2f, 0, 768);
		}
	}
	
	/**
	 * Always draws seven digits, zero-padded and centred on x=400; e.g. 1234 shows as 0001234.
	 */
	private void setGoldCountText(int number) {
		final float scale = 0.9f;
		final int maxLen = 7;
		int digitW = Math.round(spGoldCountDigit[0].getSrcWidth() * scale);
		int digitH = Math.round(spGoldCountDigit[0].getSrcHeight() * scale);
		// Centring uses half the total width, 3.5 digit widths, and the 1 px overlap between
		// digits is handled by the step below.
		int sx = Math.round(400 - (digitW * maxLen*.5f)) - 1;
		int sy = Math.round(37 - (digitH * .5f) - 3);
		// Values are clamped to [0, 9999999] so the leading digit divided out by 1000000 stays a
		// single digit.
		int aligned = Utils.clamp(0, (int)(Math.pow(10, maxLen) - 1), number);
		int mod = 1000000;
		int x = sx;
		for (int i = 0; i < maxLen; ++i) {
			// Works from the highest place down: the digit is the quotient, the remainder carries
			// on and mod shrinks by ten each step.
			int d = aligned / mod;
			BlitData blit = UI.getBlit(702+d);
			SAnimSprite digit = spGoldCountDigit[i];
			digit.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth, blit.sourceHeight);
			digit.setVisible(true);
			digit.setScale(scale);
			digit.setPos(x, sy);
			aligned = aligned % mod;
			mod = mod / 10;
			// Digits step by their scaled width minus 1 px, so neighbours overlap slightly.
			x += digitW - 1;
		}
	}
	
	/**
	 * Source rectangle and screen position both come from the blit with this id.
	 */
	private SAnimSprite createAnimSprite(int id, Texture tex) {
		BlitData blitdata = UI.getBlit(id);
		SAnimSprite ret = new SAnimSprite(blitdata.srcX, blitdata.srcY,
				blitdata.sourceWidth, blitdata.sourceHeight, blitdata.destX,
				blitdata.destY, tex);
		return ret;
	}
	
	/**
	 * Only the position and size come from the blit; text, font texture, alignment and font data
	 * are passed in.
	 */
	private SAnimLabel createAnimLabel(int id, String text, Texture texFont, int alignment,
			SparseArray<BlitData> fontData) {
		BlitData blitdata = UI.getBlit(id);
		SAnimLabel ret = new SAnimLabel(text, blitdata.destX, blitdata.destY,
				alignment, texFont, fontData, blitdata.size);
		return ret;
	}
	
	/**
	 * Removing the touch rect as well as hiding the sprite makes taps in that area return 0 from
	 * mapTouchToButton.
	 */
	public void hideItemLightning() {
		spItemLightning.setVisible(false);
		lblItemLightningCount.setVisible(false);
		// Nothing in this class puts the rectangle back, so this lasts for the life of the object.
		buttonRectList.remove(1105);
	}
	
	public void hideItemMissile() {
		spItemMissile.setVisible(false);
		lblItemMissileCount.setVisible(false);
		buttonRectList.remove(1106);
	}
	
	/**
	 * Hides only the count labels; the item buttons stay visible and touchable.
	 */
	public void hideItemCount() {
		lblItemGasCount.setVisible(false);
		lblItemMissileCount.setVisible(false);
		lblItemLightningCount.setVisible(false);
	}
	
	/**
	 * Control mode 2 always ends with the turn buttons hidden, whatever isShow is, in line with
	 * onSettingControlModeChanged.
	 */
	public void itemShowHideNoCount(boolean isShow) {
		spItemGas.setVisible(isShow);
		spItemMissile.setVisible(isShow);
		spItemLightning.setVisible(isShow);
		spTurnLeft.setVisible(isShow);
		spTurnRight.setVisible(isShow);
		if (GameSettings.instance().getControlMode() == 2) {
			spTurnLeft.setVisible(false);
			spTurnRight.setVisible(false);
		}
	}
	/**
	 * Game mode 0 shows toggle A when the view setting is 0, game mode 1 shows A when the camera
	 * setting is 1, and any other game mode leaves both toggles as they are.
	 */
	public void onSettingCameraModeChanged(int gameMode) {
		if (gameMode == 0) {
			if (GameSettings.instance().getViewModeQuest() == 0) {
				spCtrlModeA.setVisible(true);
				spCtrlModeB.setVisible(false);
			} else {
				spCtrlModeA.setVisible(false);
				spCtrlModeB.setVisible(true);
			}
		} else if (gameMode == 1) {
			if (GameSettings.instance().getCameraModeGold() == 1) {
				spCtrlModeA.setVisible(true);
				spCtrlModeB.setVisible(false);
			} else {
				spCtrlModeA.setVisible(false);
				spCtrlModeB.setVisible(true);
			}
		}
	}
	/**
	 * Mode 2 hides the turn buttons, and any other mode shows them, before the operation button's
	 * source layout is switched between blits 1111 and 1112.
	 */
	public void onSettingControlModeChanged(int mode) {
		BlitData blit;
		if (mode == 2) {
			blit = UI.getBlit(1111);
			spTurnLeft.setVisible(false);
			spTurnRight.setVisible(false);
		} else {
			blit = UI.getBlit(1112);
			spTurnLeft.setVisible(true);
			spTurnRight.setVisible(true);
		}
		spCtrlOperation.setSourceLayout(blit.srcX, blit.srcY,
				blit.sourceWidth, blit.sourceHeight);
	}
}
