package com.brivotor.lib.pay;

import mm.sms.purchasesdk.SMSPurchase;

class MmwPayTask implements Runnable {
	final MmwPay outer;
	private final int feeIndex;

	MmwPayTask(MmwPay outer, int feeIndex) {
		this.outer = outer;
		this.feeIndex = feeIndex;
	}

	/**
	 * Runs on the handler's thread. MmwPay is its own listener and holds the pending callback.
	 */
	public void run() {
		SMSPurchase.getInstance().smsOrder(this.outer.activity,
				MmwPay.mmwCodes[this.feeIndex], this.outer);
	}
}
