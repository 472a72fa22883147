/*
 * Adapts the SMS-based mm.sms.purchasesdk SMSPurchase SDK to A5Pay, with this object as its own
 * listener. The constructor reads the app id, key and code table from resources and starts SDK
 * init at once, so onCreate only logs. pay keeps one pending fee index and callback in instance
 * fields and posts an MmwPayTask. onBillingFinish reports on those fields and then clears them.
 */
package com.brivotor.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.brivotor.lib.util.CommUtils;
import com.chinaMobile.MobileAgent;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class MmwPay implements A5Pay, OnSMSPurchaseListener {
    private static SMSPurchase purchase;
    Activity activity;
    /**
     * feeIndex and callback hold a single pending purchase; a second pay before billing finishes
     * overwrites them, so only the latest callback hears the result.
     */
    private int feeIndex = -1;
    private Handler handler = null;
    private A5PayCallback callback = null;
    private static String appId = null;
    private static String appKey = null;
    static String[] mmwCodes = null;
    private static boolean initialized;

    public MmwPay(Activity act) {
        super();
        this.activity = act;
        purchase = SMSPurchase.getInstance();
        initialized = false;
        this.handler = new Handler();
        appId = this.activity
                .getString(CommUtils.getResString(this.activity.getPackageName(),
                        "a5_sms_mmw_app_id"));
        appKey = this.activity
                .getString(CommUtils.getResString(this.activity.getPackageName(),
                        "a5_sms_mmw_app_key"));
        mmwCodes = this.activity.getResources().getStringArray(
                CommUtils.getResArray(this.activity.getPackageName(),
                        "a5_sms_mmw_codes"));
        purchase.setAppInfo(appId, appKey, 1);
        SMSPurchase.getInstance().smsInit(act, this);
    }

    @Override
    public String getName() {
        return "MM平台(弱联网版)";
    }

    @Override
    public void onCreate() {
        Log.e("A5MMWPayInit", String.valueOf(appId));
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
        MobileAgent.onPause(this.activity);
    }

    @Override
    public void onResume() {
        MobileAgent.onResume(this.activity);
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
    public void onBillingFinish(int code, HashMap map) {
        // Code 1001 reports 1 and anything else reports 0; with no stored callback nothing is
        // reported, and both fields are then reset to -1 and null.
        if (code == 1001 && this.callback != null) {
            callback.onPayResult(1, feeIndex);
        } else if (this.callback != null) {
            callback.onPayResult(0, feeIndex);
        }
        this.feeIndex = -1;
        this.callback = null;
    }

    @Override
    public void onInitFinish(int code) {
        // The ready flag is set whatever the code; only a code other than 1000 is logged.
        initialized = true;
        if (code != 1000) {
            Log.e("A5Lib:A5MMWPay:", "init failed code " + code);
        }
    }

    @Override
    public void pay(int feeIndex, A5PayCallback callback) {
        // The callback is stored before the ready check; when not ready it still gets 0 straight
        // away and no task is posted.
        this.callback = callback;
        if (!initialized) {
            callback.onPayResult(0, feeIndex);
        } else {
            this.feeIndex = feeIndex;
            Log.e("A5MMWPayFeeCode", "计费点：" +mmwCodes[feeIndex] +":计费点索引:" +feeIndex);
            this.handler.post(new MmwPayTask(this,feeIndex));
        }
    }

	@Override
	public A5PayInfo getA5PayInfo(int index) {
		return null;
	}
}
