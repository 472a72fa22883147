package com.bridero.speed.components;

import com.bridero.speed.service.SoundManager;
import com.bridero.speed.service.Utils;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

/**
 * Keeps the coins on a looping road: builds a list of placement records, spawns pooled coin models
 * as the player nears each record, recycles them once they fall behind or are picked, and hands
 * the collected points to the caller.
 */
public class RoadGoldManager {
	/**
	 * Hidden coins ready for reuse; prepareForShow takes from the end and putIntoPool appends, so
	 * it works as a stack.
	 */
	private ArrayList<RoadItemGold> goldsPool;
	/**
	 * Placement records from getPlaceInfo, each {dist, offset, type, rotateY, x, y, z}, walked
	 * strictly in list order by prepareForShow.
	 */
	private ArrayList<float[]> goldsInfo;
	/**
	 * Coins currently placed in the world; entries leave only through iterator removal in reset,
	 * prepareForShow or checkGoldAndPick.
	 */
	private LinkedList<RoadItemGold> goldsShow;
	/**
	 * Next record in goldsInfo to spawn; -1 means this lap's list is used up until prepareForShow
	 * restarts it at 0.
	 */
	private int goldsInfoIndex;
	private GameView3D game;
	/**
	 * Template mesh loaded by prepareGoldModel; every coin model is a copy of it.
	 */
	private Object3D goldModelObj = null;
	//随机偏离道路的横向坐标
	private final float[] RandomOffset = {-6f,-2f,2f,6f}; 
	
	private float showDist = 300; //向前距离300米内的需要生成
	private float disappearDist = 30; //向后30米外的需要移除或回收
	/**
	 * Length of one lap, read once here; used to wrap distances across the start line.
	 */
	private float roadFullDistance;
	/**
	 * Number of times goldsInfo has been walked to its end; compared with player.round to decide
	 * when next lap's coins may be spawned early.
	 */
	private float showCount = 0;
	/**
	 * Points gathered since the last checkGoldAndPick, including magnet coins credited while being
	 * recycled.
	 */
	private int score = 0;
	private float magnetDist = 50; //磁铁功力范围
	
	public RoadGoldManager(GameView3D game){
		this.game = game;
		roadFullDistance = game.getRoadInfo().fullDistance;
		goldsPool = new ArrayList<RoadItemGold>();
		goldsShow = new LinkedList<RoadItemGold>();
		goldsInfo = new ArrayList<float[]>();

		// Must run before the loop, because each RoadItemGold copies goldModelObj.
		prepareGoldModel();
		// Pre-creates 200 hidden coins already added to the world; the pool can still grow past
		// this in prepareForShow.
		for(int i=0;i<200;i++){
			// Distance, offset and type here are overwritten by reset when the coin is spawned.
			RoadItemGold data = new RoadItemGold(this,goldModelObj,0,0,KItemGoldType_small,game.getGameMode());
			game.getWorld().addObject(data.model);
			data.model.setVisibility(false); 
			goldsPool.add(data);
		}
	}
	
	/**
	 * Returns every shown coin to the pool and restarts the walk at record 0; goldsInfo is kept,
	 * so the same layout replays and any uncollected score is dropped.
	 */
	public void reset(){
		showCount = 0;
		goldsInfoIndex = 0;
		score = 0;
		
		for(Iterator<RoadItemGold> ite=goldsShow.iterator();ite.hasNext();){
			RoadItemGold data = ite.next();
			putIntoPool(data);
			// Removal goes through the iterator so the list can be changed while it is walked.
			ite.remove();
		}
	}
	
	/**
	 * Per-frame step: spawns and recycles coins first, then, while gas or magnet is active, flags
	 * nearby coins as attracted before moving them.
	 */
	public void update(float delta,CarForRace player){
		prepareForShow(player);
		//磁铁开启或喷气的情况下，刷新各个金币
		if(player.isGasReleasing() || player.isMagnet){
			for(Iterator<RoadItemGold> ite=goldsShow.iterator();ite.hasNext();){
				RoadItemGold data = ite.next();
				
				// Shortest along-road gap, allowing for a coin on the next or previous lap.
				// Example with lap 1000, player at 990, coin at 20: direct 970, next-lap 30,
				// previous-lap 1970, so 30 is used and the coin is within magnetDist 50.
				float _distance = Math.abs(player.distanceAbs - data.dist);
				float _distance_next = Math.abs(player.distanceAbs - data.dist - roadFullDistance);
				float _distance_prev = Math.abs(player.distanceAbs - data.dist + roadFullDistance);
				
				//离起点近了
				_distance = Math.min(_distance, _distance_next);
				//离终点近了
				_distance = Math.min(_distance, _distance_prev);
				
				//计算与角色的距离，开启吸引模式
				if(_distance <= magnetDist){
					// The flag stays set after the power ends; only RoadItemGold.reset clears it,
					// so an attracted coin keeps flying to the car.
					data.isAttractedByMagnet = true;
				}
				
				data.update(delta, player);
			}
		}else{
			for(Iterator<RoadItemGold> ite=goldsShow.iterator();ite.hasNext();){
				RoadItemGold data = ite.next();
				// update moves only attracted coins, so coins flagged earlier still fly here.
				data.update(delta, player);
			}
		}
	}
	
	/**
	 * Only hides and stacks the coin; the caller must also drop it from goldsShow.
	 */
	public void putIntoPool(RoadItemGold data){
		data.model.setVisibility(false);
		goldsPool.add(data);
	}
	
	//根据距离和横向偏移计算金币的摆放信息
	private float[] getPlaceInfo(float dist,float offset,int goldType){
		// Looks up the road direction and the last waypoint at dist, turns the coin by -angleH +
		// PI/2 around Y, shifts it sideways by offset, and lowers it by the per-type KItemGoldYUp
		// value.
		RoadInfo road = game.getRoadInfo();
		float forward = road.getForward(dist);
		WayPoint way = road.getLastWayPoint(dist);
		float _rotateY = (float)-way.angleH + (float)Math.PI/2;
		SimpleVector sv = new SimpleVector();
		sv.set(way.posAside(forward, offset));
		// Example: a big coin (type 2) gets y lowered by 1, a small one (type 0) by 0.
		sv.y += RoadItemGold.KItemGoldYUp[goldType];
		// The layout matches the indices read in prepareForShow: [0] distance, [1] offset, [2]
		// type, [3] rotation, [4..6] world position.
		float[] _info = new float[]{dist,offset,goldType,_rotateY,sv.x,sv.y,sv.z};
		return _info;
	}
	
