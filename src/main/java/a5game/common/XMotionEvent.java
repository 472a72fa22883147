package a5game.common;

/**
 * A touch in the 800x480 view's coordinates. The action is Android's: 0 down, 1 up, 2 move.
 */
public class XMotionEvent {
	private final int action;
	private final float x, y;

	XMotionEvent(int action, float x, float y) {
		this.action = action;
		this.x = x;
		this.y = y;
	}

	public int getAction() {
		return action;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
