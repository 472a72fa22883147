package a5game.motion;

/**
 * Turns the node from its current angle to the given one, in degrees clockwise: a turn by the
 * difference at the start.
 */
public class XRotateTo extends XRotateBy {
	private final float endAngle;

	public XRotateTo(float duration, float angle) {
		super(duration, 0);
		this.endAngle = angle;
	}

	@Override
	protected void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		deltaAngle = endAngle - startAngle;
	}
}
