/*
 * Runs a tank unit whose sprites are loaded once from allise_tank_big.GT and shared by all
 * instances. In state 1, when walkAnim (which reports to this unit) reaches frame 1,
 * onFrameChanged sends debris along a level line from the muzzle to targetX and rewinds a muzzle
 * effect. drawOverlay plays that effect over the base drawing until it finishes.
 */
package com.garlevel.frontlinesoldier.units;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.draworder.Renderable;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.effects.EffectManager;
import com.garlevel.graphics.AnimationListener;
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;
import com.garlevel.util.LinearInterpolator;

public class BigTankUnit extends Unit implements AnimationListener, Renderable {

    private static FrameSet frameSet;
    private Animation effect;
    private int effectX, effectY;
    private int[] offsets = new int[4];

    public BigTankUnit() {
        super(7);
        initSprite();
    }

    public static FrameSet getSprites() {
        // Loaded on the first call only; later instances reuse the same frames.
        if (frameSet == null) {
            frameSet = new FrameSet();
            frameSet.load("allise_tank_big.GT", FrameSet.readResource("/allise_tank_big.GT", FrontlineSoldierMidlet.getInstance()), true);
        }

        return frameSet;
    }

    @Override
    public void initSprite() {
        super.initSprite();

        try {
            idleAnim = new SpriteAnimator(getSprites(), 0);
            // attackAnim and idleAnim refer to the same animator object.
            attackAnim = idleAnim;
            walkAnim = new SpriteAnimator(getSprites(), 1);

            walkAnim.setListener(this);

            width = frameSet.getFrameWidth(0);
            height = frameSet.getFrameHeight(0);

            effect = GameEngine.getShootEffect().copyAnimation(10);
            effect.reset();

            // Frame 5's rect fills offsets. [0] is the shot origin's horizontal offset from posX
            // and [1] its vertical offset from posY, as read in onFrameChanged.
            getSprites().getFrameRect(5, offsets, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint) {
        super.drawOverlay(canvas, paint);

        // effectX stays 0 until the first shot, so nothing is drawn before then. The effect is
        // turned 180 degrees when direction is 1 and left unrotated otherwise.
        if (!effect.isFinished() && effectX != 0) {
            effect.drawAdvance(canvas, effectX - GameSettings.stageScrollX, effectY, false, direction == 1 ? 180 : 0, 0, 0, 0, paint);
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
                        LinearInterpolator interpolator = new LinearInterpolator();
                        // Start and end share y = posY + offsets[1], so the shot runs level. The
                        // start x is posX minus offsets[0] when direction is 1, and posX plus
                        // offsets[0] otherwise.
                        interpolator.setRange(posX + (direction == 1 ? -offsets[0] : offsets[0]), posY + offsets[1], targetX, posY + offsets[1]);

                        // The effect is placed at the interpolator's current point just before the
                        // interpolator is handed to addDebris.
                        effectY = interpolator.getCurrentY();
                        effectX = interpolator.getCurrentX();

                        // The debris is oriented 180 degrees for direction 1 and 0 otherwise, and
                        // receives attackRange.
                        EffectManager.addDebris(interpolator, direction == 1 ? 180 : 0, attackRange);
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
        super.update();
    }

}
