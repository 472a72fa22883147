package com.bridero.speed.app;

import android.os.Handler;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;

/**
 * The billing SDK's answer to a screen's purchase, posted to the screen's IAP handler as what 1
 * (paid) or 0 (not paid).
 */
class IAPListener implements OnPurchaseListener {
	private final Handler handler;

	IAPListener(Handler handler) {
		this.handler = handler;
	}

	public void onBillingFinish(int code, HashMap result) {
		// 102, 104 and 242 are the paid codes, as MmPay reads them.
		boolean paid = code == 102 || code == 104 || code == 242;
		handler.sendEmptyMessage(paid ? 1 : 0);
	}

	public void onInitFinish(int code) {
	}

	public void onAfterApply() {
	}

	public void onAfterDownload() {
	}

	public void onBeforeApply() {
	}

	public void onBeforeDownload() {
	}

	public void onQueryFinish(int code, HashMap result) {
	}

	public void onUnsubscribeFinish(int code) {
	}
}
