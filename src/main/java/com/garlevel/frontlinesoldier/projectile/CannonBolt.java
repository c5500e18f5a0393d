/*
 * Moves a cannon bolt along one track of a LinearInterpolator, damages one overlapping living unit
 * or the player, and plays a shoot-effect animation where it stops. In contrast to the other
 * bolts, leaving the play area does not end it directly: it switches to the animation, and update
 * marks it finished only when that animation ends. The play area here also excludes y beyond
 * GameSettings.baseWidth, and the distance limit once the interpolator is done is measured from
 * the track's end x. Drawing uses the tank bullet bitmap in flight and the animation afterwards,
 * both shifted by the stage scroll.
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

public class CannonBolt implements Effect {

    private LinearInterpolator position;
    private int x, y, width, height;
    private final int trackId;
    private boolean finished = false;
    private boolean animating;
    private int damage = 40;
    private Animation animation;
    private Bitmap image;
    /**
     * Rotation argument for the flight bitmap and offset argument for the animation.
     */
    private int offsetX = 0;

    public CannonBolt(LinearInterpolator position, int inTrack, final int offset, final int damage) {
        this.trackId = inTrack;
        this.position = position;
        this.damage = damage;
        try {
            offsetX = offset;
            width = 10;
            height = 10;
            image = GameSettings.bulletTankImage.getBitmap();
            animation = GameEngine.getShootEffect().copyAnimation(16);
            animation.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Taken after the try block, so a loading failure still leaves a valid start position.
        this.x = position.getCurrentX();
        this.y = position.getCurrentY();
    }

    /**
     * Selects one target: among living units overlapping the 10x10 box, the one whose left edge is
     * horizontally nearest x, the later unit on a tie. The overlapping player takes the hit
     * instead when no farther; unit 40 away and player 10 away hurts the player. If no unit
     * overlaps, distance remains 1000 for the player test. Any hit starts the animation and
     * returns true.
     */
    private boolean hitFirstTarget() {
        int distance = 1000;
        Unit hitEnemy = null;
        for (int i = 0; i < GameEngine.getInstance().getUnitManager().getUnits().size(); i++) {
            final Unit unit = GameEngine.getInstance().getUnitManager().getUnits().elementAt(i);
            if (unit.getHealth() > 0 && MathUtil.rectsIntersect(unit.getLeft(), unit.getTop(), unit.getWidth(), unit.getHeight(), x, y, getWidth(), getHeight())
                    && distance >= Math.abs(x - unit.getLeft())) {
                distance = Math.abs(x - unit.getLeft());
                hitEnemy = unit;
            }
        }

        if (distance >= Math.abs(x - Soldier.getSoldierScreenX())
                && MathUtil.rectsIntersect(Soldier.getSoldierScreenX(), Soldier.getSoldierScreenY(), Soldier.getEdgeOffset(), Soldier.getBodySize(), x, y, getWidth(), getHeight())) {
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
        // Moves only before impact, so the animation stays where the bolt stopped.
        if (!animating) {
            position.advance(trackId);
            x = position.getCurrentX();
            y = position.getCurrentY();
        } else if (animation.isFinished()) {
            setFinished(true);
            return;
        }

        // Being out of bounds starts the impact animation at the edge instead of finishing. While
        // animating this test repeats each update with the frozen position and only sets animating
        // again.
        if ((y > GameSettings.baseWidth || y < 0 || x < 0 || x > ScrollStage.totalDistance
                || y > GameSettings.screenHeight
                || (position.isDone() && GameSettings.screenWidth < Math.abs(position.getEndX() - x)))) {
            setAnimating(true);
        } else {
            // Hit tests run only in flight, so one bolt damages at most one target.
            if (!animating && hitFirstTarget()) {
            }

        }
    }

    @Override
    public void drawScaled(float metrix, float metrixHeight, int drawSize, Canvas c, Paint p) {
        p.setColor(Color.RED);
        // Debug marker at the scaled stage position plus the HealthBar bar origin.
        float drawX = x * metrix;
        float drawY = y * metrixHeight;
        CanvasUtil.fillRect(drawX + HealthBar.barX, drawY + HealthBar.barY, drawSize, drawSize, c, p);
    }

    @Override
    public void draw(Canvas c, Paint p) {
        if (animating) {
            // stageScrollX converts the stage x to a screen x.
            animation.drawAdvance(c, x - GameSettings.stageScrollX, y, false, offsetX, -30, 0, 0, p);
        } else {
            MathUtil.drawRotatedBitmap(c, image, offsetX, x - GameSettings.stageScrollX, y);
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
