package a5game.motion;

/**
 * A change applied to one node over time by XMotionManager, one step per frame.
 */
public abstract class XMotion {
	/** free for the caller, e.g. to tell motions apart in onMotionFinish */
	public int tag;

	protected XMotionNode target;
	private XMotionDelegate delegate;

	public void setDelegate(XMotionDelegate delegate) {
		this.delegate = delegate;
	}

	/** Binds the motion to its node and (re)captures the node's start values. */
	protected void startWithTarget(XMotionNode target) {
		this.target = target;
	}

	/** Advances the motion by dt seconds. */
	protected abstract void step(float dt);

	protected abstract boolean isDone();

	/** Calls the delegate with the node this motion ran on. */
	protected void notifyFinish() {
		if (delegate != null) {
			delegate.onMotionFinish(this, target);
		}
	}
}
