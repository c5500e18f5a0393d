/*
 * A tank shell that moves along a LinearInterpolator by a fixed step and is drawn as the rotated
 * tank-bullet bitmap. When it overlaps a living BattleUnit it deals damage once and switches to an
 * active state. In that state it stops moving and plays the shoot animation at the impact point.
 * It finishes when that animation ends, or at once if it leaves the screen before hitting
 * anything. Its hit box is the bullet image's size.
 */
package com.garlevel.frontlinesoldier.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.HealthBar;
import com.garlevel.frontlinesoldier.enemy.BattleUnit;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.util.LinearInterpolator;
import com.garlevel.util.MathUtil;

public class HomingRocket implements Effect, EffectTarget {
	private boolean finished = false;
	private int damage = 40;
	private int angle = 0;
	private int width;
	private int height;
	private int x;
	private int y;
	private Bitmap icon;
	private LinearInterpolator mover;
	private final int step;
	private Animation animation;
	private boolean active = false;

	/**
	 * The second argument is the step, the third the angle and the fourth the damage.
	 */
	public HomingRocket(LinearInterpolator entity, int width, int height, int damage) {
		this.step = width;
		this.mover = entity;
		// Moves the path start up by a quarter of the shell image height and keeps the end point:
		// a 40 pixel tall image starts the shell 10 pixels higher.
		this.mover.setRange(mover.getCurrentX(), mover.getCurrentY()
				- (GameSettings.bulletTankImage.getHeight() >> 2), mover.getEndX(),
				mover.getEndY());
		this.damage = damage;
		try {
			angle = height;
			this.width = GameSettings.bulletTankImage.getWidth();
			this.height = GameSettings.bulletTankImage.getHeight();
			icon = GameSettings.bulletTankImage.getBitmap();
			// The animation is rewound with reset so that it plays from its first frame on impact.
			animation = GameEngine.getShootEffect().copyAnimation(16);
			animation.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
		x = entity.getCurrentX();
		y = entity.getCurrentY();
	}

	// damages the living unit nearest to the rocket among those it overlaps
	private boolean hitFirstTarget() {
		BattleUnit target = null;
		// As in the other homing shots, a unit more than 1000 from the rocket's x is ignored. A
		// tie in distance goes to the unit later in the list.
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
			target.takeDamage(damage, y);
			// The rocket becomes active instead of finishing. Because update then skips movement
			// and hit tests, each rocket damages at most one unit.
			setActive(true);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void update() {
		// While active, x and y stay frozen at the impact point, and the effect ends only when the
		// animation reports it is finished.
		if (active) {
			if (animation.isFinished()) {
				setFinished(true);
			}
		} else {
			mover.advance(step);
			x = mover.getCurrentX();
			y = mover.getCurrentY();
			// Leaving the screen before a hit ends the rocket without playing the impact
			// animation.
			if ((y < 0) || (x < 0) || (x > GameSettings.screenWidth)
					|| (y > GameSettings.screenHeight)) {
				setFinished(true);
			} else {
				hitFirstTarget();
			}
		}

	}

	@Override
	public void drawScaled(float scaleX, float scaleY,int width,Canvas canvas,Paint paint) {
		paint.setColor(0xff00ff00);
		// Unlike the sprite and flare, the marker x is not offset by stageScrollX.
		CanvasUtil.fillRect(x*scaleX+HealthBar.barX,y*scaleY+HealthBar.barY,width, width, canvas, paint);
	}
	@Override
	public void draw(Canvas canvas, Paint paint) {
		// The impact animation replaces the shell bitmap once the rocket is active.
		if (active) {
			animation.drawAdvance(canvas, x, y, true, angle, -50, 0, 0, paint);
		} else {
			MathUtil.drawRotatedBitmap(canvas, icon, angle, x, y);
		}
	}

	@Override
	public void setFinished(boolean a) {
		finished = a;
	}

	public void setActive(boolean a) {
		active = a;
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
