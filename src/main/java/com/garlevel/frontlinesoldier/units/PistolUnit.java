/*
 * Runs a pistol-armed unit whose sprites load once from allise_pistol.GT and are shared by every
 * instance. In state 1, frame 1 of walkAnim triggers onFrameChanged, which sends smoke along a
 * level line from the muzzle toward targetX. It also restarts the muzzle effect, which drawOverlay
 * plays on top of the base drawing until it finishes.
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

public class PistolUnit extends Unit implements Renderable {

    private static FrameSet frameSet;
    private Animation effect;
    private int effectX, effectY;
    private int[] offsets = new int[4];

    public PistolUnit() {
        super(1);
        initSprite();
    }

    public static FrameSet getSprites() {
        // Only the first call loads the file; later instances get the same FrameSet.
        if (frameSet == null) {
            frameSet = new FrameSet();
            frameSet.load("allise_pistol.GT", FrameSet.readResource("/allise_pistol.GT", FrontlineSoldierMidlet.getInstance()), true);
        }

        return frameSet;
    }

    @Override
    public void initSprite() {
        super.initSprite();

        try {
            idleAnim = new SpriteAnimator(getSprites(), 0);
            // attackAnim is a separate animator on sequence 3, not the idle one.
            attackAnim = new SpriteAnimator(getSprites(), 3);
            walkAnim = new SpriteAnimator(getSprites(), 1);

            // The class does not declare AnimationListener itself, so the listener type passed
            // here comes from Unit.
            walkAnim.setListener(this);

            width = frameSet.getFrameWidth(0);
            height = frameSet.getFrameHeight(0);

            effect = GameEngine.getShootEffect().copyAnimation(9);
            effect.reset();

            // Frame 8's rect gives the shot origin offsets from posX and posY.
            getSprites().getFrameRect(8, offsets, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint) {
        super.drawOverlay(canvas, paint);

        // Drawn only after the first shot sets effectX and until the effect finishes, turned 180
        // degrees for direction 1.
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
                        // The line runs level at posY + offsets[1], from offsets[0] left of posX
                        // when direction is 1 (right of it otherwise) to targetX.
                        interpolator.setRange(posX + (direction == 1 ? -offsets[0] : offsets[0]), posY + offsets[1], targetX, posY + offsets[1]);

                        effectX = interpolator.getCurrentX();
                        effectY = interpolator.getCurrentY();

                        // The smoke follows the interpolator at 180 degrees for direction 1 and 0
                        // otherwise, and is passed attackRange.
                        EffectManager.addSmoke(interpolator, direction == 1 ? 180 : 0, attackRange);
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
