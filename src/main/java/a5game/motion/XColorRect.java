package a5game.motion;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A rectangle of one colour, e.g. a screen-sized mask; the node's alpha scales the colour's.
 */
public class XColorRect extends XNode {
	private final int x, y;
	private final int color;
	private final Paint paint = new Paint();

	public XColorRect(int x, int y, int width, int height, int color) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.color = color;
	}

	@Override
	public void draw(Canvas c, Paint p) {
		paint.setColor(color);
		paint.setAlpha((int) (Color.alpha(color) * alpha));
		c.drawRect(x, y, x + width, y + height, paint);
	}
}
