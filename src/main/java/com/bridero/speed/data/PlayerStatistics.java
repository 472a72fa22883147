/*
 * Tracks a racing player's career statistics and achievement progress in a lazily created
 * singleton, and persists every field to the app's default SharedPreferences. load() reads the
 * stored values and then builds the nine LevelData achievement categories and the eight CareerData
 * display values. Each add*, addCount* and setter method changes one field and commits it at once,
 * while saveAll() writes everything through one editor and one commit. The achievement queries
 * call resetLeveldata() to copy the live counters into the LevelData objects, then count how many
 * tier thresholds each counter has passed. So load() must run before any method that touches
 * leveldata.
 */
package com.bridero.speed.data;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bridero.speed.service.Utils;

public class PlayerStatistics {
	/**
	 * Holds one career figure for display, as computed by setCareerData(); update() replaces only
	 * the value.
	 */
	public class CareerData {
		public int data;

		public CareerData(int data) {
			this.data = data;
		}

		public void update(int data, int levelCount) {
			this.data = data;
		}
	}

	/**
	 * One achievement category: data is the current counter, levelTarget holds ascending
	 * thresholds, strLevelTarget holds one label per threshold, levelAward holds one pair per
	 * threshold, and levelCount is how many tiers have been collected. honour is an asset image
	 * path.
	 */
	public class LevelData {
		public int data;
		public int levelCount;
		public int[] levelTarget;
		public String[] strLevelTarget;
		public int[][] levelAward;
		public String honour;

		public LevelData(int data, int[] levelTarget, String[] strLevelTarget, int[][] levelAward, int levelCount, String honour) {
			this.data = data;
			this.levelTarget = levelTarget;
			this.strLevelTarget = strLevelTarget;
			this.levelAward = levelAward;
			this.levelCount = levelCount;
			this.honour = honour;
		}

		/**
		 * Refreshes only the counter and the collected count, keeping the threshold, label and
		 * award arrays from construction.
		 */
		public void update(int data, int levelCount) {
			this.data = data;
			this.levelCount = levelCount;
		}
	}

	/**
	 * Thresholds in seconds, compared directly against timeConsume, so the first tier of 600 is
	 * reached after ten minutes of play.
	 */
	public static final int[] LEVEL_TIME_CONSUME = { 10 * 60, 60 * 60, 2 * 60 * 60, 5 * 60 * 60, 10 * 60 * 60 };

	public static final String[] STR_LEVEL_TIME_CONSUME = { "游戏10分钟", "游戏60分钟", "游戏120分钟", "游戏300分钟", "游戏600分钟" };

	/**
	 * Each award row is a pair indexed like the thresholds; getPresentExp() adds element [1] of
	 * every collected row to the experience total.
	 */
	public static final int[][] AWARD_TIME_CONSUME = { { 100000, 10 }, { 100000, 10 }, { 100000, 10 }, { 100000, 10 }, { 100000, 10 } };

	public static final int[] LEVEL_WIN_COMPETITION = { 10, 20, 50, 100, 200 };

	public static final String[] STR_WIN_COMPETITION = { "胜利10场", "胜利20场", "胜利50场", "胜利100场", "胜利200场" };

	public static final int[][] AWARD_WIN_COMPETITION = { { 100000, 10 }, { 100000, 10 }, { 100000, 10 }, { 100000, 10 }, { 100000, 10 } };

	public static final int[] LEVEL_BREAK_RECORD = { 10, 20, 50, 100, 200 };

	public static final String[] STR_BREAK_RECORD = { "打破记录10次", "打破记录20次", "打破记录50次", "打破记录100次", "打破记录200次" };

	public static final int[][] AWARD_BREAK_RECORD = { { 100000, 10 }, { 100000, 10 }, { 100000, 10 }, { 100000, 10 }, { 100000, 10 } };

	public static final int[] LEVEL_ACCUMULATE_GOLD = { 1000000, 2000000, 5000000, 10000000, 20000000 };

	public static final String[] STR_ACCUMULATE_GOLD = { "获得金币100万", "获得金币200万", "获得金币500万", "获得金币1000万", "获得金币2000万" };

	public static final int[][] AWARD_ACCUMULATE_GOLD = { { 100000, 10 }, { 100000, 10 }, { 100000, 50 }, { 100000, 100 }, { 100000, 200 } };

