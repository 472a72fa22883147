package a5game.lucidanimation;

/**
 * Told when a clip of an AnimationElement ends and each time a new step of it shows.
 */
public interface AnimationDelegate {
	void onAnimationFinish(AnimationElement anim);

	void onAnimationPlayingIndex(AnimationElement anim, int index);
}