	/**
	 * Rebuilds goldsInfo from goldFormat.txt in the game directory; format_string is parsed only
	 * when reading or parsing that file throws.
	 */
	public void populateGoldOnRoad(String format_string){
		goldsInfo.clear();
		goldsInfoIndex = 0;

		// Stays non-null only when the file was read and parsed; null selects the string fallback
		// below.
		String[] format_file = null;
		try{
			String _gold_file = Utils.getSpeed5AGDir()+"goldFormat.txt";
			FileInputStream fis = new FileInputStream(_gold_file);
			format_file = Utils.readAllLines(fis);
			
			// Running distance along the road; _oriDistance is where the current pattern started.
			float _distance = 0;
			float _oriDistance = 0;
			for(int i=0;i<format_file.length;i++){
				// Blank lines and lines starting with // are skipped.
				if(format_file[i].length() > 0 && !format_file[i].startsWith("//")){
					String[] s = format_file[i].split(",");
					if(s[0].equals("N")){
						// "N,d" advances the running distance by d without placing coins.
						_distance += Float.parseFloat(s[1].trim());
					}else if(s[0].equals("R")){
						// "R,count,interval" places count small coins, the first at the current
						// distance and each next one interval further. Example at distance 100
						// with R,3,10: coins at 100, 110, 120, and the distance ends at 120.
						int _count = Integer.parseInt(s[1].trim());
						float _interval = Float.parseFloat(s[2].trim());
						for(int j=0;j<_count;j++){
							_distance += (j==0) ? 0 : _interval;
							// The value from Utils.randomInRange is used as an index into
							// RandomOffset, so each coin takes one of its four lateral offsets.
							float _offset = RandomOffset[Utils.randomInRange(0, RandomOffset.length)];
							float[] _info = getPlaceInfo(_distance, _offset, KItemGoldType_small);
							goldsInfo.add(_info);
						}
					} else if (s[0].startsWith("GoldFormat")) { //金币序列的开始
						// A line starting with GoldFormat marks a pattern start; rows after it are
						// relative to this distance.
						_oriDistance = _distance; //采用当前的距离值，直接进行覆盖计算
					} else{
						// Pattern row "distance,offset,type". The running distance becomes this
						// coin's absolute distance, so a later N step counts from the last row.
						// Example: header at 200, rows 0 and 10 give 200 and 210; then N,50 moves
						// to 260.
						_distance = Float.parseFloat(s[0].trim()) + _oriDistance;
						float _offset = Float.parseFloat(s[1].trim());
						int _type = Integer.parseInt(s[2].trim());
						float[] _info = getPlaceInfo(_distance, _offset, _type);
						goldsInfo.add(_info);
					}
				}
			}
		}catch(Exception e){
			goldsInfo.clear();
			format_file = null;
		}
		
		if(format_file == null){
			float _distance = 0;
			
			// Tokens are separated by #, as in GoldLevel entries, with the same N and R rules as
			// the file.
			String[] _goldFormats = format_string.split("#");
			for(int i=0;i<_goldFormats.length;i++){
				String[] s = _goldFormats[i].split(",");
				if(s[0].equals("N")){
					_distance += Float.parseFloat(s[1].trim());
				}else if(s[0].equals("R")){
					int _count = Integer.parseInt(s[1].trim());
					float _interval = Float.parseFloat(s[2].trim());
					for(int j=0;j<_count;j++){
						_distance += (j==0) ? 0 : _interval;
						float _offset = RandomOffset[Utils.randomInRange(0, RandomOffset.length)];
						float[] _info = getPlaceInfo(_distance, _offset, KItemGoldType_small);
						goldsInfo.add(_info);
					}
				} else {
					// A bare number is a 1-based index into GoldFormatPool. Example: "1" reads
					// GoldFormat_1, "40" reads index 39, LevelGold_01.
					int _index = Integer.parseInt(s[0])-1; //范围1~xx，减一变成实际下标
					String[][] temp = GoldFormatPool[_index];
					// Rows are offset from the current distance; afterwards the distance is the
					// last row's value. Example "1#N,120#2": GoldFormat_1 ends at 80, N,120 moves
					// to 200, so GoldFormat_2 starts at 200.
					float _oriDistance = _distance;
					for(int j=0,_count=temp.length;j<_count;j++){
						_distance = Float.parseFloat(temp[j][0].trim()) + _oriDistance;
						float _offset = Float.parseFloat(temp[j][1].trim());
						int _type = Integer.parseInt(temp[j][2].trim());
						float[] _info = getPlaceInfo(_distance, _offset, _type);
						goldsInfo.add(_info);
					}
				}
			}
		}
	}
	
	//通过距离前景距离计算出来，在界面上呈现的金币
	public void prepareForShow(CarForRace player){
		// Horizon: everything up to showDist ahead of the player should exist; it may exceed the
		// lap length near the finish line.
		float _distance = player.distanceAbs + showDist;
		
		for(Iterator<RoadItemGold> ite=goldsShow.iterator();ite.hasNext();){
			RoadItemGold data = ite.next();
			//前景距离小于全部长度的情况下，直接移除【后距离30米外,前景距离外】的金币
			if(_distance <= roadFullDistance){
				// Magnet-attracted coins are credited without sound instead of lost, so points
				// still arrive through checkGoldAndPick.
				if(data.dist < player.distanceAbs - disappearDist || data.dist > _distance){
					if(data.isAttractedByMagnet){
						pickOneGold(data,false);
					}else{
						putIntoPool(data);
					}
					ite.remove();
				}
			}else{ //前景距离大于全部长度的情况下，则移除【后距离30】外，且不在下一圈前景距离内的金币
				// Here the horizon wraps, so a coin is kept if it is either recent or already part
				// of the next lap. Example with lap 1000, player 900, horizon 1200: a coin at 100
				// stays (inside the wrapped horizon 200), one at 500 is recycled.
				if(data.dist < player.distanceAbs - disappearDist && data.dist > _distance - roadFullDistance){
					if(data.isAttractedByMagnet){
						pickOneGold(data,false);
					}else{
						putIntoPool(data);
					}
					ite.remove();
				}
			}
		}

		//显示循环金币的时候，把距离更新，然后累加绘制
		boolean nextRound = true;
		if(_distance <= roadFullDistance){
			nextRound = false;
		}
		// showCount one ahead of player.round means this lap's list is already used up, so
		// spawning continues with next lap's records measured in lap-local distance. Example: lap
		// 1000, player 900 on round 0, horizon 1200 becomes 200.
		if(nextRound && showCount - player.round == 1){
			if(goldsInfoIndex < 0){
				goldsInfoIndex = 0;
			}
			_distance -= roadFullDistance;
		}
		
		// Nothing is spawned while the list is used up (-1) or empty.
		if(!(goldsInfoIndex < 0) && goldsInfo.size()>0){
			float[] _info = goldsInfo.get(goldsInfoIndex);
			// Spawns every record in order whose distance is within the horizon; a record with a
			// larger distance holds back all later ones.
			while(_info[0] <= _distance){
				RoadItemGold data = null;
				if(!goldsPool.isEmpty()){
					// Taking from the end avoids shifting the ArrayList.
					data = goldsPool.get(goldsPool.size()-1);
					goldsPool.remove(goldsPool.size()-1); //末尾删除效率高
					data.reset(_info[0],_info[1],(int)_info[2],game.getGameMode());
					data.model.setVisibility(true); //重复显示
				}else{
					// With the pool empty a new coin is created and added to the world; later it
					// is recycled into the pool like the rest.
					data = new RoadItemGold(this,goldModelObj,_info[0],_info[1],(int)_info[2],game.getGameMode());
					game.getWorld().addObject(data.model);
				}
				goldsShow.add(data);
				// Uses the rotation and world position computed once in getPlaceInfo.
				data.place(_info[3],_info[4],_info[5],_info[6]);
				goldsInfoIndex++;
				//如果到达了尾部，则需要循环
				if(goldsInfoIndex >= goldsInfo.size()){
					// One full pass over goldsInfo finished.
					showCount++;
					//如果是在前景距离加长的情况下，继续重来计算把前面的图生成
					if(_distance > roadFullDistance){
						goldsInfoIndex = 0;
						_distance -= roadFullDistance;
						_info = goldsInfo.get(goldsInfoIndex);
						continue;
					}else{
						// Otherwise spawning stops until the check above restarts it for the next
						// lap.
						goldsInfoIndex = -1;
						break;
					}
				}
				_info = goldsInfo.get(goldsInfoIndex);
			}
		}
	}
	
