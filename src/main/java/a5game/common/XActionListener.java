package a5game.common;

/**
 * Receives the commands of buttons and other nodes.
 */
public interface XActionListener {
	void actionPerformed(XActionEvent e);
}
