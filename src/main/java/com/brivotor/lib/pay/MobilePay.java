/*
 * Adapts the cmgame billing SDK (GameInterface) to A5Pay. Construction initialises the SDK once
 * per process and loads a table of fee index strings, and pay posts a MobilePayTask on the
 * handler. MobilePayCallback turns the SDK's result code into a 1, 0 or 2 result for one fee
 * index. The lifecycle hooks do nothing.
 */
package com.brivotor.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import cn.cmgame.billing.api.GameInterface;

import com.brivotor.lib.util.CommUtils;

public class MobilePay implements A5Pay {
    Activity activity;
    private Handler handler;
    static String[] feeIndexes = null;

    class MobilePayCallback implements GameInterface.IPayCallback {
        private int feeIndex;
        private A5PayCallback callback;

        public MobilePayCallback(int feeIndex, A5PayCallback callback) {
            super();
            this.feeIndex = feeIndex;
            this.callback = callback;
        }

        public void onResult(int resultCode, String s, Object obj) {
            // SDK code 1 reports 1 and code 2 reports 0; every other code, for example 3, reports
            // 2.
            switch (resultCode) {
            case 1:
                callback.onPayResult(1, feeIndex);
                break;
            case 2:
                callback.onPayResult(0, feeIndex);
                break;
            default:
                callback.onPayResult(2, feeIndex);
            }
        }
    }

    private static boolean initialized = false;

    public MobilePay(Activity act) {
        super();
        this.activity = act;
        this.handler = new Handler();
        initSdk();
    }

    private void initSdk() {
        // The static flag limits GameInterface.initializeApp to the first instance, but the fee
        // table below is reloaded by each constructor.
        if (!initialized) {
            GameInterface.initializeApp(activity);
            initialized = true;
        }
        feeIndexes = activity.getResources().getStringArray(
            CommUtils.getResArray(activity.getPackageName(),
                "a5_sms_cm_fee_indexs"));
    }

    @Override
    public String getName() {
        return "移动";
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
    public void pay(final int feeIndex, final A5PayCallback callback) {
        // The task is posted rather than run directly, so the purchase starts later on the looper
        // of the thread that created this object.
        this.handler.post(new MobilePayTask(this,feeIndex,callback));
    }

	@Override
	public A5PayInfo getA5PayInfo(int index) {
		return null;
	}
}