	public static final int[] LEVEL_OWN_CAR = { 2, 3, 4, 5, 7 };

	public static final String[] STR_OWN_CAR = { "获得赛车达2辆", "获得赛车达3辆", "获得赛车达4辆", "获得赛车达5辆", "获得赛车达7辆" };

	public static final int[][] AWARD_OWN_CAR = { { 100000, 100 }, { 100000, 100 }, { 100000, 100 }, { 100000, 200 }, { 100000, 200 } };

	public static final int[] LEVEL_UPGRADE_CAR = { 1, 2, 3, 5, 7 };

	public static final String[] STR_UPGRADE_CAR = { "改装赛车达1辆", "改装赛车达2辆", "改装赛车达3辆", "改装赛车达5辆", "改装赛车达7辆" };

	public static final int[][] AWARD_UPGRADE_CAR = { { 100000, 100 }, { 100000, 100 }, { 100000, 100 }, { 100000, 200 }, { 100000, 200 } };

	public static final int[] LEVEL_USED_ITEM = { 10, 50, 100, 200, 500 };

	public static final String[] STR_USED_ITEM = { "使用道具达10次", "使用道具达50次", "使用道具达100次", "使用道具达200次", "使用道具达500次" };

	public static final int[][] AWARD_USED_ITEM = { { 100000, 10 }, { 100000, 20 }, { 100000, 200 }, { 100000, 400 }, { 100000, 1000 } };

	/**
	 * Single-tier categories: a counter of 1 or more reaches the only tier.
	 */
	public static final int[] LEVEL_ACTIVATION = { 1 };

	public static final String[] STR_ACTIVATION = { "激活游戏" };

	public static final int[][] AWARD_ACTIVATION = { { 100000, 100 } };

	public static final int[] LEVEL_PURCHASE_INITIAL = { 1 };

	public static final String[] STR_PURCHASE_INITIAL = { "至尊VIP" };

	public static final int[][] AWARD_PURCHASE_INITIAL = { { 100000, 100 } };

	public static final String[][] CITI_DATA = { { "0/100", "967" }, { "76/100", "322" }, { "78/100", "104" }, { "83/100", "62" }, { "85/100", "31" }, { "86/100", "12" }, { "88/100", "6" }, { "90/100", "5" }, { "92/100", "4" }, { "96/100", "3" }, { "97/100", "3" }, { "99/100", "2" }, { "99/100", "2" },
			{ "99/100", "2" }, { "100/100", "1" }, { "100/100", "1" }, { "100/100", "1" }, { "100/100", "1" }, { "100/100", "1" }, { "100/100", "1" }, { "100/100", "1" } };

	private static final String PREF_NAME = "name";

	private static final String PREF_RANK = "rank";

	private static final String PREF_TIME_CONSUME = "time_consume";

	private static final String PREF_COMPLETE_COMPETITION = "complete_competition";

	private static final String PREF_WIN_COMPETITION = "win_competition";

	private static final String PREF_WIN_RATE = "win_rate";

	private static final String PREF_BREAK_RECORD = "break_record";

	private static final String PREF_ACCUMULATE_GOLD = "accumulate_gold";

	private static final String PREF_OWN_CAR = "own_car";

	private static final String PREF_UPGRADE_CAR = "upgrade_car";

	private static final String PREF_USED_ITEM = "used_item";

	private static final String PREF_ACTIVATION = "is_activation";

	private static final String PREF_PURCHASE_INITIAL = "is_purchase_initial";

	private static final String PREF_ACHIEVEMENT_COUNT = "achievenment_count";

	private static final String PREF_COUNT_TIME_CONSUME = "count_time_consume";

	private static final String PREF_COUNT_WIN_COMPETITION = "count_complete_competition";

	private static final String PREF_COUNT_BREAK_RECORD = "count_break_record";

	private static final String PREF_COUNT_ACCUMULATE_GOLD = "count_accumulate_gold";

	private static final String PREF_COUNT_OWN_CAR = "count_own_car";

	private static final String PREF_COUNT_UPGRADE_CAR = "count_upgrade_car";

	private static final String PREF_COUNT_USED_ITEM = "count_used_item";

