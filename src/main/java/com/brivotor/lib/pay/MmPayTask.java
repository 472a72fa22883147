package com.brivotor.lib.pay;

import mm.purchasesdk.Purchase;

class MmPayTask implements Runnable {
	final MmPay outer;
	private final int feeIndex;
	private final A5PayCallback callback;

	MmPayTask(MmPay outer, int feeIndex, A5PayCallback callback) {
		this.outer = outer;
		this.feeIndex = feeIndex;
		this.callback = callback;
	}

	/**
	 * Runs on the handler's thread and orders one unit of the fee point's MM code; the listener
	 * reports the result with this feeIndex.
	 */
	public void run() {
		MmPay.MmPurchaseListener listener = outer.new MmPurchaseListener(feeIndex, callback);
		Purchase.getInstance().order(this.outer.activity, MmPay.mmCodes[this.feeIndex], 1,
				listener);
	}
}
