package com.bridero.speed.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import a5game.motion.XNode;

import com.bridero.speed.AppTestRunner;
import com.bridero.speed.data.G;
import com.bridero.speed.data.UserData;
import com.bridero.speed.host.GameHost;
import com.bridero.speed.xui.components.GlobalRank_item;
import com.bridero.speed.xui.screens.GS_GlobalRank;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/** The global rank screen: the ranking table, and a completed level's award collected once. */
@RunWith(AppTestRunner.class)
public class GlobalRankTest {
	private final GameHost host = new GameHost();

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void theSecondLevelsAwardIsCollectedOnce() {
		host.startLoaded();
		UserData user = UserData.instance();
		user.activationStatus = ReflectionHelpers.<Integer>getStaticField(UserData.class, "ACTIVATION_TRIAL_END");
		// Two levels won; the first one's award is already collected.
		user.levelInfo[0].status = 3;
		user.levelInfo[0].awardStatus = 2;
		user.levelInfo[1].status = 3;
		user.levelInfo[1].awardStatus = 1;
		int gold = user.getGold(), gas = user.getItemGas();
		host.event(1501, 1000);
		host.event(1514, 1000);
		assertTrue(host.runUntil(() -> host.state() instanceof GS_GlobalRank, 5000));
		host.run(1000);
		// The table is the one of the rank two won levels reach, with the player's row in it.
		Object own = ReflectionHelpers.<Object[]>getField(host.state(), "spriteItemCardCareer")[GlobalRank_item.userId];
		assertEquals(G.GLOBAL_DATA_RANK[2], ReflectionHelpers.getField(ReflectionHelpers.getField(own, "rank"), "text"));

		host.tap(110, 435); // collect: the award of the rank reached with the second level
		int[] award = G.GLOBAL_DATA_AWARD_VALUE[2];
		assertEquals(gold + award[0], user.getGold());
		assertEquals(gas + award[3], user.getItemGas());
		assertEquals(2, user.levelInfo[1].awardStatus);
		assertFalse(ReflectionHelpers.<XNode>getField(host.state(), "btnCollectAward").getVisible());

		host.back();
		assertTrue(host.runUntil(() -> host.activity() instanceof MainMenuScreen, 5000));
	}
}
