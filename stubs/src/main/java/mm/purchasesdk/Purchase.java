/*
 * Stand-in for the MM carrier billing SDK's Purchase (mm.purchasesdk), which can't be had here.
 * There is no billing service: init reports finished and every order reports unpaid.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
	/** The code both calls report: not one of the paid codes (102, 104, 242). */
	public static final int NO_SERVICE = -1;
	private static Purchase instance;

	public static synchronized Purchase getInstance() {
		if (instance == null)
			instance = new Purchase();
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(NO_SERVICE);
	}

	public void order(Context context, String payCode, int count, OnPurchaseListener listener) {
		listener.onBillingFinish(NO_SERVICE, new HashMap());
	}
}
