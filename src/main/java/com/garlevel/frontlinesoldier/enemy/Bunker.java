/*
 * Implements the enemy base at the far end of the scrolling stage. It draws a wall, a weapon
 * sprite picked by stage index, a tiled strip and a base image, and shows them intact in states 0
 * and 1. The constructor calls setup before it computes posX and anchorX, because both depend on
 * width, bounds and weaponData. Hits go through takeDamage, which can move WaveManager to state 1
 * and, at zero health, starts the engine's final sequence. In state 2, drawOverlay slides the
 * weapon sprite toward the soldier, forces every unit into state 2 once, and calls drawDestroyed
 * each frame to sink the structure.
 */
package com.garlevel.frontlinesoldier.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.adssdk.AppOnAdActivity;
import com.garlevel.animation.Animation;
import com.garlevel.draworder.Renderable;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.frontlinesoldier.scroll.ScrollStage;
import com.garlevel.frontlinesoldier.overlay.HandEffectManager;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.frontlinesoldier.units.BigTankUnit;
import com.garlevel.frontlinesoldier.units.BossTankUnit;
import com.garlevel.frontlinesoldier.units.Bomber;
import com.garlevel.frontlinesoldier.units.Knife;
import com.garlevel.frontlinesoldier.units.MachineGunner;
import com.garlevel.frontlinesoldier.units.Motorbike;
import com.garlevel.frontlinesoldier.units.PistolUnit;
import com.garlevel.frontlinesoldier.units.RocketLauncherUnit;
import com.garlevel.frontlinesoldier.units.TankUnit;
import com.garlevel.graphics.AnimationListener;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;
import com.garlevel.util.CachedImage;
import com.garlevel.util.LinearInterpolator;
import com.garlevel.util.MathUtil;
import com.garlevel.wave.WaveManager;

public class Bunker extends BattleUnit implements AnimationListener, Renderable {

	/**
	 * anchorX is the stage x where the weapon sprite is drawn, and the state-2 slide in
	 * drawOverlay moves it. dragSpeed is the per-frame step of that slide.
	 */
	private int                  frame, anchorX, offsetY, dragSpeed, labelOffset;
	private SpriteAnimator       weaponSprite, headAnim;
	private LinearInterpolator   dragHandler;
	private CachedImage          bounds;
	private Animation            gunAnim, idleAnim, debrisAnim, flagAnim, smokeAnim;
	/**
	 * fadeStep is how much height and height2 shrink on each destroyed frame. height2 starts as
	 * the wall height.
	 */
	private int                  fadeStep, height2;
	private FrameSet             weaponData;

