package com.bridero.speed.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import a5game.motion.XNode;

import com.bridero.speed.AppTestRunner;
import com.bridero.speed.data.PlayerStatistics;
import com.bridero.speed.data.UserData;
import com.bridero.speed.host.GameHost;
import com.bridero.speed.service.Utils;
import com.bridero.speed.xui.screens.GS_Achievement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/** The achievements screen: career figures, an achievement's award, the player's name, back to the menu. */
@RunWith(AppTestRunner.class)
public class AchievementTest {
	private final GameHost host = new GameHost();

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void aSecondCarEarnsItsAwardAndThePlayerIsRenamed() {
		host.startLoaded();
		UserData.instance().activationStatus = ReflectionHelpers.<Integer>getStaticField(UserData.class, "ACTIVATION_TRIAL_END");
		PlayerStatistics stats = PlayerStatistics.instance();
		stats.addOwnCar();
		host.event(1501, 1000);
		host.event(1512, 1000);
		assertTrue(host.runUntil(() -> host.state() instanceof GS_Achievement, 5000));
		host.run(1000);
		Object ownCars = ReflectionHelpers.<Object[]>getField(host.state(), "spriteItemCardCareer")[5];
		assertEquals("2辆", ReflectionHelpers.getField(ReflectionHelpers.getField(ownCars, "strCareerData"), "text"));
		assertEquals(1, stats.getUnCollectAward());
		XNode careerList = ReflectionHelpers.getField(ownCars, "parent");
		host.down(500, 400).move(500, 300); // the career list follows a drag
		assertEquals(-100, careerList.getPosY(), 0);
		host.up(500, 300).run(1000);

		int exp = stats.getPresentExp();
		host.tap(640, 85); // the targets tab: the reached one comes first, with its collect button
		host.tap(700, 185);
		assertEquals(PlayerStatistics.AWARD_OWN_CAR[0][0], UserData.instance().getGold());
		assertEquals(0, stats.getUnCollectAward());
		// the award's experience, and one for each 10000 of its gold
		assertEquals(exp + PlayerStatistics.AWARD_OWN_CAR[0][1] + PlayerStatistics.AWARD_OWN_CAR[0][0] / 10000, stats.getPresentExp());
		host.run(500).tap(400, 434); // the award's OK

		host.tap(100, 200); // the name
		host.text("Tester");
		host.dialog("positive");
		assertEquals("Tester", stats.getName());
		assertEquals("Tester", PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext()).getString("name", null));

		host.tap(40, 28); // back
		assertTrue(host.runUntil(() -> host.activity() instanceof MainMenuScreen, 5000));
	}
}
