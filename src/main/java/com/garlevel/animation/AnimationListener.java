package com.garlevel.animation;

/**
 * Receives frame changes and the end of an animation.
 */

public interface AnimationListener {

	/**
	 * Called on each frame step, before any wrap or clamp.
	 */
	void onFrameChanged(int currentFrame, Animation animation);

	/**
	 * Called only for non-looping runs, and again on each later advance.
	 */
	void onAnimationEnd(Animation animation);

}
