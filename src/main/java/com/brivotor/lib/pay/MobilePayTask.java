package com.brivotor.lib.pay;

import cn.cmgame.billing.api.GameInterface;

class MobilePayTask implements Runnable {
	final MobilePay outer;
	private final int feeIndex;
	private final A5PayCallback callback;

	MobilePayTask(MobilePay outer, int feeIndex, A5PayCallback callback) {
		this.outer = outer;
		this.feeIndex = feeIndex;
		this.callback = callback;
	}

	/**
	 * Runs on the handler's thread and bills the fee point's China Mobile index.
	 */
	public void run() {
		MobilePay.MobilePayCallback payCallback = outer.new MobilePayCallback(feeIndex, callback);
		GameInterface.pay(this.outer.activity, MobilePay.feeIndexes[this.feeIndex], payCallback);
	}
}
