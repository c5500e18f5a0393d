/*
 * Flies a shell along an eased path toward a target point. It detonates when its box meets any
 * battle unit or when the path ends, then damages nearby units and plays an explosion before
 * reporting itself finished. startX/startY always hold the previous path point and x/y the current
 * one, and the constructor takes the first step so that advance() has both. update() calls
 * advance() until setLaunched(true) switches the shell to its explosion phase.
 */
package com.garlevel.frontlinesoldier.h.projectile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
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

public class CannonShell implements Effect {

	private int hitRange = GameSettings.scaleByXPercent(35);
	private int damage = 20;
	private int speed = CannonShell_SPEED;
	int angle = 180;
	static final int 	CannonShell_SPEED = 8;
	private boolean launched = false;
	Bitmap sprite = GameSettings.missileChopperImage.getBitmap();

	private final int searchWidth = GameSettings.scaleByXPercent(50);

	private int x, y, targetX, targetY, targetWidth, targetHeight;

	private boolean finished;
	private Animation animation;
	private EaseInterpolator path;

	/**
	 * drawX/drawY lies speed pixels along the heading from the previous point; it places the
	 * scaled marker and is passed as the y value when dealing damage.
	 */
	private int startX, drawX, startY, drawY;

	public CannonShell(int startX, int startY, int targetX, int targetY, int bodyX,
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
		// If copying throws, the error is only printed and animation stays null.
		try {
			animation = GameEngine.getShootEffect().copyAnimation(14);
			animation.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
		path = new EaseInterpolator();
		path.setRange(x, y, this.targetX, this.targetY, Soldier.getBodySize(), 1);
		// Taking one hitRange step here gives the first advance() a heading from the start point.
		path.advance(hitRange);
		this.startX = drawX = this.x;
		this.startY = drawY = this.y;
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
		// In flight the shell detonates on the first unit whose box overlaps the targetWidth by
		// targetHeight box at x/y.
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
		// Once launched the shell no longer moves; it only waits for the explosion animation to
		// end.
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
			// The explosion sits at the target y rather than the last path y.
			animation.drawSimple(c, x - GameSettings.stageScrollX, targetY, false, paint);
		} else {
			MathUtil.drawRotatedBitmap(c, sprite, angle, x - GameSettings.stageScrollX, y);
		}
	}

	public void setLaunched(boolean value) {
		// Only the false-to-true change takes effect, so launching twice does nothing more.
		if (value && !launched) {
			launched = value;
		}
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	public void attackEnemies() {
		// Units are checked from last to first, and each one overlapping a searchWidth box centred
		// on x takes damage. Checking stops after StageData.defaultDifficulty hits, so 2 caps the
		// damage at two units and 0 still allows one.
		byte unitsHit = 0;
		Vector<BattleUnit> units = GameEngine.getInstance().getGameObjects().getUnits();

		for (int i = units.size() - 1; i >= 0; --i) {
			BattleUnit unit = units.elementAt(i);
			if (MathUtil.rectsIntersect(x - (searchWidth >> 1), y, searchWidth, getTargetHeight(), unit.getLeft(), unit.getTop(), unit.getWidth(),
					unit.getHeight())) {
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

}