	public Bunker(byte difficulty) {
		super(15, difficulty);
		frame = 0;
		offsetY = GameSettings.scaleByYPercent(4);
		labelOffset = GameSettings.scaleByYPercent(6);
		dragSpeed = GameSettings.scaleByXPercent(10);
		fadeStep = GameSettings.scaleByYPercent(12);
		setup();
		// Places the bunker so its right edge meets the end of the stage; setup sets width first.
		posX = ScrollStage.totalDistance - this.width;
		// Centres the weapon just right of the wall: with posX 2000, a wall 100 wide and a frame
		// 60 wide, anchorX is 2130.
		anchorX = this.posX + this.bounds.getWidth() + (this.weaponData.getFrameWidth(this.frame) >> 1);
		this.height = GameSettings.baseEnemyImage.getHeight();
		// sprite doubles as the explosion effect in drawDestroyed, and null means it has not been
		// spawned yet.
		this.sprite = null;
		this.debrisAnim = null;
		// Keeps the sink moving when the scaled value rounds to zero, so drawDestroyed can always
		// reach zero height.
		if (fadeStep<1) {
			fadeStep = 1;
		}
	}

	
	/**
	 * Sinks the destroyed bunker. Each call shrinks the clip window from the top by fadeStep, so
	 * the images drawn at posY - height slide down and vanish below posY. With base height 100 and
	 * fadeStep 12, height goes 88, 76, 64, and on that third call, now under 75 (three quarters of
	 * 100), two copies of effect 28 are spawned. Drawing stops once height reaches zero.
	 */
	private void drawDestroyed(Canvas g, Paint paint) {
		if (height > 0) {
			g.save();
			paint.setAlpha(255);
			// The bottom edge works out to posY, so nothing below ground level shows.
			g.clipRect(posX - GameSettings.stageScrollX, posY - height, posX - GameSettings.stageScrollX + width, posY - height + height);
			CanvasUtil.drawBitmapAligned(g, GameSettings.baseEnemyImage.getBitmap(), ScrollStage.totalDistance - GameSettings.baseEnemyImage.getWidth() - GameSettings.stageScrollX, posY - height, 0, paint);
			CanvasUtil.drawBitmapAligned(g, this.bounds.getBitmap(), posX - GameSettings.stageScrollX, posY - height2 - (height2 >> 3), 0, paint);
			this.headAnim.drawFrameChecked(g, anchorX - GameSettings.stageScrollX, posY - (height2 >> 3) - offsetY, 1, true, paint);
			// Tiles the strip from seven eighths of the way across the wall to the end of the
			// stage, one tile width per step.
			for (int i = this.posX + this.bounds.getWidth() - (this.bounds.getWidth() >> 3); i < ScrollStage.totalDistance; i = i + GameSettings.tarImage.getWidth()) {
				CanvasUtil.drawBitmapAligned(g, GameSettings.tarImage.getBitmap(), i - GameSettings.stageScrollX, posY - (height2 >> 2) - GameSettings.tarImage.getHeight(), 0, paint);
			}
			g.drawBitmap(GameSettings.baseEnemyImage.getBitmap(), posX - GameSettings.stageScrollX, posY - height, paint);
			g.restore();
			smokeAnim.drawAdvance(g, posX - GameSettings.stageScrollX + (width >> 1), posY, false, 0, 50, 0, 0, paint);
			this.idleAnim.drawSimple(g, posX - GameSettings.stageScrollX + (width >> 1), posY, true, paint);
			if (this.sprite != null) {
				this.sprite.drawSimple(g, posX - GameSettings.stageScrollX + (width >> 1), posY, true, paint);
				this.sprite.drawSimple(g, posX - GameSettings.stageScrollX + (width >> 1), posY - (height >> 1), true, paint);
			}
			// Both heights shrink together so the wall and the base sink at the same rate.
			this.height2 -= fadeStep;
			height -= fadeStep;
			// Explosions spawn only once: after the first spawn, sprite is non-null and every
			// later call returns here.
			if ((this.sprite != null) || (this.height >= (GameSettings.baseEnemyImage.getHeight() >> 1) + (GameSettings.baseEnemyImage.getHeight() >> 2))) {
				return;
			}
			try {
				this.sprite = GameEngine.getShootEffect().copyAnimation(28);
				this.sprite.reset();
				this.debrisAnim = GameEngine.getShootEffect().copyAnimation(28);
				this.debrisAnim.reset();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	

	/**
	 * Maps a stage index to the shared frame set of one unit type and resets frame and offsetY.
	 * Any index not listed returns null.
	 */
	public FrameSet selectWeaponData(byte index) {
		switch (index) {
			case 0:
				frame = 0;
				this.offsetY = GameSettings.scaleByYPercent(4);
				return Knife.getSharedAnimation();
			case 1:
				frame = 0;
				this.offsetY = GameSettings.scaleByYPercent(4);
				return PistolUnit.getSprites();
			case 2:
				this.offsetY = GameSettings.scaleByYPercent(4);
				frame = 0;
				return Motorbike.getSharedAnimation();
			case 3:
				frame = 0;
				this.offsetY = GameSettings.scaleByYPercent(4);
				return MachineGunner.getSharedAnimation();
			case 4:
				frame = 0;
				this.offsetY = GameSettings.scaleByYPercent(4);
				return TankUnit.getSprites();
			case 5:
				frame = 0;
				this.offsetY = GameSettings.scaleByYPercent(4);
				return Bomber.getSharedAnimation();
			case 6:
				frame = 0;
				this.offsetY = GameSettings.scaleByYPercent(4);
				return RocketLauncherUnit.getSprites();
			case 7:
				frame = 0;
				this.offsetY = GameSettings.scaleByYPercent(4);
				return BigTankUnit.getSprites();
			case 10:
				frame = 0;
				this.offsetY = GameSettings.scaleByYPercent(4);
				return BossTankUnit.getSprites();
		}
		return null;
	}

	@Override
	public void setup() {
		super.setup();
		try {
			this.gunAnim = HandEffectManager.getInstance().getHandEffect().copyAnimation(1);
			this.gunAnim.reset();
			byte stage = StageData.getStageIndex();
			weaponData = selectWeaponData(stage);
			// The shift divides the stage speed by 16384, so 163840 gives 10 pixels per frame.
			// Values under 16384 give 0 and are raised to 1 below.
			int x = StageData.getSpeed(stage) >> 14;
			this.dragSpeed = x;
			this.weaponSprite = new SpriteAnimator(this.weaponData, 0);
			// Stages 0, 1, 3, 5 and 6 draw the head from animation 2 of the frame set; the other
			// stages use the same animator for weapon and head.
			if ((stage == 5) || (stage == 1) || (stage == 6) || (stage == 0) || (stage == 3)) {
				this.headAnim = new SpriteAnimator(this.weaponData, 2);
			} else {
				this.headAnim = this.weaponSprite;
			}
			this.bounds = GameSettings.wallImage;
			// Two wall widths plus the weapon frame width, which is the span the constructor
			// subtracts from the stage end.
			this.width = (this.bounds.getWidth() << 1) + this.weaponData.getFrameWidth(this.frame);
			this.height2 = this.bounds.getHeight();
			if (this.dragSpeed < 1) {
				this.dragSpeed = 1;
			}
			this.idleAnim = GameEngine.getShootEffect().copyAnimation(27);
			this.idleAnim.reset();

			this.flagAnim = GameEngine.getShootEffect().copyAnimation(31);
			this.idleAnim.reset();

			this.smokeAnim = GameEngine.getShootEffect().copyAnimation(35);
			this.smokeAnim.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void drawOverlay(Canvas g, Paint paint) {

		// While hitFlashTimer counts down, odd values swap in the tint paint, so a timer of 2
		// gives one tinted frame and then one normal frame.
		Paint tintPaint = GameStateController.getInstance().lightPaint;
		if (hitFlashTimer > 0) {
			hitFlashTimer--;
			if (hitFlashTimer % 2 != 0)
				tintPaint = GameStateController.getInstance().tintPaint;
		}

		switch (state) {
			case 0:
			case 1:
				// States 0 and 1 draw the intact bunker; only the base, the wall and the strip
				// take the flashing paint.
				CanvasUtil.drawBitmapAligned(g, GameSettings.baseEnemyImage.getBitmap(), ScrollStage.totalDistance - GameSettings.baseEnemyImage.getWidth() - GameSettings.stageScrollX, posY - GameSettings.baseEnemyImage.getHeight(), 0, tintPaint);
				this.flagAnim.drawSimple(g,ScrollStage.totalDistance - (GameSettings.baseEnemyImage.getWidth() >> 3) - GameSettings.stageScrollX, posY - (GameSettings.baseEnemyImage.getHeight() + this.labelOffset), true, paint);
				CanvasUtil.drawBitmapAligned(g, this.bounds.getBitmap(), posX - GameSettings.stageScrollX, posY - height2 - (height2 >> 3), 0, tintPaint);
				this.headAnim.drawFrameChecked(g, anchorX - GameSettings.stageScrollX, posY - (height2 >> 3) - offsetY, 1, true, paint);
				// Same strip as in drawDestroyed, drawn with the flashing paint.
				for (int i = this.posX + this.bounds.getWidth() - (this.bounds.getWidth() >> 3); i < ScrollStage.totalDistance; i = i + GameSettings.tarImage.getWidth()) {
					CanvasUtil.drawBitmapAligned(g, GameSettings.tarImage.getBitmap(), i - GameSettings.stageScrollX, posY - (height2 >> 2) - GameSettings.tarImage.getHeight(), 0, tintPaint);
				}
				this.gunAnim.drawSimple(g, anchorX - GameSettings.stageScrollX, posY - (height2 + offsetY), true, paint);

				break;
			case 2:
				// The slide path is created once, from the weapon's current anchorX to the
				// soldier's screen x plus the edge offset.
				if (this.dragHandler == null) {
					this.dragHandler = new LinearInterpolator();
					this.dragHandler.setRange(anchorX, posY, Soldier.getSoldierScreenX() + Soldier.getEdgeOffset(), posY + 3);
				}
				// This branch sets game state 9, so it fires only once, when the slide ends.
				if ((this.dragHandler.isDone()) && (GameStateController.getInstance().getGameState() != 9)) {
					setAttacking(true);
					GameSettings.finalSequenceActive = false;
					AppOnAdActivity.adManager.requestAd(1);
					GameStateController.getInstance().setGameState((byte) 9);
				} else if (!this.dragHandler.isDone()) {
					// Each frame moves the weapon dragSpeed along the path and copies the new x
					// into anchorX.
					this.dragHandler.advance(this.dragSpeed);
					anchorX = this.dragHandler.getCurrentX();
				}
				this.weaponSprite.drawFrameAndAdvance(g, anchorX - GameSettings.stageScrollX, posY, 1, true, paint);
				// One-time pass guarded by GameSettings.initialized: it updates each unit from the
				// last to the first and forces any unit not already in state 2 into it.
				if (!GameSettings.initialized) {
					GameSettings.initialized = true;
					for (int i = GameEngine.getInstance().getGameObjects().getUnits().size() - 1; i >= 0; i--) {
						((BattleUnit) GameEngine.getInstance().getGameObjects().getUnits().elementAt(i)).update();
						if (((BattleUnit) GameEngine.getInstance().getGameObjects().getUnits().elementAt(i)).getState() != 2) {
							((BattleUnit) GameEngine.getInstance().getGameObjects().getUnits().elementAt(i)).setState((byte) 2);
						}
					}
				}
				drawDestroyed(g, paint);
				break;
		}
		// The bar sits three quarters of the way across the bunker and is hidden once health
		// reaches zero.
		if (health > 0) {
			EnemyTurret.drawHealthBar(g, posX - GameSettings.stageScrollX + (getWidth() >> 1) + (getWidth() >> 2), posY, getWidth(), GameSettings.baseEnemyImage.getHeight(), health, maxHealth, paint);
		}
	}

	@Override
	public void onFrameChanged(SpriteAnimator anim) {
	}

	@Override
	public boolean hasObstacleAhead() {
		return false;
	}

	@Override
	public void update() { 
		// Only the two timers advance, and super.update is not called. shotTimer gates the debug
		// damage in takeDamage.
		this.idleTimer += 1;
		super.shotTimer += 1;
		byte currentState = state;
	}

	@Override
	public void onAnimationEnd(SpriteAnimator anim) {
	}

	@Override
	public int getLeft() {
		return posX;
	}

	@Override
	public void takeDamage(int damage, int dy) {
		// In debug mode, a hit that comes once shotTimer is past 3 deals a fifth of max health;
		// for example, a max of 500 gives 100.
		if ((GameSettings.debugMode) && (super.shotTimer > 3)) {
			super.shotTimer = 0;
			damage = super.maxHealth / 5;
		}
		super.takeDamage(damage, dy);
		// Outside debug mode, the first hit that brings getPercentOfTotal under 90 moves
		// WaveManager from state 0 to state 1.
		if ((!GameSettings.debugMode) && (WaveManager.state == 0) && (90 > MathUtil.getPercentOfTotal(getMaxHealth(), getHealth()))) {
			WaveManager.state = 1;
		}
		// Every hit that leaves health at or below zero calls startFinalSequence.
		if (health <= 0) {
			GameEngine.getInstance().startFinalSequence();
		}
	}
}
