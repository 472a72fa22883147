package a5game.common;

import a5game.client.A5Game;

import android.view.MotionEvent;

import java.util.LinkedList;

/**
 * State shared by the engine: the sizes of the logical view (800x480) and of the screen, and the
 * touches, queued by the UI thread and taken one a frame by the game loop.
 */
public class Common {
	public static int viewWidth = 800;
	public static int viewHeight = 480;
	public static int screenWidth = 800;
	public static int screenHeight = 480;
	public static int viewOffX;
	public static int viewOffY;
	/** screen pixels per view pixel */
	public static float viewScaleX = 1;
	public static float viewScaleY = 1;

	private static A5Game game;
	private static final LinkedList<XMotionEvent> events = new LinkedList<XMotionEvent>();
	private static XMotionEvent lastEvent;

	public static void setGame(A5Game game) {
		Common.game = game;
	}

	/** Queues a touch in view coordinates; called on the UI thread. */
	public static void addMotionEvent(MotionEvent event, long time) {
		XMotionEvent e = new XMotionEvent(event.getActionMasked(), event.getX() / viewScaleX - viewOffX,
				event.getY() / viewScaleY - viewOffY);
		synchronized (events) {
			events.add(e);
		}
	}

	/** Makes the next queued touch the last event, or none; moves in a row count as the latest. */
	public static void processTouchEvent() {
		synchronized (events) {
			while (events.size() > 1 && events.get(0).getAction() == MotionEvent.ACTION_MOVE
					&& events.get(1).getAction() == MotionEvent.ACTION_MOVE) {
				events.removeFirst();
			}
			lastEvent = events.poll();
		}
	}

	public static XMotionEvent getLastEvent() {
		return lastEvent;
	}

	public static void clearLastEvent() {
		lastEvent = null;
	}
}
