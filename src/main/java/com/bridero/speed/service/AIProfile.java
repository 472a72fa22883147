/*
 * Loads per-level race settings for the AI: one Game record of race-wide values plus an array of
 * NPC driver settings, read from a text file in the directory given by Utils or, failing that,
 * from the built-in string tables. loadFromProfile picks the source and passes each key=value line
 * in order to parseAIProfileLine, which fills a fresh AIProfile, so a later line overwrites an
 * earlier one. The npcAIMapping line must come before any npcAI_ line, because it is what
 * allocates the NPC array. Parsed NPCs serve as templates: the NPC copy constructor binds an
 * AIEventCallback and re-applies each enabled component. update then accumulates gas per second
 * and notifies the receiver once it reaches 100. Boss is an NPC whose isBoss flag is set.
 */
package com.bridero.speed.service;

import java.io.FileInputStream;
import java.util.ArrayList;

public class AIProfile {
	/**
	 * Values for Game.npcAIMapping; in a profile they are the first field of the
	 * gameAI_npcAIMapping line, and every built-in table line uses 1.
	 */
	public static final int KNPCAIMappingTypeRandom = 0; //NPC的car/ai从Pool里随机获取
	public static final int KNPCAIMappingTypeSpecific = 1; //NPC的car/ai为指定的car/ai

	
	/**
	 * Values for Game.startPosType; the parser has no key for that field, so a loaded profile
	 * always keeps the Random default.
	 */
	public static final int KAIStartPosTypeRandom = 0; //玩家开局的位置与NPC随机
	public static final int KAIStartPosTypeStrongFirst = 1; //强NPC排在玩家前面
	
	public static final float KNPCGasSpeedFactor = 0.7f; //当NPC因为车身碰撞而失去加速能量时，速度减少此百分比
	public static final float KNPCGasReleaseFactor = 0.7f;   //NPC加速时候，车头touch点损失的速度因子
	
	/**
	 * Component ids, matched against the first comma field of each '#'-separated segment after an
	 * npcAI_ line's base settings; an id not listed here is ignored.
	 */
	public static final int KAIComponent_AutoCloseToSpeedItem = 1;
	public static final int KAIComponent_SpeedByDistance = 2;  //对前后分别定义减速/加速的距离和因子
	public static final int KAIComponent_Intercept = 3; //对前面的车辆进行拦截。当没有前车时，该AI不生效（分为目标点定在前车之前或者之后）
	public static final int KAIComponent_Follow = 4; //追尾
	public static final int KAIComponent_LastSprint = 5; //有前车的情况下，当进度大于某值，加速. 当进度接近终点时,功能关闭
	public static final int KAIComponent_MaxSpeedRandom = 6; //将最大速度在俩因子之间浮动
	public static final int KAIComponent_MissileWhenBehind = 7; //当跟进某个前车时，定时向前车发射自追导导弹。前车中导弹会减速
	/**
	 * Strength templates chosen by the two-field "car,letter" npcAI_ form. They are built with the
	 * five-argument constructor, so gasFactorNPC, gasReleaseNPC and stiff keep the NPC defaults
	 * 1.2, 3.0 and 1.0. The parser copies them into a new NPC rather than storing them, so the
	 * per-level car index never changes these shared static instances.
	 */
	public static final NPC NPC_C = new NPC(0, 0.9f, 15f, 0, true);
	public static final NPC NPC_B = new NPC(0, 1.0f, 10f, 2f, true);
	public static final NPC NPC_A = new NPC(0, 1.1f, 15f, 6.7f, true);
	public static final NPC NPC_S = new NPC(0, 1.2f, 20f, 10f, true);
	
	/**
	 * Race-wide preset: random start order, playerAttackedByNPC 2, half the road carrying items
	 * split 0.5/0.3/0.2 by type, npcCount -1 and random NPC mapping.
	 */
	public static final Game GAME_NORMAL = new Game(0, 2, 0.5f, new float[]{0.5f,0.3f,0.2f}, -1, KNPCAIMappingTypeRandom);
	
