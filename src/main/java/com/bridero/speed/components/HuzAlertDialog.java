package com.bridero.speed.components;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The game's alert dialog. Its Builder chains like AlertDialog.Builder: title, message, buttons,
 * then show().
 */
public class HuzAlertDialog {
	public static class Builder extends AlertDialog.Builder {
		public Builder(Context context) {
			super(context);
		}
	}
}
