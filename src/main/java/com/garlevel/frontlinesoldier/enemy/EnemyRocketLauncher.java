/*
 * Controls a rocket-launcher enemy that launches one shot through EffectManager.addSeeker when its
 * sprite reaches frame 3 while state is 1. The sprite sheet is loaded once and shared, and setup
 * reads the size and a muzzle offset from frame rect 13. The shot path runs from the muzzle to
 * targetX with attackRange as its damage value. The muzzle flash then restarts for drawOverlay.
 * Hits in the top quarter of the body deal double damage.
 */
package com.garlevel.frontlinesoldier.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.draworder.Renderable;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.effects.EffectManager;
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;
import com.garlevel.util.LinearInterpolator;

public class EnemyRocketLauncher extends BattleUnit implements
		Renderable {

	private static FrameSet sprites;
	private Animation muzzleFlash;

	private int[] muzzleOffset = new int[4];

	private int hitX, hitY;

	public EnemyRocketLauncher(byte direction) {
		super(6, direction);
		setup();
	}

	public EnemyRocketLauncher(byte direction, int triggerOffset) {
		super(6, direction);
		setup();
		// setup supplies width, so this line has to follow it.
		posX = width + triggerOffset;
		waiting = true;
	}

	public static FrameSet loadSprites() {
		if (sprites == null) {
			sprites = new FrameSet();
			sprites.load("enemie_rocket_launcher.GT", FrameSet.readResource("/enemie_rocket_launcher.GT", FrontlineSoldierMidlet.getInstance()), true);
		}

		return sprites;
	}

	@Override
	public void setup() {
		super.setup();
		try {
			leftSprite = new SpriteAnimator(loadSprites(), 0);
			rightSprite = new SpriteAnimator(loadSprites(), 1);

			rightSprite.setListener(this);

			width = sprites.getFrameWidth(0);
			height = sprites.getFrameHeight(0);

			muzzleFlash = GameEngine.getShootEffect().copyAnimation(8);
			muzzleFlash.reset();

			// Frame rect 13 fills muzzleOffset. Element 0 is used as the horizontal muzzle offset
			// and element 1 as the vertical one.
			loadSprites().getFrameRect(13, muzzleOffset, 0);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public void takeDamage(int damage, int yPos) {
		// Example with top 50 and height 40: a yPos of 51 to 59 doubles the damage, while 50 or 60
		// does not.
		if (getTop() < yPos && getTop() + (height >> 2) > yPos) {
			super.takeDamage(damage << 1, yPos);
		} else {
			super.takeDamage(damage, yPos);
		}
	}

	@Override
	public void drawOverlay(Canvas canvas, Paint paint) {
		super.drawOverlay(canvas, paint);

		// hitX is 0 until the first rocket, so the flash stays hidden before then.
		if (!muzzleFlash.isFinished() && hitX != 0) {
			muzzleFlash.drawAdvance(canvas, hitX - GameSettings.stageScrollX, hitY,
					false, (direction == 1 ? 180 : 0), 0, 0, 0, paint);
		}
	}

	@Override
	public void onAnimationEnd(SpriteAnimator sprite) {

		super.onAnimationEnd(sprite);
	}

	@Override
	public void update() {
		super.update();
	}

	@Override
	public void onFrameChanged(SpriteAnimator sprite) {
		// Only frame 3 fires, so each pass through that frame launches one rocket.
		if (state == 1 && sprite.getFrameNumber() == 3) {

			LinearInterpolator lerp = new LinearInterpolator();
			lerp.setRange(
					posX + (direction == 1 ? -muzzleOffset[0] : muzzleOffset[0]),
					posY + (muzzleOffset[1]), targetX, posY + (muzzleOffset[1]));

			hitX = lerp.getCurrentX();
			hitY = lerp.getCurrentY();

			EffectManager.addSeeker(lerp, direction == 1 ? 180 : 0, attackRange);

			muzzleFlash.reset();

		}
	}
}
