package a5game.motion;

import java.util.Random;

/**
 * Jolts the node to random offsets around its start position and puts it back at the end.
 */
public class XShake extends XFiniteTimeMotion {
	/** largest offset, in pixels, on each axis */
	private static final float AMPLITUDE = 5f;
	private static final Random random = new Random();
	private float startX, startY;

	public XShake(float duration) {
		super(duration);
	}

	@Override
	protected void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		startX = target.getPosX();
		startY = target.getPosY();
	}

	@Override
	protected void update(float t) {
		float dx = 0, dy = 0;
		if (t < 1) {
			dx = (random.nextFloat() * 2 - 1) * AMPLITUDE;
			dy = (random.nextFloat() * 2 - 1) * AMPLITUDE;
		}
		target.setPosX(startX + dx);
		target.setPosY(startY + dy);
	}
}
