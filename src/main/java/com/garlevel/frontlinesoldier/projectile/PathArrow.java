/*
 * Moves a small arrow along a caller-supplied straight path, one step per update(). It stops when
 * it leaves the stage bounds or hits the nearest living unit or the player soldier. The path
 * object is advanced in place, so the caller's interpolator moves with the arrow. A hit deals
 * damage once and marks the arrow finished for removal.
 */
package com.garlevel.frontlinesoldier.projectile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.common.SoundManager;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.HealthBar;
import com.garlevel.frontlinesoldier.scroll.ScrollStage;
import com.garlevel.frontlinesoldier.effects.Effect;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.frontlinesoldier.units.Unit;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.util.LinearInterpolator;
import com.garlevel.util.MathUtil;

public class PathArrow implements Effect {

	private int damage = 40;
	private int width;
	private int height;
	private Bitmap image;
	private int x;
	private int y;
	private boolean finished = false;

	private LinearInterpolator path;
	private int angle = 0 ;
	private final int step;
	/**
	 * A sound plays at the path's current x as soon as the arrow is created.
	 */
	public PathArrow(LinearInterpolator path,int step,int angle, int damage) {
		SoundManager.getInstance().playAt(4,path.getCurrentX());
		this.step = step;
		this.path = path;
		
		this.damage = damage;
		
		try {
			this.angle = angle;
			
			width = 10;
			height = 10;
			
			image = GameSettings.bulletGunImage.getBitmap();
		} catch (Exception e) {
			e.printStackTrace();
		}
		x = path.getCurrentX();
		y = path.getCurrentY();
	}

	private boolean hitFirstTarget() {
		boolean didHit = false;
		Unit firstUnit = null;
		// Starts at 1000, so only units whose left edge is within 1000 pixels of x can be picked;
		// with >=, a later unit at equal distance replaces an earlier one.
		int firstUnitDistance = 1000;
		Unit unit;
		for (int i = 0; i < GameEngine.getInstance().getUnitManager().getUnits().size(); ++i) {
			unit = (Unit) GameEngine.getInstance().getUnitManager().getUnits().elementAt(i);

			if (unit.getHealth() > 0 && MathUtil.rectsIntersect(unit.getLeft(), unit.getTop(), unit.getWidth(), unit
					.getHeight(), x, y, getWidth(), getHeight())) {
				if (firstUnitDistance >= Math.abs(x - unit.getLeft())) {
					firstUnit = unit;
					firstUnitDistance = Math.abs(x - unit.getLeft());

				}
			}

		}
		// The soldier takes the hit when no nearer unit was found and its box, edgeOffset wide and
		// bodySize tall, overlaps the arrow's 10 by 10 box.
		if (firstUnitDistance >= Math.abs(x - Soldier.getSoldierScreenX()) && MathUtil.rectsIntersect(Soldier.getSoldierScreenX(), Soldier.getSoldierScreenY(), 
				Soldier.getEdgeOffset(), Soldier.getBodySize(), x, y, getWidth(), getHeight())) {
			GameEngine.getInstance().getPlayerController().takeDamage(damage);
			setFinished(true);
			didHit = true;
		} else {
			if (firstUnit != null) {
				firstUnit.takeDamage(damage);
				setFinished(true);
				didHit = true;
			}
		}
		return didHit;
	}

	@Override
	public void update() {

		path.advance(step);

		x = path.getCurrentX();
		y = path.getCurrentY();
		// Besides leaving the bounds, the arrow also ends once the path is done and it has moved
		// more than a screen width from the path start.
		if (y < 0
				|| x < 0
				|| x > ScrollStage.totalDistance
				|| y > GameSettings.screenHeight
				|| (path.isDone() && GameSettings.screenWidth < Math.abs(path.getStartX() - x))) {
			setFinished(true);
		} else {
			if (hitFirstTarget()) {

			}
		}

	}

	@Override
	public void drawScaled(float scaleX, float scaleY, int hitResolution,
			Canvas c, Paint paint) {

		paint.setColor(0xffff0000);
		float left = x * scaleX;
		float top = y * scaleY;
		CanvasUtil.fillRect(left + HealthBar.barX, top +  HealthBar.barY,
				hitResolution, hitResolution, c, paint);

	}


	@Override
	public void draw(Canvas c, Paint p) {
		// The sprite is rotated by the fixed angle given at construction.
		MathUtil.drawRotatedBitmap(c, image, angle , x - GameSettings.stageScrollX, y);
		

	}

	public void setFinished(boolean value) {
		finished = value;
	}

	@Override
	public boolean isFinished() {
		return finished;
	}


	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	
}
