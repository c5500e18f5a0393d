/*
 * Moves a projectile along a caller-supplied LinearInterpolator, playing sound 4 at launch. Each
 * update advances the path by id and ends the projectile when it leaves the stage or the screen
 * height, or when the path is done and it is more than a screen width from its start; otherwise it
 * hits the nearest living unit it overlaps. A hit deals cooldown damage and sets fired, which
 * isFinished reports.
 */
package com.garlevel.frontlinesoldier.h.projectile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.common.SoundManager;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.HealthBar;
import com.garlevel.frontlinesoldier.scroll.ScrollStage;
import com.garlevel.frontlinesoldier.enemy.Target;
import com.garlevel.frontlinesoldier.effects.Effect;
import com.garlevel.util.LinearInterpolator;
import com.garlevel.util.MathUtil;

public class ArrowTower implements Effect {

    private boolean fired = false;
    private int x;
    private int y;
    private final int id;
    private LinearInterpolator source;
    private Bitmap icon;
    /**
     * Overwritten with the constructor's range argument; it is the damage passed to takeDamage.
     */
    private int cooldown = 40;
    private int width;
    private int height;
    /**
     * Rotation passed to drawRotatedBitmap, taken from page.
     */
    private int frame = 0;

    public ArrowTower(LinearInterpolator path, int id, int page, int range) {
	SoundManager.getInstance().playAt(4,
		path.getCurrentX());
	this.id = id;
	this.source = path;
	cooldown = range;
	try {
	    frame = page;
	    width = 10;
	    height = 10;
	    icon = GameSettings.bulletGunImage.getBitmap();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	x = path.getCurrentX();
	y = path.getCurrentY();
    }

    // hits the closest living target overlapping the projectile
    private boolean findTarget() {
	// Only units whose left edge lies within 1000 of x qualify, and because the test is >=, a
	// later unit at equal distance replaces an earlier one: with x at 100 and lefts at 90 and 110,
	// the second wins.
	int dist = 1000;
	Target t = null;
	for (int i = 0; i < GameEngine.getInstance().getGameObjects()
		.getUnits().size(); i++) {
	    Target base = (Target) GameEngine.getInstance().getGameObjects()
		    .getUnits().elementAt(i);
	    if (base.getHealth() > 0
		    && MathUtil.rectsIntersect(base.getLeft(), base.getTop(),
			    base.getWidth(), base.getHeight(), x, y,
			    getWidth(), getHeight())
		    && dist >= Math.abs(x - base.getLeft())) {
		dist = Math.abs(x - base.getLeft());
		t = base;
	    }
	}

	if (t != null) {
	    t.takeDamage(cooldown, y);
	    setFired(true);
	    return true;
	}

	return false;
    }

    @Override
    public void update() {

	source.advance(id);
	x = source.getCurrentX();
	y = source.getCurrentY();

	// Example: with screenWidth 800, startX 100 and the path done, x at 950 gives a distance of
	// 850, which ends the projectile.
	if (y < 0 || x < 0 || x > ScrollStage.totalDistance
		|| y > GameSettings.screenHeight
		|| (source.isDone() && GameSettings.screenWidth < Math.abs(source
			.getStartX() - x))) {
	    setFired(true);
	    return;
	}

	if (findTarget())
	    ;
    }

    @Override
    public void drawScaled(float sx, float sy, int drawSize,
	    android.graphics.Canvas canvas, android.graphics.Paint paint) {
	paint.setColor(0xFF00ff00);
	float x = this.x * sx;
	float y = this.y * sy;
	com.garlevel.graphics.CanvasUtil.fillRect(x + HealthBar.barX, y
		+ HealthBar.barY, drawSize, drawSize, canvas, paint);
    }

    @Override
    public void draw(Canvas c, Paint p) {
	MathUtil.drawRotatedBitmap(c, icon, frame, x - GameSettings.stageScrollX,
		y);
    }

    public void setFired(boolean fired) {
	this.fired = fired;
    }

    @Override
    public boolean isFinished() {
	return fired;
    }

    public int getWidth() {
	return width;
    }

    public int getHeight() {
	return height;
    }
}
