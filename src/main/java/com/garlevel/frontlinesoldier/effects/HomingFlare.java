/*
 * A straight-line shot that moves along a LinearInterpolator by a fixed step each frame and is
 * drawn as the rotated gun-bullet bitmap. After every move it ends itself once it leaves the
 * screen. Otherwise it looks for a living BattleUnit whose box overlaps its own 10 by 10 box and,
 * on a hit, deals its damage once and finishes. Its x and y are screen coordinates, and hit tests
 * add GameSettings.stageScrollX to reach unit coordinates.
 */
package com.garlevel.frontlinesoldier.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.HealthBar;
import com.garlevel.frontlinesoldier.enemy.BattleUnit;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.util.LinearInterpolator;
import com.garlevel.util.MathUtil;

public class HomingFlare implements Effect, EffectTarget {
	private boolean finished = false;
	private int damage = 40;
	private int angle = 0;
	private int width;
	private int height;
	private int x;
	private int y;
	private Bitmap image;
	private LinearInterpolator mover;
	private final int step;

	/**
	 * Arguments are used by position: the second is the per-frame step, the third the drawing
	 * angle and the fourth the damage. The hit box is fixed at 10 by 10, and x and y start at the
	 * mover's current point.
	 */
	public HomingFlare(LinearInterpolator entity, int width, int height, int damage) {
		this.step = width;
		this.mover = entity;
		this.damage = damage;
		try {
			angle = height;
			this.width = 10;
			this.height = 10;
			image = GameSettings.bulletGunImage.getBitmap();
		} catch (Exception e) {
			e.printStackTrace();
		}
		x = entity.getCurrentX();
		y = entity.getCurrentY();
	}

	// damages the living unit nearest to the flare among those it overlaps
	private boolean hitFirstTarget() {
		BattleUnit target = null;
		// A unit whose left edge is more than 1000 from the flare never qualifies. Because the
		// test uses >=, a later unit at an equal distance replaces an earlier one. With the flare
		// at world x 150 and overlapping units whose left edges are 140 and 160, both are 10 away
		// and the second is hit.
		int minDistance = 1000;
		for (int i = 0; i < GameEngine.getInstance().getGameObjects().getUnits().size(); i++) {
			if (((BattleUnit) GameEngine.getInstance().getGameObjects().getUnits().elementAt(i))
					.getHealth() > 0
					&& MathUtil
							.rectsIntersect(
									((BattleUnit) GameEngine.getInstance().getGameObjects().getUnits()
											.elementAt(i)).getLeft(),
									((BattleUnit) GameEngine.getInstance().getGameObjects().getUnits()
											.elementAt(i)).getTop(),
									((BattleUnit) GameEngine.getInstance().getGameObjects().getUnits()
											.elementAt(i)).getWidth(),
									((BattleUnit) GameEngine.getInstance().getGameObjects().getUnits()
											.elementAt(i)).getHeight(),
									x+GameSettings.stageScrollX, y, getWidth(), getHeight())
					&& minDistance >= Math.abs((x+GameSettings.stageScrollX)
							- ((BattleUnit) GameEngine.getInstance().getGameObjects()
									.getUnits().elementAt(i)).getLeft())) {
				minDistance = Math.abs((x+GameSettings.stageScrollX)
						- ((BattleUnit) GameEngine.getInstance().getGameObjects()
								.getUnits().elementAt(i)).getLeft());
				target = ((BattleUnit) GameEngine.getInstance().getGameObjects().getUnits()
						.elementAt(i));
			}
		}
		if (target != null) {
			// The unit is hit at the flare's y. Finishing here stops further tests, so each flare
			// damages at most one unit.
			target.takeDamage(damage, y);
			setFinished(true);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void update() {
		// The flare moves before it is tested, so the hit check always uses this frame's position.
		mover.advance(step);
		x = mover.getCurrentX();
		y = mover.getCurrentY();
		// Bounds are checked in screen space without the scroll offset. A flare exactly at x 0 or
		// at screenWidth is still alive.
		if ((y < 0) || (x < 0) || (x > GameSettings.screenWidth)
				|| (y > GameSettings.screenHeight)) {
			setFinished(true);
		} else {
			hitFirstTarget();
		}
	}

	@Override
	public void drawScaled(float scaleX, float scaleY,int width,Canvas canvas,Paint paint) {
		paint.setColor(0xff15ffff);
		// The marker is placed by scaling the world position and shifting it to the bar origin. It
		// is drawn as a square whose side is the width argument.
		CanvasUtil.fillRect((x+GameSettings.stageScrollX)*scaleX+HealthBar.barX,y*scaleY+HealthBar.barY,width, width, canvas, paint);
	}
	@Override
	public void draw(Canvas canvas, Paint paint) {
		MathUtil.drawRotatedBitmap(canvas, image, angle, x, y);
	}

	@Override
	public void setFinished(boolean a) {
		finished = a;
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public int getDamage() {
		return damage;
	}

}
