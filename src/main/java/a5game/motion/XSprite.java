/*
 * Draws one bitmap, or one rectangular tile of it, as a scene-graph node whose image is offset so
 * the anchor point sits at the node origin. setTexture derives the world-scaled width and height,
 * then reapplies the stored tile through setTile, which picks the source rectangle textureRect and
 * rebuilds the destination rectangle anchorPointRect; the anchor setters rebuild anchorPointRect
 * too. draw applies the node transform through super.draw inside save/restore and paints
 * textureRect into anchorPointRect with the node alpha, while the scale overrides keep width and
 * height in step with world scale.
 */
package a5game.motion;

import a5game.common.XTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class XSprite extends XNode {
	private Bitmap texture; // image
	public Rect textureRect; // the detail view of image
	public int cycleCount = 0; // cycle count of this entity call cycle method
	public RectF anchorPointRect;

	public XSprite() {
		super();
		init();
	}
	public XSprite(Bitmap texture) {
		super();
		init();
		setTexture(texture);
	}
	
	public void init() {
		super.init();
		alpha = 1.0f;
	}

	public XSprite(String path) {
		this(XTool.createImage(path));
	}

	public void cycle() {

	}

	public void draw(Canvas canvas, Paint p) {
		if (texture != null) {
			canvas.save();
			super.draw(canvas, p);
			XTool.drawImage(canvas, texture, textureRect, anchorPointRect, alpha);
			canvas.restore();
		}
	}

	/**
	 * Mirroring flips the sprite horizontally through a negative scaleX, so it turns about the
	 * anchor point.
	 */
	public void setMirror(boolean isMirror) {
		setScaleX(isMirror ? -1 : 1);
	}

	/**
	 * this entity texture
	 */
	public Bitmap getTexture() {
		return texture;
	}

	public void setTexture(Bitmap texture) {
		this.texture = texture;
		if (this.texture != null) {
			// Size is the bitmap size times the world scale, truncated; a 100 pixel wide bitmap at
			// world scale 1.5 gives width 150.
			width = (int) (this.texture.getWidth() * toWorldScaleX);
			height = (int) (this.texture.getHeight() * toWorldScaleY);
		} else {
			height = 0;
			width = 0;
		}
		// Reapplies the stored tile so textureRect and anchorPointRect match the new bitmap; with
		// the default tile id of -1 the whole image is used.
		setTile(tileID_, tileWidth_, tileHeight_);
	}

	/**
	 * tile of the texture shown by this entity
	 */
	private int tileID_ = -1; // tile index, negative for the whole image
	private int tileWidth_, tileHeight_;

	public void setTile(int tileID, int tileWidth, int tileHeight) {
		this.tileID_ = tileID;
		this.tileWidth_ = tileWidth;
		this.tileHeight_ = tileHeight;
		if (texture != null) {
			if (tileID_ < 0) {
				textureRect = new Rect(0, 0, texture.getWidth(), texture.getHeight());
			} else if (tileWidth_ > 0 && tileHeight_ > 0) {
				// Tiles are numbered row by row; with a 128 pixel wide texture and 32x32 tiles,
				// cols is 4 and tile 5 maps to Rect(32, 32, 64, 64).
				int cols = texture.getWidth() / tileWidth;
				// A tile wider than the texture gives zero columns; returning here avoids a
				// modulus by zero and leaves textureRect and anchorPointRect as they were.
				if (cols <= 0) {
					return;
				}
				int x = tileID_ % cols * tileWidth_;
				int y = tileID_ / cols * tileHeight_;
				textureRect = new Rect(x, y, x + tileWidth_, y + tileHeight_);
			} else {
				// A non-negative tile id with a non-positive tile size selects an empty source
				// rectangle, so nothing is drawn.
				textureRect = new Rect(0, 0, 0, 0);
			}
		}
		setUpAnchorPointRect();
	}

	public int getTileID() {
		return tileID_;
	}

	public int getTileWidth() {
		return tileWidth_;
	}

	public int getTileHeight() {
		return tileHeight_;
	}

	public int getTextureWidth() {
		return texture != null ? texture.getWidth() : 0;
	}

	public int getTextureHeight() {
		return texture != null ? texture.getHeight() : 0;
	}
	
	@Override
	public void setToWorldScaleX() {
		if (parent != null) {
			this.toWorldScaleX = parent.toWorldScaleX * scaleX;
		} else {
			this.toWorldScaleX = scaleX;
		}

		if (texture != null) {
			width = (int) (this.texture.getWidth() * toWorldScaleX);
		} else {
			width = 0;
		}

		// Children multiply by this node's world scale, so they must recompute after it changes;
		// the dirty flags force the cached transforms to be rebuilt.
		for (XNode c : children) {
			c.setToWorldScaleX();
		}
		isInverseDirty = true;
		isTransformDirty = true;
	}

	@Override
	public void setToWorldScaleY() {
		if (parent != null) {
			this.toWorldScaleY = parent.toWorldScaleY * scaleY;
		} else {
			this.toWorldScaleY = scaleY;
		}

		if (texture != null) {
			height = (int) (this.texture.getHeight() * toWorldScaleY);
		} else {
			height = 0;
		}

		for (XNode c : children) {
			c.setToWorldScaleY();
		}
		isInverseDirty = true;
		isTransformDirty = true;
	}

	/**
	 * the coefficient of rotation and scale points. (0,0)is upper left corner, (1,1)is right bottom corner. (0.5,0.5)is
	 * the center of image.
	 */
	@Override
	public void setAnchorPoint(float anchorPointX, float anchorPointY) {
		super.setAnchorPointX(anchorPointX);
		super.setAnchorPointY(anchorPointY);
		setUpAnchorPointRect();
	}

	@Override
	public void setAnchorPointX(float anchorPointX) {
		super.setAnchorPointX(anchorPointX);
		setUpAnchorPointRect();
	}

	@Override
	public void setAnchorPointY(float anchorPointY) {
		super.setAnchorPointY(anchorPointY);
		setUpAnchorPointRect();
	}

	private void setUpAnchorPointRect() {
		if (texture != null) {
			// The rectangle is shifted by the anchor fraction of the tile size; a 64x32 tile with
			// anchor (0.5, 0.5) gives RectF(-32, -16, 32, 16), centred on the origin.
			float deltaX = this.anchorPointX * Math.abs(textureRect.right - textureRect.left);
			float deltaY = this.anchorPointY * Math.abs(textureRect.bottom - textureRect.top);
			float left = -deltaX;
			float right = -deltaX + Math.abs(textureRect.right - textureRect.left);
			float top = -deltaY;
			float bottom = -deltaY + Math.abs(textureRect.bottom - textureRect.top);
			anchorPointRect = new RectF(left, top, right, bottom);
		}
	}
}
