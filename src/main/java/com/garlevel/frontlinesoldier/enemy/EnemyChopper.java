/*
 * Defines a helicopter enemy that starts at a y of twice its height. It draws a rotor effect over
 * itself until it reaches state 2, and fires a pulse toward the soldier when its attack animation
 * reaches frame 1 in state 1. takeDamage bypasses BattleUnit and only flags a fall at zero health.
 * update then drops the chopper with growing speed until it lands, calls handleCollisionHit and
 * sound 5 once, and switches it to state 2. When pageIndex is 0, it also moves MessageOverlay
 * through its stages, and the crashed flag set at stage 1 stops super.update until a killing hit.
 */
package com.garlevel.frontlinesoldier.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.common.SoundLock;
import com.garlevel.common.SoundManager;
import com.garlevel.draworder.Renderable;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.frontlinesoldier.effects.EffectManager;
import com.garlevel.frontlinesoldier.overlay.HandEffectManager;
import com.garlevel.frontlinesoldier.overlay.MessageOverlay;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.graphics.AnimationListener;
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;

public class EnemyChopper extends BattleUnit implements AnimationListener, Renderable {
	private static FrameSet model;
	/**
	 * While true, update skips super.update. The stage-1 step in update sets it, and a killing hit
	 * clears it.
	 */
	private boolean crashed;
	private int shadowY, shadowX, rotorX, rotorY;
	private int[] offsets;
	private boolean falling;
	/**
	 * fallSpeed is added to posY on each falling frame and grows by fallAccel.
	 */
	private int fallSpeed;
	private byte fallAccel;
	private Animation bodyAnim, rotorAnim;

	public static FrameSet loadModel() {
		if (EnemyChopper.model == null) {
			EnemyChopper.model = new FrameSet();
			EnemyChopper.model.load("enemie_chopper.GT", FrameSet.readResource("/enemie_chopper.GT",FrontlineSoldierMidlet.getInstance()), true);
		}
		return EnemyChopper.model;
	}

	public EnemyChopper(byte difficulty) {
		super(8, difficulty);
		this.offsets = new int[4];
		this.falling = false;
		this.fallSpeed = GameSettings.scaleByYPercent(30);
		// Cast to byte, so this step must fit between -128 and 127.
		this.fallAccel = (byte) GameSettings.scaleByYPercent(5);
		this.crashed = false;
		setup();
		// When pageIndex is 0, both health values become a tenth of the unlock price for unit 8,
		// replacing the earlier values.
		if(GameSettings.pageIndex == 0)
			health = maxHealth = StageData.getUnlockPrice(8)/10;
	}

	public EnemyChopper(byte difficulty, int padding) {
		super(8, difficulty);
		this.offsets = new int[4];
		this.falling = false;
		this.fallSpeed = GameSettings.scaleByYPercent(30);
		this.fallAccel = (byte) GameSettings.scaleByYPercent(5);
		this.crashed = false;
		setup();
		this.posX = this.width + padding;
		this.waiting = true;
		if(GameSettings.pageIndex == 0)
			health = maxHealth = StageData.getUnlockPrice(8)/10;
	}

