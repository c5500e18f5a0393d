/*
 * Runs a gun unit built on BasicTower's sprite atlas. update moves it between state 0 and state 1
 * as hasObstacleAhead finds or loses a unit within detectRange, and drawOverlay picks the sprites
 * for the current state. In state 1, each time walkAnim (whose listener is this unit) reaches
 * frame 1, onFrameChanged aims at the target and launches three flames. hasObstacleAhead writes
 * targetX, which the shot then reads, so detection has to run before a shot.
 */
package com.garlevel.frontlinesoldier.units;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.draworder.Renderable;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.Span;
import com.garlevel.frontlinesoldier.enemy.BasicTower;
import com.garlevel.frontlinesoldier.enemy.BattleUnit;
import com.garlevel.frontlinesoldier.effects.EffectManager;
import com.garlevel.graphics.AnimationListener;
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;
import com.garlevel.util.LinearInterpolator;
import com.garlevel.util.MathUtil;

public class ArtilleryUnit extends Unit implements AnimationListener, Renderable {

    private static FrameSet frameSet;

    private Animation effect;

    private int effectX, effectY, reach, angle;
    private SpriteAnimator bodySprite;
    private int[] offsets = new int[4];

    public ArtilleryUnit() {
        super(12);
        initSprite();

        // initSprite has just set width, so the unit starts at twice its frame width. Swapping
        // these two statements would use whatever width held before.
        posX = width << 1;
    }

    public static FrameSet getSprites() {
        // Also assigns the static field, which initSprite reads directly for the frame sizes.
        return frameSet = BasicTower.getTowerAtlas();
    }

