/*
 * Blits one rectangle of a texture, with position and destination size scaled by per-axis fit
 * ratios against an 800x480 layout. An optional frame animation swaps only the source x and y
 * among rectangles added with addFrameAnimationSourceLayout: playFrameAnimation starts it, update
 * advances it by elapsed time, and draw shows the current frame, or the static source when
 * stopped. Drawing then applies horizontal clipping, the sprite's own scale and the inherited
 * animation scale, in that order.
 */
package com.bridero.speed.components;

import com.bridero.speed.data.Rect;
import com.bridero.speed.service.Utils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;

import java.util.ArrayList;

public class SAnimSprite extends SAnimComponent {
	private int srcX;
	private int srcY;
	private int sourceWidth;
	private int sourceHeight;
	private int destWidth;
	private int destHeight;
	private float scale = 1.0f;
	private Texture tex;
	private float screenFitRatioInWidth = -1;
	private float screenFitRatioInHeight = -1;
	/**
	 * Fraction of the width to show, kept from the left; a negative value disables clipping.
	 */
	private float clipPercentageH = -1;
	
	private float frameAnimInterval;
	private int frameAnimWrapMode;
	private ArrayList<Rect> frameAnimSrcRects = null;
	/**
	 * A tick and frame of -1 mean no animation is running, and draw then uses srcX and srcY.
	 */
	private float frameAnimTick = -1;
	private int	frameAnimCurFrame = -1;
	
	
	public SAnimSprite(	int srcX, int srcY, int sourceWidth, int sourceHeight, 
						int destX, int destY, Texture tex)
	{
		super(destX, destY);
		this.srcX = srcX;
		this.srcY = srcY;
		this.sourceWidth = sourceWidth;
		this.sourceHeight = sourceHeight;
		this.destWidth = sourceWidth;
		this.destHeight = sourceHeight;
		this.tex = tex;
		
		// Scale relative to an 800x480 reference layout
		float w = Utils.getScreenWidth() / 800.0f;
		float h = Utils.getScreenHeight() / 480.0f;
		enableAutoFitToScreen(true, w, h);
	}
	
	public void setTexture(Texture tex)
	{
		this.tex = tex;
	}
	
	public void setSourceLayout(int srcX, int srcY, int sourceWidth, int sourceHeight)
	{
		this.srcX = srcX;
		this.srcY = srcY;
		this.sourceWidth = sourceWidth;
		this.sourceHeight = sourceHeight;
		// The destination size is rederived so it follows the new source size under the current
		// fit ratios.
		if(screenFitRatioInWidth > 0)
			destWidth = Math.round((float)sourceWidth * screenFitRatioInWidth);
		else
			destWidth = sourceWidth;
		if(screenFitRatioInHeight > 0)
			destHeight = Math.round((float)sourceHeight * screenFitRatioInHeight);
		else
			destHeight = sourceHeight;
	}
	
	public void setScale(float scale)
	{
		this.scale = scale;
	}
	
	public void setClipPercentageH(float percentage)
	{
		clipPercentageH = percentage;
	}
	
	public void clearFrameAnimation()
	{
		frameAnimSrcRects = null;
		stopFrameAnimation();
	}
	
	public void addFrameAnimationSourceLayout(int srcX, int srcY)
	{
		if(frameAnimSrcRects == null)
			frameAnimSrcRects = new ArrayList<Rect>();
		// Each frame records the current source size, but draw reads only its x and y; the drawn
		// size always comes from sourceWidth and sourceHeight.
		Rect rc = new Rect(srcX, srcY, this.sourceWidth, this.sourceHeight);
		frameAnimSrcRects.add(rc);
	}
	
	public void playFrameAnimation(float interval, int wrapMode)
	{
		this.frameAnimInterval = interval;
		this.frameAnimWrapMode = wrapMode;
		frameAnimTick = 0;
		frameAnimCurFrame = 0;
	}
	
	public void stopFrameAnimation()
	{
		frameAnimTick = -1;
		frameAnimCurFrame = -1;
	}
	