	/**
	 * Picks every coin the car touches, playing the sound for each, then returns and zeroes all
	 * points gathered since the previous call, including magnet coins credited in prepareForShow.
	 */
	public int checkGoldAndPick(CarForRace car){
		for(Iterator<RoadItemGold> ite=goldsShow.iterator();ite.hasNext();){
			RoadItemGold data = ite.next();
			if(data.isHit(car)){
				pickOneGold(data,true);
				ite.remove();
			}
		}

		int scoreAll = score;
		score = 0;
		return scoreAll;
	}
	
	public void pickOneGold(RoadItemGold goldData,boolean playSound){
		// Callers remove the coin from goldsShow themselves, through their iterator.
		putIntoPool(goldData);
		// The float score is narrowed to int by the compound assignment; the table values are
		// whole numbers.
		score += goldData.score;
		if(playSound){
			SoundManager.instance().playSound("game_item_gold");
		}
	}
	
	/**
	 * Registers the texture once by name in the TextureManager, then loads the OBJ and keeps the
	 * first object whose lower-cased name starts with road_item_gold; if none matches,
	 * goldModelObj stays null.
	 */
	private void prepareGoldModel(){
		TextureManager tm = TextureManager.getInstance();
		String gold_tex = "road_item_tex.jpg";
		if(!tm.containsTexture(gold_tex)){
			tm.addTexture(gold_tex, new Texture(Utils.rawIS(gold_tex)));
		}
		String gold_mdl = "road_item_gold.obj";
		Object3D[] objs = Loader.loadOBJ(Utils.rawIS(gold_mdl), null, 1.0f);
		for(int i=0;i<objs.length;i++){
			Object3D obj = objs[i];
			if(obj.getName().toLowerCase().startsWith("road_item_gold")){
				// Texture is set before compile, strip and build prepare the mesh for rendering.
				obj.setTexture(gold_tex);
				obj.compile();
				obj.strip();
				obj.build();
				goldModelObj = obj;
				break;
			}
		}
	}
	
	/**
	 * Coin types; each value indexes the per-type tables in RoadItemGold.
	 */
	private final static int KItemGoldType_small = 0;
	private final static int KItemGoldType_normal = 1;
	private final static int KItemGoldType_big = 2;
	/**
	 * One coin: a copy of the template mesh, its road coordinates, per-type size, score and hit
	 * radius, and its magnet flight state.
	 */
	public static class RoadItemGold{
		/**
		 * Per-type tables indexed by type 0..2. Example type 2: scale 3, width 18, length 3,
		 * lowered by 1, 10000 points in gold mode or 1000 in quest mode, hit radius 3.5.
		 */
		private static final float KItemGoldLength = 1f;
		private static final float KItemGoldWidth = 6f;
		private static final float[] KItemGoldScale = {1f,2f,3f};
		private static final float[] KItemGoldYUp = {0,-0.5f,-1};
		private static final int[] KItemGoldScore_GOLDMODE = {100,1000,10000};
		private static final int[] KItemGoldScore_QUESTMODE = {10,100,1000};
		private static final float[] KItemGoldHitDistance = {3f,3f,3.5f};
		private RoadGoldManager manager;
		private Object3D model;
		
		/**
		 * Road-space distance and lateral offset plus per-type values set in reset; width and
		 * length are used only by the four-argument isHit.
		 */
		private float dist,offset,width,length,yUp,score,scale,hitDistance;
		/**
		 * Set by the manager when the coin enters magnet range; cleared only in reset.
		 */
		private boolean isAttractedByMagnet = false;
		private final float lerpInit = 0.2f; //初始化速度
		private final float lerpMax = 0.8f; //最大速度
		private final float lerpInterval = 0.15f;//累加速度
		/**
		 * Fraction of the remaining gap covered per update; grows 0.2, 0.35, 0.5, 0.65, then stays
		 * at 0.8.
		 */
		private float lerp = 0.2f;
		/**
		 * Scratch vector reused by place instead of allocating one per placement.
		 */
		SimpleVector sv = new SimpleVector();
		
		private RoadItemGold(RoadGoldManager _manager,Object3D modelObj,float _dist,float _offset,int _type,int gameMode){
			manager = _manager;
			// Each coin gets its own Object3D copied from the template so it can be moved
			// independently.
			model = new Object3D(modelObj);
			reset(_dist,_offset,_type,gameMode);
		}
		
		/**
		 * Sets all per-type values for reuse from the pool; does not move the model, which place
		 * does next.
		 */
		private void reset(float _dist,float _offset,int _type,int gameMode){
			dist = _dist;
			offset = _offset;
			yUp = KItemGoldYUp[_type];
			scale = KItemGoldScale[_type];
			width = KItemGoldWidth * scale;
			length = KItemGoldLength * scale;
			// Game mode 0 uses the quest score table; any other mode uses the gold-mode table.
			if(gameMode == 0){
				score = KItemGoldScore_QUESTMODE[_type];
			}else{
				score = KItemGoldScore_GOLDMODE[_type];	
			}
			hitDistance = KItemGoldHitDistance[_type];
			
			isAttractedByMagnet = false;
			lerp = lerpInit;
		}
		
		/**
		 * Only attracted coins move: each call the coin jumps lerp of the way to the car's center,
		 * with the step growing per call, not per unit of time.
		 */
		public void update(float delta,CarForRace car){
			if(isAttractedByMagnet){
				lerp += lerpInterval;
				lerp = Math.min(lerp,lerpMax);
				SimpleVector p = model.getTransformedCenter();
				SimpleVector p1 = car.getTransformedCenter(); //飞到头顶位置
				p = Utils.lerp(p,p1,lerp);
				// Height is not interpolated; it is set at once to just above the car's center.
				p.y = car.getTransformedCenter().y+0.75f;
				
				// translate adds to the current translation, so the position is cleared first; the
				// rotation from place is kept.
				model.clearTranslation(); //需要先清空位置才行
				model.setScale(scale);
				model.translate(p);
			}
		}
		
