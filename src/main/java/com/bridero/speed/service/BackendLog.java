/*
 * Builds gameplay and purchase report strings and queues them for HTTP upload through a single,
 * lazily created A5HttpPost. Each send method formats semicolon-separated key=value pairs and
 * passes them to sendReport with a record type: 1 for first-run, 2 for fee and 3 for action
 * reports. The type is appended to the URL as a query parameter, and the content travels in the
 * POST data field. Whether anything is sent depends on the network state read once, when
 * instance() first creates the object.
 */
package com.bridero.speed.service;

import android.content.Context;
import android.util.Log;

import com.bridero.speed.data.UserData;
import com.bridero.speed.http.A5HttpPost;

public class BackendLog {

	/**
	 * Poll interval in milliseconds for the A5HttpPost worker.
	 */
	final private int SLEEP_TIME = 500;

	private A5HttpPost httpPost;
	/**
	 * Default target, replaced on the first report when the app defines a matching string
	 * resource.
	 */
	private String KOutsideUrl = "http://stats.example/logPc.d?a=splitData";

	private int KUserRecordTypeRun = 1;
	private int KUserRecordTypeFee = 2;
	private int KUserRecordTypeAction = 3;

	private String KUserFeeDoActivate = "400";
	private String KUserFeePurchaseVip = "500";
	private String KUserFeeCarPackage = "600";
	private String KUserFeeGoldGameEnter = "701";
	private String KUserFeeGoldGameOnceAgain = "702";

	private String KUserActDailyAward = "1";
	private String KUserActSuccess = "2";
	private String KUserActFail = "3";
	private String KUserActPurchaseCar = "6";
	private String KUserActGameBegin = "7";
	private String KUserActRaceStart = "8";
	private String KUserActGameExit = "9";
	private String KUserActActivate = "10";
	private String KUserActLaunch = "11";

	private static BackendLog instance = null;

	/**
	 * Set only by the first instance() call and never refreshed, so a session that starts offline
	 * sends nothing even after connecting. Building the object with new skips this check and
	 * leaves the flag false unless instance() has run.
	 */
	private static boolean isNetworkOn = false;

	public static BackendLog instance() {
		if (instance == null) {
			instance = new BackendLog();
			isNetworkOn = Utils.isNetworkConnected(Utils.getAppContext());
		}
		return instance;
	}

	public BackendLog() {}

	public void sendDailyAwardReport(int dailyRewards) {
		String content = "act1id=" + KUserActDailyAward + ";act2id=" + dailyRewards
				+ ";actname=领取登陆奖励;pdata=领取第" + dailyRewards + "天奖励;";
		sendReport(KUserRecordTypeAction, content);
		Log.v("begin", "sendDailyAwardReport");
	}

	public void sendSuccessReport(int rank, int level, int car, String strItemUsed) {
		// strItemUsed is inserted as-is after the level; the caller supplies its wording.
		String content = "act1id=" + KUserActSuccess + ";act2id=" + level + ";actname=通关成功" + ";pdata=使用"
				+ car + "号赛车，获得第" + rank + "名，在关卡" + level + "，" + strItemUsed + ";";
		sendReport(KUserRecordTypeAction, content);
		Log.v("begin", "sendGameBeginReport");
	}

	public void sendFailReport(int rank, int level, int car, String strItemUsed) {
		String content = "act1id=" + KUserActFail + ";act2id=" + level + ";actname=通关失败" + ";pdata=使用"
				+ car + "号赛车，获得第" + rank + "名，在关卡" + level + "，" + strItemUsed + ";";
		sendReport(KUserRecordTypeAction, content);
		Log.v("begin", "sendGameBeginReport");
	}

	public void sendPurchaseCarReport(int carIdx, String strScreen) {
		// carIdx is zero-based, so the report shows it plus one: carIdx 0 appears as car 1. The
		// level is likewise lastPlayedLevel plus one.
		String content = "act1id=" + KUserActPurchaseCar + ";act2id=" + (carIdx + 1) + ";actname=购买"
				+ (carIdx + 1) + "号赛车" + ";pdata=关卡" + (UserData.instance().lastPlayedLevel + 1)
				+ "，" + strScreen + ";";
		sendReport(KUserRecordTypeAction, content);
		Log.v("begin", "sendGameBeginReport");
	}

	public void sendGameBeginReport(int level) {
		String content = "act1id=" + KUserActGameBegin + ";act2id=" + level + ";actname=进入关卡"
				+ ";pdata=进入关卡" + ":" + ((level < 0) ? "赏金" : level) + ";";
		sendReport(KUserRecordTypeAction, content);
		Log.v("begin", "sendGameBeginReport");
	}

	public void sendRaceStartReport(int level) {
		String content = "act1id=" + KUserActRaceStart + ";act2id=" + level + ";actname=比赛开始" + ";pdata=比赛开始"
				+ ":" + ((level < 0) ? "赏金" : level) + ";";
		sendReport(KUserRecordTypeAction, content);
	}

	public void sendGameExitReport() {
		// act2id is fixed at 1 for the exit, activate and launch reports.
		String content = "act1id=" + KUserActGameExit + ";act2id=" + 1 + ";actname=退出游戏" + ";pdata=退出游戏;";
		sendReport(KUserRecordTypeAction, content);
	}