	/**
	 * npcAI_n=<carType>,<speedFactor>,<gasRefillOnBehind>,<gasRefillOnAdvance>,<enableCollision>[,<gasFactorNPC>,<gasReleaseNPC>,<stiff>]#<component>,<params>...
	 */
	private static final String[][] LevelAIProfile = {
		{"gameAI_playerAttackedByNPC=0",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.4,0.4,0.2", //冰，水，黑洞
			"gameAI_npcCount=5",
			"gameAI_npcAIMapping=1,5", //指定的car/ai，共5个NPC AI
			"npcAI_1=2,0.9,15.0,0.0,true,1.3,3.0,0.0#4,-50,0.9,-100,1.3#5,2500,1.1,2300,0.9",
			"npcAI_2=3,0.8,15.0,10.0,true,1.2,2.0,0.0#4,100,0.8,-100,1.2#6,5,0.9,1.1",
			"npcAI_3=4,0.7,15.0,5.0,true,1.1,1.0,0.0#4,100,0.7,-100,1.2#5,3000,0.9,2000,0.8",
			"npcAI_4=5,0.7,15.0,5.0,true,1.1,2.0,0.0#4,200,0.7,-100,1.2#5,3000,1.0,2800,0.75",
			"npcAI_5=6,0.7,15.0,5.0,true,1.1,2.0,0.0#4,200,0.7,0,1.2#5,3000,0.8,2500,0.7",
		},
		{"gameAI_playerAttackedByNPC=0",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.3,0.3,0.4", //冰，水，黑洞
			"gameAI_npcCount=6",
			"gameAI_npcAIMapping=1,6", //指定的car/ai，共6个NPC AI
			"npcAI_1=1,1.20,15.0,5.0,true,1.05,1.0,0.0#4,120,0.75,-50,0.84",
			"npcAI_2=2,1.09,15.0,5.0,true,1.05,1.0,0.0#4,160,0.75,-50,0.86",
			"npcAI_3=2,1.09,30.0,2.0,true,1.07,2.5,0.0#4,200,0.75,-50,0.88",
			"npcAI_4=3,1.01,35.0,2.0,true,1.07,2.5,0.0#4,240,0.75,-50,0.88",
			"npcAI_5=3,0.92,35.0,3.0,true,1.07,3.0,0.0#4,2000,1.00,-100,1.05",
			"npcAI_6=4,0.90,35.0,3.0,true,1.07,3.0,0.0#4,2000,1.00,-100,1.05",
		},
		{"gameAI_playerAttackedByNPC=0",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=1.0,0.0,0.0", //只有冰
			"gameAI_npcCount=1",
			"gameAI_npcAIMapping=1,1", //指定的car/ai，共1个NPC AI
			"npcAI_1=3,1.0,0,0,false#1,1",
		},
		{"gameAI_playerAttackedByNPC=0",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.3,0.3,0.4", //冰，水，黑洞
			"gameAI_npcCount=6",
			"gameAI_npcAIMapping=1,6", //指定的car/ai，共6个NPC AI
			"npcAI_1=2,1.17,15.0,5.0,true,1.05,1.0,0.0#4,120,0.70,-50,0.85",
			"npcAI_2=2,1.17,15.0,5.0,true,1.05,1.0,0.0#4,160,0.70,-50,0.87",
			"npcAI_3=3,1.08,30.0,2.0,true,1.07,2.5,0.0#4,200,0.70,-50,0.89",
			"npcAI_4=3,1.09,35.0,2.0,true,1.07,2.5,0.0#4,240,0.70,-50,0.90",
			"npcAI_5=4,1.06,35.0,3.0,true,1.07,3.0,0.0#4,280,0.70,-50,0.91",
			"npcAI_6=4,1.07,35.0,3.0,true,1.07,3.0,0.0#4,280,0.70,-50,0.92",
		},
		{"gameAI_playerAttackedByNPC=0",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.3,0.3,0.4", //冰，水，黑洞
			"gameAI_npcCount=6",
			"gameAI_npcAIMapping=1,6", //指定的car/ai，共6个NPC AI
			"npcAI_1=2,1.24,15.0,5.0,true,1.05,1.0,0.0#4,400,0.75,-50,0.86",
			"npcAI_2=3,1.14,15.0,5.0,true,1.05,1.0,0.0#4,480,0.75,-50,0.88",
			"npcAI_3=3,1.14,30.0,2.0,true,1.07,2.5,0.0#4,560,0.75,-50,0.89",
			"npcAI_4=4,1.11,35.0,2.0,true,1.07,3.0,0.0#4,560,0.75,-50,0.90",
			"npcAI_5=4,1.02,35.0,3.0,true,1.07,3.0,0.0#4,2000,1.00,-100,1.05",
			"npcAI_6=5,1.00,35.0,3.0,true,1.07,3.0,0.0#4,2000,1.00,-100,1.05",
		},
		{"gameAI_playerAttackedByNPC=0",
			"gameAI_roadItemPercentage=0.5",
			"gameAI_roadItemTypePercentage=0.2,0.4,0.4", //冰，水，黑洞
			"gameAI_npcCount=6",
			"gameAI_npcAIMapping=1,6", //指定的car/ai，共6个NPC AI
			"npcAI_1=2,1.22,15.0,5.0,true,1.05,1.0,0.0#4,400,0.75,-50,0.88",
			"npcAI_2=3,1.12,15.0,5.0,true,1.05,1.0,0.0#4,480,0.75,-50,0.89",
			"npcAI_3=3,1.12,30.0,2.0,true,1.07,2.5,0.0#4,560,0.75,-50,0.90",
			"npcAI_4=4,1.09,35.0,2.0,true,1.07,3.0,0.0#4,560,0.75,-50,0.91",
			"npcAI_5=4,1.02,35.0,3.0,true,1.07,3.0,0.0#4,2000,1.00,-100,1.05",
			"npcAI_6=5,1.00,35.0,3.0,true,1.07,3.0,0.0#4,2000,1.00,-100,1.05",
		},
		{"gameAI_playerAttackedByNPC=0",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=1.0,0.0,0.0", //冰，水，黑洞
			"gameAI_npcCount=1",
			"gameAI_npcAIMapping=1,1", //指定的car/ai，共1个NPC AI
			"npcAI_1=4,1.0,0,0,false#1,1",
		},
		{"gameAI_playerAttackedByNPC=2",
			"gameAI_roadItemPercentage=0.33",
			"gameAI_roadItemTypePercentage=0.3,0.3,0.4", //冰，水，黑洞
			"gameAI_npcCount=6",
			"gameAI_npcAIMapping=1,6", //指定的car/ai，共6个NPC AI
			"npcAI_1=3,1.16,25.0,5.0,true,1.05,1.0,0.0#4,400,0.75,-50,0.86",
			"npcAI_2=3,1.16,30.0,5.0,true,1.05,1.0,0.0#4,480,0.75,-50,0.88",
			"npcAI_3=4,1.12,35.0,2.0,true,1.07,2.5,0.0#4,560,0.75,-50,0.90",
			"npcAI_4=4,1.13,40.0,2.0,true,1.07,3.0,0.0#4,560,0.75,-50,0.91",
			"npcAI_5=5,1.00,40.0,3.0,true,1.07,3.0,0.0#4,2000,1.00,-100,1.05",
			"npcAI_6=5,1.02,40.0,3.0,true,1.07,3.0,0.0#4,2000,1.00,-100,1.05",
		},
		{"gameAI_playerAttackedByNPC=2",
			"gameAI_roadItemPercentage=0.5",
			"gameAI_roadItemTypePercentage=0.3,0.3,0.4", //冰，水，黑洞
			"gameAI_npcCount=6",
			"gameAI_npcAIMapping=1,6", //指定的car/ai，共6个NPC AI
			"npcAI_1=3,1.16,25.0,5.0,true,1.05,1.0,0.0#4,400,0.75,-50,0.88",
			"npcAI_2=3,1.16,30.0,5.0,true,1.05,1.0,0.0#4,480,0.75,-50,0.90",
			"npcAI_3=4,1.12,35.0,2.0,true,1.07,2.5,0.0#4,560,0.75,-50,0.91",
			"npcAI_4=4,1.13,40.0,2.0,true,1.07,3.0,0.0#4,560,0.75,-50,0.92",
			"npcAI_5=5,1.02,40.0,3.0,true,1.07,3.0,0.0#4,2000,1.00,-100,1.05",
			"npcAI_6=5,1.04,40.0,3.0,true,1.07,3.0,0.0#4,2000,1.00,-100,1.05",
		},
		{"gameAI_playerAttackedByNPC=3",
			"gameAI_roadItemPercentage=0.3",
			"gameAI_roadItemTypePercentage=0.3,0.3,0.4", //冰，水，黑洞
			"gameAI_npcCount=6",
			"gameAI_npcAIMapping=1,6", //指定的car/ai，共6个NPC AI
			"npcAI_1=3,1.16,25.0,5.0,true,1.05,1.0,0.0#4,400,0.75,-50,0.90",
			"npcAI_2=3,1.16,30.0,5.0,true,1.05,1.0,0.0#4,480,0.75,-50,0.92",
			"npcAI_3=4,1.12,35.0,2.0,true,1.07,2.5,0.0#4,560,0.75,-50,0.93",
			"npcAI_4=4,1.13,40.0,2.0,true,1.07,3.0,0.0#4,560,0.75,-50,0.94",
			"npcAI_5=5,1.04,40.0,3.0,true,1.07,3.0,0.0#4,2000,1.00,-100,1.05",
			"npcAI_6=5,1.06,40.0,3.0,true,1.07,3.0,0.0#4,2000,1.00,-100,1.05",
		},
		{"gameAI_playerAttackedByNPC=0",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=1.0,0.0,0.0", //冰，水，黑洞
			"gameAI_npcCount=1",
			"gameAI_npcAIMapping=1,1", //指定的car/ai，共1个NPC AI
			"npcAI_1=5,1.0,0,0,false#1,1",
		},
		{"gameAI_playerAttackedByNPC=3",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.2,0.4,0.4", //冰，水，黑洞
			"gameAI_npcCount=6",
			"gameAI_npcAIMapping=1,6", //指定的car/ai，共6个NPC AI
			"npcAI_1=3,1.25,25.0,5.0,true,1.05,1.0,0.0#4,400,0.75,-50,0.87",
			"npcAI_2=4,1.20,30.0,5.0,true,1.05,1.0,0.0#4,480,0.75,-50,0.89",
			"npcAI_3=5,1.16,35.0,2.0,true,1.07,2.5,0.0#4,560,0.75,-50,0.90",
			"npcAI_4=5,1.17,40.0,2.0,true,1.07,2.5,0.0#4,560,0.75,-50,0.91",
			"npcAI_5=6,1.00,40.0,3.0,true,1.07,3.0,0.0#4,2000,1.00,-100,1.05",
			"npcAI_6=6,1.02,40.0,3.0,true,1.07,3.0,0.0#4,2000,1.00,-100,1.05",
		},
		{"gameAI_playerAttackedByNPC=3",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.0,0.5,0.5", //冰，水，黑洞
			"gameAI_npcCount=6",
			"gameAI_npcAIMapping=1,6", //指定的car/ai，共6个NPC AI
			"npcAI_1=3,1.25,25.0,5.0,true,1.05,1.0,0.0#4,400,0.75,-50,0.88",
			"npcAI_2=4,1.20,30.0,5.0,true,1.05,1.0,0.0#4,480,0.75,-50,0.90",
			"npcAI_3=5,1.16,35.0,2.0,true,1.07,2.5,0.0#4,560,0.75,-50,0.91",
			"npcAI_4=5,1.17,40.0,2.0,true,1.07,2.5,0.0#4,560,0.75,-50,0.92",
			"npcAI_5=6,1.02,40.0,3.0,true,1.07,3.0,0.0#4,2000,1.00,-100,1.05",
			"npcAI_6=6,1.04,40.0,3.0,true,1.07,3.0,0.0#4,2000,1.00,-100,1.05",
		},
		{"gameAI_playerAttackedByNPC=3",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.2,0.4,0.4", //冰，水，黑洞
			"gameAI_npcCount=6",
			"gameAI_npcAIMapping=1,6", //指定的car/ai，共6个NPC AI
			"npcAI_1=3,1.25,25.0,5.0,true,1.05,1.0,0.0#4,400,0.75,-50,0.90",
			"npcAI_2=4,1.20,30.0,5.0,true,1.05,1.0,0.0#4,480,0.75,-50,0.92",
			"npcAI_3=5,1.16,35.0,2.0,true,1.07,2.5,0.0#4,560,0.75,-50,0.93",
			"npcAI_4=5,1.17,40.0,2.0,true,1.07,2.5,0.0#4,560,0.75,-50,0.94",
			"npcAI_5=6,1.04,40.0,3.0,true,1.07,3.0,0.0#4,2000,1.00,-100,1.05",
			"npcAI_6=6,1.06,40.0,3.0,true,1.07,3.0,0.0#4,2000,1.00,-100,1.05",
		},
		{"gameAI_playerAttackedByNPC=3",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.2,0.4,0.4", //冰，水，黑洞
			"gameAI_npcCount=6",
			"gameAI_npcAIMapping=1,6", //指定的car/ai，共6个NPC AI
			"npcAI_1=4,1.41,25.0,5.0,true,1.05,1.0,0.0#4,400,0.75,-50,0.89",
			"npcAI_2=5,1.36,30.0,5.0,true,1.05,1.0,0.0#4,480,0.75,-50,0.90",
			"npcAI_3=5,1.36,35.0,2.0,true,1.07,2.5,0.0#4,560,0.75,-50,0.91",
			"npcAI_4=6,1.26,40.0,2.0,true,1.07,2.5,0.0#4,560,0.75,-50,0.92",
			"npcAI_5=6,1.20,40.0,3.0,true,1.07,3.0,0.0#4,2000,1.00,-100,1.05",
			"npcAI_6=6,1.21,40.0,3.0,true,1.07,3.0,0.0#4,2000,1.00,-100,1.05",
		},
		{"gameAI_playerAttackedByNPC=3",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.2,0.4,0.4", //冰，水，黑洞
			"gameAI_npcCount=6",
			"gameAI_npcAIMapping=1,6", //指定的car/ai，共6个NPC AI
			"npcAI_1=4,1.41,25.0,5.0,true,1.05,1.0,0.0#4,400,0.75,-50,0.90",
			"npcAI_2=5,1.36,30.0,5.0,true,1.05,1.0,0.0#4,480,0.75,-50,0.91",
			"npcAI_3=5,1.36,35.0,2.0,true,1.07,2.5,0.0#4,560,0.75,-50,0.92",
			"npcAI_4=6,1.26,40.0,2.0,true,1.07,2.5,0.0#4,560,0.75,-50,0.93",
			"npcAI_5=6,1.21,40.0,3.0,true,1.07,3.0,0.0#4,1000,1.00,-100,1.05",
			"npcAI_6=6,1.22,40.0,3.0,true,1.07,3.0,0.0#4,1000,1.00,-100,1.05",
		},
		{"gameAI_playerAttackedByNPC=3",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.2,0.4,0.4", //冰，水，黑洞
			"gameAI_npcCount=6",
			"gameAI_npcAIMapping=1,6", //指定的car/ai，共6个NPC AI
			"npcAI_1=4,1.41,25.0,5.0,true,1.05,1.0,0.0#4,400,0.75,-50,0.92",
			"npcAI_2=5,1.36,30.0,5.0,true,1.05,1.0,0.0#4,480,0.75,-50,0.93",
			"npcAI_3=5,1.36,35.0,2.0,true,1.07,2.5,0.0#4,560,0.75,-50,0.94",
			"npcAI_4=6,1.26,40.0,2.0,true,1.07,2.5,0.0#4,560,0.75,-50,0.95",
			"npcAI_5=6,1.22,40.0,3.0,true,1.07,3.0,0.0#4,1000,1.00,-100,1.05",
			"npcAI_6=6,1.23,40.0,3.0,true,1.07,3.0,0.0#4,1000,1.00,-100,1.05",
		},
		{"gameAI_playerAttackedByNPC=0",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.0,0.0,0.0", //冰，水，黑洞
			"gameAI_npcCount=1",
			"gameAI_npcAIMapping=1,1", //指定的car/ai，共1个NPC AI
			"npcAI_1=6,1.0,0,0,false#1,1",
		},
		{"gameAI_playerAttackedByNPC=4",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.0,0.0,0.0", //冰，水，黑洞
			"gameAI_npcCount=6",
			"gameAI_npcAIMapping=1,6", //指定的car/ai，共6个NPC AI
			"npcAI_1=5,1.36,25.0,5.0,true,1.05,1.0,0.0#4,400,0.75,-50,0.93",
			"npcAI_2=5,1.36,30.0,5.0,true,1.05,1.0,0.0#4,480,0.75,-50,0.94",
			"npcAI_3=5,1.36,35.0,2.0,true,1.07,2.5,0.0#4,560,0.75,-50,0.95",
			"npcAI_4=6,1.26,40.0,2.0,true,1.07,2.5,0.0#4,560,0.75,-50,0.96",
			"npcAI_5=6,1.24,40.0,3.0,true,1.07,3.0,0.0#4,1000,1.00,-100,1.05",
			"npcAI_6=6,1.25,40.0,3.0,true,1.07,3.0,0.0#4,1000,1.00,-100,1.05",
		},
		{"gameAI_playerAttackedByNPC=4",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.0,0.0,0.0", //冰，水，黑洞
			"gameAI_npcCount=6",
			"gameAI_npcAIMapping=1,6", //指定的car/ai，共6个NPC AI
			"npcAI_1=5,1.36,25.0,5.0,true,1.05,1.0,0.0#4,400,0.75,-50,0.94",
			"npcAI_2=5,1.36,30.0,5.0,true,1.05,1.0,0.0#4,480,0.75,-50,0.95",
			"npcAI_3=5,1.36,35.0,2.0,true,1.07,2.5,0.0#4,560,0.75,-50,0.96",
			"npcAI_4=6,1.26,40.0,2.0,true,1.07,2.5,0.0#4,560,0.75,-50,0.97",
			"npcAI_5=6,1.25,40.0,3.0,true,1.07,3.0,0.0#4,1000,1.00,-100,1.05",
			"npcAI_6=6,1.26,40.0,3.0,true,1.07,3.0,0.0#4,1000,1.00,-100,1.05",
		},
	};
	
