package com.bridero.speed.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.bridero.speed.service.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

/**
 * Process-wide holder of the player's save data (money, items, cars, levels, settings, guides and
 * daily awards), mirrored in the default SharedPreferences under keys starting with "user_", apart
 * from PlayerStatistics's keys. The fields hold a new player's values until load() runs. Every
 * save method writes into the given editor, or opens its own and commits when it is null.
 */
public class UserData {
	public static class UserCarInfo {
		public boolean locked;
		private int upgradeLevel;
		private final int index;

		private UserCarInfo(int index) {
			this.index = index;
		}

		/**
		 * The car of the same index in GameConfig.carTypes.
		 */
		public CarType getCarType() {
			return GameConfig.instance().carTypes.get(index);
		}

		public int getUpgradeLevel() {
			return upgradeLevel;
		}
	}

	/**
	 * status: 0 locked, 1 newly unlocked (the level card plays the unlock animation and sets 2), 2
	 * unlocked, 3 completed. awardStatus: 1 once the level is first won, 2 when that award is
	 * collected. bestScrore is in seconds, negative while none is stored; bestRank is 0 or less
	 * until the level is won.
	 */
	public static class UserLevelInfo {
		public int status;
		public int awardStatus;
		public float bestScrore = -1;
		public int bestRank;
	}

	/**
	 * The value GameView3D.autoWin stores when the trial level ends; from then on the trial is
	 * over.
	 */
	private static final int ACTIVATION_TRIAL_END = 8192;

	private static UserData instance = null;

	public static UserData instance() {
		if (instance == null)
			instance = new UserData();
		return instance;
	}

	// Test switches: all off, so no purchase, activation or trial is passed.
	public static boolean isTestFreeCharge() {
		return false;
	}

	public static boolean isTestIAPFee() {
		return false;
	}

	public static boolean isTestNoCpLogo() {
		return false;
	}

	public static boolean isTestParticle() {
		return false;
	}

	public static boolean isTestPlayerAutoName() {
		return false;
	}

	public static boolean isTestProfile() {
		return false;
	}

	public int carIndex;
	public UserCarInfo[] carInfo = new UserCarInfo[7];
	public UserLevelInfo[] levelInfo = new UserLevelInfo[GameConfig.LEVEL_NUM];
	public int lastPlayedLevel;

	public boolean music = true;
	public boolean sound = true;
	public boolean control = true;

	public boolean openingStoryPlayed;
	public int playCount;

	/** yyyyMMdd of the last login award, and how many were collected. */
	public long date;
	public int dailyRewards;
	public boolean dailyRewardCollected;
	public boolean dailyVIPRewardCollected;
	private long dailyVIPRewardDate;

	public long goldGameDate;
	public int goldGameTickets;
	public boolean goldGameFirst = true;

	/** 0 not yet, 1 show the hint, 2 done. */
	public int guideFeatureAchievement, guideFeatureCarUpgrade, guideFeatureGlobalRank, guideFeatureGoldMode,
			guideFeatureLoginAward, guideFeatureVipAdvance, guideFeatureVipBasic;

	public int luckDrawTimesFree, luckDrawTimesOne, luckDrawTimesFour;
	/** ms time of the last free draw, 0 if none. */
	public long luckDrawFreeLast;

	/** The next car lent for a trial race; cars 2 to 5 are lent, from 2 on. */
	public int trialIndex = 2;
	public int loseCount;
	public int activationStatus;

	private int gold;
	private int itemGas;
	private int itemMissile;
	private int itemLightning;
	private int speedAdvance;
	private int vipLevel;
	private boolean firstPurchasedGold;
	private boolean activated;
	private boolean lastPlayedLost;
	private String uid;

	private UserData() {
		for (int i = 0; i < carInfo.length; i++) {
			carInfo[i] = new UserCarInfo(i);
			carInfo[i].locked = i != 0;
		}
		for (int i = 0; i < levelInfo.length; i++) {
			levelInfo[i] = new UserLevelInfo();
			levelInfo[i].status = i == 0 ? 1 : 0;
		}
	}