		/**
		 * Clears translation and rotation, applies scale and Y rotation, then moves to the
		 * absolute world position from getPlaceInfo.
		 */
		private void place(float rotateY,float x,float y,float z){
			model.clearTranslation();
			model.clearRotation();
			
			model.setScale(scale);
			model.rotateY(rotateY);
			
			sv.set(x,y,z);
			model.translate(sv);
		}

		/**
		 * Overlap of two boxes in road coordinates, each half-extent added. Example: small coin
		 * (width 6, length 1) against width 2, length 4 hits when the distances differ by at most
		 * 2.5 and the offsets by at most 4.
		 */
		public boolean isHit(float _dist,float _offset,float _width,float _length){
			return Math.abs(dist-_dist) <= (length*0.5f + _length*0.5f) && Math.abs(offset-_offset) <= (width*0.5f+_width*0.5f);
		}
		
		public boolean isHit(CarForRace car) {
			//计算金币自己的位置与角色之间的距离
			float _distance = model.getTransformedCenter().distance(car.getTransformedCenter());
			return _distance <= hitDistance;
		}
	}
	
	//字段1：起始距离 字段2：横向 字段3：种类(0,小；1,普通；2,大)
	public final static String[][] GoldFormat_1 = {
		{"0","-8","2"},{"0","-6","0"},{"0","-4","0"},{"0","-2","0"},{"0","0","0"},{"0","2","0"},{"0","4","0"},{"0","6","0"},{"0","8","2"},
		{"10","-1","0"},{"10","0","0"},{"10","1","0"},
		{"20","-1","0"},{"20","0","0"},{"20","1","0"},
		{"30","-1","0"},{"30","0","0"},{"30","1","0"},
		{"40","-1","0"},{"40","0","0"},{"40","1","0"},
		{"50","-1","0"},{"50","0","0"},{"50","1","0"},
		{"60","-1","0"},{"60","0","0"},{"60","1","0"},
		{"70","-1","0"},{"70","0","0"},{"70","1","0"},
		{"80","-5","0"},{"80","-3","0"},{"80","-1","0"},{"80","0","0"},{"80","1","0"},{"80","3","0"},{"80","5","0"},
	};
	
	/**
	 * Rows are {relative distance, lateral offset, type}, as for GoldFormat_1: normal coins at
	 * offset 5 from 0 to 50, 90 to 130 at offset 1, 170 to 210 at -3, with a small-coin line at -5
	 * from 0 to 210.
	 */
	public final static String[][] GoldFormat_2 = {
		{"0","5","1"},{"0","-5","0"},
		{"10","5","1"},{"10","-5","0"},
		{"20","5","1"},{"20","-5","0"},
		{"30","5","1"},{"30","-5","0"},
		{"40","5","1"},{"40","-5","0"},
		{"50","5","1"},{"50","-5","0"},
		{"60","-5","0"},
		{"70","-5","0"},
		{"80","-5","0"},
		{"90","1","1"},{"90","-5","0"},
		{"100","1","1"},{"100","-5","0"},
		{"110","1","1"},{"110","-5","0"},
		{"120","1","1"},{"120","-5","0"},
		{"130","1","1"},{"130","-5","0"},
		{"140","-5","0"},
		{"150","-5","0"},
		{"160","-5","0"},
		{"170","-3","1"},{"170","-5","0"},
		{"180","-3","1"},{"180","-5","0"},
		{"190","-3","1"},{"190","-5","0"},
		{"200","-3","1"},{"200","-5","0"},
		{"210","-3","1"},{"210","-5","0"},
	};
	
	/**
	 * Rows every 5 units widen from 3 to 9 coins across, then split into two pairs at 70 and 75.
	 */
	public final static String[][] GoldFormat_3 = {
		{"0","-2","0"},{"0","0","0"},{"0","2","0"},
		{"5","-2","0"},{"5","0","0"},{"5","2","0"},
		{"10","-4","0"},{"10","-2","0"},{"10","0","0"},{"10","2","0"},{"10","4","0"},
		{"15","-4","0"},{"15","-2","0"},{"15","0","0"},{"15","2","0"},{"15","4","0"},
		{"20","-6","0"},{"20","-4","0"},{"20","-2","0"},{"20","0","0"},{"20","2","0"},{"20","4","0"},{"20","6","0"},
		{"25","-6","0"},{"25","-4","0"},{"25","-2","0"},{"25","0","0"},{"25","2","0"},{"25","4","0"},{"25","6","0"},
		{"30","-8","0"},{"30","-6","0"},{"30","-4","0"},{"30","-2","0"},{"30","0","0"},{"30","2","0"},{"30","4","0"},{"30","6","0"},{"30","8","0"},
		{"35","-8","0"},{"35","-6","0"},{"35","-4","0"},{"35","-2","0"},{"35","0","0"},{"35","2","0"},{"35","4","0"},{"35","6","0"},{"35","8","0"},
		{"40","-8","0"},{"40","-6","0"},{"40","-4","0"},{"40","-2","0"},{"40","0","0"},{"40","2","0"},{"40","4","0"},{"40","6","0"},{"40","8","0"},
		{"45","-8","0"},{"45","-6","0"},{"45","-4","0"},{"45","-2","0"},{"45","0","0"},{"45","2","0"},{"45","4","0"},{"45","6","0"},{"45","8","0"},
		{"50","-8","0"},{"50","-6","0"},{"50","-4","0"},{"50","-2","0"},{"50","0","0"},{"50","2","0"},{"50","4","0"},{"50","6","0"},{"50","8","0"},
		{"55","-8","0"},{"55","-6","0"},{"55","-4","0"},{"55","-2","0"},{"55","0","0"},{"55","2","0"},{"55","4","0"},{"55","6","0"},{"55","8","0"},
		{"60","-8","0"},{"60","-6","0"},{"60","-4","0"},{"60","-2","0"},{"60","0","0"},{"60","2","0"},{"60","4","0"},{"60","6","0"},{"60","8","0"},
		{"65","-8","0"},{"65","-6","0"},{"65","-4","0"},{"65","-2","0"},{"65","0","0"},{"65","2","0"},{"65","4","0"},{"65","6","0"},{"65","8","0"},
		{"70","-6","0"},{"70","-4","0"},{"70","4","0"},{"70","6","0"},
		{"75","-6","0"},{"75","-4","0"},{"75","4","0"},{"75","6","0"},
	};
	
	/**
	 * Row widths 2, 5, 7, 9, 5, 3, 1 every 10 units, ending on one coin at 60.
	 */
	public final static String[][] GoldFormat_4 = {
		{"0","-6","0"},{"0","6","0"},
		{"10","-4","0"},{"10","-2","0"},{"10","0","0"},{"10","2","0"},{"10","4","0"},
		{"20","-6","0"},{"20","-4","0"},{"20","-2","0"},{"20","0","0"},{"20","2","0"},{"20","4","0"},{"20","6","0"},
		{"30","-8","0"},{"30","-6","0"},{"30","-4","0"},{"30","-2","0"},{"30","0","0"},{"30","2","0"},{"30","4","0"},{"30","6","0"},{"30","8","0"},
		{"40","-4","0"},{"40","-2","0"},{"40","0","0"},{"40","2","0"},{"40","4","0"},
		{"50","-2","0"},{"50","0","0"},{"50","2","0"},
		{"60","0","0"},
	};
	
