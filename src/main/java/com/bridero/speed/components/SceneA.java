/*
 * Loads a level into a jPCT World in one of three map formats (mapVer 0, 1 or 2), registers the
 * textures those formats use, and places the road items. A typical order is prepareTextures, then
 * loadMap, then setBlurEffect and updateAnimObjects while the scene runs. mapVer 1 expects the
 * texture keys registered by prepareTextures version 1, and mapVer 2 reads the name-to-texture
 * table chosen by prepareTextures version 2. loadMap records which objects can swap textures and
 * which texture each one uses with blur on and off. setBlurEffect later switches those objects
 * between the two textures, and updateAnimObjects swings the city light models.
 */
package com.bridero.speed.components;

import android.util.Log;
import android.util.SparseArray;

import com.bridero.speed.data.LevelInfo;
import com.bridero.speed.service.Utils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.SkyBox;

import java.io.InputStream;
import java.util.ArrayList;

import speedbase.android.realbotou.com.D;
import speedbase.android.realbotou.com.F;
import speedbase.android.realbotou.com.MapComponent;
import speedbase.android.realbotou.com.MapConfigElements.MCTerrainObj;
import speedbase.android.realbotou.com.RoadItemFactory;
import speedbase.android.realbotou.com.Scene;
import speedbase.android.realbotou.com.SubTexList;

public class SceneA extends Scene {
	/** swinging light model, rotated back and forth around the x axis */
	private class Light {
		private Object3D model = null;
		

		private float speed;
		private float rangeMin;
		private float rangeMax;
		
		private float dir;
		private float angle;
		
		private Light(Object3D model, float speed, float rangeMin, float rangeMax) {
			this.model = model;
			this.speed = speed;
			this.rangeMin = rangeMin;
			this.rangeMax = rangeMax;
			
			dir = 1f;
			angle = 0f;
		}
		
		/**
		 * Moves the rotation pivot 20.5 units up on y, so the swing turns around a point above the
		 * old pivot. Each call adds the offset again, so loadMap calls it once per light, after
		 * all lights are created.
		 */
		private void prepare() {
			SimpleVector p = model.getRotationPivot();
			p.add(new SimpleVector(0, 20.5f, 0));
			model.setRotationPivot(p);
		}
		
		/**
		 * Advances the angle, then rebuilds the rotation from scratch so rotations do not pile up.
		 * Direction flips only after the angle leaves the range, so it can pass a bound by up to
		 * one step. Example with speed -1.0471976, range [-0.7853982, 0.2617994] and deltaS 0.5:
		 * the angle goes -0.5236 and then -1.0472. That value is drawn, then dir becomes -1 and
		 * the next step returns to -0.5236.
		 */
		private void update(float deltaS) {
			angle += (speed * dir * deltaS);
			
			model.clearRotation();
			model.rotateX(angle);
			
			if (angle < rangeMin || angle > rangeMax) {
				dir *= -1f;
			}
		}
	}
	
	/**
	 * Pairs a texture file (index 0) with an object-name prefix (index 1). loadMap mapVer 2 uses
	 * the first pair whose prefix starts the lowercased object name, and files ending in .png are
	 * treated as having alpha.
	 */
	public static final String[][] KModelTexPairAdv2City = {
		{"scene_tex_city_opaque.jpg", "obj_opaque"},
		{"scene_tex_city_road.jpg", "tex_road_city"},
		{"scene_tex_city_skybox.jpg", "skybox"},
		{"scene_tex_city_terrain.jpg", "terrain"},
		{"scene_tex_city_trans1.png", "obj_trans1"},
		{"scene_tex_city_trans2.png", "obj_trans2"},
		{"scene_tex_city_light2.png", "light_"},
	};	
	/**
	 * The windmill entry reuses the trans1 file. prepareTextures loads it only once, because it
	 * skips names already in the TextureManager.
	 */
	public static final String[][] KModelTexPairAdv2Beach = {
			{"scene_tex_beach_opaque.jpg", "obj_opaque"},
			{"scene_tex_beach_road.jpg", "road"},
			{"scene_tex_beach_skybox.jpg", "skybox"},
			{"scene_tex_beach_terrain1.jpg", "terrain1"},
			{"scene_tex_beach_terrain2.jpg", "terrain2"},
			{"scene_tex_beach_terrain3.jpg", "terrain3"},
			{"scene_tex_beach_trans1.png", "obj_trans1"},
			{"scene_tex_beach_trans2.png", "obj_trans2"},
			{"scene_tex_beach_trans1.png", "windmill"},
		};	
	
