package com.bridero.speed.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bridero.speed.AppTestRunner;
import com.bridero.speed.components.CarView3D;
import com.bridero.speed.data.CarType;
import com.bridero.speed.data.GameConfig;
import com.bridero.speed.data.UserData;
import com.bridero.speed.host.GameHost;
import com.bridero.speed.service.Utils;
import com.bridero.speed.xui.screens.GS_CarScreen;
import com.bridero.speed.xui.screens.GS_LevelScreen;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/**
 * The car screen, reached as a returning player reaches it: story mode from the main menu once the
 * opening story was played (mode "show"). Each test taps the 800x480 screen as a player would.
 */
@RunWith(AppTestRunner.class)
public class SelectCarTest {
	/** activationStatus as GameView3D.autoWin leaves it when the first level ends the trial. */
	private static final int TRIAL_ENDED = 8192;
	private static final String AFTER_LEVEL_1 = "第1关后开启";

	private final GameHost host = new GameHost();
	/** The pay codes that reached the billing stand-in, which answers each one unpaid. */
	private final List<String> orders = new ArrayList<String>();

	@After
	public void stop() {
		host.stop();
	}

	/** Starts the game, makes the player a returning one with the given gold, and opens the car screen. */
	private GS_CarScreen openCarScreen(boolean pastTrial, int gold) {
		host.startLoaded();
		UserData user = UserData.instance();
		user.openingStoryPlayed = true;
		if (pastTrial)
			user.activationStatus = TRIAL_ENDED;
		user.changeGold(gold - user.getGold());
		user.saveAll();
		host.event(1501, 500).event(1510, 0);
		assertTrue(host.runUntil(() -> host.state() instanceof GS_CarScreen, 10000));
		host.run(1000);
		SelectCarIAP.purchase = new CountingPurchase();
		return (GS_CarScreen) host.state();
	}

	private class CountingPurchase extends Purchase {
		@Override
		public void order(Context context, String payCode, int count, OnPurchaseListener listener) {
			orders.add(payCode);
			super.order(context, payCode, count, listener);
		}
	}

	private GameHost tap(float x, float y) {
		return host.tap(x, y).run(500);
	}

	private void tapCard(int car) {
		tap(60 + 110 * car, 88);
	}

	private int toasts() {
		int n = 0;
		for (String line : host.log())
			if (line.startsWith("toast "))
				n++;
		return n;
	}

	private static Object shown(GS_CarScreen gs, String label, String field) {
		return ReflectionHelpers.getField(ReflectionHelpers.getField(gs, label), field);
	}

	private SimpleVector camera() {
		CarView3D view = GameHost.find(host.activity().getWindow().getDecorView(), CarView3D.class);
		return new SimpleVector(ReflectionHelpers.<SimpleVector>getField(view, "cameraCurPosProfile"));
	}

	@Test
	public void browsingShowsEachCarsDataAndADragTurnsTheCarInTheShowroom() {
		GS_CarScreen gs = openCarScreen(false, 0);
		tapCard(1);
		assertEquals(1, gs.getCarTypeIndex());
		CarType ct = GameConfig.instance().carTypes.get(1);
		assertEquals(String.valueOf(ct.getDisplaySpeed(0)), shown(gs, "lblPropSpeed", "number"));
		assertEquals(String.valueOf(ct.getDisplayPower(0)), shown(gs, "lblPropPower", "number"));
		assertEquals("解锁金额:" + String.format("%,d", Utils.decryptNumber(GameConfig.CAR_PRICE_IN_GOLD[1])),
				shown(gs, "carPrice", "text"));
		tap(760, 300); // right arrow
		assertEquals(2, gs.getCarTypeIndex());
		tap(50, 300); // left arrow
		assertEquals(1, gs.getCarTypeIndex());

		// The showroom: the car stands still until a drag turns it; a tap at the top left leaves.
		tap(400, 300);
		SimpleVector still = camera();
		host.run(500);
		assertEquals(still.x, camera().x, 0.001f);
		host.down(300, 300).move(400, 300).move(500, 300).up(500, 300).run(500);
		assertNotEquals(still.x, camera().x, 1f);
		tap(40, 25);
		assertEquals(-1.0f, camera().y, 0.001f);

		tap(45, 27); // back: the car shown is kept
		assertTrue(host.runUntil(() -> host.activity() instanceof MainMenuScreen, 5000));
		assertEquals(1, UserData.instance().carIndex);
	}