	private static long today() {
		return Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()));
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext());
	}

	private Editor edit(Editor editor) {
		return editor != null ? editor : prefs().edit();
	}

	/**
	 * Reads every value, a new player's default where none is stored. On a later day than the
	 * stored ones the login award and the VIP daily extra can be collected again.
	 */
	public void load() {
		SharedPreferences p = prefs();
		gold = p.getInt("user_gold", 0);
		playCount = p.getInt("user_play_count", 0);
		openingStoryPlayed = p.getBoolean("user_opening_story_played", false);
		goldGameDate = p.getLong("user_gold_game_date", 0);
		goldGameTickets = p.getInt("user_gold_game_tickets", 0);
		firstPurchasedGold = p.getBoolean("user_first_purchased_gold", false);
		music = p.getBoolean("user_music", true);
		sound = p.getBoolean("user_sound", true);
		control = p.getBoolean("user_control", true);
		guideFeatureAchievement = p.getInt("user_guide_achievement", 0);
		guideFeatureCarUpgrade = p.getInt("user_guide_car_upgrade", 0);
		guideFeatureGlobalRank = p.getInt("user_guide_global_rank", 0);
		guideFeatureGoldMode = p.getInt("user_guide_gold_mode", 0);
		guideFeatureLoginAward = p.getInt("user_guide_login_award", 0);
		guideFeatureVipAdvance = p.getInt("user_guide_vip_advance", 0);
		guideFeatureVipBasic = p.getInt("user_guide_vip_basic", 0);
		carIndex = p.getInt("user_car_index", 0);
		for (int i = 0; i < carInfo.length; i++) {
			carInfo[i].locked = p.getBoolean("user_car_locked_" + i, i != 0);
			carInfo[i].upgradeLevel = p.getInt("user_car_upgrade_" + i, 0);
		}
		lastPlayedLevel = p.getInt("user_last_played_level", 0);
		for (int i = 0; i < levelInfo.length; i++) {
			levelInfo[i].status = p.getInt("user_level_status_" + i, i == 0 ? 1 : 0);
			levelInfo[i].awardStatus = p.getInt("user_level_award_" + i, 0);
			levelInfo[i].bestScrore = p.getFloat("user_level_best_score_" + i, -1);
			levelInfo[i].bestRank = p.getInt("user_level_best_rank_" + i, 0);
		}
		itemGas = p.getInt("user_item_gas", 0);
		itemMissile = p.getInt("user_item_missile", 0);
		itemLightning = p.getInt("user_item_lightning", 0);
		speedAdvance = p.getInt("user_speed_advance", 0);
		trialIndex = p.getInt("user_trial_index", 2);
		vipLevel = p.getInt("user_vip_level", 0);
		activationStatus = p.getInt("user_activation_status", 0);
		activated = p.getBoolean("user_activated", false);
		loseCount = p.getInt("user_lose_count", 0);
		date = p.getLong("user_date", 0);
		dailyRewards = p.getInt("user_daily_rewards", 0);
		dailyRewardCollected = p.getBoolean("user_daily_reward_collected", false);
		dailyVIPRewardDate = p.getLong("user_daily_vip_reward_date", 0);
		dailyVIPRewardCollected = p.getBoolean("user_daily_vip_reward_collected", false);
		goldGameFirst = p.getBoolean("user_gold_game_first", true);
		luckDrawTimesFree = p.getInt("user_luck_draw_free", 0);
		luckDrawTimesOne = p.getInt("user_luck_draw_one", 0);
		luckDrawTimesFour = p.getInt("user_luck_draw_four", 0);
		luckDrawFreeLast = p.getLong("user_luck_draw_free_last", 0);
		uid = p.getString("user_uid", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString().replace("-", "");
			p.edit().putString("user_uid", uid).commit();
		}
		long today = today();
		if (today > date)
			dailyRewardCollected = false;
		if (today > dailyVIPRewardDate)
			dailyVIPRewardCollected = false;
	}

	public void saveAll() {
		Editor editor = prefs().edit();
		saveProfile(editor);
		saveSettings(editor);
		saveGuideInfo(editor);
		saveCarInfo(editor);
		saveLevelInfo(editor);
		savePowerItemInfo(editor);
		saveTrialIndex(editor);
		saveState(editor);
		editor.commit();
	}

	public void saveProfile(Editor editor) {
		Editor e = edit(editor);
		e.putInt("user_gold", gold);
		e.putInt("user_play_count", playCount);
		e.putBoolean("user_opening_story_played", openingStoryPlayed);
		e.putLong("user_gold_game_date", goldGameDate);
		e.putInt("user_gold_game_tickets", goldGameTickets);
		e.putBoolean("user_first_purchased_gold", firstPurchasedGold);
		if (editor == null)
			e.commit();
	}

	public void saveSettings(Editor editor) {
		Editor e = edit(editor);
		e.putBoolean("user_music", music);
		e.putBoolean("user_sound", sound);
		e.putBoolean("user_control", control);
		if (editor == null)
			e.commit();
	}

	public void saveGuideInfo(Editor editor) {
		Editor e = edit(editor);
		e.putInt("user_guide_achievement", guideFeatureAchievement);
		e.putInt("user_guide_car_upgrade", guideFeatureCarUpgrade);
		e.putInt("user_guide_global_rank", guideFeatureGlobalRank);
		e.putInt("user_guide_gold_mode", guideFeatureGoldMode);
		e.putInt("user_guide_login_award", guideFeatureLoginAward);
		e.putInt("user_guide_vip_advance", guideFeatureVipAdvance);
		e.putInt("user_guide_vip_basic", guideFeatureVipBasic);
		if (editor == null)
			e.commit();
	}

	public void saveCarInfo(Editor editor) {
		Editor e = edit(editor);
		e.putInt("user_car_index", carIndex);
		for (int i = 0; i < carInfo.length; i++) {
			e.putBoolean("user_car_locked_" + i, carInfo[i].locked);
			e.putInt("user_car_upgrade_" + i, carInfo[i].upgradeLevel);
		}
		if (editor == null)
			e.commit();
	}

	public void saveLevelInfo(Editor editor) {
		Editor e = edit(editor);
		e.putInt("user_last_played_level", lastPlayedLevel);
		for (int i = 0; i < levelInfo.length; i++) {
			e.putInt("user_level_status_" + i, levelInfo[i].status);
			e.putInt("user_level_award_" + i, levelInfo[i].awardStatus);
			e.putFloat("user_level_best_score_" + i, levelInfo[i].bestScrore);
			e.putInt("user_level_best_rank_" + i, levelInfo[i].bestRank);
		}
		if (editor == null)
			e.commit();
	}

	public void savePowerItemInfo(Editor editor) {
		Editor e = edit(editor);
		e.putInt("user_item_gas", itemGas);
		e.putInt("user_item_missile", itemMissile);
		e.putInt("user_item_lightning", itemLightning);
		e.putInt("user_speed_advance", speedAdvance);
		if (editor == null)
			e.commit();
	}

	public void saveTrialIndex(Editor editor) {
		Editor e = edit(editor);
		e.putInt("user_trial_index", trialIndex);
		if (editor == null)
			e.commit();
	}

	/**
	 * What only saveAll writes: VIP, activation, losses, daily awards, gold game and luck draws.
	 */
	private void saveState(Editor editor) {
		Editor e = edit(editor);
		e.putInt("user_vip_level", vipLevel);
		e.putInt("user_activation_status", activationStatus);
		e.putBoolean("user_activated", activated);
		e.putInt("user_lose_count", loseCount);
		e.putLong("user_date", date);
		e.putInt("user_daily_rewards", dailyRewards);
		e.putBoolean("user_daily_reward_collected", dailyRewardCollected);
		e.putLong("user_daily_vip_reward_date", dailyVIPRewardDate);
		e.putBoolean("user_daily_vip_reward_collected", dailyVIPRewardCollected);
		e.putBoolean("user_gold_game_first", goldGameFirst);
		e.putInt("user_luck_draw_free", luckDrawTimesFree);
		e.putInt("user_luck_draw_one", luckDrawTimesOne);
		e.putInt("user_luck_draw_four", luckDrawTimesFour);
		e.putLong("user_luck_draw_free_last", luckDrawFreeLast);
		if (editor == null)
			e.commit();
	}

	public int getGold() {
		return gold;
	}

	/**
	 * Gold gained counts toward the accumulated-gold achievement.
	 */
	public void changeGold(int delta) {
		gold += delta;
		if (delta > 0)
			PlayerStatistics.instance().addAccumulateGold(delta);
	}

	public int getItemGas() {
		return itemGas;
	}

	public int getItemMissile() {
		return itemMissile;
	}

	public int getItemLightning() {
		return itemLightning;
	}

	/**
	 * An item spent counts toward the used-item achievement.
	 */
	public void changeItemGas(int delta) {
		itemGas += delta;
		countUsedItems(delta);
	}

	public void changeItemMissile(int delta) {
		itemMissile += delta;
		countUsedItems(delta);
	}

	public void changeItemLightning(int delta) {
		itemLightning += delta;
		countUsedItems(delta);
	}

	private void countUsedItems(int delta) {
		for (int i = delta; i < 0; i++)
			PlayerStatistics.instance().addUsedItem();
	}

	public int getSpeedAdvance() {
		return speedAdvance;
	}

	public void changeSpeedAdvance(int delta) {
		speedAdvance += delta;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	/**
	 * True once the player has bought gold; until then packs credit double.
	 */
	public boolean isFirstPurchasedGold() {
		return firstPurchasedGold;
	}

	public void setFirstPurchasedGold(boolean firstPurchasedGold) {
		this.firstPurchasedGold = firstPurchasedGold;
	}

	/**
	 * The VIP level 2 daily extra: 2 of each item, once a day.
	 */
	public void collectVIP2DailyReward() {
		changeItemMissile(2);
		changeItemLightning(2);
		changeItemGas(2);
		dailyVIPRewardCollected = true;
		dailyVIPRewardDate = today();
		saveAll();
	}

	/**
	 * The paid activation: grants G.AWARD_ACTIVATION (gold, then gas, missiles and lightning, as
	 * the award popup shows them) and opens every locked level. The caller saves.
	 */
	public void activateApp() {
		activated = true;
		changeGold(Utils.decryptNumber(G.AWARD_ACTIVATION[0]));
		changeItemGas(G.AWARD_ACTIVATION[1]);
		changeItemMissile(G.AWARD_ACTIVATION[2]);
		changeItemLightning(G.AWARD_ACTIVATION[3]);
		for (int i = 0; i < levelInfo.length; i++)
			if (levelInfo[i].status == 0)
				levelInfo[i].status = 1;
		PlayerStatistics.instance().addActivation();
	}

	/**
	 * True for a new player until the trial level's end sets activationStatus.
	 */
	public boolean isActivationTrial() {
		return activationStatus != ACTIVATION_TRIAL_END;
	}

	/**
	 * True once the paid activation is done.
	 */
	public boolean isActivationValidLevelAll() {
		return activated;
	}

	/**
	 * True once after a lost race, so the item shop is offered before the next race only.
	 */
	public boolean isNeedBuyItem() {
		boolean need = lastPlayedLost;
		lastPlayedLost = false;
		return need;
	}

	public void setLastPlayedLost(boolean lastPlayedLost) {
		this.lastPlayedLost = lastPlayedLost;
	}

	public boolean isQuestLevelAllClear() {
		for (UserLevelInfo info : levelInfo)
			if (info.status != 3)
				return false;
		return true;
	}

	/**
	 * The highest completed level, -1 if none.
	 */
	public int getLastCompleteLevel() {
		for (int i = levelInfo.length - 1; i >= 0; i--)
			if (levelInfo[i].status == 3)
				return i;
		return -1;
	}

	public int getLastUnlockedLevel() {
		for (int i = levelInfo.length - 1; i > 0; i--)
			if (levelInfo[i].status >= 1)
				return i;
		return 0;
	}

	public int getLevelBestRank(int level) {
		return levelInfo[level].bestRank;
	}

	/**
	 * The first level whose win award is still to collect, -1 if none.
	 */
	public int getFirstAwardLevel() {
		for (int i = 0; i < levelInfo.length; i++)
			if (levelInfo[i].awardStatus == 1)
				return i;
		return -1;
	}

	public int getBestCarIndex() {
		for (int i = carInfo.length - 1; i > 0; i--)
			if (!carInfo[i].locked)
				return i;
		return 0;
	}

	/**
	 * The selected car if it is unlocked, else the best unlocked one.
	 */
	public int getUnlockedCarIndex() {
		return carInfo[carIndex].locked ? getBestCarIndex() : carIndex;
	}

	public int getCarUpgradeLevel(int car) {
		return carInfo[car].upgradeLevel;
	}

	/**
	 * A car's first upgrade counts toward the upgraded-car achievement.
	 */
	public void setCarUpgradeLevel(int car, int level) {
		if (carInfo[car].upgradeLevel == 0 && level > 0)
			PlayerStatistics.instance().addUpgradeCar();
		carInfo[car].upgradeLevel = level;
	}

	public int getCurCarPower() {
		return carInfo[carIndex].getCarType().getDisplayPower(getCarUpgradeLevel(carIndex));
	}

	/**
	 * A random id made on the first load and kept from then on.
	 */
	public String getUID() {
		return uid;
	}

	/**
	 * The SIM's operator code (MCC and MNC), empty without a SIM.
	 */
	public String getOperator() {
		TelephonyManager tm = (TelephonyManager) Utils.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimOperator();
	}
}
