/*
 * Stand-in for the China Mobile game billing SDK's GameInterface (cn.cmgame.billing.api), which
 * can't be had here. There is no billing service: every payment reports failed.
 */
package cn.cmgame.billing.api;

import android.app.Activity;

public class GameInterface {
	/** The result code of a failed payment (1 is paid; others are read as cancelled). */
	public static final int FAILED = 2;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void initializeApp(Activity activity) {
	}

	public static void pay(Activity activity, String billingIndex, IPayCallback callback) {
		callback.onResult(FAILED, billingIndex, null);
	}
}
