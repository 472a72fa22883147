/*
 * A label that types its text out one character per interval milliseconds after showEffect,
 * filling lines in order and optionally showing an underscore cursor. draw works out the visible
 * count from the clock on every frame, so nothing else needs ticking. setFinishTyping sets the
 * start time to 0, which makes the elapsed time huge so the full text shows at once. The label
 * stays hidden until showEffect.
 */
package com.bridero.speed.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XFont;
import a5game.motion.XLabel;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ComponentTyping extends XLabel {
	private long startTime;
	private long interval;
	private boolean showLine;
	private boolean isFirst;
	private XActionListener listener;
	private int commandId;

	public ComponentTyping(String string, int fontSize, boolean showLine, long interval) {
		super(string, fontSize);
		this.showLine = showLine;
		this.interval = interval;
		this.setVisible(false);
	}
	
	public ComponentTyping(String string, int fontSize, int anchor, boolean showLine, long interval) {
		super(string, fontSize, anchor);
		this.showLine = showLine;
		this.interval = interval;
		this.setVisible(false);
	}

	public void showEffect() {
		this.setVisible(true);
		startTime = System.currentTimeMillis();
		isFirst = true;
	}
	
	public void setFinishListener(XActionListener listener){
		this.listener = listener;
	}
	
	public void setFinishCommandId(int commandId){
		this.commandId = commandId;
	}
	
	public void setFinishTyping(){
		startTime = 0;
	}
	
	public void draw(Canvas c, Paint p) {
		long _now = System.currentTimeMillis();
		long _dur = _now - startTime;
		// With an interval of 50 ms, 420 ms elapsed gives 8 visible characters.
		long _count = _dur / interval;
		
		int _total = 0;
		boolean _finish = false;
		for (int i = 0; i < lineStrings.length; i++) {
			String str;
			// A whole line is drawn when it fits in the count; otherwise the part that fits is
			// drawn and the loop stops after that line.
			if (lineStrings[i].length() + _total <= _count) {
				str = lineStrings[i];
				_total += lineStrings[i].length();
			}
			else {
				str = lineStrings[i].substring(0, (int) (_count - _total)) + (showLine ? "_" : "");
				_finish = true;
			}
			
			// strokeMode 0 draws plain text, 2 adds a copy in the stroke color offset by one
			// pixel, and 1 draws stroked text.
			if (strokeMode == 0 || strokeMode == 2) {
				XFont font = this.font;
				font.drawString(c, str, 0, offY + (lineHeight + lineSpace) * i, Integer.MAX_VALUE, color, (int)(255*alpha), anchor);
			}
			
			if (strokeMode == 2)
				font.drawString(c, str, 1, offY + (lineHeight + lineSpace) * i + 1, Integer.MAX_VALUE, strokeColor, (int)(255*alpha), anchor);
			
			if (strokeMode == 1)
				font.drawStrokeString(c, str, 0, offY + (lineHeight + lineSpace) * i, Integer.MAX_VALUE, 2, (int)(255*alpha), color, strokeColor, anchor);
			
			if (_finish)
				break;
		}
		
		// _finish is true while text is still hidden, so the listener fires on the first frame
		// where every line is complete, once per showEffect.
		if (isFirst && !_finish) {
			isFirst = false;
			if (listener != null)
				listener.actionPerformed(new XActionEvent(this, commandId));
		}
	}
}
