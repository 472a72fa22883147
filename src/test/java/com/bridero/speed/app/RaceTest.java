package com.bridero.speed.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bridero.speed.AppTestRunner;
import com.bridero.speed.components.CarForRace;
import com.bridero.speed.components.GameView3D;
import com.bridero.speed.data.GameSettings;
import com.bridero.speed.data.UserData;
import com.bridero.speed.host.GameHost;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/**
 * The race of the first level (map603, three laps, five AI cars), reached from the launcher as a player does:
 * mode menu, story, car screen, level select, start. The player is put near a pickup, a lap's end or a
 * script event through the race's own car state instead of driving there.
 */
@RunWith(AppTestRunner.class)
public class RaceTest {
	private final GameHost host = new GameHost();

	@After
	public void stop() {
		host.stop();
	}

	private boolean on(Class<?> screen) {
		return host.activity().getClass() == screen;
	}

	private GameView3D race() {
		return ReflectionHelpers.getField(host.activity(), "gameView");
	}

	/** A popup of the race's overlay (a field of GS_GameScreen), or null. */
	private Object popup(String name) {
		return host.state() == null ? null : ReflectionHelpers.getField(host.state(), name);
	}

	/** From the launcher to the first level's announcement, for a new player or one past the trial. */
	private void enterFirstLevel(boolean trial, int gas, int missile, int lightning) {
		host.startLoaded();
		UserData user = UserData.instance();
		user.openingStoryPlayed = true;
		if (!trial)
			user.activationStatus = 8192;
		user.changeItemGas(gas);
		user.changeItemMissile(missile);
		user.changeItemLightning(lightning);
		user.saveAll();
		host.event(1501, 300);
		host.event(1510, 300);
		assertTrue(host.runUntil(() -> on(SelectCarScreen.class), 10000));
		host.run(1000);
		host.event(1234, 300);
		assertTrue(host.runUntil(() -> on(SelectLevelScreen.class), 10000));
		host.run(1000);
		host.event(1300, 300);
		host.event(1322, 300);
		host.run(1000);
		host.event(2803, 300);
		host.event(1323, 300);
		assertTrue(host.runUntil(() -> on(GameScreen.class), 10000));
		assertTrue("the announcement", host.runUntil(() -> popup("popupMessage") != null, 30000));
		assertNull("the loading popup closes once loaded", popup("loading"));
		assertTrue(race().isPaused());
		host.run(800);
	}

	/** Taps the announcement's OK and lets the countdown run into the race. */
	private void startRace() {
		tap(400, 330, "the race goes on", () -> !race().isPaused());
		assertFalse("the countdown runs first", race().isStatusRacing());
		assertTrue(host.runUntil(() -> race().isStatusRacing(), 15000));
	}

	/** Puts the player's car at a distance from the start, laps included, keeping its side of the road. */
	private void placePlayer(float distance) {
		CarForRace player = race().getPlayerCar();
		float lap = race().getRoadInfo().fullDistance;
		player.round = (int) (distance / lap);
		player.place(distance - player.round * lap, player.offset, 0);
	}

	/** Taps a button of the overlay, whose own loop thread takes the touch, and waits for what follows. */
	private void tap(int x, int y, String then, BooleanSupplier done) {
		host.tap(x, y);
		assertTrue(then, host.runUntil(done, 3000));
	}

	private int raceField(String name) {
		return ReflectionHelpers.<Integer>getField(race(), name);
	}

	@Test
	public void theRaceCountsDownSteersByTouchSwitchesTheCameraRanksTheCarsAndEndsAfterTheLastLap() {
		enterFirstLevel(false, 0, 0, 0);
		startRace();
		List<CarForRace> cars = race().cars;
		assertEquals(6, cars.size());
		CarForRace player = race().getPlayerCar();

		host.down(200, 240).run(700);
		float left = player.offset;
		host.up(200, 240);
		assertTrue("the left half steers left", left > 0.5f);
		host.down(600, 240).run(1400);
		float right = player.offset;
		host.up(600, 240);
		assertTrue("the right half steers right", right < left - 1.0f);

		host.tap(765, 96);
		assertEquals(1, GameSettings.instance().getViewModeQuest());
		assertEquals("[驾驶员视角]", host.lastToast());

		for (CarForRace car : cars) {
			assertTrue("every car drives", car.distance > 40);
			for (CarForRace other : cars)
				if (other.distance > car.distance)
					assertTrue("the rank follows the positions", other.rank < car.rank);
		}

		placePlayer(3 * race().getRoadInfo().fullDistance - 30);
		assertTrue(host.runUntil(() -> race().isStatusRaceEnd(), 3000));
		assertEquals("the third lap ends the race", 3, player.round);
		assertEquals(1, player.rank);
		assertTrue("the result follows the finish shot", host.runUntil(() -> popup("popup_win") != null, 15000));
	}

