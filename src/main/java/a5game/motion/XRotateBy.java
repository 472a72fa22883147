package a5game.motion;

/**
 * Turns the node by the given degrees (clockwise when positive) from its angle at the start.
 */
public class XRotateBy extends XFiniteTimeMotion {
	protected float deltaAngle;
	protected float startAngle;

	public XRotateBy(float duration, float deltaAngle) {
		super(duration);
		this.deltaAngle = deltaAngle;
	}

	@Override
	protected void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		startAngle = target.getRotation();
	}

	@Override
	protected void update(float t) {
		target.setRotation(startAngle + deltaAngle * t);
	}
}
