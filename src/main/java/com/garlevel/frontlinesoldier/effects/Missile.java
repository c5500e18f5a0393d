/*
 * Flies a bomb from a start point to a target along an eased path, then explodes. Each update
 * spins the sprite and, through moveStep, advances the path by stepSize; reaching the path end or
 * overlapping any unit calls hitEnemies, which damages units inside a splash box, and then explode
 * switches to the blast animation. Once the blast finishes, hit is set and isFinished reports
 * true. Position, damage and size are also exposed through the EffectTarget getters.
 */
package com.garlevel.frontlinesoldier.effects;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.common.SoundManager;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.HealthBar;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.frontlinesoldier.enemy.BattleUnit;
import com.garlevel.util.CachedImage;
import com.garlevel.util.EaseInterpolator;
import com.garlevel.util.MathUtil;

import java.util.Vector;

public class Missile implements Effect, EffectTarget {
    private int x;
    private int y;
    private int targetX;
    private int targetY;

    private EaseInterpolator path;

    private int damage;
    private int size;

    private Animation blast;
    /**
     * Path distance covered per update, 35 percent through scaleByXPercent.
     */
    private int stepSize = GameSettings.scaleByXPercent(35);
    private int range = 20;
    private boolean hit;
    private CachedImage trail = GameSettings.bomberBombImage;

    private int speed = 8;

    int spin = 10;

    private boolean exploded = false;

    private int prevX;
    private int drawX;
    private int prevY;
    private int drawY;

    /**
     * Width of the splash box in hitEnemies, centred on x.
     */
    private final int hitBoxWidth = GameSettings.scaleByXPercent(100);

    public Missile(int startingX, int startingY, int endingX, int endingY,
	    int power, int scale, int rang) {

	GameSettings.grenadesUsed++;
	x = startingX;
	y = startingY;
	// The blast is later drawn at targetY.
	targetX = endingX;
	targetY = endingY;

	damage = GameSettings.scaleByXPercent(30);
	size = GameSettings.scaleByXPercent(30);
	hit = false;
	range = rang;
	exploded = false;

	try {
	    blast = GameEngine.getShootEffect().copyAnimation(15);
	    blast.reset();
	} catch (Exception e) {
	    e.printStackTrace();
	}

	path = new EaseInterpolator();
	path.setRange(x, y, targetX, targetY, size, 0);
	// The constructor already takes the first step, so x and y start one step along the path while
	// prevX and drawX keep the launch point.
	path.advance(stepSize);
	prevX = drawX = x;
	prevY = drawY = y;
	x = path.getX();
	y = path.getY();
    }

    @Override
    public void update() {
	if (exploded) {
	    // After exploding the missile stops moving; it only waits for the blast to end before
	    // reporting finished.
	    if (blast.isFinished()) {
		hit = true;
	    }
	} else {
	    spin += 40;
	    moveStep();
	}
    }

    @Override
    public void drawScaled(float sx, float sy, int drawSize,
	    android.graphics.Canvas canvas, android.graphics.Paint paint) {
	paint.setColor(0xFF00ff00);
	float x = drawX * sx;
	float y = drawY * sy;
	com.garlevel.graphics.CanvasUtil.fillRect(x + HealthBar.barX, y
		+ HealthBar.barY, drawSize, drawSize, canvas, paint);
    }

    @Override
    public void draw(Canvas c, Paint p) {
	p.setAntiAlias(true);

	if (exploded) {
	    blast.drawSimple(c, x - GameSettings.stageScrollX, targetY, false, p);
	} else {
	    MathUtil.drawRotatedBitmap(c, trail.getBitmap(), spin, x
		    - GameSettings.stageScrollX, y);
	}
    }

    @Override
    public void setFinished(boolean p) {
	hit = p;
    }

    /**
     * Only the first true call plays sound 5 and sets exploded; later calls do nothing.
     */
    public void explode(boolean p) {
	if (p && !exploded) {
	    SoundManager.getInstance().playAt(5, getX());
	    exploded = p;
	}
    }

    @Override
    public boolean isFinished() {
	return hit;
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
    public int getDamage() {
	return damage;
    }

    @Override
    public int getHeight() {
	return size;
    }

    @Override
    public int getWidth() {
	// Width reports range, the constructor's rang argument.
	return range;
    }

    public void hitEnemies() {
	Vector<BattleUnit> bases = GameEngine.getInstance().getGameObjects()
		.getUnits();
	for (int i = bases.size() - 1; i >= 0; i--) {
	    BattleUnit base = bases.elementAt(i);
	    // Iterates from the end; the splash box spans hitBoxWidth centred on x, starts at y and is
	    // size tall. Each overlapping unit takes range damage, and when defaultDifficulty is below
	    // 1 the loop stops after the first unit hit.
	    if (MathUtil.rectsIntersect(x - (hitBoxWidth >> 1), y, hitBoxWidth,
		    getHeight(), base.getLeft(), base.getTop(), base.getWidth(),
		    base.getHeight())) {

		base.takeDamage(range, drawY);

		if (StageData.defaultDifficulty < 1)
		    break;
	    }
	}
    }

    private void moveStep() {

	// trail position lags one step behind along the flight direction
	int angle = MathUtil.angleDegrees(prevX, prevY, x, y);
	// The >> 14 divides by 16384, treating the sine and cosine as 14-bit fixed-point values, so
	// the trail sits up to speed pixels past the previous point.
	drawX = prevX + (((speed * MathUtil.cos(angle)) >> 14));
	drawY = prevY + (((speed * MathUtil.sin(angle)) >> 14));

	path.advance(stepSize);
	prevX = x;
	prevY = y;
	x = path.getX();
	y = path.getY();
	// Reaching the end of the path explodes the missile even when no unit is touched.
	if (path.isFinished()) {

	    hitEnemies();
	    explode(true);

	} else {

	    for (int i = 0; i < GameEngine.getInstance().getGameObjects()
		    .getUnits().size(); i++) {
		BattleUnit base = (BattleUnit) GameEngine.getInstance()
			.getGameObjects().getUnits().elementAt(i);
		// Contact uses a box damage wide and size tall at x,y; the first unit touched triggers
		// hitEnemies and the explosion and ends the scan.
		if (MathUtil.rectsIntersect(base.getLeft(), base.getTop(),
			base.getWidth(), base.getHeight(), x, y, damage, size)) {
		    hitEnemies();

		    explode(true);
		    break;
		}
	    }
	}

    }

}
