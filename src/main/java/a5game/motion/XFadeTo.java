package a5game.motion;

/**
 * Changes the node's alpha (0..1) from its current value to the given one.
 */
public class XFadeTo extends XFiniteTimeMotion {
	private final float endAlpha;
	private float startAlpha;

	public XFadeTo(float duration, float alpha) {
		super(duration);
		this.endAlpha = alpha;
	}

	@Override
	protected void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		startAlpha = target.getAlpha();
	}

	@Override
	protected void update(float t) {
		target.setAlpha(startAlpha + (endAlpha - startAlpha) * t);
	}
}
