/*
 * Runnable posted by TelecomPay.pay that looks up the code and name for one fee index, which must
 * be valid in both arrays, writes them into the shared payParams map and starts EgamePay with a
 * listener reporting to the given callback.
 */
package com.brivotor.lib.pay;

import cn.egame.terminal.paysdk.EgamePay;

class TelecomPayTask implements Runnable {
	final TelecomPay outer;
	private final int feeIndex;
	private final A5PayCallback callback;

	TelecomPayTask(TelecomPay outer, int feeIndex, A5PayCallback callback) {
		this.outer = outer;
		this.feeIndex = feeIndex;
		this.callback = callback;
	}

	public void run() {
		TelecomPay.payParams.put("toolsAlias",
				TelecomPay.ctCodes[this.feeIndex]);
		TelecomPay.payParams.put("toolsDesc",
				TelecomPay.feeNames[this.feeIndex]);
		TelecomPay.TelecomPayListener payListener = outer.new TelecomPayListener(feeIndex, callback);
		EgamePay.pay(this.outer.activity, TelecomPay.payParams, payListener);
	}
}
