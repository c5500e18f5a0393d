/*
 * Drives a flying unit (type 9) with its own update loop instead of the base one. While intact it
 * flies across the stage and holds the airplane sound lock whenever it is on screen in game state
 * 4. When an obstacle is ahead it switches to state 1, where frame 1 spawns an effect. Once its
 * health reaches zero it falls with growing speed, makes an area hit on reaching the ground, and
 * finishes when its state-2 sprite ends. All instances share one FrameSet that is loaded on first
 * request.
 */
package com.garlevel.frontlinesoldier.units;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.frontlinesoldier.effects.EffectManager;
import com.garlevel.frontlinesoldier.scroll.ScrollStage;
import com.garlevel.draworder.Renderable;
import com.garlevel.common.SoundLock;
import com.garlevel.common.SoundManager;
import com.garlevel.graphics.AnimationListener;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;

public class Airplane extends Unit implements AnimationListener, Renderable {
	/**
	 * Loaded once on first request and reused by every Airplane.
	 */
	private static FrameSet sharedAnimation;
	private boolean exploded = false;
	/**
	 * Fall speed and its per-frame increase, scaled from percentages by
	 * GameSettings.scaleByYPercent; update uses them only after the plane has exploded.
	 */
	private byte fallSpeed = (byte) GameSettings.scaleByYPercent(20);
	private byte fallAcceleration = (byte) GameSettings.scaleByYPercent(5);

	public static FrameSet getSharedAnimation() {
		if (sharedAnimation == null) {
			sharedAnimation = new FrameSet();
			sharedAnimation.load("allise_airplane.GT", FrameSet.readResource("/allise_airplane.GT", FrontlineSoldierMidlet.getInstance()), true);
		}
		return sharedAnimation;
	}

	public Airplane() {
		// 9 is the type code that UnitManager.spawnUnit maps to Airplane.
		super(9);

		initSprite();
	}

	@Override
	public void initSprite() {
		super.initSprite();
		try {
			idleAnim = new SpriteAnimator(getSharedAnimation(), 0);
			// Attack reuses the idle animator, so both show sequence 0.
			attackAnim = idleAnim;
			walkAnim = new SpriteAnimator(getSharedAnimation(), 1);
			// Only the walk animator gets this plane as its listener here.
			walkAnim.setListener(this);
			// Reads the field directly, relying on getSharedAnimation above having filled it.
			width = sharedAnimation.getFrameWidth(0);
			height = sharedAnimation.getFrameHeight(0);
			// Starts two frame heights down; a 30 pixel tall frame gives posY 60.
			posY = height << 1;

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Resets the crash flag even when sprite loading throws.
		exploded = false;
	}

	@Override
	public void takeDamage(int damage) {
		// Does not call the base method: it sets idleFlag to 2 and subtracts the damage, and
		// reaching zero or below only marks the plane exploded so that update handles the fall.
		idleFlag = 2;
		health -= damage;
		if (health <= 0) {
			exploded = true;
		}

	}

	@Override
	public void drawOverlay(Canvas g, Paint paint) {
		super.drawOverlay(g, paint);
		// Marks the wreck with a translucent green square of side StageData.baseHeight, centred on
		// the plane's middle and shifted into screen x by the scroll.
		if (exploded) {
			paint.setColor(0x6600FF00);
			CanvasUtil.fillRect(getLeft() + (width >> 1) - (StageData.baseHeight >> 1) - GameSettings.stageScrollX, getTop(), StageData.baseHeight,
					StageData.baseHeight, g, paint);

		}

	}

	@Override
	public void onAnimationEnd(SpriteAnimator animator) {
		super.onAnimationEnd(animator);

		// The end of any animation this plane listens to returns it to state 0.
		setState((byte) 0);
	}

	@Override
	public void update() {
		// Both timers advance every frame, even while falling.
		moveTimer++;
		attackTimer++;

		if (exploded) {
			// Sound 6 is stopped if it is still playing once the plane has exploded.
			if (SoundManager.getInstance().isPlaying(6)) {
				SoundManager.getInstance().stopSound(6);

			}
			// the wreck falls faster every frame until it hits the ground
			posY += fallSpeed;
			fallSpeed += fallAcceleration;
			// GameSettings.baseWidth acts as the ground line here; above it the method returns
			// early and skips the state switch.
			if (posY < GameSettings.baseWidth) {
				return;
			}
			posY = GameSettings.baseWidth;
			// Checking the state keeps the ground hit and sound 5 from repeating on later frames
			// while the state stays 2.
			if (state != 2) {
				GameEngine.getInstance().handleCollisionHit(getLeft(), getTop(), getWidth(), attackRange);
				SoundManager.getInstance().play(5);
			}
			setState((byte) 2);
		} else {
			// Screen-space visibility test: with stageScrollX 300 and screenWidth 480, posX 500
			// gives 200, so the plane takes the lock under its id; off screen or outside state 4
			// it releases it.
			if (posX - GameSettings.stageScrollX > 0 && posX - GameSettings.stageScrollX < GameSettings.screenWidth
					&& GameStateController.getInstance().getGameState() == 4) {
				SoundLock.getInstance().acquireAirplane(id);
			} else {
				SoundLock.getInstance().releaseAirplane(id);
			}
		}
		switch (state) {
		case 0:
			// Direction 0 moves toward larger x and direction 1 toward smaller x; the plane
			// finishes once it is a full width past either end of the stage.
			if (direction == 0) {
				posX += nextStep();
				if (posX > ScrollStage.totalDistance + getWidth()) {
					this.setFinished(true);
				}
			} else {
				posX -= nextStep();
				if (posX < -getWidth()) {
					this.setFinished(true);
				}
			}

			// Leaving the 0..totalDistance range switches to state 2, so case 2 ends the plane
			// once its sprite finishes.
			if (posX > ScrollStage.totalDistance || posX < 0) {
				setState((byte) 2);
			}
			// The obstacle check runs only after moveTimer exceeds moveCooldown.
			if (moveTimer > moveCooldown && hasObstacleAhead()) {
				setState((byte) 1);
			}

			break;
		case 2:
			if (sprite.isFinished()) {
				this.setFinished(true);
			}
			break;
		}
	}

	@Override
	public void onFrameChanged(SpriteAnimator animator) {

		if (state == 1) {
			// Frame 1 of state 1 spawns the effect at the plane's position and passes attackRange
			// along with it.
			if (animator.getFrameNumber() == 1) {

				EffectManager.addAltSprite(posX, posY, direction, attackRange);

			}
		}

	}

}
