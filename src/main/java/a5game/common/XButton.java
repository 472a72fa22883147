package a5game.common;

import a5game.motion.XSequenceSprite;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * A button: an image, an animated XSequenceSprite, or an invisible hit area. A touch that goes
 * down and up inside its touch range sends its command to the listener. The touch range is
 * measured from the top-left corner of the image (of the hit area for a button without one);
 * image buttons have their top-left corner at their position until setCenter().
 */
public class XButton extends XSprite {
	public int command;
	private XActionListener listener;
	private XSequenceSprite sprite;
	private float rangeX, rangeY, rangeWidth, rangeHeight;
	private boolean pressed;
	private final Paint pressedPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	private XButton() {
		setAnchorPoint(0, 0);
		// pressed: the image 40% darker
		pressedPaint.setColorFilter(new PorterDuffColorFilter(0x66000000, PorterDuff.Mode.SRC_ATOP));
	}

	/** An invisible hit area of the given size, at (x, y) in its parent's space. */
	public XButton(int x, int y, int width, int height) {
		this();
		setPos(x, y);
		setTouchRange(0, 0, width, height);
	}

	public static XButton createImgsButton(String path) {
		return createImgsButton(XTool.createImage(path));
	}

	public static XButton createImgsButton(Bitmap image) {
		XButton button = new XButton();
		button.setTexture(image);
		button.setTouchRange(0, 0, button.getTextureWidth(), button.getTextureHeight());
		return button;
	}

	/** The sprite is centred on the button's position; cycle() animates it. */
	public static XButton createSpriteButton(XSequenceSprite sprite) {
		XButton button = new XButton();
		button.sprite = sprite;
		button.addChild(sprite);
		button.setTouchRange(0, 0, sprite.getTextureWidth(), sprite.getTextureHeight());
		return button;
	}

	public static XButton createNoImgButton(int x, int y, int width, int height) {
		return new XButton(x, y, width, height);
	}

	public void setTexture(String path) {
		setTexture(XTool.createImage(path));
	}

	public void setCommand(int command) {
		this.command = command;
	}

	public void setActionListener(XActionListener listener) {
		this.listener = listener;
	}

	/** Puts the centre of the image at the button's position. */
	public void setCenter() {
		setAnchorPoint(0.5f, 0.5f);
	}

	/** The touch range: offset from the image's top-left corner, and size. */
	public void setTouchRange(int x, int y, int width, int height) {
		rangeX = x;
		rangeY = y;
		rangeWidth = width;
		rangeHeight = height;
	}

	/** Enlarges the touch range by the factor about its centre. */
	public void setTouchRangeScale(float scale) {
		rangeX -= rangeWidth * (scale - 1) / 2;
		rangeY -= rangeHeight * (scale - 1) / 2;
		rangeWidth *= scale;
		rangeHeight *= scale;
	}

	/** Screen x of the image's top-left corner. */
	public int getX() {
		return (int) cornerOnScreen()[0];
	}

	/** Screen y of the image's top-left corner. */
	public int getY() {
		return (int) cornerOnScreen()[1];
	}

	private float[] cornerOnScreen() {
		float[] point = corner();
		mapLocalToWorld(point);
		return point;
	}

	/** the image's top-left corner in the button's space */
	private float[] corner() {
		XSprite image = getTexture() != null ? this : sprite;
		if (image == null || image.anchorPointRect == null) {
			return new float[] { 0, 0 };
		}
		return new float[] { image.anchorPointRect.left, image.anchorPointRect.top };
	}

	/**
	 * Takes a touch in view coordinates; true when it lies in the touch range. A hidden button
	 * takes none.
	 */
	public boolean handleEvent(XMotionEvent e) {
		if (!visible) {
			pressed = false;
			return false;
		}
		float[] point = { e.getX(), e.getY() };
		mapWorldToLocal(point);
		float[] corner = corner();
		float x = point[0] - corner[0] - rangeX;
		float y = point[1] - corner[1] - rangeY;
		boolean inside = x >= 0 && x < rangeWidth && y >= 0 && y < rangeHeight;
		if (e.getAction() == 0) {
			pressed = inside;
		} else if (e.getAction() == 2) {
			pressed &= inside;
		} else if (e.getAction() == 1) {
			boolean tapped = pressed && inside;
			pressed = false;
			if (tapped && listener != null) {
				listener.actionPerformed(new XActionEvent(this, command));
			}
		}
		return inside;
	}

	void release() {
		pressed = false;
	}

	public void resetSequenceFrame() {
		sprite.reset();
	}

	@Override
	public void cycle() {
		if (sprite != null) {
			sprite.cycle();
		}
	}

	@Override
	public void draw(Canvas canvas, Paint p) {
		if (pressed && getTexture() != null) {
			pressedPaint.setAlpha((int) (255 * alpha));
			canvas.drawBitmap(getTexture(), textureRect, anchorPointRect, pressedPaint);
		} else {
			super.draw(canvas, p);
		}
	}
}
