package a5game.motion;

/**
 * Moves the node by an offset from where it is when the motion starts.
 */
public class XMoveBy extends XFiniteTimeMotion {
	protected float deltaX, deltaY;
	protected float startX, startY;

	public XMoveBy(float duration, float deltaX, float deltaY) {
		super(duration);
		this.deltaX = deltaX;
		this.deltaY = deltaY;
	}

	@Override
	protected void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		startX = target.getPosX();
		startY = target.getPosY();
	}

	@Override
	protected void update(float t) {
		target.setPosX(startX + deltaX * t);
		target.setPosY(startY + deltaY * t);
	}
}