	/**
	 * A three-wide column from 0 to 60, then rows narrowing from 9 to 3 coins between 70 and 100.
	 */
	public final static String[][] GoldFormat_5 = {
		{"0","-2","0"},{"0","0","0"},{"0","2","0"},
		{"10","-2","0"},{"10","0","0"},{"10","2","0"},
		{"20","-2","0"},{"20","0","0"},{"20","2","0"},
		{"30","-2","0"},{"30","0","0"},{"30","2","0"},
		{"40","-2","0"},{"40","0","0"},{"40","2","0"},
		{"50","-2","0"},{"50","0","0"},{"50","2","0"},
		{"60","-2","0"},{"60","0","0"},{"60","2","0"},
		
		{"70","-8","0"},{"70","-6","0"},{"70","-4","0"},{"70","-2","0"},{"70","0","0"},{"70","2","0"},{"70","4","0"},{"70","6","0"},{"70","8","0"},
		{"80","-6","0"},{"80","-4","0"},{"80","-2","0"},{"80","0","0"},{"80","2","0"},{"80","4","0"},{"80","6","0"},
		{"90","-4","0"},{"90","-2","0"},{"90","0","0"},{"90","2","0"},{"90","4","0"},
		{"100","-2","0"},{"100","0","0"},{"100","2","0"},
	};
	
	/**
	 * A pair at offsets 1 and 2.5 every 12 units up to 72, with single coins further left.
	 */
	public final static String[][] GoldFormat_6 = {
		{"0","1","0"},{"0","2.5","0"},
		{"12","1","0"},{"12","2.5","0"},{"12","-5","0"},
		{"24","1","0"},{"24","2.5","0"},
		{"36","1","0"},{"36","2.5","0"},{"36","-3","0"},
		{"48","1","0"},{"48","2.5","0"},{"48","-7","0"},
		{"60","1","0"},{"60","2.5","0"},{"60","-7","0"},
		{"72","1","0"},{"72","2.5","0"},
	};
	
	/**
	 * A pair at offsets -1 and -2.5 every 12 units up to 72, with single coins on the right.
	 */
	public final static String[][] GoldFormat_7 = {
		{"0","-1","0"},{"0","-2.5","0"},{"0","7","0"},
		{"12","-1","0"},{"12","-2.5","0"},
		{"24","-1","0"},{"24","-2.5","0"},{"24","5","0"},
		{"36","-1","0"},{"36","-2.5","0"},{"36","3","0"},
		{"48","-1","0"},{"48","-2.5","0"},
		{"60","-1","0"},{"60","-2.5","0"},
		{"72","-1","0"},{"72","-2.5","0"},
	};
	
	/**
	 * Short 20-unit line around offset -3 with one normal coin at 10.
	 */
	public final static String[][] GoldFormat_8 = {
		{"0","-3","0"},
		{"5","-3","0"},
		{"10","-1","0"},{"10","-3","1"},{"10","-5","0"},{"10","5","0"},{"10","7","0"},
		{"15","-3","0"},
		{"20","-3","0"},
	};
	
	/**
	 * Short 20-unit line around offset 3 with one normal coin at 10.
	 */
	public final static String[][] GoldFormat_9 = {
		{"0","3","0"},
		{"5","3","0"},
		{"10","1","0"},{"10","3","1"},{"10","5","0"},
		{"15","3","0"},{"15","-5","0"},
		{"20","3","0"},
	};
	
	/**
	 * Same as GoldFormat_9 plus a coin at offset -3 at distance 5.
	 */
	public final static String[][] GoldFormat_10 = {
		{"0","3","0"},
		{"5","3","0"},{"5","-3","0"},
		{"10","1","0"},{"10","3","1"},{"10","5","0"},
		{"15","3","0"},{"15","-5","0"},
		{"20","3","0"},
	};
	
	/**
	 * Sixteen normal coins 12 units apart weaving between offsets 5 and -5, ending at 180.
	 */
	public final static String[][] GoldFormat_11 = {
		{"0","3","1"},
		{"12","1","1"},
		{"24","-1","1"},
		{"36","-3","1"},
		{"48","-5","1"},
		{"60","-5","1"},
		{"72","-3","1"},
		{"84","-1","1"},
		{"96","1","1"},
		{"108","3","1"},
		{"120","5","1"},
		{"132","5","1"},
		{"144","3","1"},
		{"156","1","1"},
		{"168","-1","1"},
		{"180","-3","1"},
	};
	
	/**
	 * The longest pattern, ending at 290, so a following N step counts from 290.
	 */
	public final static String[][] GoldFormat_12 = {
		{"0","1","0"},{"0","3","0"},{"0","5","0"},{"0","7","0"},{"0","-1","0"},{"0","-3","0"},{"0","-5","0"},{"0","-7","0"},
		
		{"20","-1","0"},{"20","-3","0"},{"20","-5","0"},{"20","-7","0"},
		
		{"30","7","0"},
		{"40","7","0"},{"40","-2.5","0"},{"40","-3.5","0"},
		{"50","7","0"},{"50","-2.5","0"},{"50","-3.5","0"},
		{"60","7","0"},{"60","-2.5","0"},{"60","-3.5","0"},
		{"70","7","0"},{"70","-2.5","0"},{"70","-3.5","0"},
		{"80","7","0"},{"80","-2.5","0"},{"80","-3.5","0"},
		{"90","7","0"},
		
		{"100","5","0"},{"100","-1","0"},{"100","-3","0"},{"100","-5","0"},
		{"110","3","0"},
		{"120","1","0"},
		{"130","-1","0"},
		{"140","-3","0"},
		{"150","-5","0"},
		{"160","7","0"},{"160","5","0"},{"160","3","0"},{"160","1","0"},{"160","-1","0"},{"160","-7","0"},
		{"170","-7","0"},
		{"178","5.5","0"},{"178","4.5","0"},{"178","3.5","0"},{"178","2.5","0"},{"178","1.5","0"},{"178","0.5","0"},
		{"180","-7","0"},
		{"182","5.5","0"},{"182","4.5","0"},{"182","3.5","0"},{"182","2.5","0"},{"182","1.5","0"},{"182","0.5","0"},
		{"184","1.5","0"},{"184","0.5","0"},
		{"186","1.5","0"},{"186","0.5","0"},
		{"188","1.5","0"},{"188","0.5","0"},
		{"190","1.5","0"},{"190","0.5","0"},{"190","-7","0"},
		{"192","1.5","0"},{"192","0.5","0"},
		{"194","1.5","0"},{"194","0.5","0"},
		{"196","1.5","0"},{"196","0.5","0"},
		{"198","5.5","0"},{"198","4.5","0"},{"198","3.5","0"},{"198","2.5","0"},{"198","1.5","0"},{"198","0.5","0"},
		{"200","-7","0"},
		{"202","5.5","0"},{"202","4.5","0"},{"202","3.5","0"},{"202","2.5","0"},{"202","1.5","0"},{"202","0.5","0"},
		{"204","5.5","0"},{"204","4.5","0"},
		{"206","5.5","0"},{"206","4.5","0"},
		{"208","5.5","0"},{"208","4.5","0"},
		{"210","5.5","0"},{"210","4.5","0"},{"210","-7","0"},
		{"212","5.5","0"},{"212","4.5","0"},
		{"214","5.5","0"},{"214","4.5","0"},
		{"216","5.5","0"},{"216","4.5","0"},
		{"218","5.5","0"},{"218","4.5","0"},{"218","3.5","0"},{"218","2.5","0"},{"218","1.5","0"},{"218","0.5","0"},
		{"220","-7","0"},
		{"222","5.5","0"},{"222","4.5","0"},{"222","3.5","0"},{"222","2.5","0"},{"222","1.5","0"},{"222","0.5","0"},
		{"230","-7","0"},
		{"240","5","0"},{"240","3","0"},{"240","1","0"},{"240","-5","0"},
		{"250","-3","0"},
		{"260","-1","0"},
		{"270","1","0"},
		{"280","3","0"},
		{"290","5","0"},
	};
	