	public void sendActivateActionReport(String pdata) {
		String content = "act1id=" + KUserActActivate + ";act2id=" + 1 + ";actname=激活行为;pdata="
				+ pdata + ";";
		sendReport(KUserRecordTypeAction, content);
	}

	public void sendLaunchActionReport(String pdata) {
		String content = "act1id=" + KUserActLaunch + ";act2id=" + 1 + ";actname=启动游戏;pdata="
				+ pdata + ";";
		sendReport(KUserRecordTypeAction, content);
	}

	public void sendPurchaseGoldReport(int logId, int gold, int rmb, String strScreen) {
		String content = "feeid=" + logId + ";feename=购买" + gold + "金币" + ";price=" + rmb
				+ ";activate=0;success=1;paytype=" + UserData.instance().getOperator()
				+ ";pdata=关卡" + (UserData.instance().lastPlayedLevel + 1) + strScreen + ";";
		sendReport(KUserRecordTypeFee, content);
		Log.v("begin", "sendUpgradeReport");
	}

	public void sendUpgradeReport(int carIdx) {
		// The fee id is 300 plus the one-based car number, so carIdx 2 gives 303.
		String content = "feeid=" + (carIdx + 1 + 300) + ";feename=改装" + (carIdx + 1) + "号赛车"
				+ ";price=2;activate=0;success=1;paytype=" + UserData.instance().getOperator()
				+ ";pdata=关卡" + (UserData.instance().lastPlayedLevel + 1) + ";";
		sendReport(KUserRecordTypeFee, content);
		Log.v("begin", "sendUpgradeReport");
	}

	public void sendDoActivateReport(String strWhichScreen) {
		String content = "feeid=" + KUserFeeDoActivate + ";feename=激活游戏"
				+ ";price=6;activate=1;success=1;paytype=" + UserData.instance().getOperator()
				+ ";pdata=" + strWhichScreen + ";";
		sendReport(KUserRecordTypeFee, content);
		Log.v("begin", "sendDoActivateReport");
	}

	public void sendPowerItemPurchasedReport(int logId, String item, String place) {
		String content = "feeid=" + logId + ";feename=" + item
				+ ";price=2;activate=0;success=1;paytype=" + UserData.instance().getOperator()
				+ ";pdata=关卡" + place + ";";
		sendReport(KUserRecordTypeFee, content);
		Log.v("begin", "sendPowerItemPurchasedReport");
	}

	public void sendPurchaseVipReport(String strWhichScreen) {
		String content = "feeid=" + KUserFeePurchaseVip + ";feename=购买" + "VIP"
				+ ";price=2;activate=0;success=1;paytype=" + UserData.instance().getOperator()
				+ ";pdata=" + strWhichScreen + ";";
		sendReport(KUserRecordTypeFee, content);
		Log.v("begin", "sendPurchaseVipReport");
	}

	public void sendPurchaseCarPackageReport(String pdata) {
		String content = "feeid=" + KUserFeeCarPackage + ";feename=购买赛车礼包"
				+ ";price=6;activate=0;success=1;paytype=" + UserData.instance().getOperator()
				+ ";pdata=" + pdata + ";";
		sendReport(KUserRecordTypeFee, content);
	}

	public void sendPurchaseGoldGameEnterReport(String pdata) {
		String content = "feeid=" + KUserFeeGoldGameEnter + ";feename=购买赏金门票"
				+ ";price=2;activate=0;success=1;paytype=" + UserData.instance().getOperator()
				+ ";pdata=" + pdata + ";";
		sendReport(KUserRecordTypeFee, content);
	}

	public void sendPurchaseGoldGameOnceAgainReport(String pdata) {
		String content = "feeid=" + KUserFeeGoldGameOnceAgain + ";feename=购买赏金延时"
				+ ";price=2;activate=0;success=1;paytype=" + UserData.instance().getOperator()
				+ ";pdata=" + pdata + ";";
		sendReport(KUserRecordTypeFee, content);
	}

	public void sendFirstEntryReport(int date) {
		String content;
		// Only a date of 0 marks a first entry; any other value, negatives included, reports
		// first=0.
		if (date == 0) {
			content = "first=1;";
		} else {
			content = "first=0;";
		}
		sendReport(KUserRecordTypeRun, content);
		Log.v("begin", "sendFirstEntryReport");
	}

	/**
	 * Queues the report for KOutsideUrl, or for the URL of the string resource
	 * a5_user_record_info_report_url when the app has one, with its record type as the type
	 * parameter. Nothing is sent when there was no network at the first call of instance().
	 */
	private void sendReport(int type, String content) {
		if (!isNetworkOn)
			return;
		if (httpPost == null) {
			// The poster and its worker thread are created on the first report, so no thread
			// exists until something is sent.
			httpPost = new A5HttpPost(SLEEP_TIME);
			Context context = Utils.getAppContext();
			// getIdentifier returns 0 when no such resource exists, and the default URL then
			// stays.
			int url = context.getResources().getIdentifier("a5_user_record_info_report_url", "string", context.getPackageName());
			if (url != 0)
				KOutsideUrl = context.getString(url);
		}
		// For type 3, the request URL is the base URL followed by &type=3.
		httpPost.sendSegment(KOutsideUrl + "&type=" + type, content);
	}
}
