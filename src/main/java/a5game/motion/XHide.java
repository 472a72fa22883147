package a5game.motion;

/**
 * Hides the node at once.
 */
public class XHide extends XFiniteTimeMotion {
	public XHide() {
		super(0);
	}

	@Override
	protected void update(float t) {
		target.setVisible(false);
	}
}