	/**
	 * Pair at -1.5 and -3 every 10 units to 80, with scattered single coins.
	 */
	public final static String[][] GoldFormat_13 = {
		{"0","-1.5","0"},{"0","-3","0"},
		{"10","-1.5","0"},{"10","-3","0"},
		{"20","-1.5","0"},{"20","-3","0"},{"20","5","0"},
		{"30","-1.5","0"},{"30","-3","0"},
		{"40","-1.5","0"},{"40","3","0"},{"40","-3","0"},
		{"50","-1.5","0"},{"50","-3","0"},
		{"60","-1.5","0"},{"60","-3","0"},{"60","5","0"},
		{"70","-1.5","0"},{"70","-3","0"},{"70","3","0"},
		{"80","-1.5","0"},{"80","-3","0"},
	};
	
	/**
	 * Pair at 0.75 and -0.75 every 10 units to 80, with scattered single coins.
	 */
	public final static String[][] GoldFormat_14 = {
		{"0","0.75","0"},{"0","-0.75","0"},{"0","-5","0"},
		{"10","0.75","0"},{"10","-0.75","0"},{"10","5","0"},
		{"20","0.75","0"},{"20","-0.75","0"},{"20","-7","0"},
		{"30","0.75","0"},{"30","-0.75","0"},{"30","5","0"},{"30","-5","0"},
		{"40","0.75","0"},{"40","-0.75","0"},
		{"50","0.75","0"},{"50","-0.75","0"},{"50","-3","0"},
		{"60","0.75","0"},{"60","-0.75","0"},
		{"70","0.75","0"},{"70","-0.75","0"},{"70","3","0"},
		{"80","0.75","0"},{"80","-0.75","0"},
	};
	
	/**
	 * Pair at 1.5 and 3 every 10 units to 80, with scattered single coins on the left.
	 */
	public final static String[][] GoldFormat_15 = {
		{"0","1.5","0"},{"0","3","0"},
		{"10","-7","0"},{"10","1.5","0"},{"10","3","0"},
		{"20","1.5","0"},{"20","3","0"},
		{"30","1.5","0"},{"30","3","0"},{"30","-3","0"},
		{"40","1.5","0"},{"40","3","0"},
		{"50","1.5","0"},{"50","3","0"},{"50","-5","0"},
		{"60","1.5","0"},{"60","3","0"},
		{"70","1.5","0"},{"70","3","0"},{"70","-5","0"},
		{"80","1.5","0"},{"80","3","0"},
	};
	
	/**
	 * The pair drifts from the right side at 0 to the left side by 80 to 90.
	 */
	public final static String[][] GoldFormat_16 = {
		{"0","1.5","0"},{"0","3","0"},
		{"10","1.5","0"},{"10","3","0"},
		{"20","1.5","0"},{"20","3","0"},
		{"30","1.5","0"},{"30","3","0"},
		{"40","0.75","0"}, {"40","1.5","0"},{"40","3","0"},
		{"50","-0.75","0"}, {"50","0.75","0"},
		{"60","-1.5","0"},{"60","-0.75","0"},
		{"70","-3","0"},{"70","-1.5","0"},{"70","3","0"},
		{"80","-1.5","0"},{"80","-3","0"},
		{"90","-1.5","0"},{"90","-3","0"},{"90","5","0"},
	};
	
	/**
	 * The pair drifts from the left side at 0 to the right side by 80 to 90.
	 */
	public final static String[][] GoldFormat_17 = {
		{"0","-1.5","0"} ,{"0","-3","0"} ,
		{"10","-1.5","0"} ,{"10","-3","0"} ,
		{"20","-1.5","0"} ,{"20","-3","0"} ,{"20","7","0"},
		{"30","-1.5","0"} ,{"30","-3","0"} ,{"30","3","0"},
		{"40","-3","0"} ,{"40","-1.5","0"} ,{"40","-0.75","0"},
		{"50","-1.5","0"} ,{"50","-0.75","0"} ,
		{"60","-0.75","0"} ,{"60","0.75","0"} ,
		{"70","0.75","0"} ,{"70","1.5","0"} ,
		{"80","1.5","0"} ,{"80","3","0"} ,
		{"90","1.5","0"} ,{"90","3","0"} ,
	};
	
	/**
	 * Pair at -1.5 and -3 every 10 units to 80, with single coins on the right.
	 */
	public final static String[][] GoldFormat_18 = {
		{"0","-1.5","0"} ,{"0","-3","0"} ,
		{"10","-1.5","0"} ,{"10","-3","0"} ,{"10","5","0"},
		{"20","-1.5","0"} ,{"20","-3","0"} ,
		{"30","-1.5","0"} ,{"30","-3","0"} ,
		{"40","-1.5","0"} ,{"40","-3","0"} ,{"40","7","0"},
		{"50","-1.5","0"} ,{"50","-3","0"} ,{"50","7","0"},
		{"60","-1.5","0"} ,{"60","-3","0"} ,
		{"70","-1.5","0"} ,{"70","-3","0"} ,{"70","5","0"},
		{"80","-1.5","0"} ,{"80","-3","0"} ,
	};
	
	/**
	 * Pair at 0.75 and -0.75 every 10 units to 80, with single coins on both sides.
	 */
	public final static String[][] GoldFormat_19 = {
		{"0","0.75","0"} ,{"0","-0.75","0"} ,
		{"10","0.75","0"} ,{"10","-0.75","0"} ,{"10","-5","0"} ,{"10","-7","0"} ,{"10","7","0"} ,
		{"20","0.75","0"} ,{"20","-0.75","0"},{"20","5","0"} ,
		{"30","0.75","0"} ,{"30","-0.75","0"},{"30","-7","0"},
		{"40","0.75","0"} ,{"40","-0.75","0"} ,
		{"50","0.75","0"} ,{"50","-0.75","0"} ,{"50","3","0"} ,
		{"60","0.75","0"} ,{"60","-0.75","0"} ,{"60","5","0"} ,
		{"70","0.75","0"} ,{"70","-0.75","0"} ,
		{"80","0.75","0"} ,{"80","-0.75","0"},{"80","-5","0"},
	};
	