	/**
	 * Tables for stage 1, indexed by levelIndex. This single entry sets npcCount 0 and a mapping
	 * count of 0, which yields a zero-length NPC array rather than null. It is the only table line
	 * that sets playerGasDurationOnPick.
	 */
	private static final String[][] GoldLevelAIProfile = {
		{"gameAI_playerAttackedByNPC=0",
			"gameAI_playerGasDurationOnPick=1.0",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.4,0.4,0.2", //冰，水，黑洞
			"gameAI_npcCount=0",
			"gameAI_npcAIMapping=0,0"
		}
	};
	
	/**
	 * Always non-null on a profile returned by loadFromProfile, because a fresh Game with its
	 * defaults is created before any line is parsed.
	 */
	private Game gameAI;
	/**
	 * Stays null until a gameAI_npcAIMapping line allocates it, and is replaced whenever another
	 * such line appears.
	 */
	private NPC[] npcAIs;
	
	/**
	 * Returns a parsed profile, or null when neither an external file nor a built-in table exists
	 * for the stage and level. levelIndex is zero-based and must be non-negative for the table
	 * lookup to work. Stage 0 reads level tables, stage 1 reads gold tables, and any other stage
	 * can only load from a file.
	 */
	public static AIProfile loadFromProfile(int stage, int levelIndex) {
		String[] aiProfileLines = null;
		
		// an external profile file overrides the built-in tables
		try {
			// For a stage other than 0 or 1 the prefix stays empty, so the file name is just the
			// one-based number, e.g. "3.txt".
			String levelFile="";
			if(stage == 0) {
				levelFile = "level";
			} else if(stage == 1) {
				levelFile = "goldLevel";
			}
			// The file number is one-based: stage 0 with levelIndex 2 opens "<dir>level3.txt", and
			// stage 1 with levelIndex 0 opens "<dir>goldLevel1.txt".
			String profilePath = Utils.getSpeed5AGDir() + levelFile + (levelIndex + 1) + ".txt";
			FileInputStream fis = new FileInputStream(profilePath);
			// Any exception from opening or reading, such as a missing file, is swallowed, leaving
			// the lines null so the built-in tables are used instead.
			aiProfileLines = Utils.readAllLines(fis);
		} catch (Exception e) {
		}
		
		// The built-in tables are consulted only when the file produced nothing; an index past the
		// end of the table leaves the lines null and the method returns null.
		if(aiProfileLines == null) {
			if(stage == 0) {
				if(levelIndex < LevelAIProfile.length) {
					aiProfileLines = LevelAIProfile[levelIndex];
				}
			} else if(stage == 1){
				if(levelIndex < GoldLevelAIProfile.length) {
					aiProfileLines = GoldLevelAIProfile[levelIndex];
				}
			}
		}
		
		if(aiProfileLines != null) {
			AIProfile aiProfile = new AIProfile();
			// The profile starts from the private no-argument Game, so any key a profile omits
			// keeps its field default, for example npcCount -1.
			aiProfile.gameAI = new Game();
			aiProfile.npcAIs = null;
			
			for(int i = 0; i < aiProfileLines.length; i++) {
				// Lines are applied in order, and each line's failure is caught inside
				// parseAIProfileLine, so one bad line never stops the lines after it from being
				// parsed.
				parseAIProfileLine(aiProfileLines[i], aiProfile);
			}
			return aiProfile;
		} else {
			return null;
		}
	}
	