	private static final String PREF_COUNT_ACTIVATION = "count_is_activation";

	private static final String PREF_COUNT_PURCHASE_INITIAL = "count_is_purchase_initial";

	/**
	 * Created on the first call to instance() and shared by all callers after that.
	 */
	private static PlayerStatistics instance = null;

	public static PlayerStatistics instance() {
		if (instance == null)
			instance = new PlayerStatistics();
		return instance;
	}

	private String name;

	private int rank;

	private int timeConsume;

	private int completeCompetition;

	private int winCompetition;

	private String win_rate;

	private int breakRecord;

	private int accumulateGold;

	private int ownCar;

	private int upgradeCar;

	private int usedItem;

	private int activation;

	private int purchaseInitial;

	private int achievementCount;

	private int countTimeConsume;

	private int countWinCompetition;

	private int countBreakRecord;

	private int countAccumulateGold;

	private int countOwnCar;

	private int countUpgradeCar;

	private int countUsedItem;

	private int countActivation;

	private int countPurchaseInitial;

	/**
	 * Start time of the current timed session in milliseconds; 0 means no session is running.
	 */
	public long beginTime = 0;

	/**
	 * Indexed in the category order set by setLeveldata(); every entry stays null until load() or
	 * setLeveldata() runs.
	 */
	public LevelData[] leveldata = new LevelData[9];

	public CareerData[] careerData = new CareerData[8];

	private PlayerStatistics() {
	}

	/**
	 * Adds the scaled raw counters to the awards of every collected tier. Only the first eight
	 * categories (indices 0 to 7) are summed, and levelCount is read as last stored in leveldata,
	 * without calling resetLeveldata(). Example: 3600 s played gives 60, and 1,500,000 gold gives
	 * 150.
	 */
	public int getPresentExp() {
		int exp = timeConsume / 60 + completeCompetition + accumulateGold / 10000 + ownCar + upgradeCar + usedItem;
		for (int j = 0; j < leveldata.length - 1; j++)
			for (int i = 0; i < leveldata[j].levelCount; i++) {
				exp += leveldata[j].levelAward[i][1];
			}
		return exp;
	}

	/**
	 * For each category, finds the number of tiers reached and subtracts the tiers already
	 * collected. Example: a counter of 25 with targets {10,20,50,100,200} breaks at j=2, so two
	 * tiers are reached. With levelCount 1, that category adds 1.
	 */
	public int getUnCollectAward() {
		int unCollectCount = 0;
		int shouldCollectCount = 0;
		resetLeveldata();
		// shouldCollectCount is not reset per category, but every non-empty target array assigns
		// it: the loop either breaks or reaches the last index.
		for (int i = 0; i < leveldata.length; i++) {
			for (int j = 0; j < leveldata[i].levelTarget.length; j++) {
				// The first threshold still above the counter gives the number of tiers reached; a
				// counter below the first threshold gives 0.
				if (leveldata[i].data < leveldata[i].levelTarget[j]) {
					shouldCollectCount = j;
					break;
				} else if (j == (leveldata[i].levelTarget.length - 1)) {
					shouldCollectCount = leveldata[i].levelTarget.length;
				}
			}
			unCollectCount += (shouldCollectCount - leveldata[i].levelCount);
		}
		return unCollectCount;
	}

	/**
	 * Uses the same tier scan as getUnCollectAward(), but sums the tiers reached across all nine
	 * categories, whether or not they were collected.
	 */
	public int getAchievedCount() {
		int achieveCount = 0;
		resetLeveldata();
		for (int i = 0; i < leveldata.length; i++) {
			for (int j = 0; j < leveldata[i].levelTarget.length; j++) {
				if (leveldata[i].data < leveldata[i].levelTarget[j]) {
					achieveCount += j;
					break;
				} else if (j == (leveldata[i].levelTarget.length - 1)) {
					achieveCount += leveldata[i].levelTarget.length;
				}
			}
		}
		return achieveCount;
	}

	/**
	 * Returns true only when the reached-tier total exceeds the stored count, and saves the new
	 * total so the next call returns false. A lower total leaves the stored count unchanged.
	 */
	public boolean checkNewAchievement() {
		int _achievementCount = getAchievedCount();
		if (_achievementCount > getAchievementCount()) {
			setAchievementCount(_achievementCount);
			return true;
		}
		return false;
	}

