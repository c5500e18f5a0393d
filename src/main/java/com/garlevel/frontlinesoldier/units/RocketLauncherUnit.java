/*
 * Runs a rocket launcher unit whose sprites load once from allise_rocket_launcher.GT. In state 1,
 * frame 3 of walkAnim (whose listener is this unit) makes onFrameChanged launch a collision effect
 * on a level line from the muzzle to targetX. It also restarts the muzzle effect, which
 * drawOverlay plays over the base drawing until it finishes.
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
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;
import com.garlevel.util.LinearInterpolator;

public class RocketLauncherUnit extends Unit implements Renderable {

    private static FrameSet frameSet;
    private Animation effect;
    private int effectX, effectY;
    private int[] offsets = new int[4];

    public RocketLauncherUnit() {
        super(6);
        initSprite();
    }

    public static FrameSet getSprites() {
        // Static and lazy: the first instance loads the file, and later ones reuse it.
        if (frameSet == null) {
            frameSet = new FrameSet();
            frameSet.load("allise_rocket_launcher.GT", FrameSet.readResource("/allise_rocket_launcher.GT", FrontlineSoldierMidlet.getInstance()), true);
        }

        return frameSet;
    }

    @Override
    public void initSprite() {
        super.initSprite();

        try {
            idleAnim = new SpriteAnimator(getSprites(), 0);
            // Attack has its own animator on sequence 3.
            attackAnim = new SpriteAnimator(getSprites(), 3);
            walkAnim = new SpriteAnimator(getSprites(), 1);

            walkAnim.setListener(this);

            width = frameSet.getFrameWidth(0);
            height = frameSet.getFrameHeight(0);

            effect = GameEngine.getShootEffect().copyAnimation(8);
            effect.reset();

            // offsets holds frame 13's rect: [0] shifts the shot origin horizontally from posX and
            // [1] vertically from posY.
            getSprites().getFrameRect(13, offsets, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint) {
        super.drawOverlay(canvas, paint);

        // effectX is 0 until the first shot, which keeps the effect hidden before any firing; it
        // is turned 180 degrees for direction 1.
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
                    // Fires on frame 3. The line runs level at posY + offsets[1], from posX -
                    // offsets[0] (direction 1) or posX + offsets[0] to targetX.
                    case 3:
                        LinearInterpolator interpolator = new LinearInterpolator();
                        interpolator.setRange(posX + (direction == 1 ? -offsets[0] : offsets[0]), posY + offsets[1], targetX, posY + offsets[1]);

                        effectX = interpolator.getCurrentX();
                        effectY = interpolator.getCurrentY();

                        // The effect is oriented 180 degrees for direction 1 and 0 otherwise, and
                        // receives attackRange.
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
