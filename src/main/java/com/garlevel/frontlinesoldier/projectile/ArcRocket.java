/*
 * Flies a missile along an EaseInterpolator curve from its launch point toward a target, and
 * explodes when the curve ends or its box touches any unit; touching the player damages the player
 * instead. Each update before launch steps the curve and keeps the previous point in startX and
 * startY, so the missile can be rotated toward its direction of travel. Explosion damage goes
 * through damageEnemies over a blast box, capped at StageData.defaultDifficulty hits. setLaunched
 * switches the effect to a shoot-effect animation drawn at the target's y, and update reports
 * finished once that animation ends.
 */
package com.garlevel.frontlinesoldier.projectile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.common.SoundManager;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.HealthBar;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.frontlinesoldier.effects.Effect;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.frontlinesoldier.units.Unit;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.util.EaseInterpolator;
import com.garlevel.util.MathUtil;

import java.util.Vector;

public class ArcRocket implements Effect {

    private int x, y, boundsWidth, boundsHeight;
    private int targetX, targetY;
    /**
     * hitRadius is the step length handed to trajectory.advance each update, not a collision size;
     * collisions use boundsWidth and boundsHeight.
     */
    private int hitRadius = GameSettings.scaleByXPercent(35), damage = 20;
    private int arcHeight = GameSettings.scaleByXPercent(35);
    private int maxRange = GameSettings.screenHeight >> 2;
    private int velocityX, velocityY, speed = 8;
    /**
     * Missile rotation in degrees, recomputed on each flight step; 180 is what draw uses before
     * the first update.
     */
    int angle = 180;
    private boolean finished, launched = false;
    /**
     * Width of the explosion box, centred on x.
     */
    private final int blastRange = GameSettings.scaleByXPercent(100);

    private Animation animation;
    private EaseInterpolator trajectory;
    /**
     * Previous trajectory point; together with x and y it gives the heading.
     */
    private int startX;
    private int startY, drawX, drawY;//This is different than x and y are which are on the trajectory

    Bitmap image = GameSettings.missileChopperImage.getBitmap();

    /**
     * One step along the curve is taken here, so x, y already differ from startX, startY when
     * updateFlight first measures the heading.
     */
    public ArcRocket(int x, int y, int targetX, int targetY, int velX, int velY, int damage) {
        this.x = x;
        this.y = y;
        this.targetX = targetX;
        this.targetY = targetY;
        velocityX = velX;
        velocityY = velY;
        boundsWidth = GameSettings.scaleByXPercent(30);
        boundsHeight = GameSettings.scaleByXPercent(30);
        finished = false;
        this.damage = damage;
        launched = false;
        try {
            animation = GameEngine.getShootEffect().copyAnimation(14);
            animation.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        trajectory = new EaseInterpolator();
        trajectory.setRange(this.x, this.y, this.targetX, this.targetY, Soldier.getBodySize(), 1);
        trajectory.advance(hitRadius);

        drawX = startX = this.x;
        drawY = startY = this.y;
        this.x = trajectory.getX();
        this.y = trajectory.getY();
    }

    private void updateFlight() {

        angle = MathUtil.angleDegrees(startX, startY, x, y);
        // drawX and drawY project speed along the heading from the previous point; the product is
        // shifted right 14 bits, so speed 8 with a trig value of 16384 adds exactly 8.
        drawX = startX + ((speed * MathUtil.cos(angle)) >> 14);
        drawY = startY + ((speed * MathUtil.sin(angle)) >> 14);
        trajectory.advance(hitRadius);
        // Current becomes previous before the next point is read, so the next angle measures the
        // step just taken.
        startX = x;
        startY = y;
        x = trajectory.getX();
        y = trajectory.getY();
        // Reaching the end of the curve always explodes, even with no unit in range.
        if (trajectory.isFinished()) {
            damageEnemies();
            setLaunched(true);
        } else {
            // Any overlapping unit, whatever its health, sets off the blast, and the first match
            // ends the scan.
            for (int i = 0; i < GameEngine.getInstance().getUnitManager().getUnits().size(); i++) {
                Unit unit = GameEngine.getInstance().getUnitManager().getUnits().elementAt(i);
                if (MathUtil.rectsIntersect(unit.getLeft(), unit.getTop(), unit.getWidth(), unit.getHeight(), x, y, boundsWidth, boundsHeight)) {
                    damageEnemies();
                    setLaunched(true);
                    return;
                }
            }
            // The player is tested only when no unit overlapped, and a player hit damages the
            // player alone, with no blast.
            if (MathUtil.rectsIntersect(Soldier.getSoldierScreenX(), Soldier.getSoldierScreenY(), Soldier.getEdgeOffset(), Soldier.getBodySize(), x, y, boundsWidth, boundsHeight)) {
                GameEngine.getInstance().getPlayerController().takeDamage(damage);
                setLaunched(true);
            }
        }
    }

    @Override
    public void update() {
        // Once launched the rocket stops moving and only waits for its explosion animation.
        if (launched) {
            if (animation.isFinished()) {
                finished = true;
            }
        } else {
            updateFlight();
        }
    }

    @Override
    public void drawScaled(float metrix, float metrixHeight, int drawSize, Canvas c, Paint p) {
        p.setColor(Color.RED);
        float drawDebugX = drawX * metrix;
        float drawDebugY = drawY * metrixHeight;
        CanvasUtil.fillRect(drawDebugX + HealthBar.barX, drawDebugY + HealthBar.barY, drawSize, drawSize, c, p);
    }

    @Override
    public void draw(Canvas c, Paint p) {
        p.setAntiAlias(true);
        if (launched) {
            // The explosion is placed at targetY, not at the rocket's current y.
            animation.drawSimple(c, x - GameSettings.stageScrollX, targetY, false, p);
        } else {
            MathUtil.drawRotatedBitmap(c, image, angle, x - GameSettings.stageScrollX, y);
        }
    }

    /**
     * Acts only on the first false-to-true change: the sound plays once at the rocket's x, and
     * launched can never be cleared, so passing false does nothing.
     */
    public void setLaunched(boolean launched) {
        if (launched && !this.launched) {
            SoundManager.getInstance().playAt(5, getX());
            this.launched = launched;
        }
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    /**
     * Blast box: blastRange wide, centred on x, top at y, boundsHeight tall. Units are scanned
     * from the end of the vector; each overlapping one takes damage, and the scan stops when the
     * hit count reaches StageData.defaultDifficulty. With a cap of 2 and three units in range,
     * only the last two in the list are hurt; since the test follows the increment, a cap of zero
     * or less still allows one hit.
     */
    public void damageEnemies() {
        byte enemiesHit = 0;
        Vector<Unit> enemyList = GameEngine.getInstance().getUnitManager().getUnits();
        Unit unit;
        for (int i = enemyList.size() - 1; i >= 0; i--) {
            unit = enemyList.elementAt(i);
            if (MathUtil.rectsIntersect(x - (blastRange >> 1), y, blastRange, getBoundsHeight(), unit.getLeft(), unit.getTop(), unit.getWidth(), unit.getHeight())) {
                enemiesHit++;
                unit.takeDamage(damage);
                if (enemiesHit >= StageData.defaultDifficulty) {
                    return;
                }
            }
        }
    }

    public int getBoundsHeight() {
        return boundsHeight;
    }

    public int getX() {
        return x;
    }
}
