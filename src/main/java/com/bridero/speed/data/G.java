/*
 * Fixed tuning and content tables for a 3D racing game, all held as static fields: start offsets,
 * camera presets, power-up ids, reward and purchase tables, draw prizes and a scripted leaderboard
 * per tier. Values are set once when the class initializes, and that step also runs
 * Utils.encryptNumber on the first AWARD_ACTIVATION entry, so that slot holds an encoded amount
 * rather than 1000000. Many tables are parallel arrays read with a shared index, so entries must
 * be added or removed in step across them. Array fields are final references but their elements
 * stay writable, so an edit by any caller is seen by every later reader; getPayInfoPrice alone
 * returns a fresh array, chosen by UserData.isTestIAPFee().
 */
package com.bridero.speed.data;

import com.bridero.speed.service.Utils;

/**
 * The 21-entry GLOBAL_DATA_RANK, GLOBAL_DATA_BEYONG_RANK, GLOBAL_DATA_EXP, GLOBAL_DATA_AWARD,
 * GLOBAL_DATA_AWARD_VALUE and GLOBAL_DATA arrays line up by tier index. In each GLOBAL_DATA tier,
 * the row whose last field is "true" carries that tier's GLOBAL_DATA_RANK value and a gap of "0":
 * row 4 in tiers 0–18, row 1 in tier 19 and row 0 in tier 20. Tier 0 repeats rank "9997", so rank
 * is not a unique key. GLOBAL_DATA_AWARD_VALUE columns are gold, missile, lightning, nitro and
 * ticket, matching the GLOBAL_DATA_AWARD text row by row; for example, {150000, 0, 0, 2, 0} is
 * 150000 gold plus nitro 2.
 */
public class G {
	/**
	 * 3D游戏配置参数（速度类游戏）
	 *
	 */
	/** 游戏模式 */
	public static final int QUEST_MODE = 1;
	/** 赛车起始位置 */
	public static final float[][] CAR_START_POS = {
		{0, 0}, {10, 0.667f}, {30, -0.667f}, {50, 0.667f}, {70, -0.667f},
		{90, 0.667f}, {110, -0.667f}, {130, 0.667f}
	};
	/** 第一视角 */
	public static final float CAMERA_QUEST1_MOVE_UP = 1.8f;
	public static final float CAMERA_QUEST1_MOVE_OUT = 6.5f;
	/**
	 * Field of view differs by preset: 1.4 for QUEST1 and GOLD2 and 1.25 for GOLD1. The nitro
	 * preset defines no FOV, only MOVE_UP, MOVE_OUT and LOOK_ANGLE.
	 */
	public static final float CAMERA_QUEST1_FOV = 1.4f;
	public static final float CAMERA_QUEST1_LOOK_ANGLE = 0.1f;
	/** 第二视角 */
	public static final float CAMERA_GOLD1_MOVE_UP = 1.45f;
	public static final float CAMERA_GOLD1_MOVE_OUT = 7.8f;
	public static final float CAMERA_GOLD1_FOV = 1.25f;
	public static final float CAMERA_GOLD1_LOOK_ANGLE = 0.1f;
	/** 第三视角 */
	public static final float CAMERA_GOLD2_MOVE_UP = 4.0f;
	/**
	 * GOLD2 sits farthest back and highest, at 15.0 out and 4.0 up. The other presets use 6.5 to
	 * 10.0 out and 1.1 to 1.8 up.
	 */
	public static final float CAMERA_GOLD2_MOVE_OUT = 15.0f;
	public static final float CAMERA_GOLD2_FOV = 1.4f;
	public static final float CAMERA_GOLD2_LOOK_ANGLE = 0.08f;
	/** 氮气视角 */	
	public static final float CAMERA_NOS_MOVE_UP = 1.1f;
	public static final float CAMERA_NOS_MOVE_OUT = 10.0f;
	/**
	 * The nitro look angle is larger than the 0.08 to 0.1 used by the other three presets.
	 */
	public static final float CAMERA_NOS_LOOK_ANGLE = 0.13962634f;
	
