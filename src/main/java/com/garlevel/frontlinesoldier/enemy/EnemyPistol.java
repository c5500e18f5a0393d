/*
 * Controls a pistol enemy that fires one tracer when its sprite reaches frame 1 while state is 1.
 * Its sprite sheet is loaded once and shared, and setup reads the size and a muzzle offset from
 * frame rect 8. The shot runs horizontally from the muzzle to targetX through
 * EffectManager.addTracker with attackRange. The muzzle flash then restarts, and drawOverlay draws
 * it at the stored hit point. Hits in the top quarter of the body deal double damage.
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
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;
import com.garlevel.util.LinearInterpolator;

public class EnemyPistol extends BattleUnit implements Renderable {

    private static FrameSet sprites;
    private Animation muzzleFlash;

    /**
     * Filled in setup. Element 0 is the horizontal muzzle offset and element 1 the vertical one
     * used when firing.
     */
    private int[] muzzleOffset = new int[4];

    private int hitX, hitY;

    public EnemyPistol(byte direction) {
        super(1, direction);
        setup();
    }

    public EnemyPistol(byte direction, int triggerOffset) {
        super(1, direction);
        setup();
        // This depends on width, so it must follow setup; e.g. width 32 and triggerOffset 64 give
        // posX 96.
        posX = width + triggerOffset;
        waiting = true;
    }

    public static FrameSet loadSprites() {
        if (sprites == null) {
            sprites = new FrameSet();
            sprites.load("enemie_pistol.GT",FrameSet.readResource("/enemie_pistol.GT", FrontlineSoldierMidlet.getInstance()), true);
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

            muzzleFlash = GameEngine.getShootEffect().copyAnimation(9);
            muzzleFlash.reset();

            loadSprites().getFrameRect(8, muzzleOffset, 0);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void takeDamage(int damage, int yPos) {
        // Only a yPos strictly inside the top quarter doubles the damage. A hit exactly on the top
        // or on the quarter line takes the normal amount.
        if (getTop() < yPos && getTop() + (height >> 2) > yPos) {
            super.takeDamage(damage << 1, yPos);
        } else {
            super.takeDamage(damage, yPos);
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint) {
        super.drawOverlay(canvas, paint);

        // No flash is drawn while hitX is still 0, which holds until the first shot.
        if (!muzzleFlash.isFinished() && hitX != 0) {
            muzzleFlash.drawAdvance(canvas, hitX - GameSettings.stageScrollX, hitY, false,
                    (direction == 1 ? 180 : 0), 0, 0, 0, paint);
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
            // Mirrors the muzzle offset for direction 1 and keeps y fixed, so the path runs
            // horizontally toward targetX.
            lerp.setRange(posX + (direction == 1 ? -muzzleOffset[0] : muzzleOffset[0]), posY
                    + (muzzleOffset[1]), targetX, posY + (muzzleOffset[1]));

            hitX = lerp.getCurrentX();
            hitY = lerp.getCurrentY();

            EffectManager.addTracker(lerp, direction == 1 ? 180 : 0, attackRange);

            muzzleFlash.reset();
        }
    }
}
