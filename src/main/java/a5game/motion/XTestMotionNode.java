/*
 * Minimal XMotionNode that stores position, scale and rotation for a fixed icon and draws it with
 * XTool.drawImage; the alpha and visibility setters ignore their input, getAlpha returns 0 and
 * getVisible returns false.
 */
package a5game.motion;

import a5game.common.XTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class XTestMotionNode implements XMotionNode {
	private float posX_;// the x-axis position of this entity
	private float posY_;// the y-axis position of this entity

	public Bitmap img;

	private float scaleX_ = 1, scaleY_ = 1;

	private float rotation_;

	public XTestMotionNode() {
		// The image is loaded once here; if it comes back null, draw does nothing.
		img = XTool.createImage("icon0008.png");
	}

	public void setPosX(float posX) {
		this.posX_ = posX;
	}

	public float getPosX() {
		return posX_;
	}

	public void setPosY(float posY) {

		this.posY_ = posY;
	}

	public float getPosY() {
		return posY_;
	}

	public void setScaleX(float scaleX) {
		this.scaleX_ = scaleX;
	}

	public float getScaleX() {
		return scaleX_;
	}

	public void setScaleY(float scaleY) {
		this.scaleY_ = scaleY;
	}

	public float getScaleY() {
		return scaleY_;
	}

	public void setRotation(float rotation) {
		this.rotation_ = rotation;
	}

	public float getRotation() {
		return rotation_;
	}

	public void draw(Canvas c, Paint p) {
		if (img != null) {
			// The stored position, scale and rotation are passed straight to the drawing helper,
			// which applies them itself.
			XTool.drawImage(c, img, posX_, posY_, scaleX_, scaleY_, rotation_, false);
		}
	}

	public void setAlpha(float alpha) {

	}

	public float getAlpha() {
		return 0;
	}

	public boolean getVisible() {
		return false;
	}

	public void setVisible(boolean visible) {

	}
}
