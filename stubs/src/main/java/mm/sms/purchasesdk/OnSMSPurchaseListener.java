/*
 * Stand-in for the MM SMS billing SDK's listener (mm.sms.purchasesdk), which can't be had here:
 * the callbacks its callers implement.
 */
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onBillingFinish(int code, HashMap map);

	void onInitFinish(int code);
}
