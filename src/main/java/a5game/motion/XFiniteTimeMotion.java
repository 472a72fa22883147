package a5game.motion;

/**
 * A motion that lasts a fixed number of seconds. Subclasses set the node from the progress t,
 * 0 at the start and 1 at the end; a duration of 0 applies t = 1 on the first step.
 */
public abstract class XFiniteTimeMotion extends XMotion {
	protected float duration;
	protected float elapsed;

	protected XFiniteTimeMotion(float duration) {
		this.duration = duration;
	}

	@Override
	protected void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		elapsed = 0;
	}

	@Override
	protected void step(float dt) {
		elapsed += dt;
		update(duration > 0 ? Math.min(1f, elapsed / duration) : 1f);
	}

	@Override
	protected boolean isDone() {
		return elapsed >= duration;
	}

	/** The time this step ran past the end, handed on to what follows. */
	float overrun() {
		return elapsed - duration;
	}

	protected abstract void update(float t);
}