	public Game getGameAI() {
		return gameAI;
	}
	
	/**
	 * Returns null if the profile had no npcAIMapping line. Entries can be null for indices no
	 * npcAI_ line filled, or for a line whose base field count matched no form.
	 */
	public NPC[] getNPCAIs() {
		return npcAIs;
	}
	
	/**
	 * Handles one "key=value" line. gameAI_ keys compare case-insensitively, while the npcAI_
	 * prefix is case-sensitive, and unknown keys are ignored. Any exception, such as a missing
	 * value, a bad number, an index outside the NPC array, or an npcAI_ line arriving before the
	 * mapping line, is caught and printed. Only the rest of that line is abandoned; anything it
	 * already set stays.
	 */
	private static void parseAIProfileLine(String aiProfileLine, AIProfile aiProfile) {
		try {
			// Empty lines and lines starting with "//" are skipped, so a profile file can carry
			// comment lines.
			if(aiProfileLine.length() <= 0 || aiProfileLine.startsWith("//")) {
				return;
			}
			
			// Only the text between the first and second '=' is used as the value; a line with no
			// '=' throws when its value is read for a known key.
			String[] aiKeyValue = aiProfileLine.split("=");
			if(aiKeyValue[0].equalsIgnoreCase("gameAI_playerAttackedByNPC")) {
				aiProfile.gameAI.playerAttackedByNPC = Integer.parseInt(aiKeyValue[1]);
			} else if(aiKeyValue[0].equalsIgnoreCase("gameAI_playerGasDurationOnPick")) {
				aiProfile.gameAI.playerGasDurationOnPick = Float.parseFloat(aiKeyValue[1]);
			} else if(aiKeyValue[0].equalsIgnoreCase("gameAI_roadCurveProfile")) {
				// Segments are separated by ';', each holding start, end and curvature:
				// "0,100,0.5;200,300,-0.2" yields two entries. A segment with fewer than three
				// fields throws and drops the whole list being built.
				String[] segs = aiKeyValue[1].split(";");
				aiProfile.gameAI.roadCurveProfile = new ArrayList<float[]>();
				for(int i = 0; i < segs.length; i++) {
					String[] vs = segs[i].split(",");
					float sp = Float.parseFloat(vs[0]);
					float ep = Float.parseFloat(vs[1]);
					float t = Float.parseFloat(vs[2]);
					aiProfile.gameAI.roadCurveProfile.add(new float[]{sp, ep, t});
				}
			} else if(aiKeyValue[0].equalsIgnoreCase("gameAI_roadItemPercentage")) {
				aiProfile.gameAI.roadItemPercentage = Float.parseFloat(aiKeyValue[1]);
			} else if(aiKeyValue[0].equalsIgnoreCase("gameAI_roadItemTypePercentage")) {
				String[] typeValues = aiKeyValue[1].split(",");
				// The array length follows the number of values given, so "0.3,0.3,0.4" gives
				// three entries; nothing checks that they sum to 1.
				aiProfile.gameAI.roadItemTypePercentage = new float[typeValues.length];
				for(int i = 0; i < typeValues.length; i++) {
					aiProfile.gameAI.roadItemTypePercentage[i] = Float.parseFloat(typeValues[i]);
				}
			} else if(aiKeyValue[0].equalsIgnoreCase("gameAI_npcCount")) {
				aiProfile.gameAI.npcCount = Integer.parseInt(aiKeyValue[1]);
			} else if(aiKeyValue[0].equalsIgnoreCase("gameAI_npcAIMapping")) {
				// Format is "<mapping type>,<NPC slot count>"; "1,6" selects specific NPCs and
				// allocates six empty slots. Repeating the line discards every NPC parsed so far.
				String[] typeValues = aiKeyValue[1].split(",");
				aiProfile.gameAI.npcAIMapping = Integer.parseInt(typeValues[0]);
				int npcAICount = Integer.parseInt(typeValues[1]);
				aiProfile.npcAIs = new NPC[npcAICount];
			} else if(aiKeyValue[0].startsWith("npcAI_")) {
				
				// The suffix is one-based, so "npcAI_1" fills slot 0. The number must not exceed
				// the slot count from the mapping line, or the assignment throws.
				int npcAIIndex = Integer.parseInt(aiKeyValue[0].substring("npcAI_".length())) - 1;
				// Segment 0 holds the base settings; each later '#' segment is one component, e.g.
				// "...#4,-50,0.9,-100,1.3#5,2500,1.1,2300,0.9" enables Follow and then LastSprint.
				String[] npcRefAISegs = aiKeyValue[1].split("#");
				String[] npcRefAI = npcRefAISegs[0].split(",");
				
				// The base field count selects the form: 2 is car plus strength letter, 5 is the
				// short explicit form, 8 adds gasFactorNPC, gasReleaseNPC and stiff, and 9
				// starting with "boss" builds a Boss. Any other count leaves the slot unchanged.
				if(npcRefAI.length == 2) {
					int carIndex = Integer.parseInt(npcRefAI[0]);
					String strength = npcRefAI[1];
					NPC npc = null;
					// Letters compare case-insensitively, and any letter other than S, A or B
					// falls back to the C template. For example, "3,a" gives car 3, speed factor
					// 1.1, refill 15 behind and 6.7 ahead.
					if(strength.equalsIgnoreCase("S")) {
						npc = NPC_S;
					} else if(strength.equalsIgnoreCase("A")) {
						npc = NPC_A;
					} else if(strength.equalsIgnoreCase("B")) {
						npc = NPC_B;
					} else {
						npc = NPC_C;
					}
					aiProfile.npcAIs[npcAIIndex] = new NPC(carIndex, npc.speedFactor, npc.gasRefillOnBehind, 
							npc.gasRefillOnAdvance, npc.enableCollision, npc.gasFactorNPC, npc.gasReleaseNPC, npc.stiff);
				} else if(npcRefAI.length == 5) {
					// The no-argument NPC constructor does not call reset, so gasRefillEnable is
					// false here; it is the copy constructor's reset that enables refill on the
					// NPC actually used in a race.
					NPC npcAI = new NPC();
					npcAI.carType = Integer.parseInt(npcRefAI[0]);
					npcAI.speedFactor = Float.parseFloat(npcRefAI[1]);
					npcAI.gasRefillOnBehind = Float.parseFloat(npcRefAI[2]);
					npcAI.gasRefillOnAdvance = Float.parseFloat(npcRefAI[3]);
					npcAI.enableCollision = Boolean.parseBoolean(npcRefAI[4]);
					aiProfile.npcAIs[npcAIIndex] = npcAI;
				} else if(npcRefAI.length == 8) {
					NPC npcAI = new NPC();
					npcAI.carType = Integer.parseInt(npcRefAI[0]);
					npcAI.speedFactor = Float.parseFloat(npcRefAI[1]);
					npcAI.gasRefillOnBehind = Float.parseFloat(npcRefAI[2]);
					npcAI.gasRefillOnAdvance = Float.parseFloat(npcRefAI[3]);
					npcAI.enableCollision = Boolean.parseBoolean(npcRefAI[4]);
					npcAI.gasFactorNPC = Float.parseFloat(npcRefAI[5]);
					npcAI.gasReleaseNPC = Float.parseFloat(npcRefAI[6]);
					npcAI.stiff = Float.parseFloat(npcRefAI[7]);
					aiProfile.npcAIs[npcAIIndex] = npcAI;
				} else if(npcRefAI.length == 9 && npcRefAI[0].equals("boss")) {
					// Fields are shifted by one because field 0 holds the "boss" marker; the Boss
					// constructor sets isBoss.
					Boss boss = new Boss();
					boss.carType = Integer.parseInt(npcRefAI[1]);
					boss.speedFactor = Float.parseFloat(npcRefAI[2]);
					boss.gasRefillOnBehind = Float.parseFloat(npcRefAI[3]);
					boss.gasRefillOnAdvance = Float.parseFloat(npcRefAI[4]);
					boss.enableCollision = Boolean.parseBoolean(npcRefAI[5]);
					boss.gasFactorNPC = Float.parseFloat(npcRefAI[6]);
					boss.gasReleaseNPC = Float.parseFloat(npcRefAI[7]);
					boss.stiff = Float.parseFloat(npcRefAI[8]);
					aiProfile.npcAIs[npcAIIndex] = boss;
				}
				
				// Starts at 1 because segment 0 was the base settings. Components apply in order,
				// so a repeated id overwrites the earlier values, and extra trailing fields are
				// ignored.
				for(int i = 1; i < npcRefAISegs.length; i++) {
					
					String[] npcAIComponent = npcRefAISegs[i].split(",");
					// A segment with only an id and no parameters, including an empty segment from
					// a trailing '#', is skipped.
					if(npcAIComponent.length <= 1) {
						continue;
					}
					
					// If the slot was never filled, because the base field count matched no form,
					// calling a setter throws and the rest of the line is dropped.
					if(Integer.parseInt(npcAIComponent[0]) == KAIComponent_AutoCloseToSpeedItem) {
						// The component is enabled only when its single parameter is exactly 1;
						// "1,0" leaves it off.
						if(Integer.parseInt(npcAIComponent[1]) == 1) {
							aiProfile.npcAIs[npcAIIndex].setComponentAutoCloseToSpeedItem();
						}
					} else if(Integer.parseInt(npcAIComponent[0]) == KAIComponent_SpeedByDistance) {
						// Parameter order is deceleration distance and factor, then acceleration
						// distance and factor.
						aiProfile.npcAIs[npcAIIndex].setComponentSpeedByDistance(
										Float.parseFloat(npcAIComponent[1]),
										Float.parseFloat(npcAIComponent[2]),
										Float.parseFloat(npcAIComponent[3]),
										Float.parseFloat(npcAIComponent[4]));
					} else if(Integer.parseInt(npcAIComponent[0]) == KAIComponent_Intercept) {
						// The middle parameter is an integer count, so "3,400,2.5,1" throws on
						// "2.5".
						aiProfile.npcAIs[npcAIIndex].setComponentIntercept(
										Float.parseFloat(npcAIComponent[1]),
										Integer.parseInt(npcAIComponent[2]),
										Float.parseFloat(npcAIComponent[3]));
					} else if(Integer.parseInt(npcAIComponent[0]) == KAIComponent_Follow) {
						aiProfile.npcAIs[npcAIIndex].setComponentFollow(
										Float.parseFloat(npcAIComponent[1]),
										Float.parseFloat(npcAIComponent[2]),
										Float.parseFloat(npcAIComponent[3]),
										Float.parseFloat(npcAIComponent[4]));
					} else if(Integer.parseInt(npcAIComponent[0]) == KAIComponent_LastSprint) {
						// The order differs from SpeedByDistance and Follow: acceleration distance
						// and factor come first, then deceleration distance and factor. For
						// example, "5,2500,1.1,2300,0.9" gives acceleration distance 2500 with
						// factor 1.1 and deceleration distance 2300 with factor 0.9.
						aiProfile.npcAIs[npcAIIndex].setComponentLastSprint(
										Float.parseFloat(npcAIComponent[1]),
										Float.parseFloat(npcAIComponent[2]),
										Float.parseFloat(npcAIComponent[3]),
										Float.parseFloat(npcAIComponent[4]));
					} else if(Integer.parseInt(npcAIComponent[0]) == KAIComponent_MaxSpeedRandom) {
						// Parameters are interval, minimum factor and maximum factor, e.g.
						// "6,5,0.9,1.1".
						aiProfile.npcAIs[npcAIIndex].setComponentMaxSpeedRandom(
										Float.parseFloat(npcAIComponent[1]),
										Float.parseFloat(npcAIComponent[2]),
										Float.parseFloat(npcAIComponent[3]));
					} else if(Integer.parseInt(npcAIComponent[0]) == KAIComponent_MissileWhenBehind) {
						// Parameters are interval, distance and an integer count.
						aiProfile.npcAIs[npcAIIndex].setComponentMissileWhenBehind(
										Float.parseFloat(npcAIComponent[1]),
										Float.parseFloat(npcAIComponent[2]),
										Integer.parseInt(npcAIComponent[3]));
					}
				}
			}
		} catch (Exception e) {
			// Printing and returning makes each malformed line non-fatal; values already written
			// by this line remain.
			e.printStackTrace();
		}
	}
	
