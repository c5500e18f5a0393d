/*
 * Defines a bomber enemy with a frame set that is loaded once and shared. Hits in the top quarter
 * of its sprite do double damage. When its attack animation reaches frame 4 in state 1, it adds a
 * line effect from its offset origin to targetX. Its other behaviour comes from BattleUnit.
 */
package com.garlevel.frontlinesoldier.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.draworder.Renderable;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.effects.EffectManager;
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;

public class EnemyBomber extends BattleUnit implements Renderable {
	private int[]       offsets;
	private static FrameSet model;

	public EnemyBomber(byte difficulty) {
		super(5, difficulty);
		this.offsets = new int[4];
		setup();
	}

	public EnemyBomber(byte difficulty, int padding) {
		super(5, difficulty);
		this.offsets = new int[4];
		setup();
		this.posX = padding + this.width;
		this.waiting = true;
	}

	@Override
	public void setup() {
		super.setup();
		try {
			this.leftSprite = new SpriteAnimator(loadModel(), 0);
			this.rightSprite = new SpriteAnimator(loadModel(), 1);
			this.rightSprite.setListener(this);
			this.width = EnemyBomber.model.getFrameWidth(0);
			this.height = EnemyBomber.model.getFrameHeight(0);
			// Frame rect 11 supplies the start offset of the line, and entry 0 is mirrored when
			// direction is 1.
			loadModel().getFrameRect(11, this.offsets, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads once and reuses the same frame set for every bomber.
	 */
	public static FrameSet loadModel() {
		if (EnemyBomber.model == null) {
			EnemyBomber.model = new FrameSet();
			EnemyBomber.model.load("enemie_bomber.GT", FrameSet.readResource("/enemie_bomber.GT",FrontlineSoldierMidlet.getInstance()), true);
		}
		return EnemyBomber.model;
	}

	@Override
	public void takeDamage(int damage, int dy) {
		// Hits strictly inside the top quarter of the sprite count double.
		if ((getTop() < dy) && (getTop() + (height >> 2) > dy)) {
			super.takeDamage(damage << 1, dy);
		} else {
			super.takeDamage(damage, dy);
		}
	}

	@Override
	public void drawOverlay(Canvas g, Paint paint) {
		super.drawOverlay(g, paint);
	}

	@Override
	public void onFrameChanged(SpriteAnimator sprite) {
		if ((state == 1) && (sprite.getFrameNumber() == 4)) {
			// The line ends at targetX but at the bomber's own posY, and addLine gets 40 as its
			// last argument.
			EffectManager.addLine(this.posX + (direction == 1 ? -this.offsets[0] : this.offsets[0]), posY + this.offsets[1],
					targetX, posY, 40);
		}
	}

	@Override
	public void update() {
		super.update();

	}
	@Override
	public void onAnimationEnd(SpriteAnimator anim) {
		super.onAnimationEnd(anim);
	}
}
