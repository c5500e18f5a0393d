/*
 * Moves a small bolt along one track of a LinearInterpolator, damages the single nearest living
 * unit or the player it overlaps, then plays a copy of a shoot-effect animation where it hit
 * before reporting itself finished. update drives the state: while not animating it steps the
 * interpolator and hit-tests, and once a hit sets animating, movement stops and the effect only
 * waits for the animation to end. Leaving the stage width or screen height, or sitting more than a
 * screen width from the track start once the interpolator is done, ends it at once. draw shows a
 * half-size tank bullet image in flight and the animation after impact, both shifted by the stage
 * scroll.
 */
package com.garlevel.frontlinesoldier.projectile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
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

public class AnimatedBolt implements Effect {

    /**
     * Path source: advance(trackId) moves it, and getCurrentX/getCurrentY give the bolt's stage
     * position.
     */
    private LinearInterpolator position;
    private int x, y, width, height;
    private final int trackId;
    private boolean finished = false;
    /**
     * False in flight; a hit sets it, after which update stops moving the bolt and draw switches
     * to the animation.
     */
    private boolean animating;
    private int damage = 40;
    private Animation animation;
    private Bitmap staticImage;
    /**
     * Given to both draw calls: as the rotation argument for the static image and as an offset
     * argument for the animation.
     */
    private int offsetX = 0;

    public AnimatedBolt(LinearInterpolator position, int inTrack, int offset, final int damage) {
        this.trackId = inTrack;
        this.position = position;
        this.damage = damage;
        try {
            offsetX = offset;
            width = 10;
            height = 10;
            // Halves each side with >> 1, so a 40x20 source gives a 20x10 bitmap; the scaling
            // happens once per bolt, here.
            staticImage = MathUtil.scaleBitmapExact(GameSettings.bulletTankImage.getBitmap(), GameSettings.bulletTankImage.getWidth() >> 1, GameSettings.bulletTankImage.getHeight() >> 1);
            // Each bolt plays its own copy of animation 16, from its first frame.
            animation = GameEngine.getShootEffect().copyAnimation(16);
            animation.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read after the try block, so the start position is set even if loading the image or
        // animation throws.
        this.x = position.getCurrentX();
        this.y = position.getCurrentY();
    }

    /**
     * Picks at most one target per call. Among units with health above zero whose boxes overlap
     * the 10x10 bolt box, it keeps the one whose left edge is horizontally nearest x, a later unit
     * winning a tie. The player wins instead if overlapping and no farther: nearest unit 30 away
     * and player 20 away means only the player is hurt. With no overlapping unit, distance stays
     * 1000, so the player must be within 1000. A hit sets animating and returns true.
     */
    private boolean hitFirstTarget() {
        int distance = 1000;
        Unit hitEnemy = null;
        for (int i = 0; i < GameEngine.getInstance().getUnitManager().getUnits().size(); i++) {
            final Unit unit = GameEngine.getInstance().getUnitManager().getUnits().elementAt(i);
            if (unit.getHealth() > 0 && MathUtil.rectsIntersect(unit.getLeft(), unit.getTop(), unit.getWidth(), unit.getHeight(), x, y, getWidth(), getHeight()) && distance >= Math.abs(x - unit.getLeft())) {
                distance = Math.abs(x - unit.getLeft());
                hitEnemy = unit;
            }
        }

        if (distance >= Math.abs(x - Soldier.getSoldierScreenX()) && MathUtil.rectsIntersect(Soldier.getSoldierScreenX(), Soldier.getSoldierScreenY(), Soldier.getEdgeOffset(), Soldier.getBodySize(), x, y, getWidth(), getHeight())) {
            GameEngine.getInstance().getPlayerController().takeDamage(damage);
            setAnimating(true);
            return true;
        } else if (hitEnemy != null) {//when there is a unit and its health is greater than zero
            hitEnemy.takeDamage(damage);
            setAnimating(true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void update() {
        // Position changes only before impact, so the animation plays where the hit happened.
        if (!animating) {
            position.advance(trackId);
            x = position.getCurrentX();
            y = position.getCurrentY();
        } else if (animation.isFinished()) {
            setFinished(true);
            return;
        }

        // Bounds tests still run while animating; hit tests run only while the bolt is moving,
        // so a target is damaged once.
        if ((y < 0 || x < 0 || x > ScrollStage.totalDistance
                || y > GameSettings.screenHeight
                || (position.isDone() && GameSettings.screenWidth < Math.abs(position.getStartX() - x)))) {
            setFinished(true);
        } else if (!animating) {
            if (hitFirstTarget()) {
            }

        }
    }

    @Override
    public void drawScaled(float metrix, float metrixHeight, int drawSize, Canvas c, Paint p) {
        p.setColor(Color.RED);
        // The debug marker uses stage x scaled by metrix, then offset by the HealthBar bar origin;
        // x 400 with metrix 0.1 and barX 20 gives 60.
        float drawX = x * metrix;
        float drawY = y * metrixHeight;
        CanvasUtil.fillRect(drawX + HealthBar.barX, drawY + HealthBar.barY, drawSize, drawSize, c, p);
    }

    @Override
    public void draw(Canvas c, Paint p) {
        if (animating) {
            // Subtracting stageScrollX turns the stage x into a screen x.
            animation.drawAdvance(c, x - GameSettings.stageScrollX, y, false, offsetX, -50, 0, 0, p);
        } else {
            MathUtil.drawRotatedBitmap(c, staticImage, offsetX, x - GameSettings.stageScrollX, y);
        }
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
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
