package com.bridero.speed.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import a5game.motion.XNode;

import com.bridero.speed.AppTestRunner;
import com.bridero.speed.data.GameConfig;
import com.bridero.speed.data.UserData;
import com.bridero.speed.host.GameHost;
import com.bridero.speed.service.Utils;
import com.bridero.speed.xui.screens.GS_LevelScreen;

import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/** The level select screen: levels, stars and locks, the activation offer, and the items bought before a race. */
@RunWith(AppTestRunner.class)
public class SelectLevelTest {
	private final GameHost host = new GameHost();
	private GS_LevelScreen gs;

	@After
	public void stop() {
		host.stop();
	}

	/** From the launcher through the main menu (story mode) and the car screen to the level select. */
	private void toLevelSelect() {
		host.startLoaded();
		UserData user = UserData.instance();
		user.openingStoryPlayed = true;
		// The first level was won in second place: two stars, and the next level stays locked.
		user.levelInfo[0].status = 3;
		user.levelInfo[0].bestRank = 2;
		host.event(1501, 1000);
		host.event(1510, 1000);
		assertTrue(host.runUntil(() -> host.activity() instanceof SelectCarScreen, 5000));
		host.event(1234, 1000);
		assertTrue(host.runUntil(() -> host.state() instanceof GS_LevelScreen, 5000));
		gs = (GS_LevelScreen) host.state();
		host.run(1000);
	}

	/** A tap once the popups' buttons have shown. */
	private void tap(int x, int y) {
		host.run(500);
		host.tap(x, y);
	}

	private boolean shown(Object card, String node) {
		return ReflectionHelpers.<XNode>getField(card, node).getVisible();
	}

	@Test
	public void aLockedLevelOffersTheActivationWhichEndsUnpaidAndTheLevelStaysLocked() {
		toLevelSelect();
		Object first = ReflectionHelpers.getField(gs, "levelCardLeft");
		Object second = ReflectionHelpers.getField(gs, "levelCardRight");
		assertTrue(shown(first, "star1") && shown(first, "star2") && !shown(first, "star3"));
		assertFalse(shown(first, "levelLock"));
		assertTrue(shown(second, "levelLock"));
		host.tap(757, 224); // the next two levels, and back
		assertEquals(3, (int) ReflectionHelpers.<Integer>getField(second, "levelId"));
		host.tap(40, 224);
		assertEquals(1, (int) ReflectionHelpers.<Integer>getField(second, "levelId"));

		final List<String> orders = new ArrayList<String>();
		SelectLevelIAP.purchase = new Purchase() {
			@Override
			public void order(Context context, String payCode, int count, OnPurchaseListener listener) {
				orders.add(payCode);
				super.order(context, payCode, count, listener);
			}
		};
		tap(560, 240); // the locked second level: the box offers the activation
		tap(503, 331);
		assertTrue(gs.isActivationShow());
		tap(400, 389); // activate: the payment ends unpaid
		tap(400, 389); // and can be tried again
		assertEquals(2, orders.size());
		assertEquals(0, UserData.instance().levelInfo[1].status);
		assertFalse(UserData.instance().isActivationValidLevelAll());
		assertEquals(0, UserData.instance().getGold());
		assertTrue(shown(second, "levelLock"));

		host.back(); // the activation is declined: a box asks once more, and its cancel closes the offer
		tap(297, 331);
		assertFalse(gs.isActivationShow());
		assertEquals(SelectLevelScreen.class, host.activity().getClass());
	}

	@Test
	public void preRaceItemsAreBoughtWithGoldOnceTheTrialIsOver() {
		toLevelSelect();
		UserData user = UserData.instance();
		tap(234, 240); // the first level: its prepare panel with the items
		assertTrue(gs.isPrepareShow());
		tap(100, 215); // missiles, during the trial
		assertEquals("[第1关后开启]", host.lastToast());
		assertEquals(0, user.getItemMissile());

		user.activationStatus = ReflectionHelpers.<Integer>getStaticField(UserData.class, "ACTIVATION_TRIAL_END");
		int price = Utils.decryptNumber(GameConfig.LEVEL_ITEM_PRICE[1]);
		user.changeGold(price);
		tap(100, 215);
		assertEquals(1, user.getItemMissile());
		assertEquals(0, user.getGold());
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext()).getInt("user_item_missile", 0));

		tap(100, 215); // no gold left: a box offers more
		assertEquals(1, user.getItemMissile());
		assertNotNull(ReflectionHelpers.getField(gs, "popupMessage"));
	}
}