	public String getName() {
		return name;
	}

	/**
	 * Setters persist immediately by passing null, so each save opens its own editor and commits.
	 */
	public void setName(String name) {
		this.name = name;
		saveName(null);
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
		saveRank(null);
	}

	public int getAchievementCount() {
		return achievementCount;
	}

	public void setAchievementCount(int achievementCount) {
		this.achievementCount = achievementCount;
		saveAchievementCount(null);
	}

	/**
	 * Builds fresh LevelData objects from the loaded counters. Each one keeps references to the
	 * shared static threshold, label and award arrays.
	 */
	public void setLeveldata() {
		leveldata[0] = new LevelData(timeConsume, LEVEL_TIME_CONSUME, STR_LEVEL_TIME_CONSUME, AWARD_TIME_CONSUME, countTimeConsume, "achieve/honour0.png");
		leveldata[1] = new LevelData(completeCompetition, LEVEL_WIN_COMPETITION, STR_WIN_COMPETITION, AWARD_WIN_COMPETITION, countWinCompetition, "achieve/honour1.png");
		leveldata[2] = new LevelData(breakRecord, LEVEL_BREAK_RECORD, STR_BREAK_RECORD, AWARD_BREAK_RECORD, countBreakRecord, "achieve/honour2.png");
		leveldata[3] = new LevelData(accumulateGold, LEVEL_ACCUMULATE_GOLD, STR_ACCUMULATE_GOLD, AWARD_ACCUMULATE_GOLD, countAccumulateGold, "achieve/honour3.png");
		leveldata[4] = new LevelData(ownCar, LEVEL_OWN_CAR, STR_OWN_CAR, AWARD_OWN_CAR, countOwnCar, "achieve/honour4.png");
		leveldata[5] = new LevelData(upgradeCar, LEVEL_UPGRADE_CAR, STR_UPGRADE_CAR, AWARD_UPGRADE_CAR, countUpgradeCar, "achieve/honour5.png");
		leveldata[6] = new LevelData(usedItem, LEVEL_USED_ITEM, STR_USED_ITEM, AWARD_USED_ITEM, countUsedItem, "achieve/honour6.png");
		leveldata[7] = new LevelData(activation, LEVEL_ACTIVATION, STR_ACTIVATION, AWARD_ACTIVATION, countActivation, "achieve/honour7.png");
		leveldata[8] = new LevelData(purchaseInitial, LEVEL_PURCHASE_INITIAL, STR_PURCHASE_INITIAL, AWARD_PURCHASE_INITIAL, countPurchaseInitial, "achieve/honour8.png");
	}

	/**
	 * Copies the current counters and collected counts into the existing objects. Because add*
	 * methods change only the fields, the achievement queries call this first to see current
	 * values.
	 */
	public void resetLeveldata() {
		leveldata[0].update(timeConsume, countTimeConsume);
		leveldata[1].update(completeCompetition, countWinCompetition);
		leveldata[2].update(breakRecord, countBreakRecord);
		leveldata[3].update(accumulateGold, countAccumulateGold);
		leveldata[4].update(ownCar, countOwnCar);
		leveldata[5].update(upgradeCar, countUpgradeCar);
		leveldata[6].update(usedItem, countUsedItem);
		leveldata[7].update(activation, countActivation);
		leveldata[8].update(purchaseInitial, countPurchaseInitial);
	}

	public LevelData getleveldata(int index) {
		return leveldata[index];
	}

	public CareerData getCareerData(int index) {
		return careerData[index];
	}

	/**
	 * A snapshot built only here, so later add* calls do not change these values until this runs
	 * again. Entry 0 is minutes from seconds, entry 4 is gold in units of 10,000, and entry 2 is
	 * the win percentage rounded down. Example: 7 wins out of 20 completed gives 35, and zero
	 * completed gives 0 instead of dividing by zero.
	 */
	public void setCareerData() {
		careerData[0] = new CareerData(timeConsume / 60);
		careerData[1] = new CareerData(completeCompetition);
		careerData[2] = new CareerData(completeCompetition == 0 ? 0 : winCompetition * 100 / completeCompetition);
		careerData[3] = new CareerData(breakRecord);
		careerData[4] = new CareerData(accumulateGold / 10000);
		careerData[5] = new CareerData(ownCar);
		careerData[6] = new CareerData(upgradeCar);
		careerData[7] = new CareerData(usedItem);
	}