	@Override
	public void setup() {
		super.setup();
		try {
			this.leftSprite = new SpriteAnimator(loadModel(), 0);
			this.rightSprite = new SpriteAnimator(loadModel(), 1);
			this.rightSprite.setListener(this);
			this.width = EnemyChopper.model.getFrameWidth(0);
			this.height = EnemyChopper.model.getFrameHeight(0);
			this.bodyAnim = GameEngine.getShootEffect().copyAnimation(13);
			this.bodyAnim.reset();
			this.rotorAnim = GameEngine.getShootEffect().copyAnimation(12);
			this.rotorAnim.reset();
			loadModel().getFrameRect(0, this.offsets, 0);
			// The first frame rect gives the rotor offset. The second call then refills offsets
			// with the shot origin that onFrameChanged uses.
			this.rotorX = this.offsets[0];
			this.rotorY = this.offsets[1];
			loadModel().getFrameRect(0, this.offsets, 1);
			// Starts twice its own height below the top.
			this.posY = this.height << 1;
			this.falling = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void takeDamage(int damage, int dy) {
		// Does not call super.takeDamage: it sets two flash frames and subtracts damage directly,
		// with no bonus for top hits.
		hitFlashTimer = 2;
		health -= damage;
		// Clearing crashed lets super.update run again after landing.
		if (health <= 0) {
			this.falling = true;
			this.crashed = false;
		}
	}

	@Override
	public void drawOverlay(Canvas g, Paint paint) {
		super.drawOverlay(g, paint);
		// shadowX stays 0 until the first shot.
		if ((!this.bodyAnim.isFinished()) && (shadowX != 0)) {
			this.bodyAnim.drawAdvance(g, shadowX - GameSettings.stageScrollX, shadowY, false, 0, 0, 0, 0, paint);
		}
		// The rotor stops being drawn once the chopper reaches state 2.
		if (state != 2) {
			this.rotorAnim.drawAdvance(g, posX + (direction == 1 ? -this.rotorX : this.rotorX) - GameSettings.stageScrollX, posY
					+ this.rotorY, true, 0, 0, 0, 0, paint);
		}
	}

	@Override
	public void onFrameChanged(SpriteAnimator sprite) {
		if ((state == 1) && (sprite.getFrameNumber() == 1)) {
			shadowX = posX + (direction == 1 ? -this.offsets[0] : this.offsets[0]);
			shadowY = posY + this.offsets[1];
			// The pulse aims at targetY plus the soldier's body size.
			EffectManager.addPulse(posX + (direction == 1 ? -this.offsets[0] : this.offsets[0]), posY
					+ this.offsets[1], targetX, targetY + Soldier.getBodySize(), 1, 1, 60);
			this.bodyAnim.reset();
		}
	}

	
	@Override
	public void onAnimationEnd(SpriteAnimator anim) {
		super.onAnimationEnd(anim);
	}

	@Override
	public void setAttacking(boolean attacking) {
		super.setAttacking(attacking);
		// On page 0 at overlay stage 4, the first attack moves the overlay to stage 5 and turns
		// the tutorial check in update back on.
		if((GameSettings.pageIndex == 0) && (MessageOverlay.stage == 4)){
			MessageOverlay.stage = 5;
			BattleUnit.debugEnabled = true;
		}
	}
	
	@Override
	public void update() {
		if(falling){
			SoundLock.getInstance().releaseChopper(uid);
			// If scaleByYPercent gives 144 for 30 and 24 for 5, posY grows by 144, then 168, then
			// 192.
			posY += fallSpeed;
			fallSpeed += fallAccel;
			// Landing clamps posY to GameSettings.baseWidth. Until then update returns here,
			// skipping the tutorial check and super.update.
			if(posY>=GameSettings.baseWidth){
				posY = GameSettings.baseWidth;
				// The hit and the sound run only on the first landing frame, because state 2 is
				// set right after.
				if(state != 2) {
					GameEngine.getInstance().handleCollisionHit(getLeft(), getTop(), getWidth(), attackRange);
					SoundManager.getInstance().play(5);
				}
				this.setState((byte) 2);
			}else{
				return;
			}
		}else if(health>0){
			if (posX-GameSettings.stageScrollX>0 && posX-GameSettings.stageScrollX<GameSettings.screenWidth
					&& GameStateController.getInstance().getGameState() == 4){
				SoundLock.getInstance().acquireChopper(uid);
			}else
				SoundLock.getInstance().releaseChopper(uid);
		}else
			SoundLock.getInstance().releaseChopper(uid);
		// Tutorial steps: first show the help screen, then point the hand at this chopper
		if((GameSettings.pageIndex == 0) && (BattleUnit.debugEnabled) && (this.posX - GameSettings.stageScrollX < GameSettings.screenWidth - width)){

			// debugEnabled is cleared after whichever step runs, so this block fires once each
			// time the flag is set, and that frame skips super.update.
			if(MessageOverlay.stage == 0){
				MessageOverlay.stage = 1;
				GameStateController.getInstance().setGameState((byte) 23);
			} else if(MessageOverlay.stage == 1){
				// Setting crashed stops super.update, which holds the chopper in place while the
				// hand effect points at it.
				crashed = true;
				HandEffectManager.getInstance().addHoming(getLeft()-GameSettings.stageScrollX - (getWidth()>>2), getTop() - (getHeight()>>2),
						getWidth()+(getWidth()>>1), getHeight()+(getHeight()>>1),
						-(getWidth()+(getWidth()>>1)), -getHeight(), 135,
						GameSettings.screenWidth>>1, GameSettings.screenHeight>>2, true);
				MessageOverlay.stage = 2;

			}
			debugEnabled = false;
			return;
		}if(!crashed)
			super.update();
	}
}
