/*
 * Defines a bike enemy whose frame set is loaded once and shared by all instances. It takes double
 * damage from hits on the top quarter of its sprite. When its attack animation reaches frame 1 in
 * state 1, it stores the shot origin and starts a glow effect, and drawOverlay then plays effect 5
 * at that origin until the effect ends. update holds the bike sound lock only while the bike is
 * alive and on screen and the game is in state 4.
 */
package com.garlevel.frontlinesoldier.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.draworder.Renderable;
import com.garlevel.common.SoundLock;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.effects.EffectManager;
import com.garlevel.graphics.AnimationListener;
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;
import com.garlevel.util.LinearInterpolator;

public class EnemyBike extends BattleUnit implements AnimationListener,Renderable {
	private static FrameSet model;
	private int[] offsets;
	private int shadowY, shadowX;
	private Animation deathAnim;

	/**
	 * Loads the frame set on the first call and returns the same instance after that.
	 */
	public static FrameSet loadModel() {
		if (EnemyBike.model == null) {
			EnemyBike.model = new FrameSet();
			EnemyBike.model.load("enemie_bike.GT", FrameSet.readResource("/enemie_bike.GT",FrontlineSoldierMidlet.getInstance()), true);
		}
		return EnemyBike.model;
	}

	public EnemyBike(byte difficulty) {
		super(2, difficulty);
		this.offsets = new int[4];
		setup();
	}

	public EnemyBike(byte difficulty, int padding) {
		super(2, difficulty);
		this.offsets = new int[4];
		setup();
		// Starts at an x equal to its width plus padding, with waiting set.
		this.posX = this.width + padding;
		this.waiting = true;
	}

	@Override
	public void setup() {
		super.setup();
		try {
			this.leftSprite = new SpriteAnimator(loadModel(), 0);
			this.rightSprite = new SpriteAnimator(loadModel(), 1);
			this.rightSprite.setListener(this);
			this.width = EnemyBike.model.getFrameWidth(0);
			this.height = EnemyBike.model.getFrameHeight(0);
			this.deathAnim = GameEngine.getShootEffect().copyAnimation(5);
			this.deathAnim.reset();
			// Entries 0 and 1 of offsets give the shot origin relative to posX and posY, and entry
			// 0 is mirrored when direction is 1.
			loadModel().getFrameRect(1, this.offsets, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void takeDamage(int damage, int dy) {
		// With top 100 and height 80, the band runs from 100 to 120, both ends excluded, so a hit
		// at 110 doubles 5 damage to 10.
		if ((getTop() < dy) && (getTop() + (height >> 2) > dy)) {
			super.takeDamage(damage << 1, dy);
		} else {
			super.takeDamage(damage, dy);
		}
	}

	@Override
	public void drawOverlay(Canvas g, Paint paint) {
		super.drawOverlay(g, paint);
		// shadowX stays 0 until the first shot, so nothing is drawn before then.
		if ((!this.deathAnim.isFinished()) && (shadowX != 0)) {
			this.deathAnim.drawAdvance(g, this.shadowX - GameSettings.stageScrollX, this.shadowY, false, direction == 1 ? 180 : 0, 0, 0, 0, paint);
		}
	}

	@Override
	public void onFrameChanged(SpriteAnimator sprite) {
		if (state == 1){
			if(sprite.getFrameNumber()== 1){
				LinearInterpolator p = new LinearInterpolator();
				p.setRange(posX + (direction == 1 ? -this.offsets[0] : this.offsets[0]), posY
						+ this.offsets[1], targetX, posY + this.offsets[1]);
				shadowY = p.getCurrentY();
				shadowX = p.getCurrentX();
				EffectManager.addGlow(p, direction == 1 ? 180 : 0, attackRange);
				deathAnim.reset();
			}
		}
	}

	@Override
	public void update() {
		if(health>0){
			// The check uses screen space, strictly between 0 and screenWidth; any other case
			// releases the lock for this uid.
			if (posX-GameSettings.stageScrollX>0 && posX-GameSettings.stageScrollX<GameSettings.screenWidth
					&& GameStateController.getInstance().getGameState() == 4){
				SoundLock.getInstance().acquireBike(uid);
			}else
				SoundLock.getInstance().releaseBike(uid);
		}else
			SoundLock.getInstance().releaseBike(uid);
		super.update();
	}
	@Override
	public void onAnimationEnd(SpriteAnimator anim) {
		super.onAnimationEnd(anim);
	}
}
