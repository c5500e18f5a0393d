/*
 * Shows one copy of shoot-effect animation 20 at a fixed stage point. update does nothing; draw
 * renders the animation shifted by the stage scroll and flags the effect finished once the
 * animation reports it is done, so finishing depends on draw being called each frame. drawScaled
 * marks the point with a small cyan square.
 */
package com.garlevel.frontlinesoldier.effects;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.HealthBar;

public class Blast implements Effect {

    private boolean finished = false;
    private int originX;
    private int originY;

    private Animation effect;
    private int delay;
    private int delays;

    public Blast(int x, int y) {
	try {
	    delays = delay = 5;
	    effect = GameEngine.getShootEffect().copyAnimation(20);
	    effect.reset();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	// The origin is stored after the try block, so it is set even when copying the animation
	// throws.
	originX = x;
	originY = y;
    }

    @Override
    public void update() {
    }

    @Override
    public void drawScaled(float sx, float sy, int drawSize,
	    android.graphics.Canvas canvas, android.graphics.Paint paint) {
	paint.setColor(0xFF15FFFF);
	// The minimap dot adds stageScrollX while draw subtracts it, so the two placements use opposite
	// signs of the scroll offset.
	float x = (originX + GameSettings.stageScrollX) * sx;
	float y = originY * sy;

	com.garlevel.graphics.CanvasUtil.fillRect(x + HealthBar.barX, y
		+ HealthBar.barY, drawSize, drawSize, canvas, paint);
    }

    @Override
    public void draw(Canvas c, Paint p) {

	effect.drawSimple(c, originX - GameSettings.stageScrollX, originY, false,
		p);

	if (effect.isFinished()) {
	    setFinished(true);
	}
    }

    @Override
    public boolean isFinished() {
	return finished;
    }

    public void setFinished(boolean done) {
	finished = done;
    }
}
