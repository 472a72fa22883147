package a5game.motion;

/**
 * Runs its motions one after another on the same node; it lasts the sum of their durations. A
 * delegate set on one of them is told when that one ends, with the sequence's node.
 */
public class XSequence extends XFiniteTimeMotion {
	private final XFiniteTimeMotion[] motions;
	private int index;
	private boolean started;

	public XSequence(XFiniteTimeMotion... motions) {
		super(0);
		this.motions = motions;
		for (XFiniteTimeMotion m : motions) {
			duration += m.duration;
		}
	}

	@Override
	protected void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		index = 0;
		started = false;
	}

	@Override
	protected void step(float dt) {
		elapsed += dt;
		float time = dt;
		while (index < motions.length) {
			XFiniteTimeMotion m = motions[index];
			if (!started) {
				m.startWithTarget(target);
				started = true;
			}
			m.step(time);
			if (!m.isDone()) {
				break;
			}
			// what is left of this frame goes to the next motion
			time = m.overrun();
			index++;
			started = false;
			m.notifyFinish();
		}
	}

	@Override
	protected boolean isDone() {
		return index >= motions.length;
	}

	@Override
	protected void update(float t) {
		step(t * duration - elapsed);
	}
}
