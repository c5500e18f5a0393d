/*
 * Carries a projectile along a LinearInterpolator handed in by the caller and plays sound 4 when
 * created. update steps the path by id, then either retires the projectile when it leaves the
 * stage bounds or, once the path is done, drifts more than a screen width from its start, or looks
 * for a living BattleUnit to hit. The nearest overlapping unit takes cooldown damage and the
 * projectile is marked fired.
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
import com.garlevel.frontlinesoldier.enemy.BattleUnit;
import com.garlevel.frontlinesoldier.effects.Effect;
import com.garlevel.util.LinearInterpolator;
import com.garlevel.util.MathUtil;

public class CatapultTower implements Effect {

    private boolean fired = false;
    private int x;
    private int y;
    private final int id;
    private LinearInterpolator source;
    private Bitmap icon;
    /**
     * Replaced by the range argument in the constructor and used only as the damage dealt.
     */
    private int cooldown = 40;
    private int width;
    private int height;
    /**
     * Angle for drawRotatedBitmap, copied from page.
     */
    private int frame = 0;

    public CatapultTower(LinearInterpolator path, int id, int page, int range) {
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

    // hits the closest living unit overlapping the projectile
    private boolean findTarget() {
	// A unit is chosen only if its left edge is within 1000 of x; ties go to the later unit
	// because of >=, so lefts at 95 and 105 around x 100 pick the second.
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
	// draw subtracts stageScrollX to get the screen position, while drawScaled scales the
	// unshifted stage coordinates.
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
