/*
 * Places spinning pickup items along the road and tests cars against them. Item layouts come from
 * loadFromProfile, which reads a per-level text file or falls back to the built-in tables below;
 * parseProfileLine turns each line into a type, a distance and a lateral offset. The constructor
 * loads the shared model first, because setPowerupItemProfiles copies it for each item it places
 * in the world. update spins every item, and checkPickPowerupItem reports the first item a car
 * touches.
 */
package com.bridero.speed.components;

import com.bridero.speed.service.Utils;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.io.FileInputStream;
import java.util.ArrayList;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public class RoadItemManager {
	/**
	 * Base of the numeric item types; checkPickPowerupItem subtracts it, so type 4097 is reported
	 * as 1.
	 */
	public static final int 	ROAD_ITEM_POWERUP = 0x00001000;
	
	/**
	 * Fallback layouts for quest mode, indexed by zero-based level. Each line reads "prefix-kind,
	 * distance, offset": the distance goes to the road's waypoint lookup, and the offset is a
	 * fraction of the road width.
	 */
	private static final String[][] QuestLevelRoadItemProfile = {
		/* level 1 */
		{
			"I-M, 100.0f, -0.375f", 
			"I-M, 100.0f, -0.125f",
			"I-M, 100.0f, 0.125f",
			"I-M, 100.0f, 0.375f",
			
			"I-L, 1780.0f, -0.30f",
			"I-L, 1780.0f, 0.0f",
			"I-L, 1780.0f, 0.30f"
		},
		
		/* level 2 */
		{			
			"I-RQ, 1260.0f, -0.3f",
			"I-RQ, 1260.0f, -0.1f",
			"I-RQ, 1260.0f, 0.1f",
			"I-RQ, 1260.0f, 0.3f",
			
			"I-RQ, 2000.0f, -0.3f",
			"I-RQ, 2000.0f, -0.1f",
			"I-RQ, 2000.0f, 0.1f",
			"I-RQ, 2000.0f, 0.3f",
		},
		
		/* level 3 */
		{
			"I-G, 2100.0f, -0.25f",
			"I-G, 2100.0f, 0.0f",
			"I-G, 2100.0f, 0.25f",
		},
		
		/* level 4 */
		{			
			"I-L, 1500.0f, -0.3f",
			"I-M, 1500.0f, -0.1f",
			"I-M, 1500.0f, 0.1f",
			"I-L, 1500.0f, 0.3f",
			
			"I-L, 2380.0f, -0.3f",
			"I-M, 2380.0f, 0.3f",
		},
		
		/* level 5 */
		{			
			"I-M, 860.0f, 0.3f",
		  
			"I-L, 1600.0f, -0.3f",
			"I-M, 1600.0f, -0.1f",
			"I-M, 1600.0f, 0.1f",
			"I-L, 1600.0f, 0.3f",
			
			"I-L, 2380.0f, -0.3f",
		},
		
		/* level 6 */
		{	
			"I-L, 1260.0f, -0.3f",
			"I-M, 1260.0f, -0.1f",
			"I-M, 1260.0f, 0.1f",
			"I-M, 1260.0f, 0.3f",
			
			"I-M, 2000.0f, -0.3f",
			"I-M, 2000.0f, -0.1f",
			"I-M, 2000.0f, 0.1f",
			"I-L, 2000.0f, 0.3f",
		},
		
		/* level 7 */
		{	
			"I-G, 2100.0f, -0.25f",
			"I-G, 2100.0f, 0.0f",
			"I-G, 2100.0f, 0.25f",
		},
		
		/* level 8 */
		{
			"I-M, 860.0f, 0.3f",
		  
			"I-L, 1600.0f, -0.3f",
			"I-M, 1600.0f, -0.1f",
			"I-M, 1600.0f, 0.1f",
			"I-L, 1600.0f, 0.3f",
			
			"I-L, 2380.0f, -0.3f",
		},
		
		/* level 9 */
		{
			"I-L, 1260.0f, -0.3f",
			"I-M, 1260.0f, -0.1f",
			"I-M, 1260.0f, 0.1f",
			"I-M, 1260.0f, 0.3f",
			
			"I-M, 2000.0f, -0.3f",
			"I-M, 2000.0f, -0.1f",
			"I-M, 2000.0f, 0.1f",
			"I-L, 2000.0f, 0.3f",
		},
		
		/* level 10 */
		{	
			"I-L, 1500.0f, -0.3f",
			"I-M, 1500.0f, -0.1f",
			"I-M, 1500.0f, 0.1f",
			"I-L, 1500.0f, 0.3f",
			
			"I-L, 2380.0f, -0.3f",
			"I-M, 2380.0f, 0.3f",
		},
		
		/* level 11 */
		{	
			"I-G, 2100.0f, -0.25f",
			"I-G, 2100.0f, 0.0f",
			"I-G, 2100.0f, 0.25f",
		},
		
		/* level 12 */
		{	
			"I-M, 860.0f, 0.3f",
  
			"I-L, 1600.0f, -0.3f",
			"I-M, 1600.0f, -0.1f",
			"I-M, 1600.0f, 0.1f",
			"I-L, 1600.0f, 0.3f",
			
			"I-L, 2380.0f, -0.3f",
		},
		
		/* level 13 */
		{	
			"I-M, 860.0f, 0.3f",
  
			"I-L, 1600.0f, -0.3f",
			"I-M, 1600.0f, -0.1f",
			"I-M, 1600.0f, 0.1f",
			"I-L, 1600.0f, 0.3f",
			
			"I-L, 2380.0f, -0.3f",
		},
		
		/* level 14 */
		{		
			"I-L, 1500.0f, -0.3f",
			"I-M, 1500.0f, -0.1f",
			"I-M, 1500.0f, 0.1f",
			"I-L, 1500.0f, 0.3f",
			
			"I-L, 2380.0f, -0.3f",
			"I-M, 2380.0f, 0.3f",
		},
		
		/* level 15 */
		{	
			"I-M, 860.0f, 0.3f",
  
			"I-L, 1600.0f, -0.3f",
			"I-M, 1600.0f, -0.1f",
			"I-M, 1600.0f, 0.1f",
			"I-L, 1600.0f, 0.3f",
			
			"I-L, 2380.0f, -0.3f",
		},
		
		/* level 16 */
		{	
    		"I-L, 1500.0f, -0.3f",
			"I-M, 1500.0f, -0.1f",
			"I-M, 1500.0f, 0.1f",
			"I-L, 1500.0f, 0.3f",
			
			"I-L, 2380.0f, -0.3f",
			"I-M, 2380.0f, 0.3f",
		},
		
		/* level 17 */
		{	
			"I-M, 860.0f, 0.3f",
  
			"I-L, 1600.0f, -0.3f",
			"I-M, 1600.0f, -0.1f",
			"I-M, 1600.0f, 0.1f",
			"I-L, 1600.0f, 0.3f",
			
			"I-L, 2380.0f, -0.3f",
		},
		
		/* level 18 */
		{		
			"I-G, 2100.0f, -0.25f",
			"I-G, 2100.0f, 0.0f",
			"I-G, 2100.0f, 0.25f",
		},
		
		/* level 19 */
		{		
			"I-M, 860.0f, 0.3f",
  
			"I-L, 1600.0f, -0.3f",
			"I-M, 1600.0f, -0.1f",
			"I-M, 1600.0f, 0.1f",
			"I-L, 1600.0f, 0.3f",
			
			"I-L, 2380.0f, -0.3f",
		},
		
		/* level 20 */
		{	
			"I-L, 1500.0f, -0.3f",
			"I-M, 1500.0f, -0.1f",
			"I-M, 1500.0f, 0.1f",
			"I-L, 1500.0f, 0.3f",

			"I-L, 2380.0f, -0.3f",
			"I-M, 2380.0f, 0.3f",
		}
	};
	
	/**
	 * Fallback layouts for gold mode in the same format; only level 0 has one, so any other gold
	 * level without a file yields null.
	 */
	private static final String[][] GoldLevelRoadItemProfile = {
		/* level gold 1 */
		{
			"I-A, 490.0f, -0.375f",
			"I-A, 490.0f, -0.125f",
			"I-A, 490.0f, 0.125f",
			"I-A, 490.0f, 0.375f",
			
			"I-D, 960.0f, 0.125f",
			
			"I-A, 1960.0f, -0.375f",
			"I-A, 1960.0f, -0.125f",
			"I-A, 1960.0f, 0.125f",
			"I-A, 1960.0f, 0.375f",
			
			"I-D, 2730.0f, 0.125f",
			
			"I-G, 3440.0f, -0.375f",
			"I-G, 3440.0f, -0.125f",
			"I-G, 3440.0f, 0.125f",
			"I-G, 3440.0f, 0.375f",
		},

	};
	
	/**
	 * Template built by prepareModels; it stays null if the OBJ file holds no object whose name
	 * starts with road_item_cube.
	 */
	private Object3D powerupItemModel = null;
	private GameView3D game;
	private ArrayList<RoadItemPowerup> powerups;
	
	public RoadItemManager(GameView3D game) {
		this.game = game;
		powerups = new ArrayList<RoadItemPowerup>();
		prepareModels();
	}
	
	public void reset() {
		
	}
	
	public void update(float delta) {
		for (int i = 0; i < powerups.size(); i++){
			RoadItemPowerup item = powerups.get(i);
			item.update(delta);
		}
	}
	
	/**
	 * A null list is ignored. Items are appended, so a second call keeps the earlier items in both
	 * the list and the world.
	 */
	public void setPowerupItemProfiles(ArrayList<RoadItemProfile> profiles) {
		if (profiles == null) return;
		int i;
		for (i = 0; i < profiles.size(); i++) {
			RoadItemProfile profile = profiles.get(i);
			// Converts the fractional offset to world units: -0.375 on a road 8 wide gives -3.
			float offset = profile.offset * game.getRoadInfo().roadWidth;
			RoadItemPowerup item = new RoadItemPowerup(this, powerupItemModel, profile.type, profile.distance, offset, 1.0f);
			powerups.add(item);
			item.addToWorld(game.getWorld());
		}
	}
	
	/**
	 * Tests the car's centre, with a fixed radius of 2, against each item in list order and stops
	 * at the first hit. It returns that item's type minus ROAD_ITEM_POWERUP, or 0 when nothing is
	 * hit. The hit item is not removed.
	 */
	public int checkPickPowerupItem(CarForRace car) {
		int ret = 0;
		SimpleVector p = car.getTransformedCenter();
		float r = 2.0f;
		for (int i = 0; i < powerups.size(); i++) {
			RoadItemPowerup item = powerups.get(i);
			if (item.isHit(p, r)) {
				ret = item.type - ROAD_ITEM_POWERUP;
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * Registers the texture with the global TextureManager only once. It then keeps the first
	 * loaded object whose lower-cased name starts with road_item_cube, running compile, strip and
	 * build before that object becomes the template for every item.
	 */
	private void prepareModels() {
		TextureManager tm = TextureManager.getInstance();
		
		String cube_tex = "road_item_tex.jpg";
		if (!tm.containsTexture(cube_tex)) {
			tm.addTexture(cube_tex, new Texture(Utils.rawIS(cube_tex)));
		}
		String cube_mdl = "road_item_cube.obj";
		Object3D[] objs = Loader.loadOBJ(Utils.rawIS(cube_mdl), null, 1.0f);
		for (int i = 0; i < objs.length; i++) {
			Object3D obj = objs[i];
			if (!obj.getName().toLowerCase().startsWith("road_item_cube")) continue;
			obj.setTexture(cube_tex);
			obj.compile();
			obj.strip();
			obj.build();
			powerupItemModel = obj;
			break;
		}
	}
	
	/**
	 * Level is zero-based while file names are one-based: mode 0 with level 0 reads levelitem1.txt
	 * from the directory that Utils.getSpeed5AGDir returns. Any failure in opening or reading
	 * leaves lines null, and the built-in table is used instead; a mode other than 0 or 1 has no
	 * table. Returns null when neither source has data.
	 */
	public static ArrayList<RoadItemProfile> loadFromProfile(int mode, int level) {
		String[] lines = null;
		
		try {
			String name = "";
			if (mode == 0) {
				name = "levelitem";
			}
			else if (mode == 1) {
				name = "goldlevelitem";
			}
			String path = Utils.getSpeed5AGDir() + name + (level + 1) + ".txt";
			FileInputStream fis = new FileInputStream(path);
			lines = Utils.readAllLines(fis);
		}
		catch(Exception e) {
			
		}
		
		if (lines == null) {
			if (mode == 0 && level < QuestLevelRoadItemProfile.length) {
				lines = QuestLevelRoadItemProfile[level];
			}
			else if (mode == 1 && level < GoldLevelRoadItemProfile.length) {
				lines = GoldLevelRoadItemProfile[level];
			}
		}
		
		if (lines != null) {
			ArrayList<RoadItemProfile> list = new ArrayList<RoadItemProfile>();
			for (int i = 0; i < lines.length; i++) {
				parseProfileLine(lines[i], list);
			}
			return list;
		}
		
		return null;
	}
	
	/**
	 * Expects at least three comma-separated fields. The kind after the dash is matched without
	 * regard to case. An unknown prefix or kind, or a first field with no dash, leaves type at 0
	 * and the line is skipped, but distance and offset are still parsed, so a bad number throws
	 * out of loadFromProfile.
	 */
	private static void parseProfileLine(String line, ArrayList<RoadItemProfile> profile) {
		int type = 0;
		String[] v = line.split(",");
		
		String t = v[0].trim();
		if (t.indexOf("-") != -1) {
			String[] tv = t.split("-");
			String type_p = tv[0];
			String type_s = tv[1];
			
			if (type_p.equalsIgnoreCase("I")) {
				if (type_s.equalsIgnoreCase("G")) {
					type = 4097;
				}
				else if (type_s.equalsIgnoreCase("L")) {
					type = 4099;
				}
				else if (type_s.equalsIgnoreCase("M")) {
					type = 4098;
				}
				else if (type_s.equalsIgnoreCase("D")) {
					type = 4101;
				}
				else if (type_s.equalsIgnoreCase("A")) {
					type = 4100;
				}
				else if (type_s.equalsIgnoreCase("R")) {
					type = 5095;
				}
				else if (type_s.equalsIgnoreCase("RQ")) {
					type = 5093;
				}
				else if (type_s.equalsIgnoreCase("RG")) {
					type = 5094;
				}
			}
		}
		float distance = Float.parseFloat(v[1].trim());
		float offset = Float.parseFloat(v[2].trim());

		if (type > 0) {
			profile.add(new RoadItemProfile(type, distance, offset));
		}
	}
	
	public static class RoadItemProfile {
		public int type;
		public float distance;
		public float offset;
		
		public RoadItemProfile(int type, float distance, float offset) {
			this.type = type;
			this.distance = distance;
			this.offset = offset;
		}
	}
	
	public static class RoadItemPowerup {
		private RoadItemManager manager;
		private Object3D model;
		private int type;
		private float distance;
		private float offset;
		private float radius;
		private SimpleVector oriPos = new SimpleVector();
		
		public RoadItemPowerup(RoadItemManager manager, Object3D model, int type, float distance, float offset, float radius) {
			this.manager = manager;
			// Each item gets its own Object3D built from the template, so it can be placed and
			// rotated on its own.
			this.model = new Object3D(model);
			this.type = type;
			this.distance = distance;
			this.offset = offset;
			this.radius = radius;
		}
		
		public void update(float delta) {
			// 240 degrees per unit of delta, in radians
			model.rotateY(4.1887903f * delta);
		}
		
		/**
		 * Looks up the road heading and the last waypoint at this distance, then places the item
		 * offset sideways from it. Translation and rotation are cleared first, so a repeated call
		 * does not stack on the old placement.
		 */
		public void addToWorld(World world) {
			RoadInfo roadInfo = manager.game.getRoadInfo();
			float forward = roadInfo.getForward(distance);
			WayPoint wp = roadInfo.getLastWayPoint(distance);
			oriPos.set(wp.posAside(forward, offset));
			model.clearTranslation();
			model.clearRotation();
			model.translate(oriPos);
			manager.game.getWorld().addObject(model);
		}
		
		/**
		 * Measures distance on the ground plane only, ignoring height: with an item radius of 1
		 * and the car's 2, centres closer than 3 units count as a hit.
		 */
		public boolean isHit(SimpleVector tpos, float tradius) {
			SimpleVector p = model.getTransformedCenter();
			SimpleVector p1 = new SimpleVector(p.x, 0, p.z);
			SimpleVector p2 = new SimpleVector(tpos.x, 0, tpos.z);
			return (p1.distance(p2) < radius + tradius);
		}
	}
}
