package a5game.motion;

/**
 * Runs a motion fast at first and slow at the end: an ease-in whose power is 1/rate.
 */
public class XEaseOut extends XEaseIn {
	public XEaseOut(XFiniteTimeMotion inner, float rate) {
		super(inner, 1 / rate);
	}
}
