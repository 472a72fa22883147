/*
 * Draws a full-screen speed overlay by alternating two textures, blitting the current one each
 * frame while the effect is active. The constructor registers both textures in the shared
 * TextureManager if they are absent, then scales an 800x480 layout rectangle to the real screen.
 * start() must run before update() draws anything, and stop() only suppresses drawing.
 */
package com.bridero.speed.components;

import com.bridero.speed.service.Utils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class BlitEffectSpeed {
	private static final float ANIM_INTERVAL = 0.05f;
	private static final float TEXTURE_WIDTH = 256f;
	private static final float TEXTURE_HEIGHT = 128f;

	private static final float left = 0f;
	private static final float top = 0f;
	private static final float width = 800f;
	private static final float height = 480f;

	private boolean active = false;
	private Texture tex; // 当前贴图
	private int texIndex = 0; // 当前贴图序号
	private String[] texList = { "SCREEN_SPEED_01", "SCREEN_SPEED_02" };
	private float tick = 0f;

	private int rleft;
	private int rtop;
	private int rwidth;
	private int rheight;

	public BlitEffectSpeed() {
		addTextures();

		// Scale factors from the 800x480 layout to the real screen; on a 1600x960 screen both are
		// 2, giving a 1600x960 destination rectangle.
		float w = (float) Utils.getScreenWidth() / width;
		float h = (float) Utils.getScreenHeight() / height;

		rleft = Math.round(left * w);
		rtop = Math.round(top * h);
		rwidth = Math.round(width * w);
		rheight = Math.round(height * h);
	}
	
	private void addTextures() {
		TextureManager tm = TextureManager.getInstance();
		// These guards let the effect be constructed repeatedly without adding the same name twice
		// to the shared manager.
		if (!tm.containsTexture("SCREEN_SPEED_01")) {
			Texture tex = new Texture(Utils.rawIS("effect_speed_01.png"), true);
			tex.enable4bpp(true);
			tm.addTexture("SCREEN_SPEED_01", tex);
		}
		if (!tm.containsTexture("SCREEN_SPEED_02")) {
			Texture tex = new Texture(Utils.rawIS("effect_speed_02.png"), true);
			tex.enable4bpp(true);
			tm.addTexture("SCREEN_SPEED_02", tex);
		}
	}

	public void start() {
		active = true;
		tick = 0f;
		texIndex = 0;
		tex = TextureManager.getInstance().getTexture(texList[texIndex % 2]);
	}

	public void stop() {
		active = false;
	}

	public void update(FrameBuffer fb, float delta) {
		if (!active)
			return;
		tick += delta;
		// Resetting to zero instead of subtracting drops any overshoot, so a frame swaps texture
		// at most once; the modulo alternates between the two names as the index counts up.
		if (tick >= ANIM_INTERVAL) {
			tick = 0f;
			texIndex++;
			tex = TextureManager.getInstance().getTexture(texList[texIndex % 2]);
		}
		// The whole 256x128 source image is stretched to the scaled destination at full opacity.
		fb.blit(tex, 0, 0, rleft, rtop, (int) TEXTURE_WIDTH, (int) TEXTURE_HEIGHT,
				rwidth, rheight, 255, false);
	}
}