	/******************************************************************************************************************/
	public static class Game {
		/**
		 * loadFromProfile never changes this value, so loaded profiles use random start positions.
		 */
		public int startPosType = AIProfile.KAIStartPosTypeRandom; //玩家车辆初始位置的类型，随机/强NPC在前/...
		/**
		 * Read from gameAI_playerAttackedByNPC; the built-in level tables use 0, 2, 3 and 4.
		 */
		public int playerAttackedByNPC = 0;
		public ArrayList<float[]> roadCurveProfile; //路弯度描述（起始路段)/(终结路段)/(弯曲度)
		/**
		 * -1 marks the value as unset; only profiles carrying gameAI_playerGasDurationOnPick
		 * replace it.
		 */
		public float playerGasDurationOnPick = -1;
		public float roadItemPercentage = 0f; //路上的所有道具的总百分比
		public float[] roadItemTypePercentage = null; //分别是Ice/Oil/BlackHole各类型的百分比
		/**
		 * -1 marks the value as unset; this count is stored separately from the NPC slot count
		 * given by the mapping line.
		 */
		public int npcCount = -1;
		public int npcAIMapping = AIProfile.KNPCAIMappingTypeRandom;
		
		/**
		 * Used only by loadFromProfile, so every parsed profile starts from these field defaults.
		 */
		private Game() {}
		
