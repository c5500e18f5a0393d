/*
 * Controls a boss tank that fires volleys of three flash shots. Its sprite sheet is loaded once
 * and shared, and setup reads the size and a muzzle offset from it. While state is 1,
 * onFrameChanged fires on frames 1, 3 and 5, sending each shot through EffectManager.addFlash from
 * the muzzle toward a point set by shotCount. shotCount counts 0 to 2 and wraps after the third
 * shot. drawOverlay shows the muzzle flash at the muzzle, rotated 270 when direction is 1.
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
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.graphics.AnimationListener;
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;

public class EnemyBossTank extends BattleUnit implements AnimationListener, Renderable {

    private static FrameSet sprites;
    private Animation muzzleFlash;

    private int[] muzzleOffset = new int[4];

    private int hitX, hitY;
    /**
     * Position of the next shot within the current volley, from 0 to 2. It returns to 0 after the
     * third shot, so the next volley starts again at the farthest target point.
     */
    byte shotCount = 0;

    public EnemyBossTank(byte direction) {
        super(10, direction);
        setup();

    }

    public EnemyBossTank(byte direction, int triggerOffset) {
        super(10, direction);
        setup();
        // setup must run first, since posX depends on the width it reads.
        posX = width + triggerOffset;
        waiting = true;
    }

    /**
     * Static sheet: it is read on first use and shared by every boss tank.
     */
    public static FrameSet loadSprites() {
        if (sprites == null) {
            sprites = new FrameSet();
            sprites.load("enemie_tank_boss.GT", FrameSet.readResource("/enemie_tank_boss.GT",  FrontlineSoldierMidlet.getInstance()), true);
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

            muzzleFlash = GameEngine.getShootEffect().copyAnimation(11);
            muzzleFlash.reset();

            loadSprites().getFrameRect(3, muzzleOffset, 0);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint) {
        super.drawOverlay(canvas, paint);

        if (!muzzleFlash.isFinished() && hitX != 0) {
            muzzleFlash.drawAdvance(canvas, hitX - GameSettings.stageScrollX, hitY, false, (direction == 1 ? 270 : 0), 0, 0, 0, paint);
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
        if (state == 1 && (sprite.getFrameNumber() == 1 || sprite.getFrameNumber() == 3 || sprite.getFrameNumber() == 5)) {

            // The flash is anchored at the muzzle itself rather than at an interpolated point, and
            // is mirrored when direction is 1.
            hitX = posX + (direction == 1 ? -muzzleOffset[0] : muzzleOffset[0]);
            hitY = (posY + (muzzleOffset[1]));

            // Each shot of a volley lands closer: sightRange * 2, * 1.5, * 1 behind the tank.
            int x1 = posX - (sightRange + ((2 - shotCount) * (sightRange / 2)));
            int y1 = posY;

            // These locals shadow the fields and size each flash at a quarter of the soldier's
            // edge offset and body size. With sightRange 200, the three targets above are posX -
            // 400, posX - 300 and posX - 200. sightRange / 2 is integer division, so 201 still
            // gives steps of 100.
            int width = Soldier.getEdgeOffset() >> 2;
            int height = Soldier.getBodySize() >> 2;

            EffectManager.addFlash(posX + (direction == 1 ? -muzzleOffset[0] : muzzleOffset[0]), posY + (muzzleOffset[1]), x1, y1, width, height, 60);

            // After the increment, 1 marks the first shot and 3 the third, so the muzzle flash
            // restarts on those two shots and keeps running through the second.
            shotCount++;
            if (shotCount == 3) {
                muzzleFlash.reset();

                shotCount = 0;
            } else if (shotCount == 1) {
                muzzleFlash.reset();
            }
        }
    }
}