    @Override
    public void initSprite() {
        super.initSprite();

        try {
            idleAnim = new SpriteAnimator(getSprites(), 0);
            walkAnim = new SpriteAnimator(getSprites(), 2);

            walkAnim.setListener(this);
            bodySprite = new SpriteAnimator(getSprites(), 1);

            width = frameSet.getFrameWidth(0);
            height = frameSet.getFrameHeight(0);

            // The update override in this class never changes posX, so the unit's x comes only
            // from the constructor.
            speed = (byte) GameSettings.scaleByXPercent(0);

            effect = GameEngine.getShootEffect().copyAnimation(3);
            effect.reset();

            // getFrameRect writes into offsets, so reach must be read before the next call refills
            // the array with frame 0's rect. Its [0] and [1] later offset the barrel from posX and
            // posY.
            getSprites().getFrameRect(1, offsets, 0);
            reach = offsets[0];

            getSprites().getFrameRect(0, offsets, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint) {
        // idleFlag drops by one per draw, and odd values use tintPaint. Starting from 4, the unit
        // draws tinted, plain, tinted, plain, then stays on lightPaint.
        Paint p = GameStateController.getInstance().lightPaint;
        if (idleFlag > 0) {
            idleFlag--;
            if (idleFlag % 2 != 0) {
                p = GameStateController.getInstance().tintPaint;
            }
        }

        switch (state) {
            case 0:
            case 3:
                idleAnim.drawFrameChecked(canvas, posX - GameSettings.stageScrollX, posY, direction, true, p);
                break;
            case 1:
                // The barrel is rotated by angle around a pivot half its height down, then the
                // body is drawn over it at the unit's position.
                walkAnim.drawFrame(canvas, posX + offsets[0] - GameSettings.stageScrollX, posY + offsets[1], angle, 0, walkAnim.getHeight() >> 1, 0, false, p);
                bodySprite.drawFrameChecked(canvas, posX - GameSettings.stageScrollX, posY, direction, false, p);
                break;
            case 2:
                sprite.drawSimple(canvas, posX - GameSettings.stageScrollX, posY, false, paint);
                break;
        }

        if (health > 0) {
            MathUtil.drawSecondaryBar(canvas, posX - GameSettings.stageScrollX, posY, getWidth(), getHeight(), health, maxHealth, paint);
        }

    }

    /**************************************************************************/
    // ANIMATION
    /**************************************************************************/
    @Override
    public void onAnimationEnd(SpriteAnimator sender) {
        super.onAnimationEnd(sender);
    }

    @Override
    public void onFrameChanged(SpriteAnimator sender) {

        switch (state) {
            case 1:
                switch (sender.getFrameNumber()) {
                    case 1:
                        // The aim starts at the muzzle: offsets[0] is subtracted from posX when
                        // direction is 1 and added otherwise, so angle matches the barrel drawn in
                        // state 1.
                        angle = MathUtil.angleDegrees(posX + (direction == 1 ? -offsets[0] : offsets[0]), posY + offsets[1], targetX, targetY);

                        LinearInterpolator interpolator = new LinearInterpolator();
                        interpolator.setRange(posX, posY + offsets[1], targetX, targetY);

                        // The effect point lies one eighth past reach along the line; with reach
                        // 40 it is 45 units from (posX, posY + offsets[1]).
                        Span span = interpolator.pointAt(reach + (reach >> 3));
                        effectY = span.getY();
                        effectX = span.getX();
                        
                        // Advancing by reach (taken as a positive length) starts the first flame
                        // at the barrel end rather than at the unit's own x.
                        interpolator.seek(Math.abs(reach));

                        EffectManager.addFlame(interpolator, angle, attackRange);

                        // two extra shells spread a quarter screen above and below the target
                        int yTop = targetY + (GameSettings.screenHeight >> 2);
                        // Both extra flames start at the effect point, not at the unit, and each
                        // gets its own angle. With screenHeight 320 they end at targetY + 80 and
                        // targetY - 80.
                        LinearInterpolator interpolator1 = new LinearInterpolator();
                        interpolator1.setRange(effectX, effectY, targetX, yTop);

                        int ang = MathUtil.angleDegrees(effectX, effectY, targetX, yTop);
                        EffectManager.addFlame(interpolator1, ang, attackRange);

                        int yBottom = targetY - (GameSettings.screenHeight >> 2);
                        LinearInterpolator interpolator2 = new LinearInterpolator();
                        interpolator2.setRange(effectX, effectY, targetX, yBottom);

                        ang = MathUtil.angleDegrees(effectX, effectY, targetX, yBottom);
                        EffectManager.addFlame(interpolator2, ang, attackRange);

                        effect.reset();
                        break;
                }
                break;
        }
    }

    /**************************************************************************/
    // UPDATE
    /**************************************************************************/
    @Override
    public void update() {
        // super.update is not called, so only these timers and the state switch below run each
        // tick; state 3 has no case and is left as it is.
        moveTimer++;
        attackTimer++;

        switch (state) {
            case 0:
                if (hasObstacleAhead()) {
                    setState((byte) 1);
                }
                break;
            case 1:
                if (!hasObstacleAhead()) {
                    setState((byte) 0);
                }
                break;
            case 2:
                // In state 2 the unit is marked finished once sprite reports its animation done.
                if (sprite.isFinished()) {
                    setFinished(true);
                }
                break;
        }
    }

    @Override
    public boolean hasObstacleAhead() {
        boolean hasObstacle = false;

        // Scanning from the end and stopping at the first hit means targetX comes from the
        // highest-index unit in range, not necessarily the nearest. Every element is cast to
        // BattleUnit.
        for (int i = GameEngine.getInstance().getGameObjects().getUnits().size() - 1; i >= 0; i--) {
            BattleUnit unit = (BattleUnit) GameEngine.getInstance().getGameObjects().getUnits().elementAt(i);
            // dist is positive only on the facing side. With direction 1, posX 500 and detectRange
            // 100, a left edge at 450 (dist 50) counts, but 520 (dist -20) is skipped, as are
            // distances of exactly 0 or 100.
            int dist = direction == 1 ? posX - unit.getLeft() : unit.getLeft() - posX;
            if (detectRange > dist && dist > 0) {
                hasObstacle = true;
                // Only targetX is refreshed; targetY keeps the value the unit already had.
                targetX = unit.getLeft();
                break;
            }
        }

        return hasObstacle;
    }
}
