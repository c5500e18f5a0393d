/*
 * Controls a helicopter unit (type 8) on top of the base Unit update: each frame it first handles
 * its crash fall and the chopper sound lock, then calls super.update(). While flying it draws a
 * rotor animation on every overlay call. On frame 1 in state 1 it records a hit point, resets the
 * hit animation and fires a trail toward the soldier's body height. When health reaches zero,
 * takeDamage sets crashed, and update then drops the wreck with growing speed until it reaches the
 * ground line, where it makes an area hit and plays sound 5.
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
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.draworder.Renderable;
import com.garlevel.common.SoundLock;
import com.garlevel.common.SoundManager;
import com.garlevel.graphics.AnimationListener;
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;

public class Helicopter extends Unit implements AnimationListener, Renderable {
	private static FrameSet sharedAnimation;

	private Animation hitMovie;
	private Animation rotorMovie;
	/**
	 * Scratch array: initSprite reads the rotor offset into it and copies that to rotorX/rotorY,
	 * then overwrites it with the second rectangle, whose x and y place the gun.
	 */
	private int[] hitOffsets = new int[4];
	private int rotorX, rotorY;
	private int hitX, hitY;
	private boolean crashed = false;
	/**
	 * Unlike Airplane this is an int; it starts at 30 percent of the scaled height and grows by 5
	 * percent per frame.
	 */
	private int fallSpeed = GameSettings.scaleByYPercent(30);
	private byte fallAcceleration = (byte) GameSettings.scaleByYPercent(5);

	public static FrameSet getSharedAnimation() {
		if (sharedAnimation == null) {
			sharedAnimation = new FrameSet();
			sharedAnimation.load("allise_chopper.GT", FrameSet.readResource("/allise_chopper.GT", FrontlineSoldierMidlet.getInstance()), true);
		}
		return sharedAnimation;
	}

	public Helicopter() {
		super(8);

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

			// Both effect animations are reset right after they are obtained, before any drawing.
			hitMovie = GameEngine.getShootEffect().copyAnimation(13);
			hitMovie.reset();
			rotorMovie = GameEngine.getShootEffect().copyAnimation(12);
			rotorMovie.reset();

			getSharedAnimation().getFrameRect(0, hitOffsets, 0);
			rotorX = hitOffsets[0];
			rotorY = hitOffsets[1];
			getSharedAnimation().getFrameRect(0, hitOffsets, 1);
			// Starts two frame heights down, as Airplane does.
			posY = height << 1;
			crashed = false;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void takeDamage(int damage) {
		// Does not call the base method: health is lowered here, and reaching zero only sets
		// crashed, which update then acts on.
		idleFlag = 2;
		health -= damage;
		if (health <= 0) {
			crashed = true;
		}

	}

	@Override
	public void drawOverlay(Canvas g, Paint paint) {
		super.drawOverlay(g, paint);
		// hitX stays 0 until the first shot, so the hit animation is not drawn before the
		// helicopter has fired.
		if (!hitMovie.isFinished() && hitX != 0) {
			hitMovie.drawAdvance(g, hitX - GameSettings.stageScrollX, hitY, false, 0, 0, 0, 0, paint);
		}
		// The rotor offset is mirrored for direction 1 and shifted by the scroll into screen x.
		rotorMovie.drawAdvance(g, posX + (direction == 1 ? -rotorX : rotorX) - GameSettings.stageScrollX, posY + rotorY, true, 0, 0, 0, 0, paint);
	}

	@Override
	public void onAnimationEnd(SpriteAnimator animator) {
		super.onAnimationEnd(animator);

	}

	@Override
	public void update() {
		if (crashed) {
			// A crashed helicopter releases the chopper sound lock every frame while it falls.
			SoundLock.getInstance().releaseChopper(id);

			// the wreck falls faster every frame until it hits the ground
			posY += fallSpeed;
			fallSpeed += fallAcceleration;
			// Until the ground line (GameSettings.baseWidth) is reached the method returns early,
			// which also skips super.update().
			if (posY < GameSettings.baseWidth) {
				return;
			}
			posY = GameSettings.baseWidth;
			// Checking the state stops the ground hit and sound 5 from repeating on later frames
			// while the state stays 2.
			if (state != 2) {
				GameEngine.getInstance().handleCollisionHit(getLeft(), getTop(), getWidth(), attackRange);
				SoundManager.getInstance().play(5);
			}
			setState((byte) 2);

		} else if (health > 0) {

			// On screen during game state 4 it claims the lock under this id; with scroll 300,
			// posX 320 gives 20, which is inside the screen.
			if (posX - GameSettings.stageScrollX > 0 && posX - GameSettings.stageScrollX < GameSettings.screenWidth
					&& GameStateController.getInstance().getGameState() == 4) {
				SoundLock.getInstance().acquireChopper(id);
			} else {
				SoundLock.getInstance().releaseChopper(id);
			}
		} else {
			// Health at or below zero without crashed set also releases the lock.
			SoundLock.getInstance().releaseChopper(id);
		}

		// Reached only on frames where the crash branch did not return early.
		super.update();

	}

	@Override
	public void onFrameChanged(SpriteAnimator animator) {

		if (state == 1) {
			if (animator.getFrameNumber() == 1) {

				// hitX/hitY mark the gun point, mirrored for direction 1; the trail runs from that
				// point to targetX at the soldier's screen y plus body size.
				hitX = (posX + (direction == 1 ? -hitOffsets[0] : hitOffsets[0]));
				hitY = posY + hitOffsets[1];

				EffectManager.addTrail(posX + (direction == 1 ? -hitOffsets[0] : hitOffsets[0]), posY + hitOffsets[1], targetX, Soldier.getSoldierScreenY()
						+ (Soldier.getBodySize()), 1, 1, attackRange);
				hitMovie.reset();
			}
		}
	}
}
