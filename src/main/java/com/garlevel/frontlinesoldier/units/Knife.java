/*
 * Drives the melee unit (type 0), which uses the base Unit update and adds an attack timed to
 * animation frames. In state 1, frame 1 plays sound 8 at the unit's left edge. Frame 2 picks the
 * nearest living enemy within one body width in front, damages it, and places the hit animation
 * there. drawOverlay then shows that animation until it finishes.
 */
package com.garlevel.frontlinesoldier.units;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.enemy.BattleUnit;
import com.garlevel.draworder.Renderable;
import com.garlevel.common.SoundManager;
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;

public class Knife extends Unit implements Renderable {
	private int hitX, hitY;
	private Animation hitMovie;
	private static FrameSet sharedAnimation;

	public static FrameSet getSharedAnimation() {
		if (sharedAnimation == null) {
			sharedAnimation = new FrameSet();
			sharedAnimation.load("allise_knief.GT", FrameSet.readResource("/allise_knief.GT", FrontlineSoldierMidlet.getInstance()), true);
		}
		return sharedAnimation;
	}

	public Knife() {
		super(0);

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
			// Reach is one frame width, and findTargetX searches within that limit.
			detectRange = width;
			hitMovie = GameEngine.getShootEffect().copyAnimation(6);
			hitMovie.reset();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void drawOverlay(Canvas g, Paint paint) {
		super.drawOverlay(g, paint);
		// hitX stays 0 until the first strike, so nothing is drawn before then; facing direction 1
		// rotates the effect by 180.
		if (!hitMovie.isFinished() && hitX != 0) {
			hitMovie.drawAdvance(g, hitX - GameSettings.stageScrollX, hitY, false, direction == 1 ? 180 : 0, 0, 0, 0, paint);
		}
	}

	// damages the nearest living enemy in front within reach and returns the x where the hit lands
	private int findTargetX() {
		// scr starts at the reach and shrinks to each closer match, so the unit kept last is the
		// nearest; with posX 100, direction 0, reach 40 and enemies at 120 and 130, the distances
		// are 20 and 30 and the one at 120 is kept.
		int scr = this.detectRange;
		BattleUnit rep = null;
		for (int i = 0; i < GameEngine.getInstance().getGameObjects().getUnits().size(); i++) {
			BattleUnit obj = (BattleUnit) GameEngine.getInstance().getGameObjects().getUnits().elementAt(i);
			int targetDist = 0;
			if (direction == 1) {
				targetDist = posX - obj.getLeft();
			} else {
				targetDist = obj.getLeft() - posX;
			}
			// targetDist must be positive, so units level with or behind the knife are ignored.
			if ((obj.getHealth() > 0 && scr > targetDist) && (targetDist > 0)) {
				scr = Math.abs(posX - obj.getLeft());
				rep = obj;
			}
		}
		if (rep != null) {
			rep.takeDamage(attackRange, -1);
		}

		// With no enemy found this is the full reach in front, 140 for posX 100 and reach 40.
		return (direction == 0 ? posX + (scr) : posX - (scr));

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
			if (animator.getFrameNumber() == 1) {
				SoundManager.getInstance().playAt(8, getLeft());

			}
			if (animator.getFrameNumber() == 2) {

				hitX = findTargetX();
				// The hit effect sits half a frame height above posY.
				hitY = posY - (height >> 1);
				hitMovie.reset();
			}

		}
	}
}
