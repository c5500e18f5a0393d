/*
 * Runs a stationary cannon that shares LaserTower's atlas and fires a floating projectile at the
 * first unit, or else the soldier, within sight on either side. update() calls hasObstacleAhead()
 * each tick to move between idle and shooting, and that method stores the target as a side effect.
 * On the turret animator's frame 1, onFrameChanged() computes the aim angle and muzzle x, restarts
 * the missile effect, plays a sound and queues the projectile. drawOverlay() then draws the
 * rotated turret, the base and the missile effect from those fields.
 */
package com.garlevel.frontlinesoldier.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.draworder.Renderable;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.Span;
import com.garlevel.frontlinesoldier.effects.EffectManager;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.frontlinesoldier.units.Unit;
import com.garlevel.graphics.AnimationListener;
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;
import com.garlevel.common.SoundManager;
import com.garlevel.util.LinearInterpolator;
import com.garlevel.util.MathUtil;

public class CannonTower extends BattleUnit implements AnimationListener, Renderable {

    private SpriteAnimator  baseSprite;
    private Animation       missileEffect;
    /**
     * Refers to LaserTower's atlas once getTowerAtlas() has run.
     */
    private static FrameSet towerAtlas;
    /**
     * Written twice in setup(); only the second read, of the tip offsets, remains for drawing and
     * aiming.
     */
    private int[]           anchorOffsets = new int[4];
    private int             shotAngle;
    private int             shotRange;
    private int             hitX;
    private int             hitY;

    /**
     * setup() runs before posX is assigned, so anything setup() derived from posX would see its
     * earlier value.
     */
    public CannonTower(int posX, byte direction) {
        super(14, direction);
        setup();
        this.posX = posX;
    }

    /**
     * Delegates to LaserTower, so both towers draw from one loaded atlas.
     */
    public static FrameSet getTowerAtlas() {
        if (towerAtlas == null) {
            towerAtlas = LaserTower.getTowerAtlas();
        }
        return towerAtlas;
    }

