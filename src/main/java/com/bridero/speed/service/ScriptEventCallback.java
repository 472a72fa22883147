/*
 * Receives each scripted event at the moment ScriptProfile fires it.
 */
package com.bridero.speed.service;

public interface ScriptEventCallback {
	public void onScriptEvent(ScriptProfile.Event event);
}
