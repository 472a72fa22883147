package a5game.motion;

/**
 * Restarts its motion each time it ends, from the node's values at that moment. Never done.
 */
public class XRepeatForever extends XMotion {
	private final XFiniteTimeMotion inner;

	public XRepeatForever(XFiniteTimeMotion inner) {
		this.inner = inner;
	}

	@Override
	protected void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		inner.startWithTarget(target);
	}

	@Override
	protected void step(float dt) {
		inner.step(dt);
		if (inner.isDone()) {
			float over = inner.overrun();
			inner.startWithTarget(target);
			if (over > 0) {
				inner.step(over);
			}
		}
	}

	@Override
	protected boolean isDone() {
		return false;
	}
}
