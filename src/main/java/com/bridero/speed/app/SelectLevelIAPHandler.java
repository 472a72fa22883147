package com.bridero.speed.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * On the UI thread: reports the purchase to the screen, then lets it start another one.
 */
public class SelectLevelIAPHandler extends Handler {
	private final SelectLevelScreen screen;

	public SelectLevelIAPHandler(Activity activity) {
		super(Looper.getMainLooper());
		screen = (SelectLevelScreen) activity;
	}

	@Override
	public void handleMessage(Message msg) {
		screen.onNativePaymentComplete(msg.what == 1);
		screen.paymentState = 0;
	}
}
