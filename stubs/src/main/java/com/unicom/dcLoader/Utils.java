/*
 * Stand-in for the China Unicom billing SDK's Utils (com.unicom.dcLoader), which can't be had here.
 * There is no billing service: every payment reports failed.
 */
package com.unicom.dcLoader;

import android.app.Activity;

public class Utils {
	/** The result code of a failed payment (1, 9 and 15 are paid, 3 cancelled). */
	public static final int FAILED = 2;
	private static Utils instance;

	public interface UnipayPayResultListener {
		void PayResult(String orderId, int code, String ext);
	}

	public static synchronized Utils getInstances() {
		if (instance == null)
			instance = new Utils();
		return instance;
	}

	public void initSDK(Activity activity, int officialFlag) {
	}

	public void pay(Activity activity, String payCode, UnipayPayResultListener listener) {
		listener.PayResult(null, FAILED, "");
	}
}