	/** 关卡模式下道具类型 */
	public static final int POWER_ITEM_NONE = 0;
	/**
	 * Single item ids run from 1 to 5, with 0 meaning none. The three RANDOM codes, 997 to 999,
	 * lie far outside that range, so they cannot collide with a single item id.
	 */
	public static final int POWER_ITEM_GAS  = 0x01;
	public static final int POWER_ITEM_MISSILE = 0x02;
	public static final int POWER_ITEM_LIGHTNING = 0x03;
	public static final int POWER_ITEM_MAGNET = 0x04;
	public static final int POWER_ITEM_GOLDDOUBLE = 0x05;
	public static final int POWER_ITEM_RANDOM_ALL = 999;//所有道具随机
	public static final int POWER_ITEM_RANDOM_FORSTORY = 997;//非加速类道具随机
	public static final int POWER_ITEM_RANDOM_FORGOLD = 998;//非加速类道具随机
	
	/**
	 * These three names equal PAY_INFO_NAME entries 1 to 3 character for character, so a rename
	 * has to be made in both places to keep them equal.
	 */
	public static final String POWER_ITEM_GAS_NAME = "极速飞驰";
	public static final String POWER_ITEM_MISSILE_NAME = "爆裂飞弹";
	public static final String POWER_ITEM_LIGHTNING_NAME = "雷霆万击";
	
	/**
	 * These counts are copied into PAY_ITEM_COUNT at positions 1 to 3. As a result,
	 * PAY_ITEM_COUNT[PAY_INDEX_GAS] is 6 and PAY_ITEM_COUNT[PAY_INDEX_MISSILE] is 10, while
	 * indices 0 and 4 to 8 hold 0.
	 */
	public static final int POWER_ITEM_GAS_COUNT = 6;
	public static final int POWER_ITEM_MISSILE_COUNT = 10;
	public static final int POWER_ITEM_LIGHTNING_COUNT = 8;
	
	/** 激活奖励 包含了金币和道具 */	
	public static final int[] AWARD_ACTIVATION = {
		Utils.encryptNumber(1000000),
		3,
		3,
		3
	};	
	/** 每日登陆奖励 */	
	public static final float[][] AWARD_DAILY = {
		{0, 1, 1, 1},			//day 1
		{0, 0, 2, 0},			//day 2
		{0, 0, 0, 2},			//day 3	
		{50000, 0, 0, 0},		//day 4
		{0, 2, 0, 0},			//day 5
		{0, 1, 1, 1},			//day 6
		{0, 0.2f, 0.5f, 0.3f} 	//day 7
	};
	
	/** 奖励金币数量 */
	public static final int[][] REWARDS_GOLD = {
		{55000, 10000}, {60000, 10000}, {65000, 10000},
		{70000, 10000}, {75000, 10000}, {80000, 10000},
		{85000, 10000}, {90000, 10000}, {95000, 10000},
		{100000, 10000}, {105000, 10000}, {110000, 10000},
		{115000, 10000}, {120000, 10000}, {125000, 10000},
		{130000, 10000}, {135000, 10000}, {140000, 10000},
		{145000, 10000}, {150000, 10000}
	};
	
