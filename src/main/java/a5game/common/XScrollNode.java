package a5game.common;

/**
 * What an XScrollHandler scrolls.
 */
public interface XScrollNode {
	void setScrollX(float x);

	float getScrollX();

	void setScrollY(float y);

	float getScrollY();
}