		private Game(int startPosType, int playerAttackedByNPC, float roadItemPercentage,
				float[] roadItemTypePercentage, int npcCount, int npcAIMapping) {
			this.startPosType = startPosType;
			this.playerAttackedByNPC = playerAttackedByNPC;
			this.roadItemPercentage = roadItemPercentage;
			this.roadItemTypePercentage = roadItemTypePercentage;
			this.npcCount = npcCount;
			this.npcAIMapping = npcAIMapping;
		}
		
		/**
		 * Copies field by field, but the type-percentage array and the curve list are assigned by
		 * reference, so the copy shares them with the source.
		 */
		public Game(Game clone) {
			this.startPosType = clone.startPosType;
			this.playerAttackedByNPC = clone.playerAttackedByNPC;
			this.playerGasDurationOnPick = clone.playerGasDurationOnPick;
			this.roadItemPercentage = clone.roadItemPercentage;
			this.roadItemTypePercentage = clone.roadItemTypePercentage;
			this.roadCurveProfile = clone.roadCurveProfile;
			this.npcCount = clone.npcCount;
			this.npcAIMapping = clone.npcAIMapping;
		}
	}
	
	/**
	 * Holds one NPC driver's tuning plus its live gas meter. The parser builds NPCs as templates,
	 * and a race uses the copy made by the public constructor, which binds a receiver and resets
	 * the meter.
	 */
	public static class NPC {
		/**
		 * Gas units in the range filled by update: refill stops once the value reaches 100.
		 */
		private float gas;
		/**
		 * While false, update adds no gas; it turns false when gas reaches 100 and true again
		 * through reset or resetGasRefill.
		 */
		private boolean gasRefillEnable;
		/**
		 * Set only by the Boss constructors; the NPC copy constructor does not carry it over.
		 */
		public boolean isBoss = false;
		public int carType = 0;
		
