/*
 * Defines the fixed set of cars: seven static instances, each tied to one profile of the shared
 * upgrade table plus handling and gas tuning floats. Callers read per-level stats by passing an
 * upgrade level from 0 to getMaxUpgradeLevel() to the getters, which index straight into that
 * car's profile rows. The only mutable state is definedMaxSpeed, which overrides the table in
 * getMaxSpeed. Because each car is a single shared static object, setting that override affects
 * every reader of the same car.
 */
package com.bridero.speed.data;

public class CarType {
	/**
	 * Each TYPE value equals the index of that car's profile in CAR_UPGRADE_LEVEL_INFO, e.g.
	 * TYPE_FALALI = 3 uses profile 3.
	 */
	public static final int TYPE_BAOMA = 0;
	public static final int TYPE_BAOSHIJIE = 1;
	public static final int TYPE_MASHALADI = 2;
	public static final int TYPE_FALALI = 3;
	public static final int TYPE_LANBOJINI = 4;
	public static final int TYPE_BUJIADI = 5;
	public static final int TYPE_BATMAN = 6;
	
	/**
	 * These grade the car itself and are stored in the level field; they are separate from the
	 * upgrade level passed to the getters.
	 */
	public static final int LEVEL_B = 0;
	public static final int LEVEL_A = 1;
	public static final int LEVEL_S = 2;
	
	public int type;
	public int level;
	public String name;
	public String resImgName;
	public String modelFile, modelTexFile;
	public float accelerate;
	public float ctrlTurn;
	public float ctrlOffset, driftTiming, driftSpeedFactor, driftTargetAngle;
	public float gasFactorPlayer, gasFactorNPC, gasReleasePlayer, gasReleaseNPC;
	
	/**
	 * Column indices into each upgradeProfile row, in the same order the getters read with literal
	 * indices.
	 */
	public static final int VALUE_SPEED_RACE = 0;
	public static final int VALUE_SPEED_DISPLAY = 1;
	public static final int VALUE_ACC_DISPLAY = 2;
	public static final int VALUE_CTRL_DISPLAY = 3;
	public static final int VALUE_GAS_DISPLAY = 4;
	public static final int VALUE_POWER_DISPLAY = 5;
	public static final int VALUE_GOLD = 6;
	
	/**
	 * These equal the largest values in the table: the last car's top row has speed 500 + 50 = 550
	 * and power 1820 + 350 = 2170.
	 */
	public static final int VALUE_DISPLAY_MAX = 550;
	public static final int VALUE_DISPLAY_POWER_MAX = 2170;
	
	private float definedMaxSpeed = -1; // >=0 将被设定的最大速度覆盖
	
	/**
	 * One row per upgrade level, seven columns per row; this is the table's own inner array,
	 * assigned by reference, not a copy.
	 */
	private int[][] upgradeProfile;
	