	public void enableAutoFitToScreen(boolean enable, float screenRatioInWidth, float screenRatioInHeight)
	{
		if(enable)
		{
			screenFitRatioInWidth = screenRatioInWidth;
			screenFitRatioInHeight = screenRatioInHeight;
		
			destWidth = Math.round((float)sourceWidth * screenRatioInWidth);
			destHeight = Math.round((float)sourceHeight * screenRatioInHeight);
		}
		else
		{
			screenFitRatioInWidth = -1;
			screenFitRatioInHeight = -1;
			
			destWidth = sourceWidth;
			destHeight = sourceHeight;
		}
	}
	
	public int getSrcWidth()
	{
		return sourceWidth;
	}
	
	public int getSrcHeight()
	{
		return sourceHeight;
	}
	
	@Override
	public boolean update(float delta)
	{
		// A hidden sprite does not advance its animation tick.
		if(visible == false)
			return false;
		
		boolean ret = super.update(delta);
		if(frameAnimTick >= 0)
		{
			frameAnimTick += delta;
			boolean setStopStatus = false;
			if(frameAnimTick >= frameAnimInterval)
			{
				// The tick resets to 0 instead of carrying the excess, so one long delta advances
				// at most one frame.
				frameAnimTick = 0;
				frameAnimCurFrame ++;
				
				// 512: looping wrap mode
				if(frameAnimWrapMode == 512)
					frameAnimCurFrame = frameAnimCurFrame % frameAnimSrcRects.size();
				else
				{
					// Non-looping modes clamp to the last index, so the animation holds on its
					// final frame.
					frameAnimCurFrame = Utils.clamp(0, frameAnimSrcRects.size() - 1, frameAnimCurFrame);
					if(frameAnimCurFrame >= frameAnimSrcRects.size())
					{
						setStopStatus = true;
					}
				}
			}

			if(setStopStatus)
				stopFrameAnimation();
			// Reports a change on every update while an animation is active.
			ret = true;
		}
		return ret;
	}
	
	@Override
	public void draw(FrameBuffer fb)
	{
		if(visible)
			setDisplayFrame(fb, frameAnimCurFrame);
	}
	
	private void setDisplayFrame(FrameBuffer fb, int frame)
	{
		int sx, sy;
		if(frame >= 0)
		{
			Rect rc = frameAnimSrcRects.get(frame);
			sx = rc.x;
			sy = rc.y;
		}
		else
		{
			sx = srcX;
			sy = srcY;
		}
		
		int sw	= sourceWidth;
		int sh	= sourceHeight;
		// Clipping cuts source and destination width by the same fraction, so the kept part is not
		// stretched: sourceWidth 200, destWidth 400 and 0.25 give 50 source and 100 destination
		// pixels.
		if(clipPercentageH >= 0.0f)
			sw = Math.round((float)sourceWidth * clipPercentageH);
		
		int dx, dy;
		dx = super.getWorldPosX();
		dy = super.getWorldPosY();
		if(screenFitRatioInWidth > 0)
			dx = Math.round((float)dx * screenFitRatioInWidth);
		if(screenFitRatioInHeight > 0)
			dy = Math.round((float)dy * screenFitRatioInHeight);
		
		int dw, dh, dw_raw, dh_raw;
		dw_raw = destWidth;
		dh_raw = destHeight;
		if(clipPercentageH >= 0.0f)
			dw_raw = Math.round((float)dw_raw * clipPercentageH);
		
		dw = dw_raw;
		dh = dh_raw;

		// The sprite's own scale is applied first, and the animation scale then works on its
		// result, so the two take effect in sequence.
		if(scale != 1.0f)
		{
			Rect rc = Utils.resizeRect(dx, dy, dw, dh, scale, -1);
			dx = rc.x;
			dy = rc.y;
			dw = rc.width;
			dh = rc.height;
		}

		//Animation scale
		{
			float anim_scale = super.getAnimScale();
			int anim_scale_axis = super.getAnimScaleAxis();
			if(anim_scale != 1.0f)
			{
				Rect rc = Utils.resizeRect(dx, dy, dw, dh, anim_scale, anim_scale_axis);
				dx = rc.x;
				dy = rc.y;
				dw = rc.width;
				dh = rc.height;
			}
		}
		
		fb.blit(tex, sx, sy, dx, dy, sw, sh, dw, dh, 255, false);
	}
}
