package com.bridero.speed.app;

import a5game.client.A5GameState;

import android.os.Message;

import com.bridero.speed.data.G;
import com.bridero.speed.data.UserData;
import com.bridero.speed.xui.screens.GS_GlobalRank;

/**
 * The host of the global rank screen (state 107): the ranking table and each completed level's
 * award.
 */
public class GlobalRankScreen extends XUIHostScreen {
	public GlobalRankScreen() {
		super(107);
	}

	@Override
	protected void onButtonEvent(int msgValue, A5GameState state, Message msg) {
		GS_GlobalRank gs = (GS_GlobalRank) state;
		if (msgValue == 1800) {
			collectLevelAward(gs);
		}
	}

	/**
	 * Collects the award of the first level that has one: the gold, items and tickets of
	 * G.GLOBAL_DATA_AWARD_VALUE for the rank that level reached. Like the other rank tables, it is
	 * read at the completed level plus one (GlobalRank_item), so the last level gets the last row.
	 */
	private void collectLevelAward(GS_GlobalRank gs) {
		UserData user = UserData.instance();
		int level = user.getFirstAwardLevel();
		if (level == -1)
			return;
		int[] award = G.GLOBAL_DATA_AWARD_VALUE[level + 1];
		user.changeGold(award[0]);
		user.changeItemMissile(award[1]);
		user.changeItemLightning(award[2]);
		user.changeItemGas(award[3]);
		user.goldGameTickets += award[4];
		user.levelInfo[level].awardStatus = 2;
		user.saveAll();

		// Pairs of {kind, amount}: 1 gold, 2 missiles, 3 lightning, 4 gas, 5 tickets.
		int count = 0;
		for (int i = 0; i < award.length; i++)
			if (award[i] > 0)
				count++;
		int[][] items = new int[count][];
		count = 0;
		for (int i = 0; i < award.length; i++)
			if (award[i] > 0)
				items[count++] = new int[] { i + 1, award[i] };
		gs.checkBtnVisible();
		gs.setGoldValue();
		gs.showPopupAwardInfo(items, "恭喜获得排名奖励！");
	}
}
