package a5game.motion;

/**
 * Told when a motion ends, with the node it ran on.
 */
public interface XMotionDelegate {
	void onMotionFinish(XMotion motion, XMotionNode node);
}
