package com.bridero.speed.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import a5game.common.XButton;

import com.bridero.speed.AppTestRunner;
import com.bridero.speed.components.CarForRace;
import com.bridero.speed.components.GameView3D;
import com.bridero.speed.data.G;
import com.bridero.speed.data.GameConfig;
import com.bridero.speed.data.UserData;
import com.bridero.speed.host.GameHost;
import com.bridero.speed.service.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The end of a race and what follows it: the result popups, the VIP and trial-car offers, and the
 * gold mode. Each race is put just before its line (or its clock's end) through the race's own
 * car and level fields; the race's own end check does the rest.
 */
@RunWith(AppTestRunner.class)
public class RaceResultTest {
	private final GameHost host = new GameHost();
	private GameView3D race;

	@After
	public void stop() {
		host.stop();
	}

	/** The popup of the race's UI state under that field name, or null. */
	private Object popup(String name) {
		return ReflectionHelpers.getField(host.state(), name);
	}

	/** Taps through a story until the condition holds. */
	private void tapUntil(BooleanSupplier condition) {
		for (int i = 0; i < 30 && !condition.getAsBoolean(); i++)
			host.tap(400, 390).run(300);
		assertTrue(condition.getAsBoolean());
	}

	private int winStep() {
		Object win = popup("popup_win");
		return win == null ? -1 : ReflectionHelpers.<Integer>getField(win, "showEffectIndex");
	}

	/** The first win's rank animation shows its OK button. */
	private boolean rankAnimationDone() {
		Object win = popup("popup_win");
		Object rankAnimation = win == null ? null : ReflectionHelpers.getField(win, "popupRankAnim");
		return rankAnimation != null && ReflectionHelpers.<XButton>getField(rankAnimation, "btnOk").getVisible();
	}

	/** Starts the game, leaves the player as the first level's end leaves him (GameView3D.autoWin). */
	private UserData startPastTheTrial() {
		host.startLoaded();
		UserData user = UserData.instance();
		user.openingStoryPlayed = true;
		user.activationStatus = 8192;
		user.levelInfo[0].status = 3;
		user.levelInfo[0].awardStatus = 1;
		user.levelInfo[0].bestRank = 1;
		user.levelInfo[1].status = 1;
		user.guideFeatureGoldMode = 1;
		user.guideFeatureVipBasic = 1;
		user.changeGold(G.REWARDS_GOLD[0][0]);
		user.saveAll();
		return user;
	}

	/** From the main menu through the car and level screens into level 2. */
	private void enterLevel2() {
		host.event(1501, 1000);
		host.event(1510, 1000);
		assertTrue(host.runUntil(() -> host.activity() instanceof SelectCarScreen, 10000));
		host.run(2000);
		host.event(1234, 1000);
		assertTrue(host.runUntil(() -> host.activity() instanceof SelectLevelScreen, 10000));
		host.run(2000);
		host.event(1301, 1000);
		host.event(1322, 1000);
		host.event(2227, 1000); // the car is weaker than the level: go on, through the level's story
		tapUntil(() -> host.activity() instanceof GameScreen);
		race = GameHost.find(host.activity().getWindow().getDecorView(), GameView3D.class);
		closeWhenPaused(400, 330); // the level's announcement
	}

	/** Waits for the race to pause for a popup, and taps its button. */
	private void closeWhenPaused(int x, int y) {
		assertTrue(host.runUntil(() -> race.isStatusOperation() && race.isPaused(), 20000));
		host.run(1000);
		host.tap(x, y);
	}

	/**
	 * The player's car a few metres before the line of its last lap, in first place, or else last
	 * with every other car finished.
	 */
	private void finishLap(boolean first) {
		assertTrue(host.runUntil(() -> race.isStatusRacing(), 20000));
		CarForRace player = race.getPlayerCar();
		int laps = race.getLevelInfo().round;
		if (!first)
			for (CarForRace car : race.cars)
				car.round = laps;
		player.round = laps - 1;
		player.place(race.getRoadInfo().fullDistance - 3, 0, 0);
		assertTrue(host.runUntil(() -> race.isStatusRaceEnd(), 3000));
	}

	/** Through the win popup's reveal: the rank animation, the lottery and its award, to the buttons. */
	private void reveal(boolean vipFirst) {
		assertTrue(host.runUntil(() -> rankAnimationDone(), 25000));
		host.tap(400, 435);
		assertTrue(host.runUntil(() -> winStep() == 11, 3000));
		if (vipFirst)
			offerVip();
		host.tap(400, 455);
		assertTrue(host.runUntil(() -> winStep() == 14, 15000));
		host.run(1000);
		host.tap(400, 435);
		assertTrue(host.runUntil(() -> winStep() == 16, 3000));
		host.run(500);
	}

	/** The payment last asked of the billing service, by the game's product index. */
	private static String lastPayment() {
		return lastPayment("----- GameIAP.callMMSDK -----");
	}

	private static String lastPayment(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	@Test
	public void aWinGivesStarsGoldTheNextLevelAndTheLotteryPrizeALossReplayAndContinue() {
		UserData user = startPastTheTrial();
		enterLevel2();
		int gold = user.getGold();
		finishLap(true);
		assertTrue(host.runUntil(() -> winStep() > 0, 10000));

		// first place: best rank (three stars), the level's first-win gold, the next level open
		assertEquals(3, user.levelInfo[1].status);
		assertEquals(1, user.levelInfo[1].bestRank);
		assertEquals(1, user.levelInfo[2].status);
		// the lottery prize is granted with the result: gold, an item or car 2
		int lottery = user.getGold() - gold - G.REWARDS_GOLD[1][0];
		assertTrue(lottery >= 0);
		assertTrue(lottery > 0 || user.getItemGas() + user.getItemMissile() + user.getItemLightning() > 0
				|| !user.carInfo[2].locked);
		reveal(false);

		// replay, and a loss this time
		host.tap(270, 451);
		closeWhenPaused(400, 330);
		finishLap(false);
		assertTrue(host.runUntil(() -> popup("popup_lose") != null, 15000));
		assertEquals(1, user.loseCount);
		host.run(1000);

		// continue: back to the car screen, the level played stays chosen
		host.tap(530, 451);
		assertTrue(host.runUntil(() -> host.activity() instanceof SelectCarScreen, 10000));
		assertEquals(1, user.lastPlayedLevel);
	}

	@Test
	public void theVipOfferEndsUnpaidAndTheWinGoesOnToTheNextLevel() {
		UserData user = startPastTheTrial();
		enterLevel2();
		finishLap(true);
		reveal(true);

		// continue: the level's end story, then the car screen with the next level chosen
		host.tap(530, 451);
		host.run(1000);
		assertNotNull(popup("story"));
		tapUntil(() -> host.activity() instanceof SelectCarScreen);
		assertEquals(2, user.lastPlayedLevel);
	}

	private void offerVip() {
		UserData user = UserData.instance();
		int gold = user.getGold();
		host.tap(248, 351);
		assertNotNull(popup("popupVipTopup"));
		host.run(1000);
		host.tap(520, 390);
		assertEquals("9", lastPayment());
		assertEquals(0, user.getVipLevel());
		assertEquals(gold, user.getGold());
		assertNotNull(popup("popupVipTopup"));
		host.tap(280, 390);
		assertNull(popup("popupVipTopup"));
	}

	@Test
	public void afterTwoLossesATrialCarAndThenItsCarPack() {
		UserData user = startPastTheTrial();
		user.loseCount = 1;
		user.saveAll();
		enterLevel2();
		finishLap(false);
		assertTrue(host.runUntil(() -> popup("popup_lose") != null, 15000));
		assertEquals(2, user.loseCount);

		// the trial offer replays the level in car 2
		host.run(1000);
		host.tap(710, 209);
		closeWhenPaused(400, 330); // the announcement
		closeWhenPaused(400, 390); // the item shop after a loss
		assertEquals(2, race.carTrialIndex);
		assertEquals(2, race.getPlayerCar().carType.type);
		finishLap(false);

		// the trial over, its car's pack is offered at once; too little gold asks for a payment
		assertTrue(host.runUntil(() -> popup("popupTrial") != null, 15000));
		assertEquals(3, user.trialIndex);
		int gold = user.getGold();
		host.run(1000);
		host.tap(400, 389);
		assertEquals("12", lastPayment());
		assertEquals(gold, user.getGold());
		assertTrue(user.carInfo[2].locked);
		host.tap(149, 82);
		assertNull(popup("popupTrial"));

		// with the gold, the pack buys the car
		user.changeGold(Utils.decryptNumber(GameConfig.CAR_PRICE_IN_GOLD[2]));
		host.tap(710, 229);
		assertNotNull(popup("popupTrial"));
		host.run(1000);
		host.tap(400, 389);
		assertFalse(user.carInfo[2].locked);
		assertEquals(gold, user.getGold());
		host.run(1000);
		host.tap(400, 435);
		assertTrue(host.runUntil(() -> host.activity() instanceof SelectCarScreen, 10000));
	}

	@Test
	public void goldModeTicketsARaceAgainstTheClockAndItsOffers() {
		UserData user = startPastTheTrial();
		// two tickets a day, given on the main menu
		assertEquals(2, user.goldGameTickets);
		assertEquals(Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date())), user.goldGameDate);

		host.event(1501, 1000);
		host.event(1511, 1000);
		host.event(2216, 1000);
		assertTrue(host.runUntil(() -> host.activity() instanceof GameScreen, 10000));
		race = GameHost.find(host.activity().getWindow().getDecorView(), GameView3D.class);
		assertEquals(1, race.getGameMode());
		closeWhenPaused(400, 330); // the announcement
		assertTrue(host.runUntil(() -> race.isStatusRacing(), 20000));
		// the clock runs out five seconds into the race
		int gold = user.getGold();
		race.getLevelInfo().aimSec = 5;

		// time up: the once-again offer, unpaid, then declined
		assertTrue(host.runUntil(() -> popup("popupGoldGameOnceAgain") != null, 15000));
		host.run(1000);
		host.tap(520, 390);
		assertEquals("11", lastPayment());
		assertEquals(gold, user.getGold());
		assertEquals(1, race.goldMult);
		assertNotNull(popup("popupGoldGameOnceAgain"));
		host.tap(280, 390);

		// the result: the gold picked up on the road, one ticket spent
		assertTrue(host.runUntil(() -> race.isStatusRaceEnd(), 3000));
		int picked = ReflectionHelpers.getField(race, "eatGoldScore");
		assertTrue(picked > 0);
		assertEquals(gold + picked, user.getGold());
		assertEquals(1, user.goldGameTickets);
		assertTrue(host.runUntil(() -> winStep() == 11, 20000));
		host.tap(400, 455);
		assertTrue(host.runUntil(() -> winStep() == 14, 15000));
		host.run(1000);
		host.tap(400, 435);
		// the first gold result points to the login award, on the main menu
		assertTrue(host.runUntil(() -> popup("popupMessage") != null, 3000));
		host.run(1000);
		host.tap(400, 330);
		assertTrue(host.runUntil(() -> host.activity() instanceof MainMenuScreen, 10000));

		// without a ticket (the day's second one spent too), the purchase offer, unpaid
		user.goldGameTickets = 0;
		gold = user.getGold();
		host.event(1501, 1000);
		host.event(1511, 1000);
		host.event(2216, 1000);
		assertNotNull(popup("popupGoldGameEnter"));
		host.event(3301, 1000);
		assertEquals("10", lastPayment("----- 100 IPA.callSDKPay start -----"));
		assertEquals(0, user.goldGameTickets);
		assertEquals(gold, user.getGold());
		host.event(3302, 1000);
		assertNull(popup("popupGoldGameEnter"));
		assertTrue(host.activity() instanceof MainMenuScreen);
	}
}
