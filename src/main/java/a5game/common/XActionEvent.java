package a5game.common;

/**
 * A command sent to an XActionListener, e.g. by a tapped XButton.
 */
public class XActionEvent {
	private final Object source;
	private final int id;

	public XActionEvent(Object source, int id) {
		this.source = source;
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
