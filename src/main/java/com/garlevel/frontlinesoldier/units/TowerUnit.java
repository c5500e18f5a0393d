/*
 * Runs a gun tower placed at the x given to its constructor, with sprites loaded once from
 * allise_towers.GT. update switches between state 0 and state 1 as hasObstacleAhead finds or loses
 * a unit within detectRange on either side, and that check also sets targetX and targetY. In state
 * 2 the tower waits for sprite to finish. In state 1, frame 1 of walkAnim makes onFrameChanged aim
 * and launch one flame, while drawOverlay draws the rotated barrel, body, health bar and muzzle
 * effect.
 */
package com.garlevel.frontlinesoldier.units;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.draworder.Renderable;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.Span;
import com.garlevel.frontlinesoldier.enemy.BattleUnit;
import com.garlevel.frontlinesoldier.effects.EffectManager;
import com.garlevel.graphics.AnimationListener;
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;
import com.garlevel.util.LinearInterpolator;
import com.garlevel.util.MathUtil;

public class TowerUnit extends Unit implements AnimationListener, Renderable {

    private static FrameSet frameSet;

    private Animation effect;

    private int effectX, effectY, reach, angle;
    private SpriteAnimator bodySprite;
    private int[] offsets = new int[4];

    public TowerUnit(int posX) {
        super(11);
        initSprite();
        // Assigned after initSprite, so the caller's x is the value the tower keeps.
        this.posX = posX;
    }

    public static FrameSet getSprites() {
        if (frameSet == null) {
            frameSet = new FrameSet();
            frameSet.load("allise_towers.GT", FrameSet.readResource("/allise_towers.GT", FrontlineSoldierMidlet.getInstance()), true);
        }

        return frameSet;
    }

    @Override
    public void initSprite() {
        super.initSprite();

        try {
            idleAnim = new SpriteAnimator(getSprites(), 5);
            walkAnim = new SpriteAnimator(getSprites(), 4);

            walkAnim.setListener(this);
            bodySprite = new SpriteAnimator(getSprites(), 1);

            width = frameSet.getFrameWidth(0);
            height = frameSet.getFrameHeight(0);

            speed = (byte) GameSettings.scaleByXPercent(0);

            effect = GameEngine.getShootEffect().copyAnimation(23);
            effect.reset();

            getSprites().getFrameRect(6, offsets, 0);
            // getFrameRect fills offsets, so reach is copied from frame 6's rect before frame 4's
            // rect overwrites the array for the barrel offsets.
            reach = offsets[0];

            getSprites().getFrameRect(4, offsets, 0);

            // sprite gets its own animation from the shoot effects; state 2 draws it, and update
            // waits for it to finish before marking the unit finished.
            sprite = GameEngine.getShootEffect().copyAnimation(35);
            sprite.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint) {
        // Odd idleFlag values swap in tintPaint for one draw each, so a countdown from 4 gives
        // tinted, plain, tinted, plain frames.
        Paint p = paint;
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
                // The barrel rotates by angle about a pivot halfway down its height, and the body
                // is drawn over it afterwards.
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

        // The effect uses the same angle as the barrel. An effectX of 0 means no shot has been
        // fired yet.
        if (!effect.isFinished() && effectX != 0) {
            effect.drawAdvance(canvas, effectX - GameSettings.stageScrollX, effectY, false, angle, 0, 0, 0, paint);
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
                        // angle runs from the muzzle (posX moved by offsets[0] toward the facing
                        // side) to the target point set by hasObstacleAhead.
                        angle = MathUtil.angleDegrees(posX + (direction == 1 ? -offsets[0] : offsets[0]), posY + offsets[1], targetX, targetY);

                        LinearInterpolator interpolator = new LinearInterpolator();
                        interpolator.setRange(posX, posY + offsets[1], targetX, targetY);

                        // muzzle flash sits slightly beyond the barrel tip
                        Span span = interpolator.pointAt(reach + (reach >> 3));
                        effectY = span.getY();
                        effectX = span.getX();

                        effect.reset();

                        // seek moves the interpolator out by the barrel length, so the flame
                        // starts at the barrel end: 40 units along for a reach of 40 or -40.
                        interpolator.seek(Math.abs(reach));

                        EffectManager.addFlame(interpolator, angle, attackRange);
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
        // super.update is not called. Only these timers and the state switch run each tick, and
        // state 3 is left unchanged.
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
                if (sprite.isFinished()) {
                    setFinished(true);
                }
                break;
        }
    }

    @Override
    public boolean hasObstacleAhead() {
        boolean hasObstacle = false;

        // Searches from the last unit down and stops at the first hit, so with several units in
        // range the highest-index one becomes the target. Every element is cast to BattleUnit.
        for (int i = GameEngine.getInstance().getGameObjects().getUnits().size() - 1; i >= 0; i--) {
            BattleUnit unit = (BattleUnit) GameEngine.getInstance().getGameObjects().getUnits().elementAt(i);
            // abs makes units on both sides count: with posX 500 and detectRange 100, left edges
            // from 401 to 599 are accepted.
            int dist = Math.abs(posX - unit.getLeft());
            if (detectRange > dist) {
                hasObstacle = true;
                // The target is the unit's horizontal centre, a quarter of its height down from
                // its top: left 300, width 40, top 100 and height 80 give (320, 120).
                targetX = unit.getLeft() + (unit.getWidth() >> 1);
                targetY = unit.getTop() + (unit.getHeight() >> 2);
                break;
            }
        }

        return hasObstacle;
    }
}