	public static final String KTexAdvRoadKey = "SCENE_TEX";
	public static final String KTexAdvRoadBlurKey = "SCENE_TEX_BLUR";
	public static final String KTexAdvTerrainKey = "SCENE_TEX_ADV_TERRAIN";
	public static final String KTexAdvTerrainBlurKey = "SCENE_TEX_ADV_TERRAIN_BLUR";
	public static final String KTexAdvSkyboxKey = "SCENE_TEX_ADV_SKYBOX";
	public static final String KTexAdvSkyboxBlurKey = "SCENE_TEX_ADV_SKYBOX_BLUR";
	public static final String KTexAdvTransKey = "SCENE_TEX_ADV_TRANS";
	public static final String KTexAdvTransBlurKey = "SCENE_TEX_ADV_TRANS_BLUR";
	public static final String KTexAdvOpaqueKey = "SCENE_TEX_ADV_OPAQUE";
	public static final String KTexAdvOpaqueBlurKey = "SCENE_TEX_ADV_OPAQUE_BLUR";
	
	/**
	 * Objects whose texture setBlurEffect switches, filled by loadMap for mapVer 1 and 2.
	 */
	private ArrayList<Object3D> blurObjs = null;
	private String[][] modelTexPairAdv2 = null;
	/**
	 * Both maps are keyed by an object's hashCode, the same key that setBlurEffect computes again
	 * for the lookup.
	 */
	private SparseArray<String> texSceneBlurOn;
	private SparseArray<String> texSceneBlurOff;
	
	public Object3D skybox = null;
	/**
	 * Holds the key KTexAdvSkyboxKey after version 1, and the skybox file name after version 2.
	 */
	public String skyboxOriginalTex = null;
	private ArrayList<Light> lights = null;
	
	@Override
	public InputStream raw(String filename){
		return Utils.rawIS(filename);
	}

	/**
	 * Version 1 derives every file name from subTexList.texFilename. For example, "abc.jpg" gives
	 * "abc_adv_terrain.jpg" and its blur version "abc_adv_terrain_blur.jpg", each stored under a
	 * fixed key. Version 2 registers the files of a theme table under their own file names. Any
	 * other version does nothing.
	 */
	public void prepareTextures(int version, String theme, MapComponent mc, FrameBuffer buffer) {
		if (version == 1) {
			// scene (original + blur)
			subTexList = new SubTexList(raw(mc.sceneTexInfo));
			addOrReplaceTexture(KTexAdvRoadKey, subTexList.texFilename, false, buffer);
			
			// Base name without the extension: "abc.jpg" becomes "abc".
			String ffNum = subTexList.texFilename.substring(0, subTexList.texFilename.lastIndexOf('.'));
			String tbn = subTexList.texFilename;
			String tbbn = getBlurTextureName(tbn);
			addOrReplaceTexture(KTexAdvRoadBlurKey, tbbn, false, buffer);		
			
			// sky+terrain (original + blur)
			String texAdvTN;
			String texAdvBN;
			
			texAdvTN = ffNum + "_adv_terrain.jpg";
			texAdvBN = getBlurTextureName(texAdvTN);
			addOrReplaceTexture(KTexAdvTerrainKey, texAdvTN, false, buffer);
			addOrReplaceTexture(KTexAdvTerrainBlurKey, texAdvBN, false, buffer);
			
			skyboxOriginalTex = KTexAdvSkyboxKey;
			texAdvTN = ffNum + "_adv_skybox.jpg";
			texAdvBN = getBlurTextureName(texAdvTN);
			addOrReplaceTexture(KTexAdvSkyboxKey, texAdvTN, false, buffer);
			addOrReplaceTexture(KTexAdvSkyboxBlurKey, texAdvBN, false, buffer);
			
			// transparent and opaque objects (original + blur)
			texAdvTN = ffNum + "_adv_trans.png";
			texAdvBN = getBlurTextureName(texAdvTN);
			// Only the trans pair is created with alpha enabled (the true argument).
			addOrReplaceTexture(KTexAdvTransKey, texAdvTN, true, buffer);
			addOrReplaceTexture(KTexAdvTransBlurKey, texAdvBN, true, buffer);

			texAdvTN = ffNum + "_adv_opaque.jpg";
			texAdvBN = getBlurTextureName(texAdvTN);
			addOrReplaceTexture(KTexAdvOpaqueKey, texAdvTN, false, buffer);
			addOrReplaceTexture(KTexAdvOpaqueBlurKey, texAdvBN, false, buffer);
		} else if (version == 2) {
			TextureManager tm = TextureManager.getInstance();
			modelTexPairAdv2 = null;
			// The city match is tested first, so a theme containing both words gets the city
			// table. A theme with neither leaves the table null.
			if (theme.indexOf("city") != -1) {
				modelTexPairAdv2 = KModelTexPairAdv2City;
			} else if (theme.indexOf("beach") != -1) {
				modelTexPairAdv2 = KModelTexPairAdv2Beach;
			}
			if (modelTexPairAdv2 != null) {
				for (int i = 0; i < modelTexPairAdv2.length; i++) {
					String tex = modelTexPairAdv2[i][0];
					boolean trans = tex.endsWith(".png");
					// Skipping textures that are already present means repeated calls or repeated
					// table entries load each file only once.
					if (!tm.containsTexture(tex)){
						Texture texture = new Texture(Utils.rawIS(tex), trans);
						texture.enable4bpp(true);
						tm.addTexture(tex, texture);
					}
					if (tex.indexOf("skybox") != -1) {
						skyboxOriginalTex = tex;
					}
				}
			}
		}
	}