	/**
	 * Pair at 1.5 and 3 every 10 units to 80, with single coins on the left.
	 */
	public final static String[][] GoldFormat_20 = {
		{"0","1.5","0"} ,{"0","3","0"} ,
		{"10","1.5","0"} ,{"10","3","0"},
		{"20","1.5","0"} ,{"20","3","0"} ,{"20","-5","0"} ,
		{"30","1.5","0"} ,{"30","3","0"},
		{"40","1.5","0"} ,{"40","3","0"},
		{"50","1.5","0"} ,{"50","3","0"},{"50","-7","0"} ,
		{"60","1.5","0"} ,{"60","3","0"} ,
		{"70","1.5","0"} ,{"70","3","0"} ,{"70","-5","0"} ,
		{"80","1.5","0"} ,{"80","3","0"} ,
	};
	
	/**
	 * Eight coins at offsets ±1, ±3, ±5, ±7 on each row every 10 units from 0 to 50, 48 rows in
	 * all.
	 */
	public final static String[][] GoldFormat_21 = {
		{"0","5","0"},{"0","7","0"},{"0","3","0"},{"0","1","0"},{"0","-5","0"},{"0","-7","0"},{"0","-3","0"},{"0","-1","0"},{"10","5","0"},{"10","7","0"},
		{"10","3","0"},{"10","1","0"},{"10","-5","0"},{"10","-7","0"},{"10","-3","0"},{"10","-1","0"},{"20","5","0"},{"20","7","0"},{"20","3","0"},{"20","1","0"},
		{"20","-5","0"},{"20","-7","0"},{"20","-3","0"},{"20","-1","0"},{"30","5","0"},{"30","7","0"},{"30","3","0"},{"30","1","0"},{"30","-5","0"},{"30","-7","0"},
		{"30","-3","0"},{"30","-1","0"},{"40","5","0"},{"40","7","0"},{"40","3","0"},{"40","1","0"},{"40","-5","0"},{"40","-7","0"},{"40","-3","0"},{"40","-1","0"},
		{"50","5","0"},{"50","7","0"},{"50","3","0"},{"50","1","0"},{"50","-5","0"},{"50","-7","0"},{"50","-3","0"},{"50","-1","0"},
	};
	
	
	//格式实例
	public final static String[][] LevelGold_01 = {
		{"360","2","0"},{"370","2","0"},{"380","2","0"},{"390","2","0"},{"400","2","0"},
		{"680","-2","0"},{"690","-2","0"},{"700","-2","0"},{"710","-2","0"},{"720","-2","0"},
		{"830","-3.5","0"},{"840","-3.5","0"},{"850","-4","0"},{"860","-4","0"},{"870","-4","0"},
		{"1000","-2","0"},{"1010","-2","0"},{"1020","-1","0"},{"1030","-1","0"},{"1040","0","0"},{"1050","0","0"},{"1060","-1","0"},{"1070","-2","0"},{"1080","-3","0"},{"1090","-4","0"},{"1100","-5","0"},
		{"1200","1","0"},{"1210","0","0"},{"1220","-1","0"},{"1230","-2","0"},{"1240","-3","0"},
		{"1280","-1","0"},{"1290","0","0"},{"1300","1","0"},{"1310","2","0"},{"1320","3","0"},
		{"1400","3","0"},{"1410","3","0"},{"1420","3","0"},{"1430","3","0"},
		{"1470","-3","0"},{"1480","-3","0"},{"1490","-3","0"},{"1500","-3","0"},
		{"1540","3","0"},{"1550","3","0"},{"1560","3","0"},{"1570","3","0"},
		{"1610","-3","0"},{"1620","-3","0"},{"1630","-3","0"},{"1640","-3","0"},
		{"1750","-2","0"},{"1760","-2","0"},{"1770","-2","0"},{"1780","-2","0"},{"1790","-2","0"},{"1900","2","0"},{"1910","2","0"},{"1920","2","0"},{"1930","2","0"},{"1940","2","0"},
		{"1900","0","0"},{"1910","0","0"},{"1920","0","0"},{"1930","0","0"},{"1940","0","0"},
		{"2040","-3","0"},{"2050","-3","0"},{"2060","-3","0"},{"2070","-3","0"},{"2080","-3","0"},
		{"2040","-5","0"},{"2050","-5","0"},{"2060","-5","0"},{"2070","-5","0"},{"2080","-5","0"},
		{"2210","-2","0"},{"2220","-2","0"},{"2230","-2","0"},{"2240","-1","0"},{"2250","-1","0"},
		{"2320","0","0"},{"2330","0","0"},{"2340","0","0"},{"2350","1","0"},{"2360","1","0"},{"2370","1","0"},{"2380","1","0"},{"2390","2","0"},{"2400","2","0"},{"2410","2","0"},
		{"2480","-2","0"},{"2490","-4","0"},{"2500","-4","0"},{"2510","-4","0"},{"2520","-2","0"},
		{"2750","-4","0"},{"2760","-4","0"},{"2770","-4","0"},{"2780","-4","0"},{"2790","-4","0"},
		{"2950","1","0"},{"2960","1","0"},{"2970","1","0"},{"2980","1","0"},{"2990","1","0"},{"3000","1","0"},{"3010","1","0"},{"3020","1","0"},{"3030","1","0"},
		{"2950","-1","0"},{"2960","-1","0"},{"2970","-1","0"},{"2980","-1","0"},{"2990","-1","0"},{"3000","-1","0"},{"3010","-1","0"},{"3020","-1","0"},{"3030","-1","0"},
		{"3020","-5","0"},{"3020","-4","0"},{"3020","5","0"},{"3020","4","0"},
		{"3030","-4.5","0"},{"3030","-3.5","0"},{"3030","4.5","0"},{"3030","3.5","0"},
		{"3040","-4","0"},{"3040","-3","0"},{"3040","4","0"},{"3040","3","0"},
		{"3050","-3.5","0"},{"3050","-2.5","0"},{"3050","3.5","0"},{"3050","2.5","0"},
		{"3060","-3","0"},{"3060","-2","0"},{"3060","3","0"},{"3060","2","0"},
		{"3070","-2.5","0"},{"3070","-1.5","0"},{"3070","2.5","0"},{"3070","1.5","0"},
		{"3080","-2","0"},{"3080","-1","0"},{"3080","1","0"},{"3080","2","0"},
		{"3090","-1.5","0"},{"3090","-0.5","0"},{"3090","1.5","0"},{"3090","0.5","0"},
		{"3100","-0.5","0"},{"3100","0.5","0"},
		{"2920","-7","0"},{"2930","-5","0"},{"2940","-7","0"},{"2950","-5","0"},{"2960","-7","0"},
		{"2920","7","0"},{"2930","5","0"},{"2940","7","0"},{"2950","5","0"},{"2960","7","0"},
		{"3100","-6","2"},{"3100","6","2"}
	};
	
