package a5game.motion;

/**
 * Does nothing for the given seconds; used to wait inside an XSequence.
 */
public class XDelayTime extends XFiniteTimeMotion {
	public XDelayTime(float duration) {
		super(duration);
	}

	@Override
	protected void update(float t) {
	}
}
