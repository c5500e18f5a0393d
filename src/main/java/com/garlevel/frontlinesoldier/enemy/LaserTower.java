/*
 * Runs a stationary laser turret that fires one glow shot at the first unit, or else the soldier,
 * within sight on either side. It owns the enemy tower atlas that CannonTower and SniperTower
 * borrow. update() calls hasObstacleAhead() each tick to move between idle and shooting, storing
 * the target as it goes. On the turret animator's frame 1, onFrameChanged() aims, places and
 * restarts the muzzle flash, and queues the glow. drawOverlay() draws the rotated turret, the base
 * and the flash from those fields.
 */
package com.garlevel.frontlinesoldier.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.draworder.Renderable;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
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
import com.garlevel.util.LinearInterpolator;
import com.garlevel.util.MathUtil;

public class LaserTower extends BattleUnit implements AnimationListener, Renderable{
    
    /**
     * Static and loaded lazily. CannonTower and SniperTower get their atlas through
     * getTowerAtlas() here, so whichever tower asks first causes the load.
     */
    private static FrameSet towerAtlas;

    private SpriteAnimator baseSprite;
    private Animation flashEffect;
    private int[] anchorOffsets = new int[4];
    private int shotAngle;
    private int shotRange;
    private int hitX;
    private int hitY;
    
    /**
     * setup() runs before posX is assigned.
     */
    public LaserTower(int posX, byte direction) {
        super(11, direction);
        setup();
        this.posX = posX;
    }

    
    /**
     * Loads only on the first call; every later call, including the ones from the other towers,
     * returns this same object.
     */
    public static FrameSet getTowerAtlas() {
        if (towerAtlas == null) {
            towerAtlas = new FrameSet();
            /**
             * Load atlas to frameset.
             */
            towerAtlas.load("enemie_towers.GT", FrameSet.readResource("/enemie_towers.GT", FrontlineSoldierMidlet.getInstance()),true);
        }
        return towerAtlas;
    }

    
    @Override
    public void setup() {
        super.setup();

        try {
            // Atlas indices: 5 for idle, 4 for the turret, 1 for the base. Only the turret
            // animator reports frames to this tower.
            leftSprite = new SpriteAnimator(getTowerAtlas(), 5);
            rightSprite = new SpriteAnimator(getTowerAtlas(), 4);
            rightSprite.setListener(this);
            baseSprite = new SpriteAnimator(getTowerAtlas(), 1);

            // Setup basic dimensions for collision.
            width = towerAtlas.getFrameWidth(0);
            // width and height read towerAtlas directly, relying on the getTowerAtlas() calls
            // above having loaded it.
            height = towerAtlas.getFrameHeight(0);

            // Scaled speed of the tower.
            speed = (byte) GameSettings.scaleByXPercent(0);

            /**
             * Load shooting flash effect animations.
             */
            flashEffect = GameEngine.getShootEffect().copyAnimation(23);
            flashEffect.reset();

            // Load shot offsets from atlas and other details.
            getTowerAtlas().getFrameRect(6, anchorOffsets, 0);
            // Copied out before the next getFrameRect() call overwrites the array with the tip
            // offsets.
            shotRange = anchorOffsets[0];

            /**
             * Load the tip offsets used while drawing and aiming the turret.
             */
            getTowerAtlas().getFrameRect(4, anchorOffsets, 0);

            // Sprite played in state 2.
            sprite = GameEngine.getShootEffect().copyAnimation(35);
            // Reset so that state 2 draws it from the start and update() waits for it to finish.
            sprite.reset();

        } catch (Exception e) {
            // A failure is only printed, and any field after the failing step keeps its earlier
            // value.
            e.printStackTrace();
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint) {

        // Example: a timer of 2 becomes 1 on this draw and uses the tint paint, then becomes 0 and
        // uses the light paint.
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

                // Rotates by shotAngle with pivot values 0 and half the sprite height. The base is
                // drawn after it, on top.
                rightSprite.drawFrame(canvas, (posX + anchorOffsets[0]) - GameSettings.stageScrollX, posY + anchorOffsets[1], shotAngle, 0,
                        rightSprite.getHeight() >> 1, 0, false, lightPaint);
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

        // Skipped until the first shot sets a non-zero hitX, and drawn each frame until the flash
        // finishes.
        if (!flashEffect.isFinished() && (hitX != 0)) {
            flashEffect.drawAdvance(canvas, hitX - GameSettings.stageScrollX, hitY, false, shotAngle, 0, 0, 0, paint);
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
                if (hasObstacleAhead()) {
                    // hasObstacleAhead() has already stored the target that the shot will use.
                    setState((byte) 1);
                }

                break;

            /**
             * Shooting.
             */
            case 1:
                if (!hasObstacleAhead()) {
                    // Rechecked every tick while shooting, which keeps the target current.
                    setState((byte) 0);
                }

                break;

            /**
             * Attacking.
             */
            case 2:
                if (sprite.isFinished()) {
                    // State 2 reports the attack once the sprite finishes.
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
            // The origin x mirrors the tip offset when direction is 1. Example: posX 100 and tip
            // 20 give 80 for direction 1 and 120 otherwise.
            shotAngle = MathUtil.angleDegrees(angleX, posY + anchorOffsets[1], targetX,  targetY + (Soldier.getBodySize() >> 1));

            /**
             * Find where the muzzle flash sits along the shot line.
             */
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            linearInterpolator.setRange(posX, posY + anchorOffsets[1],  targetX, targetY + (Soldier.getBodySize() >> 1));
            // The flash point lies an eighth past shotRange from posX: 24 gives 24 + 3 = 27.
            Span effectPosition = linearInterpolator.pointAt(shotRange + (shotRange >> 3));
            hitY = effectPosition.getY();
            hitX = effectPosition.getX();
            // Reset after hitX and hitY are set, so the flash replays at the new point.
            flashEffect.reset();

            /**
             * Move to the barrel length and spawn the shot.
             */
            linearInterpolator.seek(Math.abs(shotRange));
            // seek moved the interpolator to the barrel length, so the glow starts there and
            // carries attackRange.
            EffectManager.addGlow(linearInterpolator, shotAngle, attackRange);
        }
    }

   
    @Override
    public boolean hasObstacleAhead() {
        int distance = 0;
        int unitsSize = GameEngine.getInstance().getUnitManager().getUnits().size();
        // Every unit type is considered. Scanning runs from the end of the list, and the first
        // unit within sightRange on either side wins.
        for (int i = unitsSize - 1; i >= 0; i--) {
            Unit unit = (Unit) GameEngine.getInstance().getUnitManager().getUnits().elementAt(i);

            // check distance
            distance = Math.abs(posX - unit.getLeft());

            if (sightRange > distance) {
                targetX = unit.getLeft();
                targetY = unit.getTop();
                return true;
            }
        }

        // If no unit is in sight, check the soldier position.
        distance = Math.abs(posX - Soldier.getSoldierScreenX());
        // The soldier is the fallback when no unit is within sightRange.
        if (sightRange > distance) {
            targetX = Soldier.getSoldierScreenX();
            targetY = Soldier.getSoldierScreenY();
            return true;
        }

        return false;
    }

}
