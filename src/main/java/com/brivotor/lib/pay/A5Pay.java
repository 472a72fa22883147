package com.brivotor.lib.pay;

import android.content.Intent;

/**
 * A carrier payment channel. A5Lib creates one and forwards its activity's lifecycle calls to it.
 */
public interface A5Pay {
	String getName();

	void onCreate();

	void onDestroy();

	void onPause();

	void onResume();

	void onStart();

	void onStop();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void pay(int feeIndex, A5PayCallback callback);

	A5PayInfo getA5PayInfo(int index);
}
