/*
 * Adapts the mm.purchasesdk Purchase SDK to A5Pay. The constructor reads an app id, key and code
 * table from resources, and onCreate passes the id and key to the shared Purchase and starts its
 * init. pay posts an MmPayTask only after init has called back. MmPurchaseListener turns billing
 * codes into an onPayResult of 1 or 0 for one fee index. The static fields are shared by all
 * instances, and each new instance resets the ready flag.
 */
package com.brivotor.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.brivotor.lib.util.CommUtils;
import com.chinaMobile.MobileAgent;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MmPay implements A5Pay {
    private static String appId = null;
    private static String appKey = null;
    Activity activity;
    private Handler handler;
    static String[] mmCodes = null;
    private static Purchase purchase;
    private static boolean initialized;

    /**
     * The no-argument form is what init receives; the two-argument form binds the fee index and
     * callback that onBillingFinish reports to.
     */
    class MmPurchaseListener implements OnPurchaseListener {

        private int feeIndex = -1;
        private A5PayCallback callback = null;

        public MmPurchaseListener() {

        }

        public MmPurchaseListener(int feeIndex, A5PayCallback callback) {
            super();
            this.feeIndex = feeIndex;
            this.callback = callback;
        }

        @Override
        public void onAfterApply() {

        }

        @Override
        public void onAfterDownload() {

        }

        @Override
        public void onBeforeApply() {

        }

        @Override
        public void onBeforeDownload() {

        }

        @Override
        public void onBillingFinish(int code, HashMap result) {
            // Codes 102, 104 and 242 report 1; any other code reports 0 for the same fee index.
            if (code == 102 ||
                    code == 104 ||
                    code == 242
            ) {
                Log.e("---a5MMpay-----", "pay 成功");
                callback.onPayResult(1, feeIndex);
            } else {
                Log.e("---a5MMpay-----", "pay 初始化完成后失败");
                callback.onPayResult(0, this.feeIndex);
            }
        }

        @Override
        public void onInitFinish(int code) {
            // Sets the ready flag that pay checks, whatever code init reports.
            initialized = true;
            Log.e("---a5MMpay-----", "pay 初始化完成");
        }

        @Override
        public void onQueryFinish(int code, HashMap result) {

        }

        @Override
        public void onUnsubscribeFinish(int code) {
        }
    }

    public MmPay(Activity act) {
        super();
        this.activity = act;
        this.handler = new Handler();
        purchase = Purchase.getInstance();
        initialized = false;
        loadAppInfo();
    }

    /**
     * Resource ids are found by name in the app's package, and the values go into static fields,
     * so each new instance overwrites them.
     */
    private void loadAppInfo() {
        appId = this.activity
                .getString(CommUtils.getResString(this.activity.getPackageName(),
                        "a5_sms_mm_app_id"));
        appKey = this.activity
                .getString(CommUtils.getResString(this.activity.getPackageName(),
                        "a5_sms_mm_app_key"));
        mmCodes = this.activity.getResources().getStringArray(
                CommUtils.getResArray(this.activity.getPackageName(),
                        "a5_sms_mm_codes"));
    }

    @Override
    public String getName() {
        return "MM平台";
    }

    @Override
    public void onCreate() {
        // This is the only place init starts, so pay fails until this has run and the SDK has
        // called onInitFinish.
        purchase.setAppInfo(appId, appKey);
        Log.e("---a5MMpay-----", "init 初始化开始");
        purchase.init(this.activity, new MmPurchaseListener());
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
    public void pay(int feeIndex, A5PayCallback callback) {

        // 判断支付功能是否可用
        if (!initialized) {
            // When init has not finished, the callback gets 0 at once, on the caller's thread, and
            // nothing is posted.
            callback.onPayResult(0, feeIndex);
            Log.e("---a5MMpay-----", "pay 初始化未完成");
        } else {
            // The task runs later on the looper of the thread that built this object; feeIndex
            // must index mmCodes or the log line below throws.
            this.handler.post(new MmPayTask(this,feeIndex,callback));
            Log.e("A5MMPay", "feeIndex:" + feeIndex);
            Log.e("A5MMPay", MmPay.mmCodes[feeIndex]);
		}
	}

	@Override
	public A5PayInfo getA5PayInfo(int index) {
		return null;
	}
}