	/**
	 * 支付项
	 */
	/** 支付项名称 */
	public static final String[] PAY_INFO_NAME = {
		"激活游戏送大礼", "极速飞驰", "爆裂飞弹", "雷霆万击", "50万金币",
		"106万金币", "165万金币", "427万金币", "赛车强化"
	};	
	/** 针对道具 数量   */
	public static final int[] PAY_ITEM_COUNT = {
		0, POWER_ITEM_GAS_COUNT, POWER_ITEM_MISSILE_COUNT, POWER_ITEM_LIGHTNING_COUNT, 0, 0, 0, 0, 0
	};
	/** 支付 道具id号码 */
	public static final String[] PAY_INFO_PAYCODE = {
		"YOUR_PAYCODE_0", "YOUR_PAYCODE_1", "YOUR_PAYCODE_2", "YOUR_PAYCODE_3","YOUR_PAYCODE_4",
		"YOUR_PAYCODE_5","YOUR_PAYCODE_6","YOUR_PAYCODE_7","YOUR_PAYCODE_8"
	};
	/** 支付商户订单号 */
	public static final String[] PAY_INFO_ORDERID = {
		"YOUR_ORDER_ID_0", "YOUR_ORDER_ID_1",
		"YOUR_ORDER_ID_2", "YOUR_ORDER_ID_3",
		"YOUR_ORDER_ID_4", "YOUR_ORDER_ID_5",
		"YOUR_ORDER_ID_6", "YOUR_ORDER_ID_7",
		"YOUR_ORDER_ID_8"
	};	
	/** 
	 * 支付 道具价钱（元），测试计费时均为0.01
	 */	
	public static String[] getPayInfoPrice(){
		// Each call builds a new nine-entry array, so a caller may edit the returned copy without
		// changing what the next call returns. Prices are decimal strings ordered by PAY_INDEX_*.
		// For example, index 7 (PAY_INDEX_GLOD_427) yields "15" normally and "0.01" when
		// UserData.isTestIAPFee() is true.
		if (UserData.isTestIAPFee()){
			// Every slot gets the same test price, and the length stays at nine, so a lookup by
			// any PAY_INDEX_* still falls inside the array.
			String[] prices = {"0.01", "0.01",  "0.01",  "0.01",  "0.01",  "0.01", "0.01", "0.01", "0.01"};
			return prices;
		}else {
			// Live prices in PAY_INDEX_* order are: activation 4, each of the three power items 2,
			// the four gold packs 2, 4, 6 and 15, and the upgrade 2.
			String[] prices = {"4", "2",  "2",  "2",  "2",  "4", "6", "15", "2"};
			return prices;				
		}
	}	
	/** 支付相关常量 */
	public static final int PAY_INDEX_ACTIVATE = 0;
	/**
	 * Indices 0 to 8 address the same position in PAY_INFO_NAME, PAY_ITEM_COUNT, PAY_INFO_PAYCODE,
	 * PAY_INFO_ORDERID and the array from getPayInfoPrice, which all have nine entries. A new
	 * entry must extend all five in the same order. For example, PAY_INDEX_GLOD_106 = 5 selects
	 * the name "106万金币" and the live price "4".
	 */
	public static final int PAY_INDEX_GAS = 1;
	public static final int PAY_INDEX_MISSILE = 2;
	public static final int PAY_INDEX_LIGHTNING = 3;
	public static final int PAY_INDEX_GLOD_50 = 4;
	public static final int PAY_INDEX_GLOD_106 = 5;
	public static final int PAY_INDEX_GLOD_165 = 6;
	public static final int PAY_INDEX_GLOD_427 = 7;
	public static final int PAY_INDEX_UPGRADE = 8;
	
	/** 漂移奖励距离 */
	public static final float[] GAME_DRIFT_AWARD_DIST = {
		150f, 250f, 400f
	};
	
	/** 彩票奖励 */
	public static final int LOTTERY_AWARD_GOLD_S = 0;
	public static final int LOTTERY_AWARD_GOLD_L = 1;
	public static final int LOTTERY_AWARD_MISSILE = 2;
	public static final int LOTTERY_AWARD_LIGHTNING = 3;
	public static final int LOTTERY_AWARD_GAS = 4;
	public static final int LOTTERY_AWARD_TICKETS = 5;
	public static final int LOTTERY_AWARD_BAOSHIJIE = 6;
	public static final int LOTTERY_AWARD_MASHALADI = 7;
	public static final int LOTTERY_AWARD_FALALI = 8;
	public static final int LOTTERY_AWARD_LANBOJINI = 9;
	public static final int LOTTERY_AWARD_BUJIADI = 10;
	public static final int LOTTERY_AWARD_DEVIL = 11;
	public static final int LOTTERY_AWARD_VIP = 12;
	/**
	 * This code stands apart from the gap-free 0 to 12 run of the other lottery codes, so a range
	 * check over 0..12 does not include it.
	 */
	public static final int LOTTERY_AWARD_BAOSHIJIE_LARGE = 1006;

	/** 加载提示语 */
	public static final String[] LOADING_MESSAGE = new String[]{
		"提示：落雷击毁所有竞争对手，成就王者风范",
		"提示：发射导弹可以追踪前方的一名对手，给他致命打击",
		"提示：释放氮气，享受激动人心的速度快感",
		"提示：改装赛车，提升极限的能力体验进化的究极形态",
		"提示：不要忘记领取每日登陆奖励"
	};
	
