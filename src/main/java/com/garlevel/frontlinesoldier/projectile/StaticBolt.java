/*
 * Moves a plain bullet along one track of a LinearInterpolator and removes it on its first hit or
 * when it leaves the play area, with no impact animation. Construction plays a sound at the
 * bullet's start x and copies the interpolator's current point into x and y. Each update steps the
 * track, refreshes the position, then either finishes on a bounds test or damages the nearest
 * overlapping living unit or the player and finishes. draw shows the gun bullet bitmap at the
 * screen position given by the stage scroll.
 */
package com.garlevel.frontlinesoldier.projectile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class StaticBolt implements Effect {

    private LinearInterpolator position;
    private int x, y, width, height;
    private final int trackId;
    private boolean finished = false;
    private int damage = 40;
    private Bitmap image;
    /**
     * Handed to drawRotatedBitmap as the rotation argument of the bullet image.
     */
    private int offsetX = 0;

    public StaticBolt(LinearInterpolator position, int inTrack, int offset, final int damage) {
        // The sound is tied to creation, so each constructed bullet plays it once at its start x.
        SoundManager.getInstance().playAt(4, position.getCurrentX());
        this.trackId = inTrack;
        this.position = position;
        this.damage = damage;
        try {
            this.offsetX = offset;
            width = 10;
            height = 10;
            // If reading the bitmap throws, the trace is printed and construction still sets the
            // position below.
            image = GameSettings.bulletGunImage.getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.x = position.getCurrentX();
        this.y = position.getCurrentY();
    }

    /**
     * One target per call: the living unit whose box overlaps the 10x10 bullet and whose left edge
     * is horizontally nearest x, the later one on a tie, unless the overlapping player is at least
     * as close; unit 25 away and player 30 away hurts the unit. With no unit, the 1000 starting
     * distance limits the player test. A hit finishes the bullet at once.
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
            setFinished(true);
            return true;
        } else if (hitEnemy != null) {//when there is a unit and its health is greater than zero
            hitEnemy.takeDamage(damage);
            setFinished(true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void update() {
        // Unlike the animated bolts, the bullet moves on every update, since a hit ends it rather
        // than freezing it.
        position.advance(trackId);
        x = position.getCurrentX();
        y = position.getCurrentY();
        // Out of bounds: negative x or y, past the stage width, below the screen, or, once the
        // interpolator is done, more than a screen width from the track start.
        if ((y < 0 || x < 0 || x > ScrollStage.totalDistance
                || y > GameSettings.screenHeight
                || (position.isDone() && GameSettings.screenWidth < Math.abs(position.getStartX() - x)))) {
            setFinished(true);
        } else {
            // Reached only when still in bounds, so a bullet off the stage never damages anything.
            if (hitFirstTarget()) {
            }
        }
    }

    @Override
    public void drawScaled(float metrix, float metrixHeight, int drawSize, Canvas c, Paint p) {
        p.setColor(Color.RED);
        // Debug marker: scaled stage position, offset by the HealthBar bar origin.
        float drawX = x * metrix;
        float drawY = y * metrixHeight;
        CanvasUtil.fillRect(drawX + HealthBar.barX, drawY + HealthBar.barY, drawSize, drawSize, c, p);
    }

    @Override
    public void draw(Canvas c, Paint p) {
        // Screen x is the stage x minus stageScrollX.
        MathUtil.drawRotatedBitmap(c, image, offsetX, x - GameSettings.stageScrollX, y);
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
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
