package a5game.motion;

/**
 * Told when a clip of an XAnimationSprite ends and each time a new step of it shows.
 */
public interface XAnimationSpriteDelegate {
	void onAnimationFinish(XAnimationSprite anim);

	void onAnimationPlayingIndex(XAnimationSprite anim, int index);
}
