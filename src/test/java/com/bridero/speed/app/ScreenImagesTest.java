/*
 * Walks the launcher through the achievement and global rank screens, back to the main menu each
 * time, then on through the car screen and level select into a loaded race, while a Robolectric
 * shadow of XTool.createImage records every image path requested. The shadow passes each call on
 * to the real loader, notes the path, and adds it to a second set when the loader returns null.
 * The test then asserts that many images were asked for and that none went missing.
 */
package com.bridero.speed.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import a5game.common.XTool;

import android.graphics.Bitmap;

import com.bridero.speed.AppTestRunner;
import com.bridero.speed.data.UserData;
import com.bridero.speed.host.GameHost;
import com.bridero.speed.xui.screens.GS_Achievement;
import com.bridero.speed.xui.screens.GS_GameScreen;
import com.bridero.speed.xui.screens.GS_GlobalRank;
import com.bridero.speed.xui.screens.GS_LevelScreen;

import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Each screen's images resolve: every image the main menu, car, level, race, achievement and global rank screens
 * load (XTool.createImage, which answers null for a missing one) is found in the built assets.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = ScreenImagesTest.ImageLoads.class, instrumentedPackages = "a5game.common")
public class ScreenImagesTest {
	/** Notes each image a screen asks for, and those that did not load. */
	@Implements(XTool.class)
	public static class ImageLoads {
		/**
		 * Static because Robolectric calls the static shadow method with no instance to hold
		 * state; concurrent sets let loads from more than one thread add paths at once.
		 */
		static final Set<String> asked = ConcurrentHashMap.newKeySet();
		static final Set<String> missing = ConcurrentHashMap.newKeySet();

		@Implementation
		protected static Bitmap createImage(String path) {
			// The @Direct reflector reaches XTool's real createImage and skips this shadow, so the
			// actual asset lookup decides the result; instrumentedPackages is what makes XTool
			// shadowable at all.
			Bitmap image = reflector(XToolReflector.class).createImage(path);
			asked.add(path);
			if (image == null)
				missing.add(path);
			return image;
		}
	}

	@ForType(XTool.class)
	interface XToolReflector {
		@Static
		@Direct
		Bitmap createImage(String path);
	}

	private final GameHost host = new GameHost();

	@After
	public void stop() {
		host.stop();
	}

	/**
	 * Waits up to 10 s for the screen's state, then runs 1 s more so it can finish loading its
	 * images.
	 */
	private void reach(Class<?> state) {
		assertTrue(state.getSimpleName(), host.runUntil(() -> state.isInstance(host.state()), 10000));
		host.run(1000);
	}

	@Test
	public void everyImageTheScreensLoadIsInTheBuiltAssets() {
		host.startLoaded();
		UserData user = UserData.instance();
		user.activationStatus = ReflectionHelpers.<Integer>getStaticField(UserData.class, "ACTIVATION_TRIAL_END");
		user.openingStoryPlayed = true;
		host.event(1501, 1000);
		host.event(1512, 1000);
		reach(GS_Achievement.class);
		host.event(1721, 1000);
		assertTrue(host.runUntil(() -> host.activity() instanceof MainMenuScreen, 5000));
		host.event(1501, 1000);
		host.event(1514, 1000);
		reach(GS_GlobalRank.class);
		host.event(1721, 1000);
		assertTrue(host.runUntil(() -> host.activity() instanceof MainMenuScreen, 5000));
		host.event(1501, 1000);
		host.event(1510, 1000);
		assertTrue(host.runUntil(() -> host.activity() instanceof SelectCarScreen, 5000));
		host.run(1000);
		host.event(1234, 1000);
		reach(GS_LevelScreen.class);
		host.event(1300, 1000);
		host.event(1322, 1000);
		host.event(1323, 1000);
		reach(GS_GameScreen.class);
		// Waits up to 60 s for the race's loading flag, then 2 s more so late images are requested
		// before the check.
		assertTrue("the race loads", host.runUntil(() -> ReflectionHelpers.<Boolean>getField(host.activity(), "bLoadingComplete"), 60000));
		host.run(2000);

		// More than 100 requests shows the shadow really saw the loads; the sorted copy makes the
		// failure message list missing paths in order.
		assertTrue(ImageLoads.asked.size() > 100);
		assertEquals("images not found", "[]", new TreeSet<String>(ImageLoads.missing).toString());
	}
}
