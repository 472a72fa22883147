package a5game.common;

/**
 * Scrolls an XScrollNode along one axis by dragging inside a touch rectangle. After the finger
 * lifts, cycle() eases the scroll to the nearest whole card, kept between the rims.
 */
public class XScrollHandler {
	private final XScrollNode target;
	/** 0 vertical, 1 horizontal */
	private int direction;
	private float left, top, right, bottom;
	private int rimTop, rimBottom, rimLeft, rimRight;
	private int cardLength;
	private boolean dragging, settling;
	private float lastPos;

	public XScrollHandler(XScrollNode target) {
		this.target = target;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	/** The rectangle, in view coordinates, where a drag must start. */
	public void setTouchRage(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/** smallest vertical scroll, 0 or less: the list moved furthest up */
	public void setRimTop(int rimTop) {
		this.rimTop = rimTop;
	}

	/** largest vertical scroll */
	public void setRimBottom(int rimBottom) {
		this.rimBottom = rimBottom;
	}

	/** smallest horizontal scroll, 0 or less: the list moved furthest left */
	public void setRimLeft(int rimLeft) {
		this.rimLeft = rimLeft;
	}

	/** largest horizontal scroll */
	public void setRimRight(int rimRight) {
		this.rimRight = rimRight;
	}

	/** the distance from one card of the list to the next */
	public void setCardLengh(int cardLength) {
		this.cardLength = cardLength;
	}

	public void handleEvent(XMotionEvent e) {
		float pos = direction == 0 ? e.getY() : e.getX();
		if (e.getAction() == 0) {
			dragging = e.getX() >= left && e.getX() < right && e.getY() >= top && e.getY() < bottom;
			settling = settling && !dragging;
			lastPos = pos;
		} else if (e.getAction() == 2 && dragging) {
			setScroll(getScroll() + pos - lastPos);
			lastPos = pos;
		} else if (e.getAction() == 1 && dragging) {
			dragging = false;
			settling = true;
		}
	}

	public void cycle() {
		if (!settling) {
			return;
		}
		float scroll = getScroll();
		float to = cardLength > 0 ? Math.round(scroll / cardLength) * cardLength : scroll;
		to = direction == 0 ? Math.max(rimTop, Math.min(rimBottom, to)) : Math.max(rimLeft, Math.min(rimRight, to));
		scroll += (to - scroll) / 3;
		if (Math.abs(to - scroll) < 1) {
			scroll = to;
			settling = false;
		}
		setScroll(scroll);
	}

	private float getScroll() {
		return direction == 0 ? target.getScrollY() : target.getScrollX();
	}

	private void setScroll(float scroll) {
		if (direction == 0) {
			target.setScrollY(scroll);
		} else {
			target.setScrollX(scroll);
		}
	}
}