		public float speedFactor = 1.0f;
		
		/**
		 * gas refilled per second while behind / ahead of the player
		 */
		public float gasRefillOnBehind = 0.0f;
		public float gasRefillOnAdvance = 0.0f;
		public boolean enableCollision = true;
		
		/**
		 * These defaults apply to NPCs from the five-field form and to the strength templates,
		 * which never set them.
		 */
		public float gasFactorNPC = 1.2f;
		public float gasReleaseNPC = 3.0f;
		public float stiff = 1.0f;
		
		/**
		 * Each component is a flag plus its parameters; the setters raise the flag, and the copy
		 * constructor re-applies only components whose flag is set.
		 */
		public boolean aiComponentAutoCloseToSpeedItem = false;
		public boolean aiComponentSpeedByDistance = false;
		public float aiComponentSpeedByDistance_DeceDistance = 0;
		public float aiComponentSpeedByDistance_DeceFactor = 0;
		public float aiComponentSpeedByDistance_AcceDistance = 0;
		public float aiComponentSpeedByDistance_AcceFactor = 0;
		public boolean aiComponentIntercept = false;
		public float aiComponentIntercept_Distance = 0; //当到达该距离时，触发目标为拦截目标
		public int aiComponentIntercept_Count = 0; //拦截次数
		public float aiComponentIntercept_Interval = 0; //间隔时间(for next interception)
		public boolean aiComponentFollow = false;
		public float aiComponentFollow_DeceDistance = 0;
		public float aiComponentFollow_DeceFactor = 0;
		public float aiComponentFollow_AcceDistance = 0;
		public float aiComponentFollow_AcceFactor = 0;
		public boolean aiComponentLastSprint = false;
		public float aiComponentLastSprint_AcceDistance = 0; //distance to player car
		public float aiComponentLastSprint_AcceFactor = 0;
		public float aiComponentLastSprint_DeceDistance = 0; //distance to end
		public float aiComponentLastSprint_DeceFactor = 0;
		public boolean aiComponentMaxSpeedRandom = false;
		public float aiComponentMaxSpeedRandom_interval = 0.0f;
		public float aiComponentMaxSpeedRandom_minFactor = 0.0f;
		public float aiComponentMaxSpeedRandom_maxFactor = 1.0f;
		public boolean aiComponentMissileWhenBehind = false;
		public float aiComponentMissileWhenBehind_intervel = 0;
		public float aiComponentMissileWhenBehind_distance = 0;
		public int aiComponentMissileWhenBehind_count  = 0;
	
		/**
		 * Null on parsed templates; only the public copy constructor sets it, and update skips
		 * notification while it is null.
		 */
		private AIEventCallback receiver;
		
		private NPC() {
		}
		
		
		/**
		 * Leaves gasFactorNPC, gasReleaseNPC and stiff at their field defaults, and calls reset so
		 * refill starts enabled.
		 */
		private NPC(int carType, float speedFactor, float gasRefillOnBehind,
				float gasRefillOnAdvance, boolean enableCollision) {
			super();
			this.carType = carType;
			this.speedFactor = speedFactor;
			this.gasRefillOnBehind = gasRefillOnBehind;
			this.gasRefillOnAdvance = gasRefillOnAdvance;
			this.enableCollision = enableCollision;
			reset();
		}
		
		private NPC(int carType, float speedFactor, float gasRefillOnBehind,
				float gasRefillOnAdvance, boolean enableCollision, float gasFactorNPC, float gasReleaseNPC, float stiff) {
			super();
			this.carType = carType;
			this.speedFactor = speedFactor;
			this.gasRefillOnBehind = gasRefillOnBehind;
			this.gasRefillOnAdvance = gasRefillOnAdvance;
			this.enableCollision = enableCollision;
			this.gasFactorNPC= gasFactorNPC;
			this.gasReleaseNPC = gasReleaseNPC;
			this.stiff = stiff;
			reset();
		}
		
