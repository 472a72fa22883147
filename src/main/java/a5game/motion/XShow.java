package a5game.motion;

/**
 * Makes the node visible at once.
 */
public class XShow extends XFiniteTimeMotion {
	public XShow() {
		super(0);
	}

	@Override
	protected void update(float t) {
		target.setVisible(true);
	}
}
