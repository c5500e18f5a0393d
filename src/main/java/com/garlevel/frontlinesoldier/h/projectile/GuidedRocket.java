/*
 * Steers a rocket along an eased path toward a target point. Each tick, advance() moves x/y one
 * hitRange step, keeping the previous point in startX/startY for the heading. The rocket detonates
 * on the first overlapping battle unit or at the path end. setLaunched(true) plays a sound once
 * and switches update() to waiting on the explosion animation, after which isFinished() is true.
 * attackEnemies() treats each unit's left as its horizontal centre.
 */
package com.garlevel.frontlinesoldier.h.projectile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.common.SoundManager;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.HealthBar;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.frontlinesoldier.enemy.BattleUnit;
import com.garlevel.frontlinesoldier.effects.Effect;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.util.EaseInterpolator;
import com.garlevel.util.MathUtil;

import java.util.Vector;

public class GuidedRocket implements Effect {

	private int hitRange = GameSettings.scaleByXPercent(35);
	private int damage = 20;
	private int speed = GuidedRocket_SPEED;
	int angle = 180;
	static final int 	GuidedRocket_SPEED = 8;
	private boolean launched = false;
	Bitmap sprite = GameSettings.missileChopperImage.getBitmap();

	private final int searchWidth = GameSettings.scaleByXPercent(50);

	private int x, y, targetX, targetY, targetWidth, targetHeight;

	private boolean finished;
	private Animation animation;
	private EaseInterpolator path;

	/**
	 * startX/startY is the previous path point; drawX/drawY sits speed pixels past it along the
	 * heading and marks the rocket in drawScaled().
	 */
	private int startX, drawX, startY, drawY;

	public GuidedRocket(int startX, int startY, int targetX, int targetY, int bodyX,
			int bodyY, int damage) {
		x = startX;
		y = startY;
		this.targetX = targetX;
		this.targetY = targetY;
		targetWidth = GameSettings.scaleByXPercent(30);
		targetHeight = GameSettings.scaleByXPercent(30);
		finished = false;
		this.damage = damage;
		launched = false;
		// A failed copy is only printed; animation then stays null.
		try {
			animation = GameEngine.getShootEffect().copyAnimation(14);
			animation.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
		path = new EaseInterpolator();
		path.setRange(x, y, this.targetX, this.targetY, Soldier.getBodySize(), 1);
		path.advance(hitRange);
		this.startX = drawX = x;
		this.startY = drawY = y;
		x = path.getX();
		y = path.getY();
		
	}

	private void advance() {
		int angle = MathUtil.angleDegrees(startX, startY, x, y);
		this.angle = angle;
		// fixed-point trigonometry with 14 fractional bits
		drawX = startX + (speed * MathUtil.cos(angle) >> 14);
		drawY = startY + (speed * MathUtil.sin(angle) >> 14);
		path.advance(hitRange);
		startX = x;
		startY = y;
		x = path.getX();
		y = path.getY();
		// Reaching the path end always detonates; before that, only an overlap with some unit's
		// box does.
		if (path.isFinished() == false) {
			for (int i = 0; i < GameEngine.getInstance().getGameObjects().getUnits().size(); ++i) {

				BattleUnit unit = (BattleUnit) GameEngine.getInstance().getGameObjects().getUnits().elementAt(i);

				if (MathUtil.rectsIntersect(unit.getLeft(), unit.getTop(), unit.getWidth(), unit.getHeight(), x, y, targetWidth, targetHeight)) {
					attackEnemies();
					setLaunched(true);
					return;
				}
			}
		} else {
			attackEnemies();
			setLaunched(true);
		}
	}

	@Override
	public void update() {
		if (launched) {
			if (animation.isFinished()) {
				finished = true;
			}
		} else {
			advance();
		}
	}

	@Override
	public void drawScaled(float scaleX, float scaleY, int hitResolution, Canvas c, Paint paint) {
		paint.setColor(0xff00ff00);
		float left = drawX * scaleX;
		float top = drawY * scaleY;
		CanvasUtil.fillRect(left + HealthBar.barX, top + HealthBar.barY, hitResolution, hitResolution, c, paint);
	}

	@Override
	public void draw(Canvas c, Paint paint) {
		paint.setAntiAlias(true);
		if (launched) {
			// After launch the explosion is drawn at targetY, with x shifted by the stage scroll
			// into screen space.
			animation.drawSimple(c, x - GameSettings.stageScrollX, targetY, false, paint);
		} else {
			MathUtil.drawRotatedBitmap(c, sprite, angle, x - GameSettings.stageScrollX, y);
		}
	}

	public void setLaunched(boolean value) {
		// The guard makes the sound play once, on the first launch only.
		if (value && !launched) {
			SoundManager.getInstance().playAt(5, getX());
			launched = value;
		}
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	public void attackEnemies() {
		byte unitsHit = 0;
		Vector<BattleUnit> units = GameEngine.getInstance().getGameObjects().getUnits();

		for (int i = units.size() - 1; i >= 0; --i) {
			BattleUnit unit = units.elementAt(i);
			// Unit boxes are shifted left by half their width, so a unit 40 wide at left 100 is
			// tested as spanning 80 to 120.
			if (MathUtil.rectsIntersect(x - (searchWidth >> 1), y, searchWidth, getTargetHeight(), unit.getLeft() - (unit.getWidth() >> 1), unit.getTop(),
					unit.getWidth(), unit.getHeight())) {
				// Hits stop once unitsHit reaches StageData.defaultDifficulty; a value of 0 or
				// less still damages one unit.
				++unitsHit;
				unit.takeDamage(damage, drawY);
				if (unitsHit >= StageData.defaultDifficulty) {
					return;
				}
			}
		}
	}

	public int getTargetHeight() {
		return targetHeight;
	}
	
	public int getX(){
		return x;
	}

}