	/**
	 * The three branches differ in how objects get their textures. mapVer 0 uses the single
	 * SCENE_TEX_NAME texture. mapVer 1 sorts objects by name prefix onto the fixed keys. mapVer 2
	 * looks each name up in modelTexPairAdv2.
	 */
	public void loadMap(LevelInfo levelInfo, MapComponent mapComponent, World world, FrameBuffer buffer) throws Exception{
		world.setAmbientLight(mapComponent.ambientLightRed, mapComponent.ambientLightGreen, mapComponent.ambientLightBlue);
		lights = null;
		
		this.level = mapComponent.level;
		this.roadInfo = mapComponent.roadInfo;
		if (this.level != null) {
			// 将构建好的object放到level中
			if (this.roadItemFactory != null) {
				// Removes the previous level's road items from the world before the new factory
				// places its own.
				this.roadItemFactory.clean(world);
			}
			this.roadItemFactory = new RoadItemFactory(this.level);
			this.roadItemFactory.place(world, this);
		}
		
		if (levelInfo.mapVer == 0) {
			int count = mapComponent.terrain.size();
			if (count > 0) {
				Object3D[] modelPieces = new Object3D[count];
				for (int i = 0; i < modelPieces.length; i++) {
					MCTerrainObj mcObj = mapComponent.terrain.get(i);
					modelPieces[i] = Loader.loadSerializedObject(raw(mcObj.mesh));				
					modelPieces[i].setTexture("SCENE_TEX_NAME");
					F.tileTexture(modelPieces[i], subTexList.get(mcObj.tex), mcObj.tileFactor);			
				}					
				terrainObj = Object3D.mergeAll(modelPieces); // all pieces share the same texture
				terrainObj.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
				terrainObj.translate(0, mapComponent.terrainDown, 0);
				terrainObj.compile();
				terrainObj.strip();
				world.addObject(terrainObj);	
			}		    

			// The SkyBox gets farlandTex for its first four faces and skyTex for the last two,
			// with size 1000.
			if (mapComponent.skyTex != null){	
				addTexture(mapComponent.skyTex, mapComponent.skyTex, buffer);
				addTexture(mapComponent.farlandTex, mapComponent.farlandTex, buffer);
				sky = new SkyBox(mapComponent.farlandTex, mapComponent.farlandTex,
										mapComponent.farlandTex, mapComponent.farlandTex,
										mapComponent.skyTex, mapComponent.skyTex, 1000f);	
			}

			if(mapComponent.sceneMesh != null && subTexList.texFilename != null){
				InputStream is = raw(levelInfo.mapID+"_scene_obj.ser");
				// A missing stream is only logged, and loading goes on with the null stream.
				if (is == null) {
					D.log("!!!!!!!!!!! null scene mesh");
				}
				sceneObjs = Loader.loadSerializedObjectArray(is);
				for (Object3D sceneObj : sceneObjs) {	
					sceneObj.setTexture("SCENE_TEX_NAME");	
					sceneObj.setCulling(false);	
					sceneObj.setTransparency(255);
					sceneObj.compile();
					sceneObj.strip();
					world.addObject(sceneObj);
				}				
			}

			if(mapComponent.sceneRoadMesh != null && subTexList.texFilename != null){
				InputStream is = raw(levelInfo.mapID+"_road_obj.ser");
				roadObjs = Loader.loadSerializedObjectArray(is);
				for (Object3D roadObj : roadObjs) {	
					roadObj.setTexture("SCENE_TEX_NAME");	
					roadObj.setCulling(false);	
					roadObj.compile();
					roadObj.strip();			
					world.addObject(roadObj);
				}					
			}
		} else if (levelInfo.mapVer == 1) {
			// Fresh lists and maps for each load, so objects from a previous map are no longer
			// switched.
			blurObjs = new ArrayList<Object3D>();
			texSceneBlurOn = new SparseArray<String>();
			texSceneBlurOff = new SparseArray<String>();

			// load adv_scene (terrain, skybox and objects)
			Object3D[] advSceneObjs = Loader.loadOBJ(Utils.rawIS(levelInfo.mapID + "_adv_scene.obj"), null, 1.0f);
			for (int i = 0; i < advSceneObjs.length; i++) {
				Object3D obj = advSceneObjs[i];
				
				String texMain = null;
				String texBlur = null;
				
				String name = obj.getName().toLowerCase();
				// Names are lowercased before matching. A name that matches none of the four
				// prefixes gets no texture and is never added to the world.
				if (name.startsWith("terrain")) {
					texMain = KTexAdvTerrainKey;
					texBlur = KTexAdvTerrainBlurKey;
				} else if (name.startsWith("skybox")) {
					texMain = KTexAdvSkyboxKey;
					texBlur = KTexAdvSkyboxBlurKey;
					skybox = obj;
				} else if (name.startsWith("obj_trans")) {
					texMain = KTexAdvTransKey;
					texBlur = KTexAdvTransBlurKey;
					obj.setTransparency(255);
				} else if (name.startsWith("obj_opaque")) {
					texMain = KTexAdvOpaqueKey;
					texBlur = KTexAdvOpaqueBlurKey;
				}
				
				if (texMain != null) {
					obj.setTexture(texMain);
					obj.compile();
					obj.strip();
					obj.build();
					world.addObject(obj);
					blurObjs.add(obj);
					
					// Stores both textures for each object, so setBlurEffect can switch in either
					// direction without knowing the object's type.
					int objId = obj.hashCode();
					texSceneBlurOn.put(objId, texBlur);
					texSceneBlurOff.put(objId, texMain);
				}
			}
			
			// load new road
			if (mapComponent.sceneRoadMesh != null && subTexList.texFilename != null) {
				InputStream is = raw(levelInfo.mapID + "_road_obj.ser");
				roadObjs = Loader.loadSerializedObjectArray(is);
				for (Object3D roadObj : roadObjs) {
					roadObj.setTexture(KTexAdvRoadKey);
					roadObj.setCulling(false);
					roadObj.compile();
					roadObj.strip();
					world.addObject(roadObj);
					blurObjs.add(roadObj);
					
					int objId = roadObj.hashCode();
					// Road pieces switch between the road key and the road blur key from
					// prepareTextures version 1.
					texSceneBlurOn.put(objId, KTexAdvRoadBlurKey);
					texSceneBlurOff.put(objId, KTexAdvRoadKey);
				}
			}
		} else if (levelInfo.mapVer == 2) {
			blurObjs = new ArrayList<Object3D>();
			texSceneBlurOn = new SparseArray<String>();
			texSceneBlurOff = new SparseArray<String>();
			
			Object3D[] advSceneObjs = Loader.loadOBJ(Utils.rawIS(levelInfo.mapID + "_adv_scene.obj"), null, 1.0f);
			for (int i = 0; i < advSceneObjs.length; i++) {
				Object3D obj = advSceneObjs[i];
				
				String texMain = null;
				String texBlur = null;
				
				String name = obj.getName().toLowerCase();
				boolean isAlphaMap = false;
								
				// prepareTextures version 2 must already have set modelTexPairAdv2 with a city or
				// beach theme, because this loop reads its length. The first prefix in table order
				// wins.
				for (int j = 0; j < modelTexPairAdv2.length; j++) {
					if (name.startsWith(modelTexPairAdv2[j][1])) {
						texMain = modelTexPairAdv2[j][0];
						// Blur-on and blur-off both store the same file, so setBlurEffect leaves
						// these objects unchanged.
						texBlur = texMain;
						isAlphaMap = texMain.endsWith(".png");
						break;
					}
				}
				
				if (texMain != null) {
					obj.setTexture(texMain);
					if (isAlphaMap) {
						obj.setTransparency(255);
					}
					obj.compile();
					obj.strip();
					obj.build();
					world.addObject(obj);
					blurObjs.add(obj);
					
					int objId = obj.hashCode();
					texSceneBlurOn.put(objId, texBlur);
					texSceneBlurOff.put(objId, texMain);
					
					if (name.indexOf("skybox") != -1) {
						skybox = obj;
					}

					// Lights are only made for the city table. A name starting "light_1" gets a
					// negative speed and the range [-0.7853982, 0.2617994]. Any other "light_"
					// name gets the mirrored values.
					if (modelTexPairAdv2 == KModelTexPairAdv2City && name.startsWith("light_")) {
						if (lights == null) {
							lights = new ArrayList<Light>();
						}
						Light l = null;
						if (name.startsWith("light_1")) {
							l = new Light(obj, -1.0471976f, -0.7853982f, 0.2617994f);
						} else {
							l = new Light(obj, 1.0471976f, -0.2617994f, 0.7853982f);
						}
						lights.add(l);
					}
				}
			}
			if (lights != null) {
				for (int i = 0; i < lights.size(); i++) {
					Light l = lights.get(i);
					l.prepare();
				}
			}
		}
	}

	
	/**
	 * Switches each recorded object to its blur or normal texture. Before the first mapVer 1 or 2
	 * load the list is null and nothing happens.
	 */
	public void setBlurEffect(boolean on) {
		if (blurObjs != null) {
			for (int i = 0; i < blurObjs.size(); i++) {
				Object3D obj = blurObjs.get(i);
				int objId = obj.hashCode();
				if (on) {
					obj.setTexture(texSceneBlurOn.get(objId));
				} else {
					obj.setTexture(texSceneBlurOff.get(objId));
				}
			}
		}
	}
	
