package a5game.motion;

/**
 * Moves the node in a straight line to a position in its parent's space: a move by the offset
 * from where it is when the motion starts.
 */
public class XMoveTo extends XMoveBy {
	private final float endX, endY;

	public XMoveTo(float duration, float x, float y) {
		super(duration, 0, 0);
		this.endX = x;
		this.endY = y;
	}

	@Override
	protected void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		deltaX = endX - startX;
		deltaY = endY - startY;
	}
}
