package a5game.motion;

/**
 * Turns the node from its current angle to the given one, in degrees clockwise.
 */
public class XRotateTo extends XFiniteTimeMotion {
	private final float endAngle;
	private float startAngle;

	public XRotateTo(float duration, float angle) {
		super(duration);
		this.endAngle = angle;
	}

	@Override
	protected void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		startAngle = target.getRotation();
	}

	@Override
	protected void update(float t) {
		target.setRotation(startAngle + (endAngle - startAngle) * t);
	}
}