	public int getTimeConsume() {
		return timeConsume;
	}

	/**
	 * Starts a timed session; addTimeConsume() later adds the elapsed time.
	 */
	public void setBeginTime() {
		beginTime = System.currentTimeMillis();
		Log.v("timeConsume", "begin" + getTimeConsume());
	}

	/**
	 * Adds whole elapsed seconds, truncated: 125,400 ms gives 125. beginTime is cleared so a
	 * second call without a new setBeginTime() adds nothing, and a call before any setBeginTime()
	 * does nothing.
	 */
	public void addTimeConsume() {
		if (beginTime != 0) {
			long endTime = System.currentTimeMillis();
			timeConsume += ((endTime - beginTime) / 1000);
			Log.v("timeConsume", "end" + getTimeConsume());
			beginTime = 0;
			saveTimeConsume(null);
		}
	}

	public void addCompleteCompetition() {
		completeCompetition++;
		saveCompleteCompetition(null);
		Log.v("count", "completeCompetition" + completeCompetition);
	}

	public void addWinCompetition() {
		winCompetition++;
		saveWinCompetition(null);
		Log.v("count", "winCompetition" + winCompetition);
	}

	public void addBreakRecord() {
		breakRecord++;
		saveBreakRecord(null);
		Log.v("count", "breakRecord" + breakRecord);
	}

	/**
	 * The gold amount is added as given, so a negative value lowers the total.
	 */
	public void addAccumulateGold(int gold) {
		accumulateGold += gold;
		saveAccumulateGold(null);
		Log.v("count", "accumulateGold:" + accumulateGold);
	}

	public void addOwnCar(int count) {
		ownCar += count;
		saveOwnCar(null);
		Log.v("count", "ownCar:" + ownCar);
	}

	/**
	 * Convenience form that adds exactly one car.
	 */
	public void addOwnCar() {
		addOwnCar(1);
	}

	public void addUpgradeCar() {
		upgradeCar++;
		saveUpgradeCar(null);
		Log.v("count", "upgradeCar:" + upgradeCar);
	}

	public void addUsedItem() {
		usedItem++;
		saveUsedItem(null);
		Log.v("count", "usedItem:" + usedItem);
	}

	public void addActivation() {
		activation++;
		saveActivation(null);
		Log.v("count", "activation:" + activation);
	}

	public void addPurchaseInitial() {
		purchaseInitial++;
		savePurchaseInitial(null);
		Log.v("count", "purchaseInitial:" + purchaseInitial);
	}

	/**
	 * The addCount* methods mark one more tier of a category as collected. saveCount() rewrites
	 * all nine collected counts together.
	 */
	public void addCountTimeConsume() {
		countTimeConsume++;
		saveCount(null);
	}

	public void addCountWinCompetition() {
		countWinCompetition++;
		saveCount(null);
		Log.v("count_", "countWinCompetition" + countWinCompetition);
	}

	public void addCountBreakRecord() {
		countBreakRecord++;
		saveCount(null);
		Log.v("count_", "breakRecord" + countBreakRecord);
	}

	public void addCountAccumulateGold() {
		countAccumulateGold++;
		saveCount(null);
		Log.v("count_", "accumulateGold:" + accumulateGold);
	}

	public void addCountOwnCar() {
		countOwnCar++;
		saveCount(null);
		Log.v("count_", "ownCar:" + ownCar);
	}

	public void addCountUpgradeCar() {
		countUpgradeCar++;
		saveCount(null);
		Log.v("count_", "upgradeCar:" + upgradeCar);
	}

	public void addCountUsedItem() {
		countUsedItem++;
		saveCount(null);
		Log.v("count_", "usedItem:" + usedItem);
	}

	public void addCountActivation() {
		countActivation++;
		saveCount(null);
		Log.v("count_", "activation:" + activation);
	}

	public void addCountPurchaseInitial() {
		countPurchaseInitial++;
		saveCount(null);
		Log.v("count_", "purchaseInitial:" + purchaseInitial);
	}