	/**
	 * Seven profiles of six rows each, so upgrade levels run 0 to 5. Row 0 costs 0 gold; each
	 * later row holds the gold for reaching that level. For example, BAOMA at level 2 reads race
	 * speed 312, acc 80, power 724 and costs 160000.
	 */
	private static final int[][][] CAR_UPGRADE_LEVEL_INFO = new int[][][] {
		{
			// race speed, speed, acc, ctrl, gas, power, upgrade gold
			{ 300, 300, 72, 160, 140, 672, 0 },
			{ 300 + 6, 300 + 6, 72 + 4, 160 + 8, 140 + 8, 672 + 26, 120000 },
			{ 300 + 12, 300 + 12, 72 + 8, 160 + 16, 140 + 16, 672 + 52, 160000 },
			{ 300 + 18, 300 + 18, 72 + 12, 160 + 24, 140 + 24, 672 + 78, 200000 },
			{ 300 + 24, 300 + 24, 72 + 16, 160 + 32, 140 + 32, 672 + 104, 240000 },
			{ 300 + 30, 300 + 30, 72 + 20, 160 + 40, 140 + 40, 672 + 130, 280000 }
		},
		{
			{ 330, 330, 144, 220, 240, 919, 0 },
			{ 330 + 6, 330 + 6, 144 + 4, 220 + 8, 240 + 8, 919 + 22, 160000 },
			{ 330 + 12, 330 + 12, 144 + 8, 220 + 16, 240 + 16, 919 + 44, 240000 },
			{ 330 + 18, 330 + 18, 144 + 12, 220 + 24, 240 + 24, 919 + 66, 320000 },
			{ 330 + 24, 330 + 24, 144 + 16, 220 + 32, 240 + 32, 919 + 88, 400000 },
			{ 330 + 30, 330 + 30, 144 + 20, 220 + 40, 240 + 40, 919 + 110, 480000 }
		},
		{
			{ 360, 360, 200, 280, 280, 1120, 0 },
			{ 360 + 3, 360 + 3, 200 + 8, 280 + 10, 280 + 12, 1120 + 33, 200000 },
			{ 360 + 6, 360 + 6, 200 + 16, 280 + 20, 280 + 24, 1120 + 66, 320000 },
			{ 360 + 9, 360 + 9, 200 + 24, 280 + 30, 280 + 36, 1120 + 99, 440000 },
			{ 360 + 12, 360 + 12, 200 + 32, 280 + 40, 280 + 48, 1120 + 132, 560000 },
			{ 360 + 15, 360 + 15, 200 + 40, 280 + 50, 280 + 60, 1120 + 165, 680000 }
		},
		{
			{ 375, 375, 260, 300, 320, 1255, 0 },
			{ 375 + 3, 375 + 3, 260 + 8, 300 + 10, 320 + 12, 1255 + 33, 400000 },
			{ 375 + 6, 375 + 6, 260 + 16, 300 + 20, 320 + 24, 1255 + 66, 560000 },
			{ 375 + 9, 375 + 9, 260 + 24, 300 + 30, 320 + 36, 1255 + 99, 720000 },
			{ 375 + 12, 375 + 12, 260 + 32, 300 + 40, 320 + 48, 1255 + 132, 880000 },
			{ 375 + 15, 375 + 15, 260 + 40, 300 + 50, 320 + 60, 1255 + 165, 1040000 }
		},
		{
			{ 390, 390, 300, 340, 360, 1390, 0 },
			{ 390 + 3, 390 + 3, 300 + 8, 340 + 10, 360 + 12, 1390 + 33, 600000 },
			{ 390 + 6, 390 + 6, 300 + 16, 340 + 20, 360 + 24, 1390 + 66, 800000 },
			{ 390 + 9, 390 + 9, 300 + 24, 340 + 30, 360 + 36, 1390 + 99, 1000000 },
			{ 390 + 12, 390 + 12, 300 + 32, 340 + 40, 360 + 48, 1390 + 132, 1200000 },
			{ 390 + 15, 390 + 15, 300 + 40, 340 + 50, 360 + 60, 1390 + 165, 1400000 }
		},
		{
			{ 420, 420, 340, 400, 360, 1520, 0 },
			{ 420 + 6, 420 + 6, 340 + 12, 400 + 15, 360 + 16, 1520 + 49, 840000 },
			{ 420 + 12, 420 + 12, 340 + 24, 400 + 30, 360 + 32, 1520 + 98, 1080000 },
			{ 420 + 18, 420 + 18, 340 + 36, 400 + 45, 360 + 48, 1520 + 147, 1320000 },
			{ 420 + 24, 420 + 24, 340 + 48, 400 + 60, 360 + 64, 1520 + 196, 1560000 },
			{ 420 + 30, 420 + 30, 340 + 60, 400 + 75, 360 + 80, 1520 + 245, 1800000 }
		},
		{
			{ 500, 500, 440, 440, 440, 1820, 0 },
			{ 500 + 10, 500 + 10, 440 + 20, 440 + 20, 440 + 20, 1820 + 70, 1080000 },
			{ 500 + 20, 500 + 20, 440 + 40, 440 + 40, 440 + 40, 1820 + 140, 1360000 },
			{ 500 + 30, 500 + 30, 440 + 60, 440 + 60, 440 + 60, 1820 + 210, 1640000 },
			{ 500 + 40, 500 + 40, 440 + 80, 440 + 80, 440 + 80, 1820 + 280, 1920000 },
			{ 500 + 50, 500 + 50, 440 + 100, 440 + 100, 440 + 100, 1820 + 350, 2200000 }
		}
	};
	
	/**
	 * The three integer arguments after the model file go to modelBodyIdx, modelFWheelIdx and
	 * modelRWheelIdx, then the texture file and profile follow; the ten floats map in order from
	 * accelerate to gasReleaseNPC.
	 */
	public static final CarType BAOMA = new CarType(CarType.TYPE_BAOMA, CarType.LEVEL_B, "宝马－轻风", "car/carname0.png",
			"car_baoma.obj", 0, 1, 2, "car_baoma_tex.jpg", CAR_UPGRADE_LEVEL_INFO[0],
			0.03475f, 1.5f, 0.45f, 0.3f, 1.f, 0.69813174f, 1.4f, 1.2f, 5.f, 3.f);
	
	public static final CarType BAOSHIJIE = new CarType(CarType.TYPE_BAOSHIJIE, CarType.LEVEL_B, "保时捷－沙暴", "car/carname1.png", 
			"car_baoshijie.obj", 0, 1, 2, "car_baoshijie_tex.jpg", CAR_UPGRADE_LEVEL_INFO[1],
			0.0434375f, 1.5f, 0.55f, 0.3f, 1.f, 0.6108653f, 1.4f, 1.2f, 5.f, 3.f);
	
	public static final CarType MASHALADI = new CarType(CarType.TYPE_MASHALADI, CarType.LEVEL_A, "玛莎拉蒂－朱雀", "car/carname2.png",
			"car_mashaladi.obj", 2, 1, 0, "car_mashaladi_tex.jpg", CAR_UPGRADE_LEVEL_INFO[2],
			0.05346154f, 2.f, 0.7f, 0.3f, 1.f, 0.5235988f, 1.4f, 1.2f, 5.f, 3.f);
	
