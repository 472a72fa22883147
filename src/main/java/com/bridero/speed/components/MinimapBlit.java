/*
 * Draws a minimap on top of the rendered frame: the track preview picture, then a marker for each
 * car at the map position of the car's current waypoint. The constructor loads the three textures
 * into the shared TextureManager and then builds the rectangles in a fixed order, because each
 * rectangle is derived from the one before it: map, preview, marker container, then the player and
 * NPC markers. Sizes are laid out for an 854x480 screen and scaled to the real screen by ratio.
 * update(FrameBuffer) is meant to run once per frame, and it draws the player marker last so it
 * sits above the NPC markers.
 */
package com.bridero.speed.components;

import com.bridero.speed.service.Utils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import speedbase.android.realbotou.com.D;
import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public class MinimapBlit {

	/**
	 * Reference layout size. Every pixel constant below is divided by one of these to get a
	 * screen-independent ratio.
	 */
	private static final float SCREEN_WIDTH_DEFAULT = 854;
	private static final float SCREEN_HEIGHT_DEFAULT = 480;

	private static final float MAP_X_START = 4 ;
	private static final float MAP_X_START_RATIO = MAP_X_START / SCREEN_WIDTH_DEFAULT;
	private static final float MAP_Y_START = 8 ;
	private static final float MAP_Y_START_RATIO = MAP_Y_START / SCREEN_HEIGHT_DEFAULT;	
	
	private static final float MAP_WIDTH = 128;
	/**
	 * Width scales with screen width and height scales with screen height, so the map is only
	 * square when the screen has the 854:480 aspect ratio.
	 */
	private static final float MAP_WIDTH_RATIO = MAP_WIDTH / SCREEN_WIDTH_DEFAULT;
	private static final float MAP_HEIGHT = 128;
	private static final float MAP_HEIGHT_RATIO = MAP_HEIGHT / SCREEN_HEIGHT_DEFAULT;
	/**
	 * Source size in texels of each marker picture; update reads a 16x16 region from each marker
	 * texture.
	 */
	private static final float MAP_BG_TEXTURE_SIZE = 16;
	private static final float MARKER_TEXTURE_SIZE = 16;
	
	private static final float PREVIEW_MAP_MARGIN_X_RATIO = 0.03125f;
	private static final float PREVIEW_MAP_MARGIN_Y_RATIO = 0.03125f;
	
	/**
	 * The road preview picture is taken to be MAP_WIDTH (128) texels wide, with roads 128/7 (about
	 * 18.3) texels thick.
	 */
	private static final float ROAD_PREVIEW_PIC_SIZE = MAP_WIDTH;
	private static final float ROAD_PREVIEW_LINE_SIZE = ROAD_PREVIEW_PIC_SIZE / 7;	
	private static final float PLAYER_SIZE = 18;
	private static final float NPC_SIZE = 14;	
	
	private GameView3D game;
	/**
	 * Screen size in pixels, read once in the constructor. Rectangles are not recomputed if the
	 * screen size changes later.
	 */
	private int sw;
	private int sh;
	/**
	 * Used both as the TextureManager key and as the raw resource name the texture is loaded from.
	 */
	private String mapPreview;
	
	private Rect rectMap = null;
	private Rect rectPreview = null;
	private Rect rectMarkerContainer = null;
	private Rect rectPlayer = null;
	private Rect rectNPC = null;
	
	/**
	 * The rectangle setters must run in this order, since each one reads the rectangle set just
	 * before it.
	 */
	public MinimapBlit(GameView3D game,String mapPrevirew) {
		this.game = game;
		sw = Utils.getScreenWidth();
		sh = Utils.getScreenHeight();
		mapPreview = mapPrevirew;
		addMinimapTextures(mapPrevirew);
		setMapRect();
		setPreviewRect();
		setMarkerContainerRect();
		setPlayerRect();
		setNPCRect();
	}
	
	/**
	 * On an 854x480 screen this gives x0=4, y0=8 and a 128x128 box ending at (132,136).
	 */
	private void setMapRect(){
		rectMap = new Rect();
		rectMap.x0 = (int) (MAP_X_START_RATIO * sw);
		rectMap.y0 = (int) (MAP_Y_START_RATIO * sh);
		rectMap.w = (int) (MAP_WIDTH_RATIO * sw);
		rectMap.h = (int) (MAP_HEIGHT_RATIO * sh);
		rectMap.x1 = rectMap.x0 + rectMap.w;
		rectMap.y1 = rectMap.y0 + rectMap.h;
	}
	
	private void setPreviewRect(){
		rectPreview = new Rect();
		// The margin is 1/32 of the map size: on the reference screen that is 4 px per side, which
		// gives a 120x120 preview starting at (8,12).
		int mx = (int) (rectMap.w * PREVIEW_MAP_MARGIN_X_RATIO);
		int my = (int) (rectMap.h * PREVIEW_MAP_MARGIN_Y_RATIO);
		rectPreview.w = rectMap.w - 2 * mx;
		rectPreview.h = rectMap.h - 2 * my;
		rectPreview.x0 = rectMap.x0 + mx;
		rectPreview.y0 = rectMap.y0 + my;
		rectPreview.x1 = rectMap.x1 - mx;
		rectPreview.y1 = rectMap.y1 - my;
	}
	
	private void setMarkerContainerRect(){
		rectMarkerContainer = new Rect();
		// inset by half a road line on each side
		int mx = (int) (rectPreview.w * (ROAD_PREVIEW_LINE_SIZE / 2 / ROAD_PREVIEW_PIC_SIZE));
		int my = (int) (rectPreview.h * (ROAD_PREVIEW_LINE_SIZE / 2 / ROAD_PREVIEW_PIC_SIZE));
		rectMarkerContainer.w = rectPreview.w - mx * 2; 
		rectMarkerContainer.h = rectPreview.h - my * 2;
		rectMarkerContainer.x0 = rectPreview.x0 + mx;
		rectMarkerContainer.y0 = rectPreview.y0 + my;
		rectMarkerContainer.x1 = rectPreview.x1 - mx;
		rectMarkerContainer.y1 = rectPreview.y1 - my;
	}
	
	private final static float PLAYER_SIZE_RATIO = PLAYER_SIZE / SCREEN_WIDTH_DEFAULT;
	/**
	 * The marker box is square with its side taken from screen width only. It is centred on the
	 * container's top-left corner, so adding a pixel offset in update centres the marker on that
	 * point. On the reference screen w=18 and x0=16-9=7.
	 */
	private void setPlayerRect(){
		rectPlayer = new Rect();
		rectPlayer.w = (int) (PLAYER_SIZE_RATIO * sw);
		rectPlayer.h = rectPlayer.w;
		rectPlayer.x0 = rectMarkerContainer.x0 - rectPlayer.w / 2;
		rectPlayer.y0 = rectMarkerContainer.y0 - rectPlayer.h / 2;
		rectPlayer.x1 = rectMarkerContainer.x0 + rectPlayer.w / 2;
		rectPlayer.y1 = rectMarkerContainer.y0 + rectPlayer.h / 2;
	}
	
	private final static float NPC_SIZE_RATIO = NPC_SIZE / SCREEN_WIDTH_DEFAULT;
	/**
	 * Same centring as the player rectangle, but smaller. On the reference screen w=14, which
	 * gives x0=9 and x1=23.
	 */
	private void setNPCRect(){
		rectNPC = new Rect();
		rectNPC.w = (int) (NPC_SIZE_RATIO * sw);
		rectNPC.h = rectNPC.w;
		rectNPC.x0 = rectMarkerContainer.x0 - rectNPC.w / 2;
		rectNPC.y0 = rectMarkerContainer.y0 - rectNPC.h / 2;
		rectNPC.x1 = rectMarkerContainer.x0 + rectNPC.w / 2;
		rectNPC.y1 = rectMarkerContainer.y0 + rectNPC.h / 2;
	}
	
	/**
	 * Textures are added only when missing, so building a second minimap, or revisiting the same
	 * map, reuses the entries already registered.
	 */
	private void addMinimapTextures(String mapPrevirew) {
		TextureManager tm = TextureManager.getInstance();
		if (!tm.containsTexture("MINIMAP_PLAYER")) {
			tm.addTexture("MINIMAP_PLAYER", new Texture(Utils.rawIS("game_minimap_player.png"), true));
		}
		if (!tm.containsTexture("MINIMAP_NPC")) {
			tm.addTexture("MINIMAP_NPC", new Texture(Utils.rawIS("game_minimap_npc.png"), true));
		}
		if(!tm.containsTexture(mapPrevirew)){
			tm.addTexture(mapPrevirew, new Texture(Utils.rawIS(mapPrevirew),true));
		}
	}

	public void update (FrameBuffer fb){
		TextureManager tm = TextureManager.getInstance();
		int transValue = 255;
		boolean additive = false;
		
		Texture tex = tm.getTexture(mapPreview);
		// Stretches the 128x128 source region of the preview texture to fill the preview rectangle
		// at full opacity.
		fb.blit(tex, 0, 0, rectPreview.x0, rectPreview.y0, (int)MAP_WIDTH, (int)MAP_HEIGHT, rectPreview.w, rectPreview.h, transValue, additive);
		
		RoadInfo r = game.getRoadInfo();
		tex = tm.getTexture("MINIMAP_NPC");
		for (CarForRace car : game.cars){
			// The player is skipped here and drawn separately after the loop.
			if (car.isPlayer) continue;
			WayPoint wp = r.get(car.wpIndex);
			
			// X is mirrored and Z is used as is. For example, mapX=0.25 on a 104 px container
			// gives px=(1-0.25)*104=78, while mapX=0 lands on the right edge.
			int px = (int)((1 - wp.mapX) * (rectMarkerContainer.w));
			int py = (int)((wp.mapZ) * (rectMarkerContainer.h));
			
			fb.blit(tex, 0, 0, rectNPC.x0 + px, rectNPC.y0 + py, (int)MARKER_TEXTURE_SIZE, (int)MARKER_TEXTURE_SIZE, rectNPC.w, rectNPC.h, transValue, additive);
		}
		
		tex = tm.getTexture("MINIMAP_PLAYER");
		CarForRace player = game.getPlayerCar();
		// Looked up by the player's waypoint index, the same way the NPCs are.
		WayPoint wp = r.get(player.wpIndex);
		int px = (int)((1 - wp.mapX) * (rectMarkerContainer.w));
		int py = (int)((wp.mapZ) * (rectMarkerContainer.h));
		fb.blit(tex, 0, 0, rectPlayer.x0 + px, rectPlayer.y0 + py, (int)MARKER_TEXTURE_SIZE, (int)MARKER_TEXTURE_SIZE, rectPlayer.w, rectPlayer.h, transValue, additive);
	}
	
	private class Rect {
		int x0, y0, x1, y1, w, h;

		/**
		 * Prints size and corners, for example "Rect: s=[120,120], p0=[8,12], p1=[128,132]".
		 */
		void log() {
			D.log(String.format("Rect: s=[%d,%d], p0=[%d,%d], p1=[%d,%d]", w, h, x0, y0, x1, y1));
		}
	}


}
