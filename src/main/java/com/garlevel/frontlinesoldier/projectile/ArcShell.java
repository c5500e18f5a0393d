/*
 * Drops a bomb along an EaseInterpolator curve from its start point to (apexX, apexY), spinning
 * the bomb image as it goes, and bursts when the curve ends or its box meets any unit; a player
 * contact damages only the player. Each update before launch advances frameTimer and then
 * updateFlight, which steps the curve, records the previous point and runs the collision tests. A
 * burst calls damageEnemies, whose hit count is capped by StageData.defaultDifficulty, and
 * setLaunched, which plays a sound once and turns drawing over to a shoot-effect animation. update
 * reports finished only after that animation ends.
 */
package com.garlevel.frontlinesoldier.projectile;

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
import com.garlevel.util.CachedImage;
import com.garlevel.util.EaseInterpolator;
import com.garlevel.util.MathUtil;

import java.util.Vector;

public class ArcShell implements Effect {

    private int x, y, startX, startY, apexX, apexY, boundsWidth, boundsHeight;
    /**
     * Step length handed to trajectory.advance each flight update; the collision box is
     * boundsWidth by boundsHeight instead.
     */
    private int hitRadius = GameSettings.scaleByXPercent(15), damage = 20;
    CachedImage image = GameSettings.bomberBombImage;
    private int arcHeight = GameSettings.scaleByXPercent(35);
    private int maxRange = GameSettings.screenHeight >> 2;
    private int velocityX, velocityY, speed = 8;
    /**
     * Rotation given to drawRotatedBitmap for the bomb: it starts at 10 and gains 40 per flight
     * update, giving 10, 50, 90 and so on, and freezes once launched.
     */
    int frameTimer = 10;
    private boolean finished, launched = false;
    private final int blastRange = GameSettings.scaleByXPercent(100);

    private Animation animation;
    private EaseInterpolator trajectory;
    /**
     * Only drawScaled reads these.
     */
    private int drawX, drawY;//This is different than x and y are which are on the trajectory

    public ArcShell(int x, int y, int apexX, int apexY, int velX, int velY, int damage) {
        this.x = x;
        this.y = y;
        this.apexX = apexX;
        this.apexY = apexY;
        velocityX = velX;
        velocityY = velY;
        boundsWidth = GameSettings.scaleByXPercent(30);
        boundsHeight = GameSettings.scaleByXPercent(30);
        finished = false;
        this.damage = damage;
        launched = false;
        try {
            animation = GameEngine.getShootEffect().copyAnimation(15);
            animation.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        trajectory = new EaseInterpolator();
        // Unlike ArcRocket, the curve is set with boundsHeight and 0 as its last two arguments.
        trajectory.setRange(this.x, this.y, this.apexX, this.apexY, boundsHeight, 0);
        // Taking one step now makes the first updateFlight angle measure real movement instead of
        // a zero-length step.
        trajectory.advance(hitRadius);

        drawX = startX = this.x;
        drawY = startY = this.y;
        this.x = trajectory.getX();
        this.y = trajectory.getY();
    }

    private void updateFlight() {
        // The heading here only feeds drawX and drawY; the bomb's drawn rotation comes from
        // frameTimer.
        int angle = MathUtil.angleDegrees(startX, startY, x, y);
        drawX = startX + ((speed * MathUtil.cos(angle)) >> 14);
        drawY = startY + ((speed * MathUtil.sin(angle)) >> 14);
        trajectory.advance(hitRadius);
        // Current becomes previous before the next point is read.
        startX = x;
        startY = y;
        x = trajectory.getX();
        y = trajectory.getY();

        // The curve ending always bursts, whether or not any unit is near.
        if (trajectory.isFinished()) {
            damageEnemies();
            setLaunched(true);
        } else {
            // The first unit whose box overlaps, dead or alive, triggers the burst.
            for (int i = 0; i < GameEngine.getInstance().getUnitManager().getUnits().size(); i++) {
                Unit unit = GameEngine.getInstance().getUnitManager().getUnits().elementAt(i);
                if (MathUtil.rectsIntersect(unit.getLeft(), unit.getTop(), unit.getWidth(), unit.getHeight(), x, y, boundsWidth, boundsHeight)) {
                    damageEnemies();
                    setLaunched(true);
                    return;
                }
            }
            // A player contact hurts the player without a blast on units.
            if (MathUtil.rectsIntersect(Soldier.getSoldierScreenX(), Soldier.getSoldierScreenY(), Soldier.getEdgeOffset(), Soldier.getBodySize(), x, y, boundsWidth, boundsHeight)) {
                GameEngine.getInstance().getPlayerController().takeDamage(damage);
                setLaunched(true);
            }
        }
    }

    @Override
    public void update() {
        if (launched) {
            if (animation.isFinished()) {
                finished = true;
            }
        } else {
            // Counted before updateFlight, so the spin stops on the same update that launches the
            // burst.
            frameTimer += 40;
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
            // The burst is drawn half the soldier edge offset left of x, at the current y.
            animation.drawSimple(c, x - (Soldier.getEdgeOffset() >> 1) - GameSettings.stageScrollX, y, false, p);
        } else {
            MathUtil.drawRotatedBitmap(c, image.getBitmap(), frameTimer, x - GameSettings.stageScrollX, y);
        }
    }

    /**
     * Only the first true has any effect, so the sound cannot repeat and launched is never
     * cleared.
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
     * Blast box is blastRange wide centred on x, from y down boundsHeight. Units are scanned last
     * to first, and break leaves once hits reach StageData.defaultDifficulty; a cap of 1 with two
     * units in range hurts only the later unit in the vector, and even a cap of zero allows one
     * hit.
     */
    public void damageEnemies(){
        byte enemiesHit = 0;
        Vector<Unit> enemyList = GameEngine.getInstance().getUnitManager().getUnits();
        Unit unit;
        for(int i = enemyList.size() - 1; i >= 0; i--){
            unit = enemyList.elementAt(i);
            if(MathUtil.rectsIntersect(x - (blastRange >> 1), y, blastRange, getBoundsHeight(), unit.getLeft(), unit.getTop(), unit.getWidth(), unit.getHeight())){
                enemiesHit++;
                unit.takeDamage(damage);
                if(enemiesHit >= StageData.defaultDifficulty) break;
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
