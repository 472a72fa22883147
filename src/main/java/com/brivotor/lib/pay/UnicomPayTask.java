package com.brivotor.lib.pay;

import com.unicom.dcLoader.Utils;

class UnicomPayTask implements Runnable {
	final UnicomPay outer;
	private final int feeIndex;
	private final A5PayCallback callback;

	UnicomPayTask(UnicomPay outer, int feeIndex, A5PayCallback callback) {
		this.outer = outer;
		this.feeIndex = feeIndex;
		this.callback = callback;
	}

	/**
	 * Runs on the handler's thread and pays the fee point's Unicom code. unicomCodes is loaded
	 * when the SDK is initialised, one second after UnicomPay is built.
	 */
	public void run() {
		UnicomPay.UnicomPayResultListener listener = outer.new UnicomPayResultListener(feeIndex,
				callback);
		Utils.getInstances().pay(this.outer.activity, UnicomPay.unicomCodes[this.feeIndex],
				listener);
	}
}
