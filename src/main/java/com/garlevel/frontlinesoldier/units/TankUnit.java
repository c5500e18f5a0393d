/*
 * Runs a tank unit whose sprites load once from allise_tank.GT into a static FrameSet. In state 1,
 * when walkAnim (which reports to this unit) reaches frame 1, onFrameChanged launches a collision
 * effect along a level line from the muzzle to targetX and rewinds the muzzle effect. drawOverlay
 * draws the base unit and then that effect until it finishes.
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

public class TankUnit extends Unit implements AnimationListener, Renderable {

    private static FrameSet frameSet;
    private Animation effect;
    private int effectX, effectY;
    private int[] offsets = new int[4];

    public TankUnit() {
        super(4);
        initSprite();
    }

    public static FrameSet getSprites() {
        // Loaded only on the first call, so all tanks share one FrameSet.
        if (frameSet == null) {
            frameSet = new FrameSet();
            frameSet.load("allise_tank.GT", FrameSet.readResource("/allise_tank.GT", FrontlineSoldierMidlet.getInstance()), true);
        }

        return frameSet;
    }

    @Override
    public void initSprite() {
        super.initSprite();

        try {
            idleAnim = new SpriteAnimator(getSprites(), 0);
            // Idle and attack use the same animator object.
            attackAnim = idleAnim;
            walkAnim = new SpriteAnimator(getSprites(), 1);

            walkAnim.setListener(this);

            width = frameSet.getFrameWidth(0);
            height = frameSet.getFrameHeight(0);

            effect = GameEngine.getShootEffect().copyAnimation(8);
            effect.reset();

            // Frame 3's rect gives the shot origin offsets from posX and posY.
            getSprites().getFrameRect(3, offsets, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint) {
        super.drawOverlay(canvas, paint);

        // effectX stays 0 until the first shot, so the effect is skipped before then. It is
        // rotated 180 degrees when direction is 1.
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
                        // With direction 1 the origin is offsets[0] left of posX, otherwise right
                        // of it; both ends share posY + offsets[1].
                        interpolator.setRange(posX + (direction == 1 ? -offsets[0] : offsets[0]), posY + offsets[1], targetX, posY + offsets[1]);

                        // The effect is placed at the interpolator's current point as the shot is
                        // handed to addCollision.
                        effectY = interpolator.getCurrentY();
                        effectX = interpolator.getCurrentX();

                        EffectManager.addCollision(interpolator, direction == 1 ? 180 : 0, attackRange);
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
