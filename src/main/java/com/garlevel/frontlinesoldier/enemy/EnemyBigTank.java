/*
 * Controls a large tank enemy that sends its shots to EffectManager.addExplosion. All instances
 * share one sprite sheet, loaded on first use, and setup reads the unit's size and a muzzle offset
 * from that sheet. When the sprite reaches frame 1 while state is 1, onFrameChanged builds a path
 * from the muzzle to targetX and passes it to addExplosion with attackRange. It then restarts the
 * muzzle flash, which drawOverlay draws at the stored hit point until the flash finishes.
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

public class EnemyBigTank extends BattleUnit implements AnimationListener, Renderable {

    private static FrameSet sprites;
    private Animation muzzleFlash;

    /**
     * Filled by getFrameRect in setup. Element 0 is used as the horizontal muzzle offset and
     * element 1 as the vertical offset.
     */
    private int[] muzzleOffset = new int[4];

    private int hitX, hitY;

    public EnemyBigTank(byte direction) {
        super(7, direction);
        setup();
    }

    public EnemyBigTank(byte direction, int triggerOffset) {
        super(7, direction);
        setup();
        // This must run after setup, because width is only known once the sheet is read. For
        // example, width 48 and triggerOffset 100 give posX 148.
        posX = width + triggerOffset;
        waiting = true;
    }

    public static FrameSet loadSprites() {
        // The sheet is static, so it is read once and reused by every instance.
        if (sprites == null) {
            sprites = new FrameSet();
            sprites.load("enemie_tank_big.GT", FrameSet.readResource("/enemie_tank_big.GT", FrontlineSoldierMidlet.getInstance()), true);
        }

        return sprites;
    }

    @Override
    public void setup() {
        super.setup();
        // Any exception here is only printed, and the assignments after the failing call in this
        // block are skipped.
        try {
            leftSprite = new SpriteAnimator(loadSprites(), 0);
            rightSprite = new SpriteAnimator(loadSprites(), 1);

            rightSprite.setListener(this);

            width = sprites.getFrameWidth(0);
            height = sprites.getFrameHeight(0);

            muzzleFlash = GameEngine.getShootEffect().copyAnimation(10);
            muzzleFlash.reset();

            loadSprites().getFrameRect(5, muzzleOffset, 0);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint) {
        super.drawOverlay(canvas, paint);

        // hitX stays 0 until the first shot, so no flash is drawn before then. Subtracting
        // stageScrollX turns the world x into a screen x, e.g. 500 - 320 = 180.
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
            // The muzzle offset is mirrored when direction is 1, and both ends share one y, so the
            // shot path is horizontal.
            lerp.setRange(posX + (direction == 1 ? -muzzleOffset[0] : muzzleOffset[0]), posY + (muzzleOffset[1]), targetX, posY + (muzzleOffset[1]));

            hitY = lerp.getCurrentY();
            hitX = lerp.getCurrentX();

            EffectManager.addExplosion(lerp, direction == 1 ? 180 : 0, attackRange);

            muzzleFlash.reset();
        }
    }
}