	/**
	 * Selected by token "41"; when used alone the running distance is 0, so these are absolute lap
	 * distances: seven runs of ten coins 10 units apart.
	 */
	public final static String[][] LevelGold_Standard = {
		{"600","2","0"},{"610","2","0"},{"620","2","0"},{"630","2","0"},{"640","2","0"},{"650","2","0"},{"660","2","0"},{"670","2","0"},{"680","2","0"},{"690","2","0"},
		{"740","0","0"},{"750","0","0"},{"760","0","0"},{"770","0","0"},{"780","0","0"},{"790","0","0"},{"800","0","0"},{"810","0","0"},{"820","0","0"},{"830","0","0"},
		{"880","-2","0"},{"890","-2","0"},{"900","-2","0"},{"910","-2","0"},{"920","-2","0"},{"930","-2","0"},{"940","-2","0"},{"950","-2","0"},{"960","-2","0"},{"970","-2","0"},
		{"1500","-2","0"},{"1510","-2","0"},{"1520","-2","0"},{"1530","-2","0"},{"1540","-2","0"},{"1550","-2","0"},{"1560","-2","0"},{"1570","-2","0"},{"1580","-2","0"},{"1590","-2","0"},
		{"1640","0","0"},{"1650","0","0"},{"1660","0","0"},{"1670","0","0"},{"1680","0","0"},{"1690","0","0"},{"1700","0","0"},{"1710","0","0"},{"1720","0","0"},{"1730","0","0"},
		{"2500","2","0"},{"2510","2","0"},{"2520","2","0"},{"2530","2","0"},{"2540","2","0"},{"2550","2","0"},{"2560","2","0"},{"2570","2","0"},{"2580","2","0"},{"2590","2","0"},
		{"2640","0","0"},{"2650","0","0"},{"2660","0","0"},{"2670","0","0"},{"2680","0","0"},{"2690","0","0"},{"2700","0","0"},{"2710","0","0"},{"2720","0","0"},{"2730","0","0"},
	};
	
	/**
	 * Selected by token "42"; the same runs as LevelGold_Standard without the 880 to 970 run.
	 */
	public final static String[][] LevelGold_Speed = {
		{"600","2","0"},{"610","2","0"},{"620","2","0"},{"630","2","0"},{"640","2","0"},{"650","2","0"},{"660","2","0"},{"670","2","0"},{"680","2","0"},{"690","2","0"},
		{"740","0","0"},{"750","0","0"},{"760","0","0"},{"770","0","0"},{"780","0","0"},{"790","0","0"},{"800","0","0"},{"810","0","0"},{"820","0","0"},{"830","0","0"},
		{"1500","-2","0"},{"1510","-2","0"},{"1520","-2","0"},{"1530","-2","0"},{"1540","-2","0"},{"1550","-2","0"},{"1560","-2","0"},{"1570","-2","0"},{"1580","-2","0"},{"1590","-2","0"},
		{"1640","0","0"},{"1650","0","0"},{"1660","0","0"},{"1670","0","0"},{"1680","0","0"},{"1690","0","0"},{"1700","0","0"},{"1710","0","0"},{"1720","0","0"},{"1730","0","0"},
		{"2500","2","0"},{"2510","2","0"},{"2520","2","0"},{"2530","2","0"},{"2540","2","0"},{"2550","2","0"},{"2560","2","0"},{"2570","2","0"},{"2580","2","0"},{"2590","2","0"},
		{"2640","0","0"},{"2650","0","0"},{"2660","0","0"},{"2670","0","0"},{"2680","0","0"},{"2690","0","0"},{"2700","0","0"},{"2710","0","0"},{"2720","0","0"},{"2730","0","0"},
	};
	
	/**
	 * Selected by token "43"; six runs of ten coins 10 units apart.
	 */
	public final static String[][] LevelGold_Survival = {
		{"700","2","0"},{"710","2","0"},{"720","2","0"},{"730","2","0"},{"740","2","0"},{"750","2","0"},{"760","2","0"},{"770","2","0"},{"780","2","0"},{"790","2","0"},
		{"840","0","0"},{"850","0","0"},{"860","0","0"},{"870","0","0"},{"880","0","0"},{"890","0","0"},{"900","0","0"},{"910","0","0"},{"920","0","0"},{"930","0","0"},
		{"980","-2","0"},{"990","-2","0"},{"1000","-2","0"},{"1010","-2","0"},{"1020","-2","0"},{"1030","-2","0"},{"1040","-2","0"},{"1050","-2","0"},{"1060","-2","0"},{"1070","-2","0"},
		{"2200","-2","0"},{"2210","-2","0"},{"2220","-2","0"},{"2230","-2","0"},{"2240","-2","0"},{"2250","-2","0"},{"2260","-2","0"},{"2270","-2","0"},{"2280","-2","0"},{"2290","-2","0"},
		{"2340","0","0"},{"2350","0","0"},{"2360","0","0"},{"2370","0","0"},{"2380","0","0"},{"2390","0","0"},{"2400","0","0"},{"2410","0","0"},{"2420","0","0"},{"2430","0","0"},
		{"2480","2","0"},{"2490","2","0"},{"2500","2","0"},{"2510","2","0"},{"2520","2","0"},{"2530","2","0"},{"2540","2","0"},{"2550","2","0"},{"2560","2","0"},{"2570","2","0"},
	};
	
	/**
	 * Index is the numeric token minus one: GoldFormat_1..21 at 0..20, and LevelGold_01,
	 * _Standard, _Speed, _Survival at 39..42.
	 */
	public final static String[][][] GoldFormatPool = {
		GoldFormat_1,GoldFormat_2,GoldFormat_3,GoldFormat_4,GoldFormat_5,
		GoldFormat_6,GoldFormat_7,GoldFormat_8,GoldFormat_9,GoldFormat_10,
		GoldFormat_11,GoldFormat_12,GoldFormat_13,GoldFormat_14,GoldFormat_15,
		GoldFormat_16,GoldFormat_17,GoldFormat_18,GoldFormat_19,GoldFormat_20,GoldFormat_21,
		
		null,null,null,null,null,null,null,null,null,
		null,null,null,null,null,null,null,null,null, //下标21~38未使用
		LevelGold_01,LevelGold_Standard,LevelGold_Speed,LevelGold_Survival
	};
	
	//#分割各项：N,距离 为前进距离；R,数量,间隔 为随机横向偏移的金币；数字 为GoldFormatPool中的格式序号(从1开始)
	public final static String[] GoldLevel = {
		"1#N,120#2#N,110#3#N,50#4#N,50#5#N,125#6#N,56#7#N,100#8#N,100#9#N,100#10#N,140#11#N,120#12#N,110#13#N,50#14#N,50#15#N,60#16#N,20#17#N,60#18#N,50#19#N,50#20#N,100#21",
		"40","41","42","43"
	};
}
