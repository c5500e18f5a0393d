/*
 * Spawns a bombing unit (type 5) that uses the base Unit update and drawing, with one FrameSet
 * shared by all instances and loaded on first request. Its own behaviour is a spark effect on
 * frame 4 while in state 1, released from an offset read from frame 11.
 */
package com.garlevel.frontlinesoldier.units;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.effects.EffectManager;
import com.garlevel.draworder.Renderable;
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;

public class Bomber extends Unit implements Renderable {
	private static FrameSet sharedAnimation;

	/**
	 * Filled by getFrameRect in initSprite; only indices 0 and 1 are read, as the x and y offset
	 * of the release point.
	 */
	private int[] bombOffsets = new int[4];

	public static FrameSet getSharedAnimation() {
		if (sharedAnimation == null) {
			sharedAnimation = new FrameSet();
			sharedAnimation.load("allise_bomber.GT", FrameSet.readResource("/allise_bomber.GT", FrontlineSoldierMidlet.getInstance()), true);
		}
		return sharedAnimation;
	}

	public Bomber() {
		super(5);

		initSprite();
	}

	@Override
	public void initSprite() {
		super.initSprite();
		try {
			idleAnim = new SpriteAnimator(getSharedAnimation(), 0);
			attackAnim = new SpriteAnimator(getSharedAnimation(), 3);
			walkAnim = new SpriteAnimator(getSharedAnimation(), 1);
			walkAnim.setListener(this);
			width = sharedAnimation.getFrameWidth(0);
			height = sharedAnimation.getFrameHeight(0);
			getSharedAnimation().getFrameRect(11, bombOffsets, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void drawOverlay(Canvas g, Paint paint) {
		super.drawOverlay(g, paint);

	}

	@Override
	public void onAnimationEnd(SpriteAnimator animator) {
		super.onAnimationEnd(animator);

	}

	@Override
	public void update() {
		super.update();
	}

	@Override
	public void onFrameChanged(SpriteAnimator animator) {

		if (state == 1) {
			if (animator.getFrameNumber() == 4) {

				// The x offset is negated for direction 1 so the release point mirrors with the
				// sprite; the spark runs from there to targetX at the bomber's own height.
				EffectManager.addSpark(posX + (direction == 1 ? -bombOffsets[0] : bombOffsets[0]), posY + bombOffsets[1], targetX, posY, 40);

			}

		}
	}
}
