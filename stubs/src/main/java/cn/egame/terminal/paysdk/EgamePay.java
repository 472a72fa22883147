/*
 * Stand-in for the China Telecom billing SDK's EgamePay (cn.egame.terminal.paysdk), which can't be
 * had here. There is no billing service: every payment reports failed.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public class EgamePay {
	/** The error code a failed payment reports. */
	public static final int NO_SERVICE = -1;

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, Map params, EgamePayListener listener) {
		listener.payFailed(params, NO_SERVICE);
	}
}
