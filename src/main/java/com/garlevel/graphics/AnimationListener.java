/*
 * Callbacks a SpriteAnimator makes when its frame moves and when a non-looping run ends.
 */
package com.garlevel.graphics;

public interface AnimationListener {
	void onFrameChanged(SpriteAnimator s);
    void onAnimationEnd(SpriteAnimator s);
}