	/**
	 * Reads every field with its default when the key is absent: a default display name, and
	 * ownCar starts at 1 while the other counters start at 0. It then rebuilds leveldata and
	 * careerData so later queries see the loaded values.
	 */
	public void load() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Utils.getActivity());
		name = pref.getString(PREF_NAME, "轻风");
		rank = pref.getInt(PREF_RANK, 0);
		timeConsume = pref.getInt(PREF_TIME_CONSUME, 0);
		completeCompetition = pref.getInt(PREF_COMPLETE_COMPETITION, 0);
		winCompetition = pref.getInt(PREF_WIN_COMPETITION, 0);
		win_rate = pref.getString(PREF_WIN_RATE, null);
		breakRecord = pref.getInt(PREF_BREAK_RECORD, 0);
		accumulateGold = pref.getInt(PREF_ACCUMULATE_GOLD, 0);
		ownCar = pref.getInt(PREF_OWN_CAR, 1);
		upgradeCar = pref.getInt(PREF_UPGRADE_CAR, 0);
		usedItem = pref.getInt(PREF_USED_ITEM, 0);
		activation = pref.getInt(PREF_ACTIVATION, 0);
		purchaseInitial = pref.getInt(PREF_PURCHASE_INITIAL, 0);
		achievementCount = pref.getInt(PREF_ACHIEVEMENT_COUNT, 0);
		countTimeConsume = pref.getInt(PREF_COUNT_TIME_CONSUME, 0);
		countWinCompetition = pref.getInt(PREF_COUNT_WIN_COMPETITION, 0);
		countBreakRecord = pref.getInt(PREF_COUNT_BREAK_RECORD, 0);
		countAccumulateGold = pref.getInt(PREF_COUNT_ACCUMULATE_GOLD, 0);
		countOwnCar = pref.getInt(PREF_COUNT_OWN_CAR, 0);
		countUpgradeCar = pref.getInt(PREF_COUNT_UPGRADE_CAR, 0);
		countUsedItem = pref.getInt(PREF_COUNT_USED_ITEM, 0);
		countActivation = pref.getInt(PREF_COUNT_ACTIVATION, 0);
		countPurchaseInitial = pref.getInt(PREF_COUNT_PURCHASE_INITIAL, 0);
		setLeveldata();
		setCareerData();
	}

	/**
	 * Passes one editor to every save method, so all fields are written in a single commit instead
	 * of one commit per field.
	 */
	public void saveAll() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Utils.getActivity());
		Editor editor = pref.edit();
		saveName(editor);
		saveRank(editor);
		saveTimeConsume(editor);
		saveCompleteCompetition(editor);
		saveWinCompetition(editor);
		saveWinRate(editor);
		saveBreakRecord(editor);
		saveAccumulateGold(editor);
		saveOwnCar(editor);
		saveUpgradeCar(editor);
		saveUsedItem(editor);
		saveActivation(editor);
		savePurchaseInitial(editor);
		saveCount(editor);
		saveAchievementCount(editor);
		editor.commit();
	}

	// The save methods commit on their own only when no shared editor is passed in.
	private void saveName(Editor editor) {
		Editor e;
		if (editor == null) {
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Utils.getActivity());
			e = pref.edit();
		} else {
			e = editor;
		}
		e.putString(PREF_NAME, name);
		if (editor == null)
			e.commit();
	}

	private void saveRank(Editor editor) {
		Editor e;
		if (editor == null) {
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Utils.getActivity());
			e = pref.edit();
		} else {
			e = editor;
		}
		e.putInt(PREF_RANK, rank);
		if (editor == null)
			e.commit();
	}

	private void saveTimeConsume(Editor editor) {
		Editor e;
		if (editor == null) {
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Utils.getActivity());
			e = pref.edit();
		} else {
			e = editor;
		}
		e.putInt(PREF_TIME_CONSUME, timeConsume);
		if (editor == null)
			e.commit();
	}

	private void saveCompleteCompetition(Editor editor) {
		Editor e;
		if (editor == null) {
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Utils.getActivity());
			e = pref.edit();
		} else {
			e = editor;
		}
		e.putInt(PREF_COMPLETE_COMPETITION, completeCompetition);
		if (editor == null)
			e.commit();
	}

	private void saveWinCompetition(Editor editor) {
		Editor e;
		if (editor == null) {
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Utils.getActivity());
			e = pref.edit();
		} else {
			e = editor;
		}
		e.putInt(PREF_WIN_COMPETITION, winCompetition);
		if (editor == null)
			e.commit();
	}

	private void saveWinRate(Editor editor) {
		Editor e;
		if (editor == null) {
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Utils.getActivity());
			e = pref.edit();
		} else {
			e = editor;
		}
		e.putString(PREF_WIN_RATE, win_rate);
		if (editor == null)
			e.commit();
	}

	private void saveBreakRecord(Editor editor) {
		Editor e;
		if (editor == null) {
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Utils.getActivity());
			e = pref.edit();
		} else {
			e = editor;
		}
		e.putInt(PREF_BREAK_RECORD, breakRecord);
		if (editor == null)
			e.commit();
	}

	private void saveAccumulateGold(Editor editor) {
		Editor e;
		if (editor == null) {
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Utils.getActivity());
			e = pref.edit();
		} else {
			e = editor;
		}
		e.putInt(PREF_ACCUMULATE_GOLD, accumulateGold);
		if (editor == null)
			e.commit();
	}

	private void saveOwnCar(Editor editor) {
		Editor e;
		if (editor == null) {
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Utils.getActivity());
			e = pref.edit();
		} else {
			e = editor;
		}
		e.putInt(PREF_OWN_CAR, ownCar);
		if (editor == null)
			e.commit();
	}

	private void saveUpgradeCar(Editor editor) {
		Editor e;
		if (editor == null) {
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Utils.getActivity());
			e = pref.edit();
		} else {
			e = editor;
		}
		e.putInt(PREF_UPGRADE_CAR, upgradeCar);
		if (editor == null)
			e.commit();
	}

	private void saveUsedItem(Editor editor) {
		Editor e;
		if (editor == null) {
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Utils.getActivity());
			e = pref.edit();
		} else {
			e = editor;
		}
		e.putInt(PREF_USED_ITEM, usedItem);
		if (editor == null)
			e.commit();
	}

	private void saveActivation(Editor editor) {
		Editor e;
		if (editor == null) {
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Utils.getActivity());
			e = pref.edit();
		} else {
			e = editor;
		}
		e.putInt(PREF_ACTIVATION, activation);
		if (editor == null)
			e.commit();
	}

	private void savePurchaseInitial(Editor editor) {
		Editor e;
		if (editor == null) {
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Utils.getActivity());
			e = pref.edit();
		} else {
			e = editor;
		}
		e.putInt(PREF_PURCHASE_INITIAL, purchaseInitial);
		if (editor == null)
			e.commit();
	}

	/**
	 * Writes all nine collected-tier counts in one call, so any addCount* method also re-saves the
	 * other eight.
	 */
	private void saveCount(Editor editor) {
		Editor e;
		if (editor == null) {
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Utils.getActivity());
			e = pref.edit();
		} else {
			e = editor;
		}
		e.putInt(PREF_COUNT_TIME_CONSUME, countTimeConsume);
		e.putInt(PREF_COUNT_WIN_COMPETITION, countWinCompetition);
		e.putInt(PREF_COUNT_BREAK_RECORD, countBreakRecord);
		e.putInt(PREF_COUNT_ACCUMULATE_GOLD, countAccumulateGold);
		e.putInt(PREF_COUNT_OWN_CAR, countOwnCar);
		e.putInt(PREF_COUNT_UPGRADE_CAR, countUpgradeCar);
		e.putInt(PREF_COUNT_USED_ITEM, countUsedItem);
		e.putInt(PREF_COUNT_ACTIVATION, countActivation);
		e.putInt(PREF_COUNT_PURCHASE_INITIAL, countPurchaseInitial);
		if (editor == null)
			e.commit();
	}

	/**
	 * Stores the total that checkNewAchievement() compares against on its next call.
	 */
	private void saveAchievementCount(Editor editor) {
		Editor e;
		if (editor == null) {
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Utils.getActivity());
			e = pref.edit();
		} else {
			e = editor;
		}
		e.putInt(PREF_ACHIEVEMENT_COUNT, achievementCount);
		if (editor == null)
			e.commit();
	}
}
