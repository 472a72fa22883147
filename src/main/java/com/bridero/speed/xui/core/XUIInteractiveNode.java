/*
 * Base scene node for interactive UI elements. It holds an exclusive-mode flag. By default it
 * accepts every event, returning true, and does nothing per cycle, so subclasses override both.
 */
package com.bridero.speed.xui.core;

import a5game.common.XMotionEvent;
import a5game.motion.XNode;

public class XUIInteractiveNode extends XNode {

	protected boolean exclusiveMode;

	public XUIInteractiveNode(boolean exclusive) {
		this.exclusiveMode = exclusive;
	}

	private XUIInteractiveNode() {
		
	}

	public void setExclusiveMode(boolean on) {
		this.exclusiveMode = on;
	}

	public boolean isExclusiveMode() {
		return exclusiveMode;
	}

	public boolean handleEvent(XMotionEvent event) {
		return true;
	}

	public void cycle() {
	}
}
