/*
 * Stand-in for the China Mobile statistics agent (com.chinaMobile.MobileAgent), which can't be had
 * here: there is no statistics service, so the lifecycle reports do nothing.
 */
package com.chinaMobile;

import android.app.Activity;

public class MobileAgent {
	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}
}
