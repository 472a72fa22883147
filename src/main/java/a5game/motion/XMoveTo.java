package a5game.motion;

/**
 * Moves the node in a straight line to a position in its parent's space.
 */
public class XMoveTo extends XFiniteTimeMotion {
	private final float endX, endY;
	private float startX, startY;

	public XMoveTo(float duration, float x, float y) {
		super(duration);
		this.endX = x;
		this.endY = y;
	}

	@Override
	protected void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		startX = target.getPosX();
		startY = target.getPosY();
	}

	@Override
	protected void update(float t) {
		target.setPosX(startX + (endX - startX) * t);
		target.setPosY(startY + (endY - startY) * t);
	}
}
