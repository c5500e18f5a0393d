/*
 * Drives a two-leg flyer that deals damage on contact. It first travels from its spawn point to a
 * height of baseWidth minus the soldier body size, then turns toward one end of the stage at half
 * speed, leaving particles every third update. Touching a living unit deals range damage, plays
 * sound 5 once and switches to the beam animation; isFinished turns true when the beam ends or the
 * flyer leaves the stage or screen height.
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
import com.garlevel.frontlinesoldier.scroll.ScrollStage;
import com.garlevel.frontlinesoldier.enemy.BattleUnit;
import com.garlevel.frontlinesoldier.effects.Effect;
import com.garlevel.frontlinesoldier.effects.EffectManager;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.util.LinearInterpolator;
import com.garlevel.util.MathUtil;

public class LaserTower implements Effect {

    private boolean fired = false;
    private int x;
    private int y;
    private LinearInterpolator path;
    Bitmap base = null;

    private int width;
    private int height;
    private int range = 40;
    private int offsetX = 0;

    private Animation beam;
    private Animation glow;
    private boolean active;

    private boolean done = false;
    private final byte scale = 3;
    private int frame;
    /**
     * damage is the per-update step given to path.advance, not the amount dealt; hits deal range.
     */
    private int damage;

    public LaserTower(int x, int y, byte dir, int dmg, int range) {
	GameSettings.missileAirPlaneImage.load();
	base = GameSettings.missileAirPlaneImage.getBitmap();
	damage = dmg;

	path = new LinearInterpolator();
	

	// The first leg keeps x fixed and moves only vertically to baseWidth minus the body size.
	path.setRange(x, y, x, GameSettings.baseWidth - Soldier.getBodySize());
	
	
	this.range = range;
	try {

	    width = base.getWidth();
	    height = base.getHeight();

	    beam = GameEngine.getShootEffect().copyAnimation(16);
	    beam.reset();
	    glow = GameEngine.getShootEffect().copyAnimation(19);
	    glow.reset();
	} catch (Exception e) {
	    e.printStackTrace();
	}

	this.x = path.getCurrentX();
	this.y = path.getCurrentY();

	// dir 1 flips the sprite 180 degrees, and offsetX then selects the left end of the stage for
	// the second leg and is passed to the beam and glow animations.
	if (dir == 1) {
	    offsetX = 180;
	    base = MathUtil.rotateBitmap(GameSettings.missileAirPlaneImage.getBitmap(),
		    offsetX);
	} else {
	    offsetX = 0;
	}
    }

    // hits the closest living unit overlapping the projectile
    private boolean findTarget() {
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

	    path.advance(damage); 
	    x = path.getCurrentX();
	    y = path.getCurrentY();

	    // once the first leg ends, head toward the stage edge at half speed
	    if (path.isDone() && !done) {
		// Second leg target: totalDistance when offsetX is 0, else 0. Halving the step turns, say,
		// 12 per update into 6.
		path.setRange(x, y, (offsetX == 0 ? ScrollStage.totalDistance : 0),
			GameSettings.baseWidth - (Soldier.getBodySize() >> 1));
		damage >>= 1;
		done = true;
		// Setting frame to 2 makes the increment below reach 3, so particles appear on the first
		// update of the second leg and every third one after.
		frame = 2;
	    }

	    ++frame;

	    if (done && (frame % 3) == 0) {
		EffectManager.addParticles(x, y + (base.getHeight()>>1));
	    }

	} else if (beam.isFinished()) {
	    setFired(true);
	    return;
	}

	// Only stage and screen bounds end the flight here; there is no distance-from-start limit.
	if (y < 0 || x < 0 || x > ScrollStage.totalDistance
		|| y > GameSettings.screenHeight) {
	    setFired(true);
	    return;
	}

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
	    beam.drawAdvance(c, x - GameSettings.stageScrollX, y, false, offsetX, 0,
		    0, 0, p);
	} else {
	    c.drawBitmap(base, x - GameSettings.stageScrollX, y, p);
	    // The glow is drawn at the sprite's vertical midpoint, the same height where particles
	    // spawn.
	    glow.drawAdvance(c, x - GameSettings.stageScrollX,
		    y + (base.getHeight() >> 1), true, offsetX, 0, 0, 0, p);
	}
    }

    public void setFired(boolean fired) {
	this.fired = fired;
    }

    public void setActive(boolean active) {

	// The sound plays only when the tower becomes active, so repeated activations stay
	// silent.
	if (!this.active && active) {
	    SoundManager.getInstance().playAt(5,
		    path.getCurrentX());
	}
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