	public static final CarType FALALI = new CarType(CarType.TYPE_FALALI, CarType.LEVEL_A, "法拉利－红宝石", "car/carname3.png", 
			"car_falali.obj", 0, 1, 2, "car_falali_tex.jpg", CAR_UPGRADE_LEVEL_INFO[3],
			0.07315789f, 2.f, 0.8f, 0.3f, 1.f, 0.69813174f, 1.4f, 1.2f, 5.f, 3.f);
	
	public static final CarType LANBOJINI = new CarType(CarType.TYPE_LANBOJINI, CarType.LEVEL_A, "兰博基尼－紫电", "car/carname4.png",
			"car_lanbojini.obj", 0, 1, 2, "car_lanbojini_tex.jpg", CAR_UPGRADE_LEVEL_INFO[4],
			0.099285714f, 2.f, 0.88f, 0.4f, 1.f, 0.5235988f, 1.4f, 1.2f, 5.f, 3.f);
		
	public static final CarType BUJIADI = new CarType(CarType.TYPE_BUJIADI, CarType.LEVEL_S, "布加迪－威龙", "car/carname5.png", 
			"car_bujiadi.obj", 0, 1, 2, "car_bujiadi_tex.jpg", CAR_UPGRADE_LEVEL_INFO[5],
			0.15444444f, 2.5f, 1.f, 0.6f, 1.f, 0.17453294f, 1.4f, 1.3f, 5.f, 3.f);
	
	public static final CarType BATMAN = new CarType(CarType.TYPE_BATMAN, CarType.LEVEL_S, "黑色恶魔－蝙蝠", "car/carname6.png",
			"car_batman.obj", 1, 0, 2, "car_batman_tex.jpg", CAR_UPGRADE_LEVEL_INFO[6],
			0.15444444f, 2.5f, 1.f, 1.f, 1.f, 0.17453294f, 1.4f, 1.f, 5.f, 3.f);
	
	/**
	 * Private, so the seven static constants are the only CarType objects. The three model index
	 * parameters are accepted but not kept in any field.
	 */
	private CarType(int type, int level, String name, String resImgName, 
					String modelFile, int modelBodyIdx, int modelFWheelIdx, int modelRWheelIdx, String modelTexFile, int[][] upgradeProfile,
					 float accelerate, float ctrlTurn, float ctrlOffset, float driftTiming, float driftSpeedFactor, float driftTargetAngle,
					 float gasFactorPlayer , float gasFactorNPC, float gasReleasePlayer, float gasReleaseNPC){
		this.type = type;
		this.level = level;
		this.name = name;
		this.resImgName = resImgName;
		this.modelFile = modelFile;
		this.modelTexFile = modelTexFile;
		this.accelerate = accelerate;
		this.ctrlTurn = ctrlTurn;
		this.ctrlOffset = ctrlOffset;
		this.driftTiming = driftTiming;
		this.driftSpeedFactor = driftSpeedFactor;
		this.driftTargetAngle = driftTargetAngle;
		this.gasFactorPlayer = gasFactorPlayer;
		this.gasFactorNPC = gasFactorNPC;
		this.gasReleasePlayer = gasReleasePlayer;
		this.gasReleaseNPC = gasReleaseNPC;
		this.upgradeProfile = upgradeProfile;
	}
	
	/**
	 * With six rows per profile this returns 5 for every car.
	 */
	public int getMaxUpgradeLevel(){
		return upgradeProfile.length - 1;
	}
	
	/**
	 * Divides the race speed column by 3600, e.g. level 0 of BAOMA gives 300 / 3600 ≈ 0.0833. When
	 * the override is 0 or more, level is never read, so even an out-of-range level returns the
	 * override instead of throwing ArrayIndexOutOfBoundsException.
	 */
	public float getMaxSpeed(int level){
		return definedMaxSpeed >= 0 ? definedMaxSpeed : 1.0f * upgradeProfile[level][0] / 3600.0f;
	}
	/**
	 * Any value of 0 or more takes effect; pass a negative value to go back to the table speeds.
	 */
	public void setDefinedMaxSpeed(float speed){
		definedMaxSpeed = speed;
	}
	
	public int getDisplaySpeed(int level){
		return upgradeProfile[level][1];
	}
	public int getDisplayAcc(int level){
		return upgradeProfile[level][2];
	}
	/**
	 * Gas is column 4 and ctrl is column 3, so these two getters do not follow the column order.
	 */
	public int getDisplayGas(int level){
		return upgradeProfile[level][4];
	}
	public int getDisplayCtrl(int level){
		return upgradeProfile[level][3];
	}
	public int getDisplayPower(int level){
		return upgradeProfile[level][5];
	}
	/**
	 * Level 0 returns 0; level n returns the cost of row n, e.g. BAOMA level 1 returns 120000.
	 */
	public int getUpgradeGold(int level){
		return upgradeProfile[level][6];
	}
}
