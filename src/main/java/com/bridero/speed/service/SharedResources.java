/*
 * Loads every car model listed in the game config once into a shared singleton, together with a
 * flat textured shadow quad for each car, and hands them out by car index. preload walks
 * GameConfig's car types in order and loads each OBJ with a per-index scale. It registers the
 * textures with jPCT's TextureManager, sorts the loaded parts into body and wheel slots by name,
 * and reports progress through an optional IProgressProtocal listener. Callers set the listener
 * before preload and read models with getCarModels only after preload has run.
 */
package com.bridero.speed.service;

import com.bridero.speed.data.CarType;
import com.bridero.speed.data.GameConfig;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;

public class SharedResources 
{
	public final static float CAR_SHADOW_OFFSET_SHOW_Y = -0.01f;
	public final static float CAR_SHADOW_OFFSET_RACE_Y = -0.06f;
	public final static float CAR_SHADOW_OFFSET_RACE_Z = -0.20f;
	
	/**
	 * Created lazily by instance(); later calls return this same object.
	 */
	private static SharedResources instance = null;		
	
	/**
	 * Filled by preload in the same order as GameConfig's carTypes, so index i here matches car
	 * type i.
	 */
	private ArrayList<CarModelResource> carModels;	
	
	
	private IProgressProtocal protocol;
	
	
	
	public static SharedResources instance()
	{
		if (instance == null)
		{
			instance = new SharedResources();				
		}
		
		return instance;
	}	
		
	private SharedResources()
	{		
		this.carModels = new ArrayList<CarModelResource>();
		
	}		

	public void setProgressProtocol(IProgressProtocal protocol)
	{
		this.protocol = protocol;
	}
	
	public void preload()
	{		
		TextureManager tm = TextureManager.getInstance();
		
		// Added only once, so a repeated preload call reuses the shadow texture already
		// registered.
		if (!tm.containsTexture("CarViewShadow")) {
			tm.addTexture("CarViewShadow", new Texture(Utils.rawIS("car_shadow"), true));
		}
		
		ArrayList<CarType> carTypes = GameConfig.instance().carTypes;
		for (int i=0; i<carTypes.size(); ++i) {
			
			CarType type = carTypes.get(i);
			
			// per-model scale adjustment
			float scale = 1.0f;
			// Indexes above 6 keep the default of 1.0; for example, car type 6 is loaded at 1.12
			// and a type at index 7 would load at 1.0.
			switch(i) {
				case 0:
					scale = 1.0f;
					break;
				case 1:
					scale = 1.05f;
					break;
				case 2:
					scale = 1.06f;
					break;	
				case 3:
					scale = 1.00f;
					break;	
				case 4:
					scale = 1.07f;
					break;	
				case 5:
					scale = 1.00f;
					break;	
				case 6:
					scale = 1.12f;
					break;							
			}			
			
			
			Object3D[] objsP = Loader.loadOBJ(Utils.rawIS(type.modelFile), null, scale);
			
			// The texture is registered before the parts refer to it by name in setTexture; a type
			// that shares a texture file with an earlier type reuses that texture.
			if (!tm.containsTexture(type.modelTexFile)) {	
				
				Texture tex = new Texture(Utils.rawIS(type.modelTexFile));
				tex.enable4bpp(true);
				tm.addTexture(type.modelTexFile, tex);
			}		
		
			for (int j=0; j<objsP.length; ++j) {
				
				objsP[j].setTexture(type.modelTexFile);
				objsP[j].strip();
				objsP[j].build();
			}
			
			// Corners of a 4.4 by 6.8 rectangle on the y=0 plane, centred on the origin; the two
			// triangles below split it along the s10 to s01 diagonal and map UVs from 0 to 1
			// across it.
			SimpleVector s00 = new SimpleVector(-2.2f, 0f, 3.4f);
			SimpleVector s01 = new SimpleVector(-2.2f, 0f, -3.4f);
			SimpleVector s11 = new SimpleVector(2.2f, 0f, -3.4f);
			SimpleVector s10 = new SimpleVector(2.2f, 0f, 3.4f);	
			
			Object3D shadow = new Object3D(2);
			
			shadow.addTriangle(s10, 1, 0, s00, 0, 0, s01, 0, 1);
			shadow.addTriangle(s10, 1, 0, s01, 0, 1, s11, 1, 1);
			shadow.setTexture("CarViewShadow");
			shadow.setTransparency(255);
			shadow.build();
			
			CarModelResource cres = new CarModelResource();
			
			for (int j=0; j<objsP.length; ++j) {
				
				// Matching is by lowercase name prefix.
				// A part that matches no prefix leaves its field null, so the getters can return
				// null.
				if (objsP[j].getName().toLowerCase().startsWith("car_body")) {
					
					cres.body = objsP[j];
				}
				else if (objsP[j].getName().toLowerCase().startsWith("car_wheel_front")) {
					
					cres.fwheel = objsP[j];
				}
				else if (objsP[j].getName().toLowerCase().startsWith("car_wheel_rear")) {
					
					cres.rwheel = objsP[j];
				}
			}
			
			cres.shadow = shadow;
			
			this.carModels.add(cres);
			
			// The 1f factor forces float division: with 7 types the fraction runs 1/7, 2/7 and so
			// on up to 7/7, where integer division would give 0 until the last type.
			this.notifyProgress(Math.round(Utils.lerpSafe(30f, 100f, 1f*(i+1)/carTypes.size())));
		}		
		
		tm.compress();
		this.showProgressDone();
		
	}
	
	/**
	 * Reports 100 even though preload's last step has already reported its final value, then
	 * requests a garbage collection; because it is public, it can also close a progress display
	 * without preload.
	 */
	public void showProgressDone()
	{
		this.notifyProgress(100);
		System.gc();
				
	}
	
	/**
	 * Throws IndexOutOfBoundsException for an index not yet filled, such as any index before
	 * preload has run.
	 */
	public CarModelResource getCarModels(int idx)
	{
		return this.carModels.get(idx);
	}
	
	/**
	 * Its fields are assigned only by the enclosing class's preload, so holders of this object can
	 * read the parts but cannot replace them.
	 */
	public static class CarModelResource
	{
		private Object3D body;
		private Object3D fwheel;
		private Object3D rwheel;
		private Object3D shadow;
		
		public Object3D getBody()
		{
			return this.body;
		}
		
		public Object3D getFWheel()
		{
			return this.fwheel;
		}
		
		public Object3D getRWheel()
		{
			return this.rwheel;
		}
		
		public Object3D getShadow()
		{
			return this.shadow;
		}		
	}
		
	/**
	 * Skipped without effect while no listener is set.
	 */
	private void notifyProgress(int progress)
	{
		if (this.protocol != null) {
			this.protocol.notifyTaskProgress(progress);
		}
	}
	
	public interface IProgressProtocal
	{
		public void notifyTaskProgress(int progress);
	}
}
