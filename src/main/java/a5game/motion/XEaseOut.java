package a5game.motion;

/**
 * Runs a motion fast at first and slow at the end: its progress is t to the power of 1/rate.
 */
public class XEaseOut extends XFiniteTimeMotion {
	private final XFiniteTimeMotion inner;
	private final float rate;

	public XEaseOut(XFiniteTimeMotion inner, float rate) {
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
		inner.update((float) Math.pow(t, 1 / rate));
	}
}
