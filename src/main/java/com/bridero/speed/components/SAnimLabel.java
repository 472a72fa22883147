/*
 * Draws one line of bitmap-font text by blitting one glyph per character from a font texture,
 * using source rectangles, offsets and advances looked up by character code. Glyph metrics are
 * scaled by the font size and by per-axis fit ratios against an 800x480 layout. A horizontal
 * offset, remeasured when the text or alignment changes, makes the anchor point the left edge,
 * centre or right edge of the text.
 */
package com.bridero.speed.components;

import android.util.Log;
import android.util.SparseArray;

import com.bridero.speed.data.BlitData;
import com.bridero.speed.service.Utils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;

public class SAnimLabel extends SAnimComponent {
	private String text;
	private Texture texFont;
	private SparseArray<BlitData> fontData;
	private float fontSize;
	private int offsetXToAlignment;
	private int alignment;
	private boolean enableAutoAlign = true;
	private float screenFitRatioInWidth = -1;
	private float screenFitRatioInHeight = -1;

	
	public static final int ALIGN_LEFT = 201;
	public static final int ALIGN_MIDDLE = 202;
	public static final int ALIGN_RIGHT = 203;
	
	public SAnimLabel(	String text, int x, int y, int alignment, 
						Texture texFont, SparseArray<BlitData> fontData, int fontSize)
	{
		super(x, y);
		this.text = text;
		this.texFont = texFont;
		this.fontData = fontData;
		// Font size arrives as a percentage, so 100 draws glyphs at their source size and 50 at
		// half size.
		this.fontSize = fontSize * 0.01f;
		
		setAlignment(alignment);
		
		// Scale relative to an 800x480 reference layout
		float w = Utils.getScreenWidth() / 800.0f;
		float h = Utils.getScreenHeight() / 480.0f;
		enableAutoFitToScreen(true, w, h);
		// Recomputed after the ratios are set because measureTextWidth reads them; the offset
		// computed inside setAlignment above still saw the disabled ratio of -1.
		updateAlignmentOffset();
	}

	public void setText(String text)
	{
		this.text = text;
		
		// Left alignment always has offset 0, so only middle and right need remeasuring; with
		// auto-align off the offset keeps its old value.
		if(enableAutoAlign && alignment != ALIGN_LEFT)
			updateAlignmentOffset();
	}
	
	public void setAlignment(int alignment)
	{
		this.alignment = alignment;
		updateAlignmentOffset();
	}
	
	public void enableAutoAlignment(boolean enable)
	{
		enableAutoAlign = enable;
	}

	public void enableAutoFitToScreen(boolean enable, float screenRatioInWidth, float screenRatioInHeight)
	{
		if(enable)
		{
			screenFitRatioInWidth = screenRatioInWidth;
			screenFitRatioInHeight = screenRatioInHeight;
		}
		else
		{
			screenFitRatioInWidth = -1;
			screenFitRatioInHeight = -1;
		}
	}
	
	@Override
	public void draw(FrameBuffer fb)
	{
		if(visible == false)
			return;
		
		int x, y;
		x = super.getWorldPosX();
		y = super.getWorldPosY();

		if(screenFitRatioInWidth > 0)
			x = Math.round((float)x * screenFitRatioInWidth);
		if(screenFitRatioInHeight > 0)
			y = Math.round((float)y * screenFitRatioInHeight);
		
		int sw, sh, dw, sx, sy;
		// The offset is already in scaled screen pixels, so it is added after x has been scaled.
		int sx2 = x + offsetXToAlignment;
		int sy2 = y;
		for (int i = 0; i < text.length(); i++)
		{
			Character id = text.charAt(i);
			BlitData data = fontData.get(id);
			if (data != null)
			{
				// Example: a 1600-wide screen gives ratio 2.0, and font size 50 gives 0.5, so a
				// glyph 20 pixels wide is drawn 20 pixels wide.
				if(screenFitRatioInWidth > 0)
					sw = Math.round((float)data.sourceWidth * screenFitRatioInWidth * fontSize);
				else
					sw = Math.round((float)data.sourceWidth * fontSize);

				if(screenFitRatioInHeight > 0)
					sh = Math.round((float)data.sourceHeight * screenFitRatioInHeight * fontSize);
				else
					sh = Math.round((float)data.sourceHeight * fontSize);
				
				if(screenFitRatioInWidth > 0)
					sx = Math.round((float)data.xoffset * screenFitRatioInWidth * fontSize);
				else
					sx = Math.round((float)data.xoffset * fontSize);
				
				if(screenFitRatioInHeight > 0)
					sy = Math.round((float)data.yoffset * screenFitRatioInHeight * fontSize);
				else
					sy = Math.round((float)data.yoffset * fontSize);
				
				if(screenFitRatioInWidth > 0)
					dw = Math.round((float)data.xadvance * screenFitRatioInWidth * fontSize);
				else
					dw = Math.round((float)data.xadvance * fontSize);

				fb.blit(texFont, data.srcX, data.srcY, sx2 + sx, sy2 + sy, 
						data.sourceWidth, data.sourceHeight, sw, sh, 255, false);
				sx2 += dw;
			}
			else
			{
				// A missing glyph is logged and skipped without advancing the pen, so the
				// following characters close the gap.
				Log.e("SAnimLabel", "Character missing: " + id, new IllegalArgumentException());
			}
		}
	}
	
	private void updateAlignmentOffset()
	{
		if(alignment == ALIGN_MIDDLE)
			offsetXToAlignment = -Math.round((float)measureTextWidth() * 0.5f);
		else if(alignment == ALIGN_RIGHT)
			offsetXToAlignment = -measureTextWidth();
		else
			offsetXToAlignment = 0;
	}
	
	private int measureTextWidth()
	{
		// Example: two glyphs with advances 10 and 12, where the last is 8 wide, give 10 + 8 = 18
		// before scaling; empty text gives 0.
		int ret = 0;
		for (int i = 0; i < text.length(); i++)
		{
			Character id = text.charAt(i);
			BlitData data = fontData.get(id);
			ret += data.xadvance;
			// The last glyph counts with its own width instead of its advance
			if(i == text.length() - 1)
			{
				ret -= data.xadvance;
				ret += data.sourceWidth;
			}
		}
		if(screenFitRatioInWidth > 0)
			return Math.round((float)(ret) * screenFitRatioInWidth * fontSize);
		return Math.round((float)(ret) * fontSize);
	}
}