	@Test
	public void duringTheTrialBuyingUpgradingTheLuckDrawAndTheShopOnlyTellWhenTheyOpen() {
		GS_CarScreen gs = openCarScreen(false, 10000000);
		tap(50, 440); // upgrade the first car
		tap(740, 170); // luck draw
		tap(620, 22); // gold shop
		tapCard(1);
		tap(50, 440); // unlock
		assertEquals(4, toasts());
		assertEquals(AFTER_LEVEL_1, host.lastToast().replaceAll("[\\[\\]]", ""));
		assertEquals(10000000, UserData.instance().getGold());
		assertTrue(UserData.instance().carInfo[1].locked);
		assertEquals(0, UserData.instance().getCarUpgradeLevel(0));
		assertTrue(orders.isEmpty());
		assertEquals(1, gs.getCarTypeIndex());
	}

	@Test
	public void unlockingACarTakesItsPriceInGold() {
		GS_CarScreen gs = openCarScreen(true, 5000000);
		tapCard(1);
		tap(50, 440); // unlock
		tap(500, 330); // OK
		UserData user = UserData.instance();
		assertFalse(user.carInfo[1].locked);
		assertEquals(5000000 - Utils.decryptNumber(GameConfig.CAR_PRICE_IN_GOLD[1]), user.getGold());

		// The award popup's OK plays the unlock; then the screen takes touches again.
		tap(400, 434);
		host.run(4000);
		tapCard(2);
		assertEquals(2, gs.getCarTypeIndex());
	}

	@Test
	public void tooLittleGoldForACarOffersAGoldPackWhosePaymentEndsUnpaid() {
		openCarScreen(true, 500000);
		tapCard(1);
		tap(50, 440); // unlock
		tap(500, 330); // buy the gold pack offered
		assertEquals(1, orders.size());
		assertEquals(500000, UserData.instance().getGold());
		assertTrue(UserData.instance().carInfo[1].locked);
	}

	@Test
	public void upgradingTakesGoldAndTheFullUpgradeEndsUnpaid() {
		openCarScreen(true, 500000);
		tap(50, 440); // upgrade the first car
		tap(588, 410); // one level
		UserData user = UserData.instance();
		assertEquals(1, user.getCarUpgradeLevel(0));
		assertEquals(500000 - GameConfig.instance().carTypes.get(0).getUpgradeGold(1), user.getGold());
		assertEquals("[升级成功]", host.lastToast());

		tap(708, 410); // the paid full upgrade
		assertEquals(1, orders.size());
		assertEquals(1, user.getCarUpgradeLevel(0));
		assertEquals(0, ((SelectCarScreen) host.activity()).paymentState);
	}

	@Test
	public void theLuckDrawIsFreeEvery12HoursAndOtherwiseCostsGold() {
		openCarScreen(true, 500000);
		UserData user = UserData.instance();
		long start = System.currentTimeMillis();
		user.luckDrawFreeLast = start - 12 * 3600 * 1000L - 60000;
		tap(740, 170); // luck draw
		// The first free draw wins G.LUCK_DRAW_AWARD[G.LUCK_DRAW_AWARD_FREE[0]]: 200000 gold.
		tap(220, 390);
		assertEquals(700000, user.getGold());
		assertTrue(user.luckDrawFreeLast >= start);
		host.run(3000);
		tap(400, 434); // OK
		tap(400, 390); // again
		tap(220, 390); // the free draw, now waiting 12 hours
		assertEquals("[请等待下次免费夺宝]", host.lastToast());
		assertEquals(700000, user.getGold());

		// The first draw of four costs 350000 and wins the rows G.LUCK_DRAW_AWARD_FOUR[0..3]:
		// 3 missiles, 3 lightnings, 3 gas and 1000000 gold.
		tap(580, 390);
		assertEquals(700000 - 350000 + 1000000, user.getGold());
		assertEquals(3, user.getItemMissile());
		assertEquals(3, user.getItemLightning());
		assertEquals(3, user.getItemGas());
	}

	@Test
	public void theGoldShopOfTheCarAndLevelScreensEndsUnpaidAndCanBeTriedAgain() {
		openCarScreen(true, 500000);
		tap(620, 22); // gold shop
		tap(196, 228); // a gold pack
		tap(196, 228);
		assertEquals(2, orders.size());
		assertEquals(500000, UserData.instance().getGold());
		assertEquals(0, ((SelectCarScreen) host.activity()).paymentState);
		tap(400, 390); // close

		tap(740, 440); // on to the levels
		assertTrue(host.runUntil(() -> host.state() instanceof GS_LevelScreen, 5000));
		host.run(3000);
		SelectLevelIAP.purchase = new CountingPurchase();
		tap(620, 22);
		tap(196, 228);
		tap(196, 228);
		assertEquals(4, orders.size());
		assertEquals(500000, UserData.instance().getGold());
		assertEquals(0, ((SelectLevelScreen) host.activity()).paymentState);
	}
}
