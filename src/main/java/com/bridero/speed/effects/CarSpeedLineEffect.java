/*
 * Loads a speed-line mesh and its three textures. Each part gets a texture and, for front and
 * inner parts, a shared texture matrix, chosen by substrings of the part name. play, stop and
 * onViewModeChanged switch visibility based on two flags: whether the effect is playing and
 * whether the view mode allows it. update scrolls the shared matrices. Textures are registered
 * before the mesh is set up, because setTexture looks them up by name in the TextureManager.
 */
package com.bridero.speed.effects;

import com.bridero.speed.service.Utils;
import com.threed.jpct.Loader;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

public class CarSpeedLineEffect {
	
	/**
	 * Each name serves both as the TextureManager key and as the raw resource to load.
	 */
	public final static String[] KTexSpeedLineName = { "car_speed_flow_front.png" , "car_speed_flow_inner.png" , "car_speed_flow_outer.png" };
	
	/**
	 * The lines are visible only when both flags are true: active follows play and stop, display
	 * follows the view mode.
	 */
	private boolean active = false;
	private boolean display = true;
	
	/**
	 * Each matrix is handed to one or more parts, and update translates the matrices every frame.
	 */
	private Matrix matFrontLeft;
	private Matrix matFrontRight;
	private Matrix matInnerLeft;
	private Matrix matInnerRight;
	
	private Object3D[] objs;
	
	public CarSpeedLineEffect() 
	{
		addTextures();
		
		matFrontLeft = new Matrix();
		matFrontRight = new Matrix();
		matInnerLeft = new Matrix();
		matInnerRight = new Matrix();
		
		objs = Loader.loadOBJ(Utils.rawIS("car_speed_flow.obj"), null, 1f);
		
		for (int i = 0; i < objs.length; i++) {
			Object3D obj = objs[i];
			
			// Culling is off so both faces of the thin strips render.
			obj.setCulling(false);
			obj.strip();
			obj.build();
			
			obj.setTransparency(255);
			
			// The first matching branch wins, so "05" and "06" are tested before the others. Parts
			// matching "03" or "04" get the outer texture but no matrix, so it does not scroll. A
			// part matching none of the names gets no texture here.
			if (obj.getName().indexOf("05") != -1) {
				obj.setTexture(KTexSpeedLineName[0]);
				obj.setTextureMatrix(matFrontLeft);
			}
			else if (obj.getName().indexOf("06") != -1) {
				obj.setTexture(KTexSpeedLineName[0]);
				obj.setTextureMatrix(matFrontRight);
			}
			else if ((obj.getName().indexOf("01") != -1) || (obj.getName().indexOf("08") != -1)) {
				obj.setTexture(KTexSpeedLineName[1]);
				obj.setTextureMatrix(matInnerLeft);
			}
			else if ((obj.getName().indexOf("02") != -1) || (obj.getName().indexOf("07") != -1)) {
				obj.setTexture(KTexSpeedLineName[1]);
				obj.setTextureMatrix(matInnerRight);
			}
			else if ((obj.getName().indexOf("03") != -1) || (obj.getName().indexOf("04") != -1)) {
				obj.setTexture(KTexSpeedLineName[2]);				
			}
		}
		
		// Starts hidden and inactive.
		stop();
	}
	
	/**
	 * Parents the parts to the car so they follow its transform. Adding them to a world is
	 * separate and done in addToWorld.
	 */
	public void addToParent(Object3D car)
	{
		for (int i = 0; i < objs.length; i++) {
			car.addChild(objs[i]);
		}
	}
	
	public void addToWorld(World world)
	{
		for (int i = 0; i < objs.length; i++) {
			world.addObject(objs[i]);
		}
	}
	
	/**
	 * Sets visibility directly, ignoring the active and display flags.
	 */
	public void setVisibility(boolean b) {
		for (int i = 0; i < objs.length; i++) {
			objs[i].setVisibility(b);
		}
	}
	
	/**
	 * Only mode 0 shows the lines. Switching back to 0 makes them reappear only if the effect is
	 * playing.
	 */
	public void onViewModeChanged(int mode)
	{
		display = (mode == 0);
		
		if (!display) {
			for (int i = 0; i < objs.length; i++) {
				objs[i].setVisibility(false);
			}
		}
		else if (active) {
			for (int i = 0; i < objs.length; i++) {
				objs[i].setVisibility(true);
			}
		}
	}
	
	/**
	 * Marks the effect active even while hidden by the view mode, so a later switch to mode 0
	 * shows it.
	 */
	public void play() {
		
		if (display) {
			for (int i = 0; i < objs.length; i++) {
				objs[i].setVisibility(true);
			}
		}

		active = true;
	}
	
	public void stop() {		
		
		for (int i = 0; i < objs.length; i++) {
			objs[i].setVisibility(false);
		}
		active = false;
	}
	
	/**
	 * delta is not used, so each call scrolls by a fixed step and the scroll speed follows how
	 * often update is called.
	 */
	public void update(float delta)
	{
		if (!active) { return; }		
		
		// scroll the texture matrices to animate the speed lines
		matFrontLeft.translate(-0.02f, 0f, 0f);
		matFrontRight.translate(-0.02f, 0f, 0f);
		matInnerLeft.translate(0f, 0.02f, 0f);
		matInnerRight.translate(0f, 0.02f, 0f);		
	}
	
	/**
	 * Adds only the names that are missing, so later instances reuse textures already loaded.
	 */
	private void addTextures() 
	{
		TextureManager tm = TextureManager.getInstance();
		
		for(int i = 0; i <  KTexSpeedLineName.length; i++)
		{
			if (!tm.containsTexture(KTexSpeedLineName[i])) {
				Texture tex = new Texture(Utils.rawIS(KTexSpeedLineName[i]), true);
				tm.addTexture(KTexSpeedLineName[i], tex);
			}	
		}
	}
}