	@Test
	public void itemsFireFromStockAndFromTheRoadGoldIsPickedAndAnEmptyStockOffersAPurchaseThatEndsUnpaid() {
		enterFirstLevel(false, 1, 1, 0);
		startRace();
		CarForRace player = race().getPlayerCar();
		List<?> missiles = ReflectionHelpers.getField(race().dynaObjManager, "missiles");
		assertTrue("missiles lie across the road at 100 m", host.runUntil(() -> !missiles.isEmpty(), 5000));
		float[] gold = ReflectionHelpers.<List<float[]>>getField(race().getRoadGoldManager(), "goldsInfo").get(0);
		player.place(gold[0] - 20, gold[1], 0); // {distance, offset, ...} of the first gold on the road
		assertTrue("gold on the road", host.runUntil(() -> raceField("eatGoldScore") > 0, 10000));

		host.tap(735, 262);
		assertEquals(0, UserData.instance().getItemGas());
		assertTrue(player.isGasReleasing());
		host.tap(57, 274);
		assertEquals(0, UserData.instance().getItemMissile());
		assertEquals(1, raceField("countUseMissile"));

		host.tap(57, 187);
		host.run(800);
		assertNotNull("the offer of lightning", popup("popupMessage"));
		assertTrue(race().isPaused());
		tap(503, 331, "the payment", () -> ReflectionHelpers.<Integer>getField(host.activity(), "payIndex") == 3);
		assertTrue("its answer", host.runUntil(() -> ((GameScreen) host.activity()).paymentState == 0, 3000));
		assertEquals("unpaid, nothing granted", 0, UserData.instance().getItemLightning());
		tap(297, 331, "the race goes on", () -> popup("popupMessage") == null && !race().isPaused());
	}

	@Test
	public void pauseByButtonBackKeyOrLeavingTheGameThenContinueRestartOrQuit() {
		enterFirstLevel(false, 0, 0, 0);
		startRace();
		host.tap(765, 34);
		host.run(500);
		assertNotNull(popup("popupPause"));
		assertTrue(race().isPaused());
		float at = race().getPlayerCar().distance;
		host.run(500);
		assertEquals("nothing moves", at, race().getPlayerCar().distance, 0f);
		tap(400, 159, "continue", () -> popup("popupPause") == null && race().getPlayerCar().distance > at);

		host.back();
		host.run(500);
		assertNotNull(popup("popupPause"));
		tap(400, 240, "restart", () -> popup("popupPause") == null && race().getPlayerCar().distance == 0f);
		assertTrue(host.runUntil(() -> popup("popupMessage") != null, 10000));
		host.run(800);
		tap(400, 330, "the countdown", () -> !race().isPaused());

		host.leaveAndReturn();
		host.run(500);
		assertNotNull(popup("popupPause"));
		assertTrue(race().isPaused());
		host.tap(400, 321);
		assertTrue("quit to the car screen", host.runUntil(() -> on(SelectCarScreen.class), 10000));
	}

	@Test
	public void aNewPlayersFirstLevelIsTheBossStoryWhoseEndClosesTheTrial() {
		enterFirstLevel(true, 0, 0, 0);
		UserData user = UserData.instance();
		assertTrue(user.isActivationTrial());
		startRace();

		// The guides hand out each item for free at 1300, 2910 and 5850 m.
		int[][] guides = { { 1290, 57, 187 }, { 2900, 735, 262 }, { 5840, 57, 274 } };
		for (int[] guide : guides) {
			placePlayer(guide[0]);
			assertTrue(host.runUntil(() -> popup("guide") != null, 5000));
			host.run(500);
			tap(guide[1], guide[2], "the item fires", () -> popup("guide") == null && !race().isPaused());
		}
		assertEquals(1, raceField("countUseLightning"));
		assertEquals(1, raceField("countUseGas"));
		assertEquals(1, raceField("countUseMissile"));
		assertEquals("for free", 0, user.getItemGas() + user.getItemMissile() + user.getItemLightning());

		// The devil takes the wheel at 6300 m and leaves it at 10300 m; each story popup is tapped through.
		placePlayer(6290);
		for (int s = 0; s < 60 && user.isActivationTrial(); s++) {
			if (popup("story") != null)
				host.tap(400, 410);
			host.run(500);
			if (ReflectionHelpers.<Boolean>getField(race(), "devilCrazyMode") && race().getPlayerCar().distance < 10000)
				placePlayer(10290);
		}
		assertFalse("the trial is over", user.isActivationTrial());
		assertEquals(3, user.levelInfo[0].status);
		assertEquals(1, user.guideFeatureGoldMode);
		assertEquals(1, user.guideFeatureVipBasic);
		assertTrue(host.runUntil(() -> popup("popup_win") != null, 5000));
	}
}
