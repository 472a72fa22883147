package com.brivotor.lib.pay;

public interface A5PayCallback {
	/**
	 * @param result 1 paid, 0 failed, 2 cancelled
	 * @param feeIndex the index given to A5Pay.pay
	 */
	void onPayResult(int result, int feeIndex);
}
