/*
 * Holds a level's script settings and an ordered list of events that fire as race conditions are
 * reported. Callers add events in order, set a listener, then call checkAndRun with a condition
 * type and its current value. Only the first remaining event is tested; when it matches, the
 * listener is told and the event is removed. The fields filled by the setters describe the
 * announcement, the player car, the random item and the story flag, for other code to read.
 */
package com.bridero.speed.service;

import java.util.ArrayList;

public class ScriptProfile {
	public static final int KScriptEventConditionTime = 0;
	public static final int KScriptEventConditionNPCOvertake = 1;
	public static final int KScriptEventConditionRandomItem = 2;
	public static final int KScriptEventConditionDistance = 3;
	
	public static final int KScriptEventActionAIOn = 0;
	public static final int KScriptEventActionAIOff = 1;
	public static final int KScriptEventActionNPCBoostOn = 2;
	public static final int KScriptEventActionNPCBoostOff = 3;
	public static final int KScriptEventActionGuideMissile = 4;
	public static final int KScriptEventActionGuideLightning = 5;
	public static final int KScriptEventActionGuideGas = 6;
	public static final int KScriptEventActionStoryDevilEnter = 7;
	public static final int KScriptEventActionStoryDevilExit = 8;
	
	public static class Event {
		public int condition;
		public float conditionParam;
		public String objects;
		public int action;
		/**
		 * Set when the event fires, just before it is removed from the list.
		 */
		private boolean triggered;
		
		public Event(int condition, float conditionParam, String objects, int action) {
			this.condition = condition;
			this.conditionParam = conditionParam;
			this.objects = objects;
			this.action = action;
			this.triggered = false;
		}
	}
	
	public String announceText = null;
	public String announceVoice = null;
	
	public int playerCarIdx = -1;
	public boolean playerCarUpgraded;
	
	public int randomItemType = 0;
	public int randomItemPosition;
	
	public boolean levelDevilStory = false;
	
	private ArrayList<Event> events = new ArrayList<Event>();
	
	private ScriptEventCallback receiver;
	
	public void setListener(ScriptEventCallback receiver) {
		this.receiver = receiver;
	}
	
	public void setAnnouncement(String text, String voice) {
		this.announceText = text;
		this.announceVoice = voice;
	}
	
	public void setPlayerCarInfo(int carIdx, boolean upgraded) {
		this.playerCarIdx = carIdx;
		this.playerCarUpgraded = upgraded;
	}
	
	public void setRandomItem(int position, int type) {
		this.randomItemPosition = position;
		this.randomItemType = type;
	}
	
	public void setLevelDevilStory(boolean on) {
		this.levelDevilStory = on;
	}
	
	public void addEvent(Event e) {
		events.add(e);
	}
	
	public void checkAndRun(int condition, float conditionParam) {
		if (events.size() > 0) {
			Event hit = null;
			// Only the head is checked, so events fire strictly in order, and an event waiting on
			// another condition blocks all later ones.
			Event te = events.get(0);

			if (te.condition == condition) {
				// Time, overtake and distance fire once the value reaches the threshold: a
				// threshold of 5.0 fires on 5.2 but not on 4.9. A random item needs an exact
				// match.
				if (condition == KScriptEventConditionTime && conditionParam >= te.conditionParam) {
					hit = te;
				}
				else if (condition == KScriptEventConditionNPCOvertake && conditionParam >= te.conditionParam) {
					hit = te;
				}
				else if (condition == KScriptEventConditionRandomItem && conditionParam == te.conditionParam) {
					hit = te;
				}
				else if (condition == KScriptEventConditionDistance && conditionParam >= te.conditionParam) {
					hit = te;
				}
			}
			
			if (hit != null) {
				// With no listener, the event is still consumed and lost.
				if (receiver != null)
					receiver.onScriptEvent(hit);

				hit.triggered = true;
				
				events.remove(hit);
			}
		}
	}
	
}
