package a5game.motion;

/**
 * Runs a motion slow at first and fast at the end: its progress is t to the power of rate.
 */
public class XEaseIn extends XFiniteTimeMotion {
	private final XFiniteTimeMotion inner;
	private final float rate;

	public XEaseIn(XFiniteTimeMotion inner, float rate) {
		super(inner.duration);
		this.inner = inner;
		this.rate = rate;
	}

	@Override
	protected void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		inner.startWithTarget(target);
	}

	@Override
	protected void update(float t) {
		inner.update((float) Math.pow(t, rate));
	}
}
