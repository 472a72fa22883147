/*
 * Manages a pool of missiles for a GameView3D. The constructor loads one missile model and builds
 * one shadow quad as templates, and each new DynaObjMissile is created from them. startMissile
 * reuses an inactive missile or adds a new one. update advances only active missiles. The
 * copy-on-write list lets update iterate while a missile is being added.
 */
package com.bridero.speed.components;

import com.bridero.speed.service.Utils;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.concurrent.CopyOnWriteArrayList;

public class DynaObjManager {

	private CopyOnWriteArrayList<DynaObjMissile> missiles = null;
	private GameView3D game;
	
	private Object3D missileModel, missileShadowModel;
	
	/**
	 * Set while a new missile is added; update skips the whole frame while it is true.
	 */
	private boolean mLock = false;

	private static final String MISSILE_SER = "item_missile.ser";
	private static final String MISSILE_TEX = "item_missile_tex.jpg";
	
	public DynaObjManager(GameView3D game) {
		
		this.game = game;
		this.prepareModels();
	
		this.missiles = new CopyOnWriteArrayList<DynaObjMissile>();
	}
	
	public void update(float timePassed) {
		if (!mLock) {
			for (DynaObjMissile missile : this.missiles) {
				if (missile.isActive()) {
					missile.update(timePassed);
				}
			}
		}
	}

	public void startMissile(float distance, float offset, CarForRace holder) {
		DynaObjMissile missile = createOrReuseMissile();
		missile.start(distance, offset, holder);
	}
	
	private void prepareModels() {
        TextureManager tm = TextureManager.getInstance();
        if (!tm.containsTexture(MISSILE_TEX)) {
            Texture texture = new Texture(Utils.rawIS("item_missile_tex.jpg"));
            texture.enable4bpp(true);
            tm.addTexture(MISSILE_TEX, texture);
        }

		missileModel = Loader.loadSerializedObject(Utils.rawIS(MISSILE_SER));
		missileModel.setTexture(MISSILE_TEX);
		missileModel.build();
        
		// Creating shadow for the missile
		SimpleVector s00 = new SimpleVector(-1f, 0f, 3.1f);
		// The shadow is a flat 2 x 6.2 rectangle in the y = 0 plane, centred on the origin, built
		// from two triangles with texture coordinates at its corners.
		SimpleVector s01 = new SimpleVector(-1f, 0f, -3.1f);
		SimpleVector s11 = new SimpleVector(1f, 0f, -3.1f);
		SimpleVector s10 = new SimpleVector(1f, 0f, 3.1f);

		missileShadowModel = new Object3D(2);
		
		missileShadowModel.addTriangle(s10, 1f, 0f, s00, 0f, 0f, s01, 0f, 1f);
		missileShadowModel.addTriangle(s10, 1f, 0f, s01, 0f, 1f, s11, 1f, 1f);

		// Uses a texture registered elsewhere under "CarViewShadow"; this class does not load it.
		missileShadowModel.setTexture("CarViewShadow");
		missileShadowModel.setTransparency(255);
		missileShadowModel.build();
	}
	
	/**
	 * Returns the first inactive missile. A new one is made only when all are active, so the pool
	 * grows to the largest number of missiles in flight at once.
	 */
	private DynaObjMissile createOrReuseMissile() {
		for (DynaObjMissile model: this.missiles) {
			if (!model.isActive()) {
				return model;
			}
		}
		DynaObjMissile model =  new DynaObjMissile(missileModel, missileShadowModel, game);
		mLock = true;
		this.missiles.add(model);
		mLock = false;
		return model;
	}
}
