package a5game.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * The engine's static helpers: assets of the running Activity, and drawing.
 */
public class XTool {
	/** smooths scaled and rotated bitmaps and text on the game's canvas */
	public static final DrawFilter ALIAS_DRAW_FILTER = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	private static Activity activity;
	private static final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private static final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private static final Paint rectPaint = new Paint();

	/**
	 * Called by each Activity once its view is in place; the Activity's assets serve every later
	 * load. The layout is not needed by the engine.
	 */
	public static void init(Activity activity, FrameLayout layout) {
		XTool.activity = activity;
	}

	/** Opens a file under the APK's assets/, e.g. "anim/logo/logo.am". */
	public static InputStream openAsset(String path) throws IOException {
		return activity.getAssets().open(path);
	}

	/** Loads an image under the APK's assets/, e.g. "common/back.png"; null if it cannot be read. */
	public static Bitmap createImage(String path) {
		try {
			InputStream in = openAsset(path);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** The paint handed to the screens each frame, fully opaque again. */
	public static Paint getBasePaint() {
		basePaint.setAlpha(255);
		return basePaint;
	}

	public static boolean isEqual(float a, float b) {
		return Math.abs(a - b) < 0.0001f;
	}

	/** Fills a rectangle with color; alpha (0..1) scales the colour's own. */
	public static void fillRect(Canvas c, int x, int y, int width, int height, int color, float alpha) {
		rectPaint.setColor(color);
		rectPaint.setAlpha((int) ((color >>> 24) * alpha));
		c.drawRect(x, y, x + width, y + height, rectPaint);
	}

	/** Draws the src region of image into dst; alpha is 0..1. */
	public static void drawImage(Canvas c, Bitmap image, Rect src, RectF dst, float alpha) {
		imagePaint.setAlpha((int) (255 * alpha));
		c.drawBitmap(image, src, dst, imagePaint);
	}

	/**
	 * Draws image at (x, y) scaled and then turned (degrees) about that point; centred puts the
	 * image's centre there instead of its top-left corner.
	 */
	public static void drawImage(Canvas c, Bitmap image, float x, float y, float scaleX, float scaleY,
			float rotation, boolean centred) {
		c.save();
		c.translate(x, y);
		c.rotate(rotation);
		c.scale(scaleX, scaleY);
		imagePaint.setAlpha(255);
		if (centred) {
			c.drawBitmap(image, -image.getWidth() / 2f, -image.getHeight() / 2f, imagePaint);
		} else {
			c.drawBitmap(image, 0, 0, imagePaint);
		}
		c.restore();
	}
}