	/** 抽奖规则 */
	public static final int LUCK_DRAW_ONE_GOLD = 100000;
	/**
	 * Four draws are priced at 350000, below the 400000 that four draws at LUCK_DRAW_ONE_GOLD
	 * would total.
	 */
	public static final int LUCK_DRAW_FOUR_GOLD = 350000;
	
	
	/** 抽奖项 */
	public static final int LUCK_DRAW_AWARD_DEVIL = 1;
	/**
	 * Values 1 to 10 are the type codes in the first column of LUCK_DRAW_AWARD rows. They follow a
	 * different numbering from LOTTERY_AWARD_*, where, for example, VIP is 12 rather than 10.
	 */
	public static final int LUCK_DRAW_AWARD_BUJIADI = 2;
	public static final int LUCK_DRAW_AWARD_LANBOJINI = 3;
	public static final int LUCK_DRAW_AWARD_FALALI = 4;
	public static final int LUCK_DRAW_AWARD_MASHALADI = 5;
	public static final int LUCK_DRAW_AWARD_GAS = 6;
	public static final int LUCK_DRAW_AWARD_LIGHTING = 7;
	public static final int LUCK_DRAW_AWARD_MISSILE = 8;
	public static final int LUCK_DRAW_AWARD_GOLD = 9;
	public static final int LUCK_DRAW_AWARD_VIP = 10;
	/**
	 * Twenty-eight rows of {type, second, third}. Types 1 to 5 each have two rows, with second
	 * value 1 then 0 and third value 0. Types 6 to 8 each have four rows with second values 1, 3,
	 * 5 and 10. Type 9 rows hold gold amounts from 80000 to 1000000 in the second column, and type
	 * 10 is a single row of zeros. Row order matters because every number in the four lists below
	 * falls in 0 to 27.
	 */
	public static final int[][] LUCK_DRAW_AWARD = {
		{1, 1, 0},{1, 0, 0},{2, 1, 0},{2, 0, 0},{3, 1, 0},
		{3, 0, 0},{4, 1, 0},{4, 0, 0},{5, 1, 0},{5, 0, 0},
		{6, 1, 1000}, {6, 3, 300}, {6, 5, 1},{6, 10, 1},
		{7, 1, 1000}, {7, 3, 300}, {7, 5, 1},{7, 10, 1},
		{8, 1, 3000}, {8, 3, 400}, {8, 5, 1},{8, 10, 1},
		{9, 80000, 3000}, {9, 150000, 500}, {9, 200000, 492}, 
		{9, 500000, 1},{9, 1000000, 1},
		{10, 0, 0}
	};
	/**
	 * Ten entries, each within LUCK_DRAW_AWARD's 28 rows. Read as row indices, the first entry 24
	 * selects {9, 200000, 492} and 22 selects {9, 80000, 3000}.
	 */
	public static final int LUCK_DRAW_AWARD_FREE[] = {
		24,22,18,14,10,22,11,15,19,23
	};
	/**
	 * Ten entries, since the trailing comma adds no element. All values fall in 10 to 23, so none
	 * reaches rows 0 to 9, which are the type 1 to 5 rows.
	 */
	public static final int LUCK_DRAW_AWARD_ONE[] = {
		19,11,14,18,11,15,22,23,18,10,
	};
	/**
	 * Eight entries. 26 selects {9, 1000000, 1} and is the only value here outside 10 to 23.
	 */
	public static final int LUCK_DRAW_AWARD_FOUR[] = {
		19,15,11,26,20,11,15,23
	};
	/**
	 * Fifteen entries. Values 0 to 9 cover every type 1 to 5 row; 13, 17 and 21 are the
	 * second-value-10 rows of types 6, 7 and 8; 26 is the 1000000 gold row; and 27 is the type 10
	 * row.
	 */
	public static final int LUCK_DRAW_AWARD_SURPRISE[] = {
		0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
		13, 17, 21, 26, 27
	};

