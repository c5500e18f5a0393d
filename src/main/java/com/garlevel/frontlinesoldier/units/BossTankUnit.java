/*
 * Runs a boss tank unit whose sprites load once from allise_tank_boss.GT into a static FrameSet.
 * In state 1, frames 1, 3 and 5 of walkAnim (whose listener is this unit) each fire a burst
 * through EffectManager.addBurst. shotCount counts the shots in that volley and sets how far out
 * each one lands, and drawOverlay plays the muzzle effect over the base drawing.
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
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.graphics.AnimationListener;
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;

public class BossTankUnit extends Unit implements AnimationListener, Renderable {

    private static FrameSet sprites;
    private Animation effect;
    private int effectX, effectY;
    private int[] offsets = new int[4];
    /**
     * Cycles 0, 1, 2 across the three shots and returns to 0 after the third.
     */
    byte shotCount = 0;

    public BossTankUnit() {
        super(10);
        initSprite();
    }

    public static FrameSet getSprites() {
        if (sprites == null) {
            sprites = new FrameSet();
            sprites.load("allise_tank_boss.GT", FrameSet.readResource("/allise_tank_boss.GT", FrontlineSoldierMidlet.getInstance()), true);
        }

        return sprites;
    }

    @Override
    public void initSprite() {
        super.initSprite();

        try {
            idleAnim = new SpriteAnimator(getSprites(), 0);
            attackAnim = idleAnim;
            walkAnim = new SpriteAnimator(getSprites(), 1);

            walkAnim.setListener(this);

            width = sprites.getFrameWidth(0);
            height = sprites.getFrameHeight(0);

            effect = GameEngine.getShootEffect().copyAnimation(11);
            effect.reset();

            // Frame 3's rect supplies the shot origin offsets from posX and posY used in
            // onFrameChanged.
            getSprites().getFrameRect(3, offsets, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint) {
        super.drawOverlay(canvas, paint);

        if (!effect.isFinished() && effectX != 0) {
            // Rotated 270 degrees when direction is 1 and not at all otherwise. An effectX of 0
            // means no shot has been fired yet, so nothing is drawn.
            effect.drawAdvance(canvas, effectX - GameSettings.stageScrollX, effectY, false, direction == 1 ? 270 : 0, 0, 0, 0, paint);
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
                if (sender.getFrameNumber() == 1 || sender.getFrameNumber() == 3 || sender.getFrameNumber() == 5) {
                    // The burst starts at the muzzle: offsets[0] is subtracted from posX when
                    // direction is 1 and added otherwise.
                    effectX = posX + (direction == 1 ? -offsets[0] : offsets[0]);
                    effectY = posY + offsets[1];

                    // each shot of the three-shot volley lands half a range step further out
                    EffectManager.addBurst(effectX, effectY, posX - (detectRange + ((2 - shotCount) * (detectRange / 2))), posY, Soldier.getEdgeOffset() >> 2, Soldier.getBodySize() >> 2, 60);
                    shotCount++;

                    // The muzzle effect restarts on the first and third shots of the volley, but
                    // not on the second.
                    if (shotCount == 3) {
                        effect.reset();
                        shotCount = 0;
                    } else if (shotCount == 1) {
                        effect.reset();
                    }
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
