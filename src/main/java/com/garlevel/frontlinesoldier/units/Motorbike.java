/*
 * Runs a bike unit (type 2). Before the base Unit update it claims the bike sound lock while alive
 * and on screen in game state 4, and releases it otherwise. Its attack animator is the idle one.
 * In state 1, frame 1 builds a path from the wheel offset to targetX at that height, feeds it to a
 * flame effect, and restarts an exhaust animation drawn at the path's current point.
 */
package com.garlevel.frontlinesoldier.units;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.effects.EffectManager;
import com.garlevel.draworder.Renderable;
import com.garlevel.common.SoundLock;
import com.garlevel.graphics.AnimationListener;
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;
import com.garlevel.util.LinearInterpolator;

public class Motorbike extends Unit implements AnimationListener, Renderable {
	private static FrameSet sharedAnimation;
	private Animation exhaustMovie;
	/**
	 * Read from frame 1 in initSprite; the x offset at index 0 is mirrored for direction 1, and
	 * the y offset is at index 1.
	 */
	private int[] wheelOffsets = new int[4];
	private int hitX, hitY;

	public static FrameSet getSharedAnimation() {
		if (sharedAnimation == null) {
			sharedAnimation = new FrameSet();
			sharedAnimation.load("allise_bike.GT", FrameSet.readResource("/allise_bike.GT", FrontlineSoldierMidlet.getInstance()), true);
		}
		return sharedAnimation;
	}

	public Motorbike() {
		super(2);

		initSprite();
	}

	@Override
	public void initSprite() {
		super.initSprite();
		try {
			idleAnim = new SpriteAnimator(getSharedAnimation(), 0);
			attackAnim = idleAnim;
			walkAnim = new SpriteAnimator(getSharedAnimation(), 1);
			walkAnim.setListener(this);
			width = sharedAnimation.getFrameWidth(0);
			height = sharedAnimation.getFrameHeight(0);

			exhaustMovie = GameEngine.getShootEffect().copyAnimation(5);
			exhaustMovie.reset();

			getSharedAnimation().getFrameRect(1, wheelOffsets, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void drawOverlay(Canvas g, Paint paint) {
		super.drawOverlay(g, paint);
		// As in MachineGunner, hitY carries the x coordinate and hitX the y; hitY stays 0 until
		// the first flame, so nothing is drawn before that.
		if (!exhaustMovie.isFinished() && hitY != 0) {
			exhaustMovie.drawAdvance(g, hitY - GameSettings.stageScrollX, hitX, false, direction == 1 ? 180 : 0, 0, 0, 0, paint);
		}

	}

	@Override
	public void onAnimationEnd(SpriteAnimator animator) {
		super.onAnimationEnd(animator);

	}

	@Override
	public void update() {
		// Only a living bike can hold the lock; with scroll 300 and screen width 480, posX 900
		// gives 600, which is off screen, so the lock is released.
		if (health > 0) {
			if (posX - GameSettings.stageScrollX > 0 && posX - GameSettings.stageScrollX < GameSettings.screenWidth
					&& GameStateController.getInstance().getGameState() == 4) {
				SoundLock.getInstance().acquireBike(id);
			} else {
				SoundLock.getInstance().releaseBike(id);
			}
		} else {
			SoundLock.getInstance().releaseBike(id);
		}
		super.update();

	}

	@Override
	public void onFrameChanged(SpriteAnimator animator) {

		if (state == 1) {
			if (animator.getFrameNumber() == 1) {
				LinearInterpolator interp = new LinearInterpolator();
				// The path is horizontal, because both ends share posY plus the wheel y offset.
				interp.setRange( posX+ (direction == 1 ? -wheelOffsets[0] : wheelOffsets[0]), posY + wheelOffsets[1], targetX, posY + wheelOffsets[1]);
				hitX = interp.getCurrentY();
				hitY = interp.getCurrentX();
				EffectManager.addFlame(interp, direction == 1 ? 180 : 0, attackRange);
				exhaustMovie.reset();

			}
		}
	}
}
