package a5game.motion;

/**
 * Moves the node along a cubic Bezier curve; the two control points and the end are offsets
 * from the position at the start.
 */
public class XBezierBy extends XFiniteTimeMotion {
	private final float c1x, c1y, c2x, c2y, endX, endY;
	private float startX, startY;

	public XBezierBy(float duration, float c1x, float c1y, float c2x, float c2y, float endX, float endY) {
		super(duration);
		this.c1x = c1x;
		this.c1y = c1y;
		this.c2x = c2x;
		this.c2y = c2y;
		this.endX = endX;
		this.endY = endY;
	}

	@Override
	protected void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		startX = target.getPosX();
		startY = target.getPosY();
	}

	@Override
	protected void update(float t) {
		target.setPosX(startX + bezier(c1x, c2x, endX, t));
		target.setPosY(startY + bezier(c1y, c2y, endY, t));
	}

	/** cubic Bezier from 0 through controls a and b to c */
	private static float bezier(float a, float b, float c, float t) {
		float u = 1 - t;
		return 3 * u * u * t * a + 3 * u * t * t * b + t * t * t * c;
	}
}
