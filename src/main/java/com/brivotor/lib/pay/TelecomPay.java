/*
 * Adapts the EgamePay SDK to A5Pay. The constructor initialises EgamePay and loads two parallel
 * string arrays, fee names and codes, both indexed by fee index. pay posts a TelecomPayTask, which
 * fills the shared payParams map and starts the payment with a TelecomPayListener bound to that
 * index and callback. The listener reports 1 on success, 0 on failure and 2 on cancel.
 */
package com.brivotor.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.brivotor.lib.util.CommUtils;

import java.util.HashMap;
import java.util.Map;

public class TelecomPay implements A5Pay {
	Activity activity;
	private Handler handler;
	static String[] feeNames = null;
	static String[] ctCodes = null;
	/**
	 * One static map is reused by every payment; each task overwrites its toolsAlias and toolsDesc
	 * entries before paying.
	 */
	static HashMap payParams = new HashMap();

	public TelecomPay(Activity act) {
		super();
		Log.i("A5Lib", "CT Pay SDK created");
		this.activity = act;
		this.handler = new Handler();
		EgamePay.init(act);
		loadResources();
	}

	private void loadResources() {
		feeNames = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"a5_sms_fee_names"));
		ctCodes = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"a5_sms_ct_codes"));
	}

	class TelecomPayListener implements EgamePayListener {
		private int feeIndex;
		private A5PayCallback callback;

		public TelecomPayListener(int feeIndex, A5PayCallback callback) {
			super();
			this.feeIndex = feeIndex;
			this.callback = callback;
		}

		public void payCancel(Map params) {
			// toolsDesc is read from the map the SDK hands back and is only used in the log line.
			String desc = (String) params.get("toolsDesc");
			Log.e("Pay_CT", desc + "支付取消");
			callback.onPayResult(2, feeIndex);
		}

		public void payFailed(Map params, int errorCode) {
			String desc = (String) params.get("toolsDesc");
			Log.e("Pay_CT", desc + "支付失败：错误代码：" + errorCode);
			callback.onPayResult(0, feeIndex);
		}

		public void paySuccess(Map params) {
			String desc = (String) params.get("toolsDesc");
			Log.e("Pay_CT", desc + "支付成功");
			callback.onPayResult(1, feeIndex);
		}
	}

	@Override
	public String getName() {
		return "中国电信";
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
		// The payment starts later on the looper of the constructing thread, not inside this call.
		this.handler.post(new TelecomPayTask(this, feeIndex, callback));
	}

	@Override
	public A5PayInfo getA5PayInfo(int index) {
		return null;
	}
}
