/*
 * Implements the player's base (type 15), drawn from the static image GameSettings.baseAllyImage
 * instead of a sprite animation, and copied into GameSettings.baseHealth on every hit. Its own
 * update acts only in state 2. There the building sinks by shotDelay pixels per frame and starts a
 * collapse animation once it is below three quarters of its height. At zero height it finishes and
 * sets game state 8. drawOverlay flashes the image after hits, draws smoke plus the sinking clip
 * and collapse effects, and always draws a health bar.
 */
package com.garlevel.frontlinesoldier.units;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.enemy.EnemyTurret;
import com.garlevel.draworder.Renderable;
import com.garlevel.common.SoundManager;
import com.garlevel.graphics.AnimationListener;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.graphics.SpriteAnimator;
import com.garlevel.util.CachedImage;

public class Tower extends Unit implements AnimationListener, Renderable {

	private Animation flameMovie;
	private Animation smokeMovie;
	private Animation damageMovie;


	private CachedImage sprite2;
	/**
	 * Used as the per-frame sink step in state 2, scaled by scaleByYPercent(8).
	 */
	private int shotDelay = GameSettings.scaleByYPercent(8);


	public Tower() {
		super(15);

		initSprite();

	}


	@Override
	public void initSprite() {
		super.initSprite();
		try {
			sprite2 = GameSettings.baseAllyImage;
			width = sprite2.getWidth();
			height = sprite2.getHeight();

			speed = (byte) GameSettings.scaleByXPercent(0);
		
			// sprite starts null; update later fills it with the collapse animation, and the null
			// check there means it is created only once.
			sprite = null;
			flameMovie = GameEngine.getShootEffect().copyAnimation(27);
			flameMovie.reset();
			smokeMovie = GameEngine.getShootEffect().copyAnimation(30);
			flameMovie.reset();
			damageMovie = GameEngine.getShootEffect().copyAnimation(35);
			damageMovie.reset();

			// Seeds the shared base health from this unit's starting health.
			GameSettings.baseHealth = health;

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	@Override
	public void takeDamage(int damage) {
		// This runs before super.takeDamage, so the mission menu opens on a hit that arrives when
		// health is already at or below zero, and only after the stage has scrolled.
		if (health <= 0 && GameSettings.stageScrollX > 0) {
			GameStateController.missionMenu.setBlocked(true);
			GameStateController.missionMenu.setActive(true);

		}
		// baseHealth records the health from before this hit, or is held at 0 once it has gone
		// negative.
		if (GameSettings.baseHealth < 0) {
			GameSettings.baseHealth = 0;
		} else {
			GameSettings.baseHealth = health;
		}
		super.takeDamage(damage);
	}
	@Override
	public void drawOverlay(Canvas g, Paint paint) {
		{
			Paint mCBP = GameStateController.getInstance().lightPaint;
			// idleFlag counts down once per draw and odd values use the tint paint, so a value of
			// 2 gives one tinted frame and then a normal one.
			if (idleFlag > 0) {
				idleFlag--;
				if (idleFlag % 2 != 0) {
					mCBP = GameStateController.getInstance().tintPaint;
				}
			}
			switch (state) {

			case 0:
			case 1:
				CanvasUtil.drawBitmapAligned(g, sprite2.getBitmap(), posX - GameSettings.stageScrollX, posY - height, 0, mCBP);
				smokeMovie.drawSimple(g, posX - GameSettings.stageScrollX + (width >> 3), posY - height, true, paint);
				 break; 
			case 2:

				g.save();

				// the building sinks: only the part above the ground line is drawn
				 paint.setAlpha(255); g.clipRect(posX - GameSettings.stageScrollX, posY
				 - height, posX - GameSettings.stageScrollX + width, posY - height +
				 height); g.drawBitmap(sprite2.getBitmap(), posX - GameSettings.stageScrollX,
				 posY - height, paint); g.restore();
				 smokeMovie.drawSimple(g, posX - GameSettings.stageScrollX +
				 (width >> 3), posY - height, true, paint);
				 damageMovie.drawAdvance(g, posX - GameSettings.stageScrollX + (width >> 1), posY, false, 0, 50,
				 0, 0, paint); flameMovie.drawSimple(g, posX -
				 GameSettings.stageScrollX + (width >> 1), posY, true, paint);
				 if (sprite != null) { sprite.drawSimple(g, posX -
				 GameSettings.stageScrollX + (width >> 1), posY, true, paint); }

				break;
			}

			EnemyTurret.drawHealthBar(g, posX - GameSettings.stageScrollX + getWidth() - (getWidth() >> 2), posY, this.getWidth(), getHeight(), health,
					maxHealth, paint);
		}

	}

	@Override
	public void onAnimationEnd(SpriteAnimator animator) {
	
	}

	@Override
	public void update() {
		moveTimer++;
		attackTimer++;
		switch (state) {

		case 2:
			height -= shotDelay;
			// The collapse starts below three quarters of the image height; for a 200 pixel image
			// that is 100 + 50 = 150.
			if (sprite == null &&height<(sprite2.getHeight() >> 1) + (sprite2.getHeight() >> 2)) {
				try {
					sprite = GameEngine.getShootEffect().copyAnimation(28);
					sprite.reset();
					SoundManager.getInstance().play(28);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// At zero height the base is removed and the game switches to state 8.
			if(height <= 0){
			setFinished(true);
			GameStateController.getInstance().setGameState((byte) 8);
			}
			
			break;
		}

	}

	@Override
	public int getLeft() {
		// The base's left edge is posX itself, with no offset.
		return posX;
	}

	@Override
	public void onFrameChanged(SpriteAnimator animator) {

	}

	@Override
	public boolean hasObstacleAhead() {

		// The base never reports an obstacle ahead.
		return false;
	}

}
