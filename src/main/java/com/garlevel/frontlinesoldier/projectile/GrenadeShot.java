/*
 * Flies a grenade along an eased path from a start point toward a target and explodes it when it
 * touches a unit or the player, or when the path ends. While the grenade is in flight, each update
 * calls moveStep once. After it explodes, update only waits for the explosion animation to finish
 * and then reports finished. posX/posY hold the current point on the path and
 * drawStartX/drawStartY the previous one; the direction between them gives the angle for the
 * rotated falling sprite. hitEnemies then damages units under a wide box at the blast point, up to
 * a cap.
 */
package com.garlevel.frontlinesoldier.projectile;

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
import com.garlevel.common.SoundManager;
import com.garlevel.util.EaseInterpolator;
import com.garlevel.util.MathUtil;

import java.util.Vector;

public class GrenadeShot implements Effect {

	/**
	 * Passed to mover.advance in the constructor and on every step. It is 25 percent of the X
	 * scale, against 35 for MissileShot.
	 */
	private int maxRange = GameSettings.scaleByXPercent(25);

	/**
	 * posX/posY start as the launch point and after construction always hold the interpolator's
	 * current point. targetX/targetY are kept only to set up the path.
	 */
	private int targetX, targetY, posX, posY;

	/**
	 * hitHeightBase and hitHeight are the width and height of the small box tested against units
	 * and the player in flight. hitHeight is also the depth of the blast box in hitEnemies.
	 */
	private int hitHeightBase;
	private int hitHeight;
	private boolean finished;
	private EaseInterpolator mover;
	private int damage = 20;
	private int speed = 8;
	int angle = 10;
	private boolean launched = false;
	private Animation fallSprite;
	private Animation explodeSprite;
	/**
	 * Width of the blast box in hitEnemies, centred on posX.
	 */
	private final int hitWidth = GameSettings.scaleByXPercent(100);
	/**
	 * A point speed pixels from the previous path point toward the current one. It is read only by
	 * drawScaled.
	 */
	private int drawX;
	private int drawY;
	/**
	 * The path point before posX/posY, used as the tail of the heading.
	 */
	private int drawStartX;
	private int drawStartY;
	/**
	 * Extra downward shift of the explosion sprite. It is set only when the grenade hits the
	 * player above the middle of his body.
	 */
	private int offsetY;

	/**
	 * The speed and range arguments are not read; speed stays 8 and each step advances by
	 * maxRange. The first step is taken here, so the first update already moves from the first
	 * path point onward.
	 */
	public GrenadeShot(int startX, int startY, int targetX, int targetY, int speed, int range, int dmg) {

		this.posX = startX;
		this.posY = startY;
		this.targetX = targetX;
		this.targetY = targetY;

		hitHeightBase = GameSettings.scaleByXPercent(30);
		hitHeight = GameSettings.scaleByXPercent(30);
		finished = false;

		this.damage = dmg;

		launched = false;
		// If copying either animation throws, the trace is printed and construction goes on.
		try {
			fallSprite = GameEngine.getShootEffect().copyAnimation(29);
			fallSprite.reset();

			explodeSprite = GameEngine.getShootEffect().copyAnimation(15);
			explodeSprite.reset();

		} catch (Exception e) {
			e.printStackTrace();
		}
		mover = new EaseInterpolator();
		mover.setRange(this.posX, this.posY, this.targetX, this.targetY, GameSettings.scaleByYPercent(150),
				GameSettings.scaleByYPercent(25));

		mover.advance(maxRange);
		this.drawX = this.posX;
		this.drawY = this.posY;

		this.drawStartX = this.posX;
		this.drawStartY = this.posY;

		// The angle is computed before posX/posY are overwritten, so it runs from the launch point
		// to the first path point.
		angle = MathUtil.angleDegrees(posX, posY, mover.getX(), mover.getY());

		this.posX = mover.getX();
		this.posY = mover.getY();

	}

