/*
 * Controls a machine-gun enemy that fires on two animation frames in a row. Its sprite sheet is
 * loaded once and shared, and setup reads the size and a muzzle offset from frame rect 12. While
 * state is 1, frames 1 and 2 each build a horizontal path from the muzzle to targetX and pass it
 * to EffectManager.addTracker with attackRange. Each shot also restarts the muzzle flash that
 * drawOverlay draws. Hits in the top quarter of the body deal double damage.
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

public class EnemyMachineGunner extends BattleUnit implements AnimationListener, Renderable {

    private static FrameSet sprites;
    private Animation muzzleFlash;

    private int[] muzzleOffset = new int[4];

    private int hitX, hitY;

    public EnemyMachineGunner(byte direction) {
        super(3, direction);
        setup();
    }

    public EnemyMachineGunner(byte direction, int triggerOffset) {
        super(3, direction);
        setup();
        // Set after setup, which supplies width; width 30 with triggerOffset 200 gives posX 230.
        posX = width + triggerOffset;
        waiting = true;
    }

    public static FrameSet loadSprites() {
        // The static sheet is read only on the first call and shared by every machine gunner
        // afterwards.
        if (sprites == null) {
            sprites = new FrameSet();
            sprites.load("enemie_machine_gunner.GT", FrameSet.readResource("/enemie_machine_gunner.GT", FrontlineSoldierMidlet.getInstance()), true);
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

            muzzleFlash = GameEngine.getShootEffect().copyAnimation(7);
            muzzleFlash.reset();

            loadSprites().getFrameRect(12, muzzleOffset, 0);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void takeDamage(int damage, int yPos) {
        // A yPos strictly between the top and a quarter of the height below it doubles the damage.
        // With height 64 that band is top + 1 to top + 15.
        if (getTop() < yPos && getTop() + (height >> 2) > yPos) {
            super.takeDamage(damage << 1, yPos);
        } else {
            super.takeDamage(damage, yPos);
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint) {
        super.drawOverlay(canvas, paint);

        // hitX remains 0 until the first shot, which keeps the flash hidden before then. The
        // screen x is hitX minus stageScrollX.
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
        if (state == 1) {
        	  // Two consecutive frames fire, so each pass through them produces two tracers and
        	  // restarts the flash twice.
        	  if (sprite.getFrameNumber() == 1 || sprite.getFrameNumber() == 2) {

            LinearInterpolator lerp = new LinearInterpolator();
            // When direction is 1, the muzzle offset is subtracted and the flash is rotated 180,
            // mirroring the shot. Both ends of the path share one y.
            lerp.setRange(posX + (direction == 1 ? -muzzleOffset[0] : muzzleOffset[0]),
                              posY + (muzzleOffset[1]),
                              targetX, posY + (muzzleOffset[1]));

            hitY = lerp.getCurrentY();
            hitX = lerp.getCurrentX();

            EffectManager.addTracker(lerp, direction == 1 ? 180 : 0, attackRange);

            muzzleFlash.reset();
          }
        }
    }
}
