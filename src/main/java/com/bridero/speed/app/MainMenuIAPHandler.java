package com.bridero.speed.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * On the UI thread: reports the purchase to the screen, then lets it start another one.
 */
public class MainMenuIAPHandler extends Handler {
	private final MainMenuScreen screen;

	public MainMenuIAPHandler(Activity activity) {
		super(Looper.getMainLooper());
		screen = (MainMenuScreen) activity;
	}

	@Override
	public void handleMessage(Message msg) {
		screen.onNativePaymentComplete(msg.what == 1);
		screen.paymentState = 0;
	}
}
