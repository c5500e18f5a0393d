/*
 * Controls a tank enemy that fires one shot through EffectManager.addSeeker when its sprite
 * reaches frame 1 while state is 1. Its sprite sheet is loaded once and shared, and setup reads
 * the size and a muzzle offset from frame rect 3. The shot path runs horizontally from the muzzle
 * to targetX with attackRange, and the muzzle flash restarts for drawOverlay. This class has no
 * takeDamage override, so damage goes straight to the base handling.
 */
package com.garlevel.frontlinesoldier.enemy;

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

public class EnemyTank extends BattleUnit implements AnimationListener, Renderable {

    private static FrameSet sprites;
    private Animation muzzleFlash;

    private int[] muzzleOffset = new int[4];

    private int hitX, hitY;

    public EnemyTank(byte direction) {
        super(4, direction);
        setup();
    }

    public EnemyTank(byte direction, int triggerOffset) {
        super(4, direction);
        setup();
        // Needs width from setup; width 64 and triggerOffset 0 put posX at 64.
        posX = width + triggerOffset;
        waiting = true;
    }

    public static FrameSet loadSprites() {
        // Shared static sheet: it is read on first use and reused by every instance.
        if (sprites == null) {
            sprites = new FrameSet();
            sprites.load("enemie_tank.GT", FrameSet.readResource("/enemie_tank.GT", FrontlineSoldierMidlet.getInstance()), true);
        }

        return sprites;
    }

    @Override
    public void setup() {
        super.setup();
        try {
            leftSprite = new SpriteAnimator(loadSprites(), 0);
            rightSprite = new SpriteAnimator(loadSprites(), 1);

            rightSprite.setListener(this);

            width = sprites.getFrameWidth(0);
            height = sprites.getFrameHeight(0);

            muzzleFlash = GameEngine.getShootEffect().copyAnimation(8);
            muzzleFlash.reset();

            loadSprites().getFrameRect(3, muzzleOffset, 0);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint) {
        super.drawOverlay(canvas, paint);

        // hitX holds 0 until the first shell, which keeps the flash from being drawn earlier.
        // Subtracting stageScrollX gives the screen x.
        if (!muzzleFlash.isFinished() && hitX != 0) {
            muzzleFlash.drawAdvance(canvas, hitX - GameSettings.stageScrollX, hitY, false, (direction == 1 ? 180 : 0), 0, 0, 0, paint);
        }
    }

    @Override
    public void onAnimationEnd(SpriteAnimator sprite) {

        super.onAnimationEnd(sprite);
    }

    @Override
    public void update() {

        super.update();
    }

    @Override
    public void onFrameChanged(SpriteAnimator sprite) {
        if (state == 1 && sprite.getFrameNumber() == 1) {

            LinearInterpolator lerp = new LinearInterpolator();
            // Direction 1 subtracts the muzzle offset to mirror the muzzle point. Both ends use
            // posY plus the vertical offset.
            lerp.setRange(posX + (direction == 1 ? -muzzleOffset[0] : muzzleOffset[0]), posY + (muzzleOffset[1]), targetX, posY + (muzzleOffset[1]));

            hitY = lerp.getCurrentY();
            hitX = lerp.getCurrentX();

            EffectManager.addSeeker(lerp, direction == 1 ? 180 : 0, attackRange);
            muzzleFlash.reset();
        }
    }
}
