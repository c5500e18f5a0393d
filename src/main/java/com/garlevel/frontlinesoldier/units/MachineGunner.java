/*
 * Runs a gunner unit (type 3) on the base Unit update and adds a two-shot burst. In state 1,
 * frames 1 and 2 each build a straight path from the gun offset to targetX at gun height and hand
 * it to a smoke effect. Each shot also restarts the hit animation, which drawOverlay shows until
 * it finishes.
 */
package com.garlevel.frontlinesoldier.units;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.effects.EffectManager;
import com.garlevel.draworder.Renderable;
import com.garlevel.graphics.AnimationListener;
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;
import com.garlevel.util.LinearInterpolator;

public class MachineGunner extends Unit implements AnimationListener, Renderable {
	private static FrameSet sharedAnimation;
	private Animation hitMovie;
	/**
	 * Read from frame 12 in initSprite; index 0 is the gun's x offset, mirrored by direction, and
	 * index 1 is its y offset.
	 */
	private int[] gunOffsets = new int[4];
	private int hitX, hitY;

	public static FrameSet getSharedAnimation() {
		if (sharedAnimation == null) {
			sharedAnimation = new FrameSet();
			sharedAnimation.load("allise_machine_gunner.GT", FrameSet.readResource("/allise_machine_gunner.GT", FrontlineSoldierMidlet.getInstance()), true);
		}
		return sharedAnimation;
	}

	public MachineGunner() {
		super(3);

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
			hitMovie = GameEngine.getShootEffect().copyAnimation(7);
			hitMovie.reset();
			getSharedAnimation().getFrameRect(12, gunOffsets, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void drawOverlay(Canvas g, Paint paint) {
		super.drawOverlay(g, paint);
		// Here hitY holds the horizontal coordinate and hitX the vertical one, matching how
		// onFrameChanged fills them; hitY is 0 until the first shot, which keeps the effect hidden
		// before then.
		if (!hitMovie.isFinished() && hitY != 0) {
			hitMovie.drawAdvance(g, hitY - GameSettings.stageScrollX, hitX, false, direction == 1 ? 180 : 0, 0, 0, 0, paint);
		}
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
			if (animator.getFrameNumber() == 1 || animator.getFrameNumber() == 2) {
				// A fresh interpolator is built for each shot and passed to addSmoke, so the two
				// shots never share one path object.
				LinearInterpolator interp = new LinearInterpolator();
				interp.setRange(posX + (direction == 1 ? -gunOffsets[0] : gunOffsets[0]), posY + gunOffsets[1], targetX, posY + gunOffsets[1]);
				hitX = interp.getCurrentY();
				hitY = interp.getCurrentX();
				EffectManager.addSmoke(interp, direction == 1 ? 180 : 0, attackRange);
				hitMovie.reset();
			}

		}
	}
}
