package a5game.motion;

import java.util.ArrayList;

/**
 * Runs every motion once per frame. Motions are added and removed from the UI thread as well as
 * from the game loop, also from inside a delegate, so each update works on a copy of the list.
 */
public class XMotionManager {
	private static XMotionManager instance;

	private final ArrayList<XMotion> motions = new ArrayList<XMotion>();

	public static synchronized XMotionManager sharedActionManager() {
		if (instance == null) {
			instance = new XMotionManager();
		}
		return instance;
	}

	void addMotion(XMotion motion, XMotionNode target) {
		motion.startWithTarget(target);
		synchronized (motions) {
			motions.add(motion);
		}
	}

	/** Stops the node's motions without calling their delegates. */
	void removeAllMotionsFromTarget(XMotionNode target) {
		synchronized (motions) {
			for (int i = motions.size() - 1; i >= 0; i--) {
				if (motions.get(i).target == target) {
					motions.remove(i);
				}
			}
		}
	}

	/**
	 * Steps each motion by dt seconds; a motion that ends is dropped and then its delegate is
	 * told.
	 */
	public void update(float dt) {
		XMotion[] running;
		synchronized (motions) {
			running = motions.toArray(new XMotion[motions.size()]);
		}
		for (XMotion m : running) {
			synchronized (motions) {
				// stopped since the copy was taken
				if (!motions.contains(m)) {
					continue;
				}
			}
			m.step(dt);
			if (m.isDone()) {
				synchronized (motions) {
					motions.remove(m);
				}
				m.notifyFinish();
			}
		}
	}
}
