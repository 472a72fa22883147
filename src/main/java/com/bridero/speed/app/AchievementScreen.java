package com.bridero.speed.app;

import a5game.client.A5GameState;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import com.bridero.speed.data.PlayerStatistics;
import com.bridero.speed.data.UserData;
import com.bridero.speed.http.A5HttpPostForRank;
import com.bridero.speed.service.Utils;
import com.bridero.speed.xui.core.SpeedData;
import com.bridero.speed.xui.screens.GS_Achievement;

/**
 * The host of the achievements screen (state 106): career figures, the achievement targets and
 * their awards, and the player's name.
 */
public class AchievementScreen extends XUIHostScreen {
	private A5HttpPostForRank rankPost;

	public AchievementScreen() {
		super(106);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (rankPost != null)
			rankPost.cancel();
	}

	@Override
	protected void onButtonEvent(int msgValue, A5GameState state, Message msg) {
		GS_Achievement gs = (GS_Achievement) state;
		if (msgValue >= 1700 && msgValue < 1709) {
			collectAchievement(gs, msgValue - 1700);
		} else if (msgValue == 1726) {
			renamePlayer(gs);
		} else if (msgValue == 1724) {
			requestRank();
		} else if (msgValue == 1725) {
			// An empty reply (no server, an error) leaves the rank as it was.
			String rankInfo = msg.getData().getString("rankInfo");
			if (rankInfo.length() > 0) {
				PlayerStatistics.instance().setRank(Integer.parseInt(rankInfo.trim()));
				gs.setRankValue();
			}
		}
	}

	/**
	 * Claims the next award of achievement i: its gold, one more claimed tier, and the card, the
	 * experience and the badge of uncollected awards shown anew.
	 */
	private void collectAchievement(GS_Achievement gs, int i) {
		PlayerStatistics stats = PlayerStatistics.instance();
		stats.resetLeveldata();
		PlayerStatistics.LevelData data = stats.getleveldata(i);
		int gold = data.levelAward[data.levelCount][0];
		switch (i) {
		case 0: stats.addCountTimeConsume(); break;
		case 1: stats.addCountWinCompetition(); break;
		case 2: stats.addCountBreakRecord(); break;
		case 3: stats.addCountAccumulateGold(); break;
		case 4: stats.addCountOwnCar(); break;
		case 5: stats.addCountUpgradeCar(); break;
		case 6: stats.addCountUsedItem(); break;
		case 7: stats.addCountActivation(); break;
		default: stats.addCountPurchaseInitial(); break;
		}
		UserData user = UserData.instance();
		user.changeGold(gold);
		user.saveProfile(null);
		gs.updateStarDisplay(i);
		gs.refreshCareerAchieveCount();
		gs.setExpValue();
		gs.setGoldValue();
		gs.showPopupAwardInfo(new int[][] { { 1, gold } }, "恭喜获得成就奖励！");
	}

	/** Asks for a new name and shows it. */
	private void renamePlayer(final GS_Achievement gs) {
		final EditText input = new EditText(this);
		input.setText(PlayerStatistics.instance().getName());
		new AlertDialog.Builder(this)
				.setTitle("修改名字")
				.setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String name = input.getText().toString().trim();
						if (name.length() > 0)
							gs.setNameValue(name);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * Sends the player's id and experience to the rank server (the string resource a5_sns_url); its
	 * reply, the player's place, comes back as the event 1725 with the reply in "rankInfo".
	 */
	private void requestRank() {
		String data = "uid=" + UserData.instance().getUID() + ";exp=" + PlayerStatistics.instance().getPresentExp() + ";";
		Map<String, String> param = new HashMap<String, String>();
		param.put("data", data);
		param.put("sign", Integer.toHexString(data.hashCode()));
		if (rankPost != null)
			rankPost.cancel();
		rankPost = new A5HttpPostForRank(getString(Utils.resID("a5_sns_url", "string")), uiHandler,
				SpeedData.BTN_ACHIEVE_RANKFROMHTTP);
		rankPost.sendRankInfo(param);
	}
}
