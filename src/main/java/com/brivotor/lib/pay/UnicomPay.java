/*
 * Adapts the dcLoader Utils payment SDK to A5Pay. The constructor does not init the SDK itself.
 * Instead it sends a delayed message to UnicomInitHandler, which after one second loads the code
 * table, works out the official flag and calls initSDK once. pay posts a UnicomPayTask, and
 * UnicomPayResultListener maps the SDK result to 1, 0 or 2.
 */
package com.brivotor.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brivotor.lib.util.CommUtils;
import com.unicom.dcLoader.Utils;

public class UnicomPay implements A5Pay {
	Activity activity;
	private Handler handler;
	static String[] unicomCodes = null;

	private static boolean sdkInitialized;
	private UnicomInitHandler initHandler;
	private static int officialFlag = 0;
	private class UnicomInitHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The static guard keeps a second delivery from initialising again; the
				// constructor clears it, so each new instance schedules a fresh init.
				if (sdkInitialized)
					return;
				initSdk();
				sdkInitialized = true;
			}
		}
	}

	class UnicomPayResultListener implements Utils.UnipayPayResultListener {
		private int feeIndex;
		private A5PayCallback callback;

		public UnicomPayResultListener(int feeIndex, A5PayCallback callback) {
			super();
			this.feeIndex = feeIndex;
			this.callback = callback;
		}

		public void PayResult(String orderid, int pResult, String ext) {
			Log.e("A5Lib", String.format("CUPay %s,%d,%s", orderid, pResult,
					ext));
			// Results 1, 9 and 15 report 1, result 3 reports 2, and 2 or any other value reports
			// 0.
			switch (pResult) {
			case 1:
			case 9:
			case 15:
				callback.onPayResult(1, feeIndex);
				break;
			case 3:
				callback.onPayResult(2, feeIndex);
				break;
			case 2:
				callback.onPayResult(0, feeIndex);
				break;
			default:
				callback.onPayResult(0, feeIndex);
				break;
			}
		}
	}

	public UnicomPay(Activity act) {
		super();
		this.activity = act;
		this.handler = new Handler();
		sdkInitialized = false;
		// the SDK is initialised one second after construction
		this.initHandler = new UnicomInitHandler();
		Message msg = this.initHandler.obtainMessage();
		msg.what = 1;
		this.initHandler.sendMessageDelayed(msg, 1000L);
	}

	private String getResString(String key) {
		int id = CommUtils.getResString(activity.getPackageName(), key);
		// A resource id that is not above 0 yields null instead of a string lookup.
		if (id > 0)
			return activity.getString(id);
		return null;
	}

	private void initSdk() {
		String pkg = activity.getPackageName();
		unicomCodes = activity.getResources().getStringArray(
				CommUtils.getResArray(pkg, "a5_sms_cu_codes"));
		// Boolean(String) is true only for "true" in any letter case, so "true" gives flag 0 while
		// "false", any other text or a missing resource gives 1.
		officialFlag = new Boolean(getResString("is_official_version")) ? 0 : 1;
		Log.d("A5Lib", "is official version: " + officialFlag);
		Utils.getInstances().initSDK(activity, officialFlag);
	}

	@Override
	public String getName() {
		return "中国联通";
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void pay(int feeIndex, A5PayCallback callback) {
		this.handler.post(new UnicomPayTask(this,feeIndex,callback));
	}

	@Override
	public A5PayInfo getA5PayInfo(int index) {
		return null;
	}
}
