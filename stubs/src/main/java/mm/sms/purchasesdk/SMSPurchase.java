/*
 * Stand-in for the MM SMS billing SDK's SMSPurchase (mm.sms.purchasesdk), which can't be had here.
 * There is no billing service: init reports a failed init and every order reports unpaid.
 */
package mm.sms.purchasesdk;

import android.app.Activity;

import java.util.HashMap;

public class SMSPurchase {
	/** The code both calls report: neither init done (1000) nor paid (1001). */
	public static final int NO_SERVICE = -1;
	private static SMSPurchase instance;

	public static synchronized SMSPurchase getInstance() {
		if (instance == null)
			instance = new SMSPurchase();
		return instance;
	}

	public void setAppInfo(String appId, String appKey, int flag) {
	}

	public void smsInit(Activity activity, OnSMSPurchaseListener listener) {
		listener.onInitFinish(NO_SERVICE);
	}

	public void smsOrder(Activity activity, String payCode, OnSMSPurchaseListener listener) {
		listener.onBillingFinish(NO_SERVICE, new HashMap());
	}
}
