package a5game.client;

import a5game.common.XMotionEvent;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One screen of the game, run by the game loop: each frame it handles the touch, if any, then
 * cycles and draws.
 */
public interface A5GameState {
	void init();

	void cleanup();

	void cycle();

	void draw(Canvas c, Paint p);

	void handleEvent(XMotionEvent e);
}