		/**
		 * Builds the race instance from a template: it copies the base tuning, resets the gas
		 * meter to 0 with refill on, and then calls the setter of each component enabled on the
		 * clone. Components left disabled keep their field defaults rather than the clone's
		 * values, and isBoss is not copied here.
		 */
		public NPC(AIEventCallback receiver, NPC clone) {
			this.receiver = receiver;
			this.carType = clone.carType;
			this.speedFactor = clone.speedFactor;
			this.gasRefillOnBehind = clone.gasRefillOnBehind;
			this.gasRefillOnAdvance = clone.gasRefillOnAdvance;
			this.enableCollision = clone.enableCollision;
			this.gasFactorNPC= clone.gasFactorNPC;
			this.gasReleaseNPC = clone.gasReleaseNPC;
			this.stiff = clone.stiff;
			reset();
			if(clone.aiComponentAutoCloseToSpeedItem) {
				setComponentAutoCloseToSpeedItem();
			}
			if(clone.aiComponentSpeedByDistance) {
				setComponentSpeedByDistance(clone.aiComponentSpeedByDistance_DeceDistance, clone.aiComponentSpeedByDistance_DeceFactor,
											clone.aiComponentSpeedByDistance_AcceDistance, clone.aiComponentSpeedByDistance_AcceFactor);
			}
			if(clone.aiComponentIntercept) {
				setComponentIntercept(clone.aiComponentIntercept_Distance, clone.aiComponentIntercept_Count, clone.aiComponentIntercept_Interval);
			}
			if(clone.aiComponentFollow) {
				setComponentFollow(clone.aiComponentFollow_DeceDistance, clone.aiComponentFollow_DeceFactor,
								   clone.aiComponentFollow_AcceDistance, clone.aiComponentFollow_AcceFactor);
			}
			if(clone.aiComponentLastSprint) {
				setComponentLastSprint(clone.aiComponentLastSprint_AcceDistance, clone.aiComponentLastSprint_AcceFactor,
									   clone.aiComponentLastSprint_DeceDistance, clone.aiComponentLastSprint_DeceFactor);
			}
			if(clone.aiComponentMaxSpeedRandom) {
				setComponentMaxSpeedRandom(clone.aiComponentMaxSpeedRandom_interval, clone.aiComponentMaxSpeedRandom_minFactor, clone.aiComponentMaxSpeedRandom_maxFactor);
			}
			if(clone.aiComponentMissileWhenBehind) {
				setComponentMissileWhenBehind(clone.aiComponentMissileWhenBehind_intervel, clone.aiComponentMissileWhenBehind_distance, clone.aiComponentMissileWhenBehind_count);
			}
		}
		
		/**
		 * Puts the meter back to empty with refill enabled; it is called by the parameterised and
		 * copy constructors, but not by the no-argument one.
		 */
		private void reset() {
			gas = 0;
			gasRefillEnable = true;
		}
		
		private void setComponentAutoCloseToSpeedItem() {
			aiComponentAutoCloseToSpeedItem = true;
		}
		
		private void setComponentSpeedByDistance(float deceDistance, float deceFactor, float acceDistance, float acceFactor) {
			aiComponentSpeedByDistance = true;
			aiComponentSpeedByDistance_DeceDistance = deceDistance;
			aiComponentSpeedByDistance_DeceFactor = deceFactor;
			aiComponentSpeedByDistance_AcceDistance = acceDistance;
			aiComponentSpeedByDistance_AcceFactor = acceFactor;
		}
		
		private void setComponentIntercept(float distance, int count, float interval) {
			aiComponentIntercept = true;
			aiComponentIntercept_Distance = distance;
			aiComponentIntercept_Count = count;
			aiComponentIntercept_Interval = interval;
		}
		
		private void setComponentFollow(float deceDistance, float deceFactor, float acceDistance, float acceFactor) {
			aiComponentFollow = true;
			aiComponentFollow_DeceDistance = deceDistance;
			aiComponentFollow_DeceFactor = deceFactor;
			aiComponentFollow_AcceDistance = acceDistance;
			aiComponentFollow_AcceFactor = acceFactor;
		}
		
		private void setComponentLastSprint(float acceDistance, float acceFactor, float deceDistance, float deceFactor) {
			aiComponentLastSprint = true;
			aiComponentLastSprint_AcceDistance = acceDistance;
			aiComponentLastSprint_AcceFactor = acceFactor;
			aiComponentLastSprint_DeceDistance = deceDistance;
			aiComponentLastSprint_DeceFactor = deceFactor;
		}
		
		private void setComponentMaxSpeedRandom(float interval, float minFactor, float maxFactor) {
			aiComponentMaxSpeedRandom = true;
			aiComponentMaxSpeedRandom_interval = interval;
			aiComponentMaxSpeedRandom_minFactor = minFactor;
			aiComponentMaxSpeedRandom_maxFactor = maxFactor;
		}
		
		private void setComponentMissileWhenBehind(float interval, float distance, int count) {
			aiComponentMissileWhenBehind = true;
			aiComponentMissileWhenBehind_intervel = interval;
			aiComponentMissileWhenBehind_distance = distance;
			aiComponentMissileWhenBehind_count = count;
		}
		
		/**
		 * Called with elapsed seconds and the NPC's lead over the player; a lead of 0 or more
		 * counts as ahead. For example, refilling at 15 per second behind, 0.5 s adds 7.5, so
		 * starting from empty the meter reaches 100 after about 6.7 s. An NPC with both rates at 0
		 * never fills.
		 */
		public void update(float elapseInSecond, float advanceOverPlayer) {
			if(gasRefillEnable) {
				if(advanceOverPlayer >= 0) {
					gas += gasRefillOnAdvance * elapseInSecond;
				} else {
					gas += gasRefillOnBehind * elapseInSecond;
				}
				// once the gas is full, refilling stops until resetGasRefill() and the receiver is notified
				if(gas >= 100.0f) {
					gasRefillEnable = false;
					// The event value passed is 100, and it is sent once per fill because refill
					// is disabled in the same step.
					if(receiver != null) {
						receiver.onAIEvent(100);
					}
				}
			}
		}
		
		/**
		 * Empties the meter and re-enables refill, so update can count up to 100 and fire the
		 * event again.
		 */
		public void resetGasRefill() {
			gasRefillEnable = true;
			gas = 0;
		}
	}
	
	/**
	 * An NPC flagged by isBoss. The no-argument constructor sets that flag and the copy
	 * constructor carries it over.
	 */
	public static class Boss extends NPC {
		
		/**
		 * Implicitly runs the private NPC constructor, so reset is not called here; the copy
		 * constructor later sets up the gas state.
		 */
		private Boss() {
			this.isBoss = true;
		}
		
		/**
		 * Passes every value to the eight-argument NPC constructor, which also resets the gas
		 * meter.
		 */
		private Boss(int carType, float speedFactor, float gasRefillOnBehind,
				float gasRefillOnAdvance, boolean enableCollision, float gasFactorNPC, float gasReleaseNPC, float stiff) {
			super(carType, speedFactor, gasRefillOnBehind, gasRefillOnAdvance, enableCollision, gasFactorNPC, gasReleaseNPC, stiff);
		}
		
		/**
		 * isBoss is copied after super because the NPC copy constructor, which rebuilds the tuning
		 * and components, does not copy it.
		 */
		public Boss(AIEventCallback receiver, Boss clone) {
			super(receiver, clone);
			this.isBoss = clone.isBoss;
		}
	}
}
