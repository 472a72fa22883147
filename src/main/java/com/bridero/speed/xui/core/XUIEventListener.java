/*
 * Callbacks from the UI layer to its host: setup finished, and button commands.
 */
package com.bridero.speed.xui.core;

public interface XUIEventListener {
	public abstract void onXUIInitialized();
	public abstract void onXUIButtonEvent(int command);
}