    @Override
    public void setup() {
        super.setup();
        /**
         * Set initial settings here, for tower.
         */
        try {
            // Atlas indices: 6 for idle, 3 for the turret, 0 for the base. Only the turret
            // animator reports frames to this tower.
            leftSprite = new SpriteAnimator(getTowerAtlas(), 6);
            rightSprite = new SpriteAnimator(getTowerAtlas(), 3);
            rightSprite.setListener(this);
            baseSprite = new SpriteAnimator(getTowerAtlas(), 0);

            // Setup basic dimensions for collision.
            width = towerAtlas.getFrameWidth(0);
            height = towerAtlas.getFrameHeight(0);

            // Scaled speed of the tower.
            speed = (byte) GameSettings.scaleByXPercent(0);

            /**
             * Load shooting flash effect animations.
             */
            missileEffect = GameEngine.getShootEffect().copyAnimation(24);
            missileEffect.reset();
            // Load shot offsets from atlas and other details.
            getTowerAtlas().getFrameRect(5, anchorOffsets, 1);
            shotRange = anchorOffsets[0];

            /**
             * Load the tip offsets used while drawing and aiming the turret.
             */
            getTowerAtlas().getFrameRect(3, anchorOffsets, 0);

            // Sprite played in state 2.
            sprite = GameEngine.getShootEffect().copyAnimation(35);
            // Reset so that state 2 draws it from the start and the isFinished() check in update()
            // begins unfinished.
            sprite.reset();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  
    @Override
    public void drawOverlay(Canvas canvas, Paint paint) {

        // The timer counts down once per draw, and odd values swap in the tint paint to make the
        // tower blink.
        Paint lightPaint = GameStateController.getInstance().lightPaint;
        if (hitFlashTimer > 0) {
            hitFlashTimer--;
            if (hitFlashTimer % 2 != 0) {
                lightPaint = GameStateController.getInstance().tintPaint;
            }
        }

        switch (state) {
            /**
             * Idle.
             */
            case 0:

                leftSprite.drawFrameChecked(canvas, posX - GameSettings.stageScrollX, posY, direction, true, lightPaint);
                break;

            /**
             * Shoot.
             */
            case 1:

                // Adds 180 to shotAngle and pivots at half the sprite's width and height.
                rightSprite.drawFrame(canvas, (posX + anchorOffsets[0]) - GameSettings.stageScrollX, posY + anchorOffsets[1], shotAngle + 180,
                        rightSprite.getWidth() >> 1, rightSprite.getHeight() >> 1, 0, false, lightPaint);
                baseSprite.drawFrameChecked(canvas, posX - GameSettings.stageScrollX, posY, direction, false, lightPaint);
                break;

            /**
             * Attacking.
             */
            case 2:
                sprite.drawSimple(canvas, posX - GameSettings.stageScrollX, posY, false, paint);
                break;
        }

        // Draw health bar.
        if (health > 0) {
            MathUtil.drawPrimaryBar(canvas, posX - GameSettings.stageScrollX, posY, getWidth(), getHeight(), health, maxHealth, paint);
        }

        // hitX stays 0 until the first shot, so nothing is drawn before then. After a shot, the
        // effect is drawn on each frame until isFinished() reports true.
        if (!missileEffect.isFinished() && (hitX != 0)) {
            missileEffect.drawAdvance(canvas, hitX - GameSettings.stageScrollX, hitY, false, shotAngle, 0, 0, 0, paint);
        }
    }

   
    @Override
    public void onAnimationEnd(SpriteAnimator sprite) {

        // Only forwards to BattleUnit.
        super.onAnimationEnd(sprite);
    }

    @Override
    public void update() {
        /**
         * Timer incrementing.
         */
        idleTimer++;
        shotTimer++;

        switch (state) {

            /**
             * Idle.
             */
            case 0:
                // Entering state 1 relies on the target that hasObstacleAhead() has just stored.
                if (hasObstacleAhead()) {
                    setState((byte) 1);
                }

                break;

            /**
             * Shooting.
             */
            case 1:
                // Rechecked every tick, so the tower returns to idle as soon as nothing is in
                // sight.
                if (!hasObstacleAhead()) {
                    setState((byte) 0);
                }

                break;

            /**
             * Attacking.
             */
            case 2:
                // State 2 reports the attack only after the sprite copied in setup() finishes.
                if (sprite.isFinished()) {
                    setAttacking(true);
                }

                break;
        }
    }

    @Override
    public void onFrameChanged(SpriteAnimator sprite) {
        // Fires once per pass of the turret animation, on frame 1, and only while shooting.
        if ((state == 1) && (sprite.getFrameNumber() == 1)) {
            /**
             * Aim from the turret tip at the target.
             */
            int angleX = posX + (direction == 1 ? -anchorOffsets[0] : anchorOffsets[0]);
            shotAngle = MathUtil.angleDegrees(angleX, posY + anchorOffsets[1], targetX,  targetY + (Soldier.getBodySize() >> 1));

            /**
             * Find where the muzzle effect sits along the shot line.
             */
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            linearInterpolator.setRange(posX, posY + anchorOffsets[1],  targetX, targetY+ (Soldier.getBodySize() >> 1));
            // Example: a shotRange of 32 puts the point at 32 + 4 = 36 along the line.
            Span effectPosition = linearInterpolator.pointAt(shotRange + (shotRange >> 3));
            hitX = effectPosition.getX();
            // hitY stays at tip height rather than taking the interpolated y, so the missile
            // effect is drawn level with the turret.
            hitY = posY + anchorOffsets[1];

            /**
             * Move to the barrel length and spawn the shot.
             */
            linearInterpolator.seek(Math.abs(shotRange));
            // Reset before queueing, so drawOverlay() replays the missile from its first frame.
            // The sound is placed at getLeft().
            missileEffect.reset();
            SoundManager.getInstance().playAt(9, getLeft());
            EffectManager.addFloat(linearInterpolator, shotAngle, attackRange);
        }
    }

    @Override
    public boolean hasObstacleAhead() {
        int distance = 0;
        int unitsSize = GameEngine.getInstance().getUnitManager().getUnits().size();
        for (int i = unitsSize - 1; i >= 0; i--) {
            Unit unit = (Unit) GameEngine.getInstance().getUnitManager().getUnits().elementAt(i);
            // Units of type 9 or 8 are never targeted.
            if ((unit.getType() == 9) || (unit.getType() == 8)) {
                continue;
            }

            // check distance
            distance = Math.abs(posX - unit.getLeft());

            // Distance is absolute, so a target on either side counts, including one exactly at
            // posX. Example: posX 200 and left 260 give 60.
            if (sightRange > distance) {
                targetX = unit.getLeft();
                targetY = unit.getTop();
                return true;
            }
        }

        // if above case fails, then just check within soldier position.
        distance = Math.abs(posX - Soldier.getSoldierScreenX());
        // The soldier is checked only when no unit qualified.
        if (sightRange > distance) {
            targetX = Soldier.getSoldierScreenX();
            targetY = Soldier.getSoldierScreenY();
            return true;
        }

        // When nothing is found, targetX and targetY keep their last values.
        return false;
    }

}
