/*
 * Flies a missile along an eased path toward a target and explodes it on contact with a unit or
 * the player, or when the path ends. It steps, hit-tests and caps area damage the same way as
 * GrenadeShot. Here startX/startY hold the current path point after construction and prevX/prevY
 * the previous one. In flight it draws a rotated bitmap; after impact it plays animation 14 at
 * targetY. It plays no sound and has no vertical explosion offset.
 */
package com.garlevel.frontlinesoldier.projectile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.HealthBar;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.frontlinesoldier.effects.Effect;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.frontlinesoldier.units.Unit;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.util.EaseInterpolator;
import com.garlevel.util.MathUtil;

import java.util.Vector;

public class MissileShot implements Effect {

	/**
	 * Step length passed to mover.advance in the constructor and on each update.
	 */
	private int maxRange = GameSettings.scaleByXPercent(35);
	/**
	 * Despite its name, startX/startY is overwritten in the constructor and then tracks the
	 * current path point. prevX/prevY trail it by one step.
	 */
	private int startX, startY, prevX, prevY, targetX, targetY;

	private int hitHeightBase;
	private int hitHeight;
	private boolean finished;
	private EaseInterpolator mover;
	private int damage = 20;
	private int speed = 8;
	/**
	 * Heading used by draw until the first update recomputes it.
	 */
	int angle = 180;
	private boolean launched = false;
	/**
	 * Field initialisers run before the constructor body, so the bitmap is fetched as each missile
	 * is created.
	 */
	Bitmap image = GameSettings.missileChopperImage.getBitmap();
	private Animation sprite;
	private final int hitWidth = GameSettings.scaleByXPercent(100);
	private int drawX;
	private int drawY;

	/**
	 * The speed and range arguments are not read. The first path step is taken here.
	 */
	public MissileShot(int startX, int startY, int targetX, int targetY, int speed, int range, int dmg) {

		this.startX = startX;
		this.startY = startY;
		this.targetX = targetX;
		this.targetY = targetY;

		hitHeightBase = GameSettings.scaleByXPercent(30);
		hitHeight = GameSettings.scaleByXPercent(30);
		finished = false;

		this.damage = dmg;

		launched = false;
		try {
			sprite = GameEngine.getShootEffect().copyAnimation(14);
			sprite.reset();

		} catch (Exception e) {
			e.printStackTrace();
		}
		mover = new EaseInterpolator();
		// The path's last two arguments are the soldier body size and 1, where GrenadeShot passes
		// two scaled Y values.
		mover.setRange(this.startX, this.startY, this.targetX, this.targetY, Soldier.getBodySize(),
				1);

		mover.advance(maxRange);

		this.drawX = this.startX;
		this.drawY = this.startY;

		this.prevX = this.startX;
		this.prevY = this.startY;

		this.startX = mover.getX();
		this.startY = mover.getY();

	}

	private void moveStep() {

		// The heading comes from the segment just travelled, computed before the advance.
		angle = MathUtil.angleDegrees(prevX, prevY, startX, startY);

		drawX = prevX + (speed * MathUtil.cos(angle) >> 14);
		drawY = prevY + (speed * MathUtil.sin(angle) >> 14);

		mover.advance(maxRange);

		// The current point shifts into prevX/prevY before being replaced, keeping them one step
		// behind.
		prevX = startX;
		prevY = startY;

		startX = mover.getX();
		startY = mover.getY();

		// The first unit overlapping the small hit box triggers the area blast; ending the path
		// also blasts at the final point.
		if (!mover.isFinished()) {
			for (int i = 0; i < GameEngine.getInstance().getUnitManager().getUnits().size(); i++) {

				Unit unit = (Unit) GameEngine.getInstance().getUnitManager().getUnits().elementAt(i);

				if (MathUtil.rectsIntersect(unit.getLeft(), unit.getTop(), unit.getWidth(), unit.getHeight(),
						(int) startX, (int) startY, hitHeightBase, hitHeight)) {
					hitEnemies();
					launch(true);
					return;
				}
			}
			// A player hit applies damage and starts the explosion, but calls no hitEnemies.
			if (MathUtil.rectsIntersect(Soldier.getSoldierScreenX(), Soldier.getSoldierScreenY(), Soldier.getEdgeOffset(),
					Soldier.getBodySize(), (int) startX, (int) startY, hitHeightBase, hitHeight)) {
				GameEngine.getInstance().getPlayerController().takeDamage((int) damage);

				launch(true);
			}
		} else {
			hitEnemies();
			launch(true);
			return;
		}

	}

	@Override
	public void update() {

		if (launched) {
			if (sprite.isFinished()) {
				finished = true;
			}
		} else {
			moveStep();
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		paint.setAntiAlias(true);
		if (launched) {
			// The explosion uses the current X but the fixed targetY, not the missile's current Y.
			sprite.drawSimple(canvas, (int) startX - GameSettings.stageScrollX, targetY, false, paint);
		} else {
			MathUtil.drawRotatedBitmap(canvas, image, angle, (int) startX - GameSettings.stageScrollX, (int) startY);
		}
	}

	public void launch(boolean launch) {

		// Only the first launch(true) changes state; later calls and launch(false) do nothing.
		if (launch && !launched) {
			this.launched = launch;
		}
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	/**
	 * Each overlapping unit takes damage, walking the Vector from its end, until
	 * StageData.defaultDifficulty units have been hit. With a cap of 0 or less, only one unit is
	 * hit.
	 */
	public void hitEnemies() {
		byte count = 0;
		Vector<Unit> units = GameEngine.getInstance().getUnitManager().getUnits();
		for (int i = units.size() - 1; i >= 0; i--) {
			Unit unit = units.elementAt(i);
			if (MathUtil.rectsIntersect((int) startX - (hitWidth >> 1), (int) startY, hitWidth, getHitHeight(),
					unit.getLeft(), unit.getTop(), unit.getWidth(), unit.getHeight())) {
				count++;
				unit.takeDamage((int) damage);
				if (count >= StageData.defaultDifficulty) {
					return;
				}
			}
		}
	}

	public int getHitHeight() {
		return hitHeight;
	}

	@Override
	public void drawScaled(float lw, float lh, int r, Canvas canvas, Paint paint) {
		// Red square of side r at the scaled drawX/drawY, offset by HealthBar.barX/barY.
		paint.setColor(0xffff0000);
		float xx = drawX * lw;
		float yy = drawY * lh;
		CanvasUtil.fillRect(xx + HealthBar.barX, yy + HealthBar.barY,
				r, r, canvas, paint);
	}

}
