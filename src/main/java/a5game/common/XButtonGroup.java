package a5game.common;

import java.util.Vector;

/**
 * The buttons of a screen or popup, handed each touch and cycled together. It is not a node.
 */
public class XButtonGroup {
	private final Vector<XButton> buttons = new Vector<XButton>();

	public void addButton(XButton button) {
		buttons.add(button);
	}

	/** in the order they were added */
	public XButton getButtonAtIdx(int index) {
		return buttons.get(index);
	}

	/**
	 * Offers the touch to the buttons in the order they were added; the first that it hits takes
	 * it, and the others let go of any press. True when a button took it. (The car screen adds its
	 * large showroom area after the buttons that lie over it.)
	 */
	public boolean handleEvent(XMotionEvent e) {
		boolean handled = false;
		XButton[] all = buttons.toArray(new XButton[0]);
		for (int i = 0; i < all.length; i++) {
			if (handled) {
				all[i].release();
			} else {
				handled = all[i].handleEvent(e);
			}
		}
		return handled;
	}

	public void cycle() {
		for (XButton button : buttons.toArray(new XButton[0])) {
			button.cycle();
		}
	}

	public void cleanup() {
		buttons.clear();
	}
}