	/** 全局数据 */
	/** 段位 */
	public static final String GLOBAL_DATA_RANK[] = {
		"9996", "7619", "5745", "3203", "1531", "896",
		"612", "399", "307", "224", "168", "123", 
		"92", "69", "45", "32", "21", "10",
		"5", "2", "1"
	};
	/** 超过玩家数 */
	public static final String GLOBAL_DATA_BEYONG_RANK[] = {
		"0", "2382", "4256", "6798", "8470", "13105",
		"19389", "29602", "37694", "45777",	"59833", "72240",
		"98971", "112321", "131684", "156827", "190042", "327186",
		"454960", "590124", "723408"
	};
	/** 经验值 */	
	public static final int GLOBAL_DATA_EXP[] = {
		1,			// 1
		127, 289,	// 2,3
		402, 541, 713,	// 4, 5, 6
		897, 1108,		// 7, 8
		1342, 1609,		// 9,10
		1880, 2199,		// 11, 12
		2526, 2878,		// 13, 14
		3247, 3725,		// 15, 16
		4213, 5025,		// 17, 18
		6293, 8352,		// 19, 20
		9896			// 21
	};
	/** 奖励内容 */
	public static final String GLOBAL_DATA_AWARD[] = {
		"金币100000、导弹1、闪电1、氮气1、赏金门票1",
		"金币150000",
		"金币150000、氮气2", "金币150000、导弹2",
		"金币200000、闪电2", "金币150000、赏金门票1", 
		"金币200000、赏金门票1", "金币200000、导弹1",
		"金币200000、闪电1", "金币200000、氮气1",
		"金币250000、导弹1", "金币250000、闪电1",
		"金币250000、氮气1",
		"导弹1、闪电1、赏金门票1",
		"闪电1、氮气1、赏金门票1",
		"氮气1、导弹1、赏金门票1",
		"金币200000、导弹1、闪电1、氮气1、赏金门票1",
		"金币500000、氮气2", "金币500000、导弹2", "金币500000、闪电2",
		"金币1000000、导弹5、闪电5、氮气5、赏金门票5"
	};
	/** 奖励的具体内容 */
	public static final int GLOBAL_DATA_AWARD_VALUE[][] = {
		{100000, 1, 1, 1, 1}, {150000, 0, 0, 0, 0}, {150000, 0, 0, 2, 0},{150000, 2, 0, 0, 0},{200000, 0, 2, 0, 0},					
		{150000, 0, 0, 0, 1}, {200000, 0, 0, 0, 1}, {200000, 1, 0, 0, 0}, {200000, 0, 1, 0, 0}, {200000, 0, 0, 1, 0},
		{250000, 1, 0, 0, 0}, {250000, 0, 1, 0, 0}, {250000, 0, 0, 1, 0}, {0, 1, 1, 0, 1}, {0, 0, 1, 1, 1},			
		{0, 1, 0, 1, 1}, {200000, 1, 1, 1, 1}, {500000, 0, 0, 2, 0}, {500000, 2, 0, 0, 0}, {500000, 0, 2, 0, 0},					
		{1000000, 5, 5, 5, 5}
	};
	/** 每个段位的排行榜：名次、昵称、差值、是否玩家本人 */
	public static final String GLOBAL_DATA[][][] = {
		{
			{"9992", "19920303", "3", "false"}, 
			{"9993", "高短玩家", "2", "false"},	
			{"9994", "游戏少年", "2", "false"},	
			{"9995", "暖暖", "1", "false"},	
			{"9996", "我自己", "0", "true"},		
			{"9997", "不明白错", "-100", "false"},	
			{"9997", "sensei123", "-100", "false"},
			{"9997", "adsfaqe", "-100", "false"},		
			{"9997", "试试看", "-100", "false"}
		},
		{
			{"7615", "该怎么继续", "4", "false"},
			{"7616", "damian", "4", "false"},	
			{"7617", "蒙面车神", "3", "false"},
			{"7618", "晴天的雨滴", "1", "false"},			
			{"7619", "我自己", "0", "true"},		
			{"7620", "爱玩车的女孩儿", "-1", "false"},
			{"7621", "微笑刺客", "-1", "false"},
			{"7622", "cjdqopas", "-2", "false"},
			{"7623", "不伦不类", "-3", "false"}
		},
		{
			{"5741", "我不爱说你", "6", "false"},	
			{"5742", "努力开心共成长", "5", "false"},
			{"5743", "loseyourself", "4", "false"},	
			{"5744", "别太累了", "2", "false"},				
			{"5745", "我自己", "0", "true"},		
			{"5746", "单手漂移水不洒", "-1", "false"},	
			{"5747", "123456789", "-2", "false"},	
			{"5748", "萧何韩信是机友", "-2", "false"},
			{"5749", "堕落天使", "-3", "false"}
		},		
		{
			{"3199", "化蝶飞", "6", "false"},	
			{"3200", "不要贱的脸人", "5", "false"},
			{"3201", "闭眼车睁眼跳河", "4", "false"},	
			{"3202", "13900001111", "2", "false"},
			{"3203", "我自己", "0", "true"},		
			{"3204", "jordan", "-2", "false"},	
			{"3205", "哦滴神啊", "-2", "false"},	
			{"3206", "o(∩_∩)o", "-3", "false"},
			{"3207", "鲜血与雷鸣", "-4", "false"}
		},
		{
			{"1527", "十万个为什么", "6", "false"},	
			{"1528", "最爱布加迪", "5", "false"},
			{"1529", "天天玩游戏", "4", "false"},	
			{"1530", "QQ123456", "2", "false"},		
			{"1531", "我自己", "0", "true"},		
			{"1532", "圣斗士腥屎", "-1", "false"},	
			{"1533", "Jelly", "-2", "false"},	
			{"1534", "woshisheren", "-3", "false"},
			{"1535", "威风不再", "-4", "false"}
		},
		{
			{"892", "十万个为什么", "3", "false"},
			{"893", "单手漂移水不洒", "3", "false"},	
			{"894", "123456789", "1", "false"},	
			{"895", "萧何韩信是机友", "1", "false"},	
			{"896", "我自己", "0", "true"},		
			{"897", "不明白错", "-3", "false"},	
			{"898", "sensei123", "-3", "false"},	
			{"899", "adsfaqe", "-4", "false"},	
			{"900", "最爱布加迪", "-5", "false"}
		},		
		{
			{"608", "寂寞美丽", "4", "false"},	
			{"609", "有木有人", "2", "false"},
			{"610", "看看拿第几", "2", "false"},	
			{"611", "电脑都太强", "1", "false"},	
			{"612", "我自己", "0", "true"},		
			{"613", "赛车天才", "0", "false"},	
			{"614", "三剑客", "0", "false"},	
			{"615", "米开朗基罗", "-1", "false"},	
			{"616", "asdfghj", "-2", "false"}
		},
		{
			{"395", "最爱布加迪", "4", "false"},	
			{"396", "再说", "3", "false"},	
			{"397", "不想长大", "2", "false"},
			{"398", "别回头看", "2", "false"},	
			{"399", "我自己", "0", "true"},		
			{"400", "suibianwanwan", "-1", "false"},	
			{"401", "不管3721", "-1", "false"},
			{"402", "tsinghua", "-2", "false"},
			{"403", "目标通关", "-2", "false"}
		},		
		{
			{"303", "不要这样子", "6", "false"},
			{"304", "蛋疼啊", "6", "false"},			
			{"305", "国安永远争第一", "3", "false"},
			{"306", "unity", "1", "false"},
			{"307", "我自己", "0", "true"},		
			{"308", "浮生一日", "-1", "false"},	
			{"309", "雷死我了", "-3", "false"},	
			{"310", "孤独寂寞女", "-5", "false"},	
			{"311", "老刘", "-6", "false"}
		},
		{
			{"220", "闷声作大死", "5", "false"},	
			{"221", "iphone6", "4", "false"},	
			{"222", "年少轻狂", "3", "false"},	
			{"223", "3D", "3", "false"},	
			{"224", "我自己", "0", "true"},		
			{"225", "我去", "-2", "false"},	
			{"226", "表哥带带我", "-2", "false"},
			{"227", "灭绝师太我媳妇", "-5", "false"},	
			{"228", "狗腿子", "-8", "false"}
		},
		{
			{"164", "那路或多", "6", "false"},	
			{"165", "数据", "3", "false"},	
			{"166", "220V", "3", "false"},	
			{"167", "爱吃唐僧肉", "1", "false"},	
			{"168", "我自己", "0", "true"},	
			{"169", "3322", "-1", "false"},	
			{"170", "23点59", "-3", "false"},		
			{"171", "namco", "-4", "false"},	
			{"172", "走着瞧", "-6", "false"}
			
		},		
		{
			{"119", "你追得上我么", "4", "false"},	
			{"120", "飚车狂人", "3", "false"},	
			{"121", "c86", "2", "false"},
			{"122", "轻风", "1", "false"},	
			{"123", "我自己", "0", "true"},		
			{"124", "猪才比我弱", "-1", "false"},	
			{"125", "huawei", "-2", "false"},
			{"126", "10086", "-2", "false"},	
			{"127", "我要上镜", "-3", "false"}
		},
		{
			{"88", "18cm", "6", "false"},	
			{"89", "罗袜生尘", "6", "false"},	
			{"90", "根本停不下来", "3", "false"},	
			{"91", "直线加速度", "1", "false"},	
			{"92", "我自己", "0", "true"},		
			{"93", "追我你做梦", "-1", "false"},	
			{"94", "秒速5厘米", "-3", "false"},	
			{"95", "星辰", "-5", "false"},
			{"96", "卖女孩的小火柴", "-6", "false"}
		},
		{
			{"65", "蝙蝠侠", "10", "false"},	
			{"66", "看我咬死你", "7", "false"},	
			{"67", "6969696969", "6", "false"},	
			{"68", "第1名", "1", "false"},	
			{"69", "我自己", "0", "true"},		
			{"70", "向着胜利前进", "-5", "false"},	
			{"71", "十三姨", "-5", "false"},
			{"72", "abandon", "-6", "false"},
			{"73", "闪灵二人组", "-9", "false"}
		},	
		{
			{"41", "胜利在眼前", "9", "false"},
			{"42", "风行者0101", "6", "false"},	
			{"43", "1357924680", "3", "false"},	
			{"44", "love点点", "1", "false"},	
			{"45", "我自己", "0", "true"},		
			{"46", "啪啪啪啪啪", "-1", "false"},	
			{"47", "快不行了", "-2", "false"},	
			{"48", "指点江山123", "-2", "false"},	
			{"49", "你二叔", "-3", "false"}
		},
		{
			{"28", "F5已坏", "4", "false"}, 
			{"29", "阿萨德去问啊", "3", "false"}, 
			{"30", "抓紧时间啊", "3", "false"}, 
			{"31", "CCTV20", "1", "false"}, 
			{"32", "我自己", "0", "true"},
			{"33", "破晓黎明", "-2", "false"},
			{"34", "别看我那里", "-3", "false"},
			{"35", "身高1米2", "-5", "false"},
			{"36", "傅立叶变换", "-6", "false"}
		},
		{
			{"17", "一个灵魂", "6", "false"}, 
			{"18", "samurai", "4", "false"}, 
			{"19", "110119120", "3", "false"}, 
			{"20", "狗吃你", "1", "false"}, 
			{"21", "我自己", "0", "true"},
			{"22", "原来我不帅", "-1", "false"},
			{"23", "梦想", "-1", "false"},
			{"24", "散华夜叉", "-2", "false"},
			{"25", "德玛西亚", "-4", "false"}
		},
		{
			{"6", "我要当第一", "10", "false"}, 
			{"7", "别看我了逗比", "7", "false"}, 
			{"8", "champion", "5", "false"}, 
			{"9", "路人甲123", "4", "false"}, 
			{"10", "我自己", "0", "true"},
			{"11", "前十是我的", "-1", "false"},
			{"12", "天下无敌", "-3", "false"},
			{"13", "买了蝙蝠车", "-5", "false"},
			{"14", "试试蝙蝠", "-6", "false"}
		},
		{
			{"1", "天下无敌", "6", "false"}, 
			{"2", "与世无争", "5", "false"}, 
			{"3", "天才小熊猫", "4", "false"}, 
			{"4", "王思聪", "3", "false"}, 
			{"5", "我自己", "0", "true"},
			{"6", "我要当第一", "-4", "false"},
			{"7", "别看我了逗比", "-7", "false"},
			{"8", "champion", "-9", "false"},
			{"9", "路人甲123", "-10", "false"}
		},
		{
			{"1", "天下无敌", "1", "false"}, 
			{"2", "我自己", "0", "true"}, 
			{"3", "与世无争", "-0", "false"}, 
			{"4", "天才小熊猫", "-1", "false"}, 
			{"5", "王思聪", "-2", "false"},
			{"6", "我要当第一", "-9", "false"},
			{"7", "别看我了逗比", "-12", "false"},
			{"8", "champion", "-14", "false"},
			{"9", "路人甲123", "-15", "false"}
		},
		{
			{"1", "我自己", "0", "true"},
			{"2", "天下无敌", "-0", "false"},			
			{"3", "与世无争", "-1", "false"},
			{"4", "天才小熊猫", "-2", "false"}, 
			{"5", "王思聪", "-3", "false"},
			{"6", "我要当第一", "-10", "false"},
			{"7", "别看我了逗比", "-13", "false"},
			{"8", "champion", "-15", "false"},
			{"9", "路人甲123", "-16", "false"}
		}
	};
	
}