	/**
	 * Recomputes the heading from the last segment, advances the path one step, then tests the new
	 * point for a hit. A unit hit damages units by area; a player hit damages only the player;
	 * reaching the end of the path blasts at the final point. Any of these calls launch, which
	 * stops further steps.
	 */
	private void moveStep() {
		// Cleared on every step, so only a player hit in this same step leaves it non-zero.
		offsetY = 0;
		// Uses the segment just travelled, before the advance below, so the sprite faces the way
		// it has been moving.
		angle = MathUtil.angleDegrees(drawStartX, drawStartY, posX, posY);

		// The product is shifted right by 14, which divides it by 16384 and rounds down. For
		// example, speed 8 with a cosine value of 16384 gives 8*16384>>14 = 8.
		drawX = drawStartX + (speed * MathUtil.cos(angle) >> 14);
		drawY = drawStartY + (speed * MathUtil.sin(angle) >> 14);

		mover.advance(maxRange);

		// The current point becomes the previous one before being replaced. This keeps
		// drawStartX/drawStartY one step behind posX/posY.
		drawStartX = posX;
		drawStartY = posY;

		posX = mover.getX();
		posY = mover.getY();

		// The first unit whose bounds overlap the small hit box triggers the area blast. The early
		// return skips the player test.
		if (!mover.isFinished()) {
			for (int i = 0; i < GameEngine.getInstance().getUnitManager().getUnits().size(); i++) {

				Unit unit = (Unit) GameEngine.getInstance().getUnitManager().getUnits().elementAt(i);

				if (MathUtil.rectsIntersect(unit.getLeft(), unit.getTop(), unit.getWidth(), unit.getHeight(),
						(int) posX, (int) posY, hitHeightBase, hitHeight)) {
					hitEnemies();
					launch(true);
					return;
				}
			}
			// Tests the player's screen box of edge-offset width and body-size height. A player
			// hit damages only the player, not nearby units.
			if (MathUtil.rectsIntersect(Soldier.getSoldierScreenX(), Soldier.getSoldierScreenY(), Soldier.getEdgeOffset(),
					Soldier.getBodySize(), (int) posX, (int) posY, hitHeightBase, hitHeight)) {
				GameEngine.getInstance().getPlayerController().takeDamage((int) damage);

				// Example: with soldier Y 200 and body size 60, the middle is at 230. A grenade at
				// Y 210 is above that, so offsetY becomes 30 and the blast is drawn lower.
				if ((Soldier.getSoldierScreenY() + (Soldier.getBodySize() >> 1)) > posY) {
					offsetY = (Soldier.getBodySize() >> 1);
				}
				launch(true);
			}
		} else {
			// When the path is finished, the grenade explodes where it stopped, even without a
			// contact.
			hitEnemies();
			launch(true);
			return;
		}

	}

	@Override
	public void update() {

		// Once launched, position no longer changes. The effect becomes finished on the first
		// update after the explosion animation ends.
		if (launched) {
			if (explodeSprite.isFinished()) {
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
			// Positions are world X, turned into screen X by subtracting stageScrollX. The
			// explosion is also shifted left by half the soldier edge offset and down by offsetY.
			explodeSprite.drawSimple(canvas, (int) posX - (Soldier.getEdgeOffset() >> 1) - GameSettings.stageScrollX, (int) posY
					+ offsetY, false, paint);
		} else {
			fallSprite.drawAdvance(canvas, (int) posX - GameSettings.stageScrollX, (int) posY, true, angle, 0, 0, 0, paint);
		}
	}

	public void launch(boolean launch) {

		// The guard makes the sound play once, on the first launch(true); launch(false) does
		// nothing. Sound 5 is played at the grenade's X.
		if (launch && !launched) {

			SoundManager.getInstance().playAt(5, getX());

			this.launched = launch;
		}
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	public void hitEnemies() {
		// Walks the unit Vector from its last element down and stops once count reaches
		// StageData.defaultDifficulty. Example: with a cap of 2 and three overlapping units, only
		// the two highest-indexed ones take damage. A cap of 0 or less still lets exactly one unit
		// be hit.
		byte count = 0;
		Vector<Unit> units = GameEngine.getInstance().getUnitManager().getUnits();
		for (int i = units.size() - 1; i >= 0; i--) {
			Unit unit = units.elementAt(i);
			// The blast box is hitWidth wide, centred on posX, and reaches hitHeight down from
			// posY.
			if (MathUtil.rectsIntersect((int) posX - (hitWidth >> 1), (int) posY, hitWidth, getHitHeight(),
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

	public int getX() {
		return (int) posX;
	}

	@Override
	public void drawScaled(float lw, float lh, int r, Canvas canvas, Paint paint) {
		// Draws a red square r pixels wide at drawX*lw, drawY*lh, offset by HealthBar.barX/barY.
		paint.setColor(0xffff0000);
		float xx = drawX * lw;
		float yy = drawY * lh;
		CanvasUtil.fillRect(xx + HealthBar.barX, yy + HealthBar.barY,
				r, r, canvas, paint);

	}

}