	/**
	 * deltaS is the elapsed time that scales each light's step. Nothing happens when no city
	 * lights were loaded.
	 */
	public void updateAnimObjects(float deltaS) {
		if (lights != null) {
			for (int i = 0; i < lights.size(); i++) {
				Light l = lights.get(i);
				l.update(deltaS);
			}
		}
	}
	
	//----------------------------------------------
	private void addOrReplaceTexture(String texId, String texName, boolean alpha, FrameBuffer buffer) {
		Texture texture;
		try {
			TextureManager tm = TextureManager.getInstance();
			// A new key gets a new texture. An existing key first has its old texture unloaded
			// from the buffer, then the new one is stored under the same key, so objects already
			// using that key show the new image. Any exception is logged and ignored, so the key
			// keeps its earlier state.
			if (!tm.containsTexture(texId)) {
				texture = new Texture(raw(texName), alpha);
				tm.addTexture(texId, texture);
			} else {
				// unload the current texture and replace it with the new one
				texture = tm.getTexture(texId);
				tm.unloadTexture(buffer, texture);
				
				tm.replaceTexture(texId, new Texture(raw(texName), alpha));
			}
		} catch (Exception ex) {
			Log.e("TEXTURE", "Missing texture: " + texName);
		}
	}
	
	/**
	 * Inserts "_blur" before the last dot: "road.jpg" becomes "road_blur.jpg". The name must
	 * contain a dot, because with none lastIndexOf returns -1 and substring throws
	 * StringIndexOutOfBoundsException.
	 */
	private String getBlurTextureName(String tn) {
		int suffixStartIndex = tn.lastIndexOf('.');
		String s1 = tn.substring(suffixStartIndex);
		String s2 = tn.substring(0, suffixStartIndex);
		return s2 + "_blur" + s1;
	}
}
