package com.brivotor.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.brivotor.lib.pay.A5Pay;
import com.brivotor.lib.pay.MmPay;
import com.brivotor.lib.pay.MmwPay;
import com.brivotor.lib.pay.MobilePay;
import com.brivotor.lib.pay.TelecomPay;
import com.brivotor.lib.pay.UnicomPay;
import com.brivotor.lib.util.CommUtils;

/**
 * Each screen forwards its lifecycle here; onCreate makes the payment channel that the app's
 * array a5_app_info_pay_types names, and every later call is passed on to it.
 */
public class A5Lib {
	/** The activity last given to onCreate. */
	public static Activity activity;
	/** The channel onCreate made; null when the array names no known channel. */
	static A5Pay pay;

	public static void onCreate(Activity act) {
		activity = act;
		pay = null;
		String[] types = act.getResources().getStringArray(
				CommUtils.getResArray(act.getPackageName(), "a5_app_info_pay_types"));
		// The first type that names a channel wins.
		for (int i = 0; i < types.length && pay == null; i++) {
			pay = newPay(types[i], act);
		}
		if (pay != null)
			pay.onCreate();
	}

	private static A5Pay newPay(String type, Activity act) {
		if ("mm".equals(type))
			return new MmPay(act);
		if ("mmw".equals(type))
			return new MmwPay(act);
		if ("cm".equals(type))
			return new MobilePay(act);
		if ("ct".equals(type))
			return new TelecomPay(act);
		if ("cu".equals(type))
			return new UnicomPay(act);
		return null;
	}

	public static void onStart() {
		if (pay != null)
			pay.onStart();
	}

	public static void onResume() {
		if (pay != null)
			pay.onResume();
	}

	public static void onPause() {
		if (pay != null)
			pay.onPause();
	}

	public static void onStop() {
		if (pay != null)
			pay.onStop();
	}

	public static void onDestroy() {
		if (pay != null)
			pay.onDestroy();
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (pay != null)
			pay.onActivityResult(requestCode, resultCode, data);
	}

	public static class A5Menu {
		/** Whether the first start turns music and sound on: the string a5_game_info_sound_effect. */
		public static boolean isStartGameNeedsMusic() {
			return Boolean.parseBoolean(activity.getString(CommUtils.getResString(
					activity.getPackageName(), "a5_game_info_sound_effect")));
		}

		/** Asks on the current activity whether to leave the game, and finishes it on yes. */
		public static void exitGame() {
			final Activity act = activity;
			new AlertDialog.Builder(act)
					.setMessage("确定要退出游戏吗？")
					.setPositiveButton("退出", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							act.finish();
						}
					})
					.setNegativeButton("取消", null)
					.show();
		}

		/** There is no more-games service here: null, and the main menu hides its button. */
		public static MoreGamesMenu getMoreGamesMenu() {
			return null;
		}

		public interface MoreGamesMenu {
			Cmd getCmd();
		}

		public interface Cmd {
			void action();
		}
	}
}
