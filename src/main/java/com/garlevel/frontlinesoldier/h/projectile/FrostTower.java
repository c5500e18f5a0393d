/*
 * Moves a frost projectile along a LinearInterpolator given by the caller and, on striking a unit,
 * stops and plays a shoot-effect animation before finishing. update advances the path by id only
 * while inactive, then checks stage and screen bounds and the distance-from-start limit once the
 * path is done, and finally looks for a target. The nearest living overlapping unit takes range
 * damage with -1 as the second argument, which turns the projectile active; it is marked fired
 * when the animation ends.
 */
package com.garlevel.frontlinesoldier.h.projectile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.HealthBar;
import com.garlevel.frontlinesoldier.scroll.ScrollStage;
import com.garlevel.frontlinesoldier.enemy.BattleUnit;
import com.garlevel.frontlinesoldier.effects.Effect;
import com.garlevel.util.LinearInterpolator;
import com.garlevel.util.MathUtil;

public class FrostTower implements Effect {

    private boolean fired = false;
    private int x;
    private int y;
    private final int id;
    private LinearInterpolator source;
    private Bitmap icon;
    private int width;
    private int height;
    private int range = 40;
    /**
     * Set from page; serves as the icon rotation and is passed to drawAdvance.
     */
    private int offsetY = 0;

    private Animation anim;
    private boolean active;

    public FrostTower(LinearInterpolator path, int id, int page, int range) {
	this.id = id;
	this.source = path;
	this.range = range;
	try {
	    offsetY = page;
	    width = 10;
	    height = 10;
	    // Sprite is pre-scaled to half of the image's getWidth/getHeight size.
	    icon = MathUtil.scaleBitmapExact(
		    GameSettings.bulletTankImage.getBitmap(),
		    GameSettings.bulletTankImage.getWidth() >> 1,
		    GameSettings.bulletTankImage.getHeight() >> 1);
	    // anim is only drawn once active, so it stays untouched during flight.
	    anim = GameEngine.getShootEffect().copyAnimation(16);
	    anim.reset();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	x = path.getCurrentX();
	y = path.getCurrentY();
    }

    // hits the closest living unit overlapping the projectile
    private boolean findTarget() {
	// With dist starting at 1000 and the >= test, a unit farther than 1000 from x is skipped and a
	// later unit at equal distance wins.
	int dist = 1000;
	BattleUnit t = null;
	for (int i = 0; i < GameEngine.getInstance().getGameObjects()
		.getUnits().size(); i++) {
	    BattleUnit base = (BattleUnit) GameEngine.getInstance()
		    .getGameObjects().getUnits().elementAt(i);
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
	    t.takeDamage(range, -1);
	    setActive(true);
	    return true;
	}
	return false;
    }

    @Override
    public void update() {

	if (!active) {
	    source.advance(id);
	    x = source.getCurrentX();
	    y = source.getCurrentY();
	} else if (anim.isFinished()) {
	    setFired(true);
	    return;
	}

	if (y < 0 || x < 0 || x > ScrollStage.totalDistance
		|| y > GameSettings.screenHeight
		|| (source.isDone() && GameSettings.screenWidth < Math.abs(source
			.getStartX() - x))) {
	    setFired(true);
	    return;
	}

	// Skipping findTarget while active means each projectile hits at most one unit.
	if (!active && findTarget())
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
	if (active) {
	    anim.drawAdvance(c, x - GameSettings.stageScrollX, y, false, offsetY,
		    -50, 0, 0, p);
	} else {
	    MathUtil.drawRotatedBitmap(c, icon, offsetY,
		    x - GameSettings.stageScrollX, y);
	}
    }

    public void setFired(boolean fired) {
	this.fired = fired;
    }

    public void setActive(boolean active) {
	this.active = active;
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
