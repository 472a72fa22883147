package a5game.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Text of one pixel size. The anchor of the draw calls says which point of the text lies at
 * (x, y): HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP 16, BOTTOM 32, BASELINE 64, combined with |;
 * without a horizontal part the text starts at x, without a vertical part its top is at y.
 */
public class XFont {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public XFont(int size) {
		paint.setTextSize(size);
	}

	public int stringWidth(String s) {
		return (int) Math.ceil(paint.measureText(s));
	}

	public int getHeight() {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		return fm.descent - fm.ascent;
	}

	/** Draws s in color; alpha (0..255) scales the colour's own. Text wider than maxWidth is squeezed to it. */
	public void drawString(Canvas c, String s, int x, int y, int maxWidth, int color, int alpha, int anchor) {
		paint.setStyle(Paint.Style.FILL);
		draw(c, s, x, y, maxWidth, color, alpha, anchor);
	}

	/** Draws s in color with an outline of strokeWidth pixels in strokeColor. */
	public void drawStrokeString(Canvas c, String s, int x, int y, int maxWidth, int strokeWidth, int alpha,
			int color, int strokeColor, int anchor) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		draw(c, s, x, y, maxWidth, strokeColor, alpha, anchor);
		paint.setStyle(Paint.Style.FILL);
		draw(c, s, x, y, maxWidth, color, alpha, anchor);
	}

	private void draw(Canvas c, String s, int x, int y, int maxWidth, int color, int alpha, int anchor) {
		paint.setTextScaleX(1);
		float width = paint.measureText(s);
		if (width > maxWidth) {
			paint.setTextScaleX(maxWidth / width);
			width = maxWidth;
		}
		float left = x;
		if ((anchor & 1) != 0) {
			left -= width / 2;
		} else if ((anchor & 8) != 0) {
			left -= width;
		}
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		float baseline;
		if ((anchor & 2) != 0) {
			baseline = y - (fm.ascent + fm.descent) / 2f;
		} else if ((anchor & 32) != 0) {
			baseline = y - fm.descent;
		} else if ((anchor & 64) != 0) {
			baseline = y;
		} else {
			baseline = y - fm.ascent;
		}
		paint.setColor(color);
		paint.setAlpha(Color.alpha(color) * alpha / 255);
		c.drawText(s, left, baseline, paint);
	}
}
