/*
 * Runs a sniper tower that fires bursts of hit marks, using one animator for both idle and
 * shooting. update() calls hasObstacleAhead() each tick to move between idle and shooting. When
 * pageIndex and MessageOverlay.stage are both 1, it also moves the message stage on once the tower
 * scrolls into view. onAnimationEnd() replays the shooting pass while burstCount is within
 * burstLimit, then pauses for idleLimit ticks. onFrameChanged() places one hit mark per pass,
 * shifted sideways according to burstCount.
 */
package com.garlevel.frontlinesoldier.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.draworder.Renderable;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.effects.EffectManager;
import com.garlevel.frontlinesoldier.overlay.MessageOverlay;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.frontlinesoldier.units.Unit;
import com.garlevel.graphics.AnimationListener;
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;
import com.garlevel.util.MathUtil;

public class SniperTower extends BattleUnit implements AnimationListener, Renderable {

    private static FrameSet towerAtlas;

    /**
     * Drawn at hitX and hitY after each shot until it finishes.
     */
    private Animation       flashEffect;
    private int             hitX;
    private int             hitY;
    private int[]           anchorOffsets = new int[4];
    private int             shotAngle;

    /**
     * setup() runs before posX is assigned.
     */
    public SniperTower(int posX, byte direction) {
        super(13, direction);
        setup();
        this.posX = posX;
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint) {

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

                // Draws the shared animator at posX, rotated by shotAngle with zero pivot values;
                // there is no separate base.
                rightSprite.drawFrame(canvas, posX - GameSettings.stageScrollX, posY, shotAngle, 0, 0, 0, false, lightPaint);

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

        // Skipped until the first shot gives hitX a non-zero value.
        if (!flashEffect.isFinished() && (hitX != 0)) {
            flashEffect.drawAdvance(canvas, hitX - GameSettings.stageScrollX, hitY, false, shotAngle, 0, 0, 0, paint);
        }
    }

    /**
     * Delegates to LaserTower, so all three towers share one loaded atlas.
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

            // Idle and shooting share this animator, so the listener receives frames in both
            // states; onFrameChanged() filters on state 1.
            leftSprite = new SpriteAnimator(getTowerAtlas(), 2);
            // The same animator is used for idle and shooting.
            rightSprite = leftSprite;
            rightSprite.setListener(this);
            // Setup basic dimensions for collision.
            width = towerAtlas.getFrameWidth(2);
            // The collision size comes from frame 2, the same index as the animator.
            height = towerAtlas.getFrameHeight(2);

            // Scaled speed of the tower.
            speed = (byte) GameSettings.scaleByXPercent(0);

            /**
             * Load shooting flash effect animations.
             */

            flashEffect = GameEngine.getShootEffect().copyAnimation(25);
            flashEffect.reset();

            // Load shot offsets from atlas and other details.
            getTowerAtlas().getFrameRect(2, anchorOffsets, 0);

            // anchorOffsets[1] from frame 2 sets the height at which each hit mark starts.
            getTowerAtlas().getFrameRect(2, anchorOffsets, 0);

            // Sprite played in state 2.
            sprite = GameEngine.getShootEffect().copyAnimation(35);
            // Reset so that state 2 waits for a full play before reporting the attack.
            sprite.reset();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnimationEnd(SpriteAnimator sprite) {
        // Acts only in state 1. With a burstLimit of 3, the passes ending at counts 1, 2 and 3
        // each replay once shotTimer exceeds shotInterval, which raises the count to 4. The next
        // replay then waits until idleTimer exceeds idleLimit and resets the count to 1. Each
        // replay zeroes idleTimer, so the pause is measured from the last shot.
        if (getState() == 1) {
            if (burstCount <= burstLimit) {
                if (shotTimer > shotInterval) {
                    burstCount++;
                    shotTimer = 0;
                    idleTimer = 0;
                    rightSprite.reset();
                }
            } else {
                if (idleTimer > idleLimit) {
                    idleTimer = 0;
                    burstCount = 1;
                    shotTimer = 0;
                    rightSprite.reset();
                }

            }
        }
    }

    @Override
    public void update() {
        /**
         * Timer incrementing.
         */
        idleTimer++;
        shotTimer++;
        // Example with a screen width of 480 and a tower width of 40: this fires on the first tick
        // the tower's screen x is below 440. It sets the stage to 2, resets the player and
        // switches the game state to 23. Because the stage changes, it runs only once.
        if( GameSettings.pageIndex==1 && MessageOverlay.stage==1){
            if(getLeft() - GameSettings.stageScrollX  < GameSettings.screenWidth -getWidth()){
                MessageOverlay.stage=2;
                GameEngine.getInstance().resetPlayerState();
                GameStateController.getInstance().setGameState((byte) 23);
                
            }
        }

        switch (state) {

            /**
             * Idle.
             */
            case 0:
                // Below page 9, both timers are held at 0 while idle, so bursts are timed only
                // from the moment shooting starts.
                if (9 > GameSettings.pageIndex) {
                    shotTimer = 0;
                    idleTimer = 0;
                }
                if (hasObstacleAhead()) {
                    // hasObstacleAhead() stores the target that onFrameChanged() will mark.
                    setState((byte) 1);
                }

                break;

            /**
             * Shooting.
             */
            case 1:
                if (!hasObstacleAhead()) {
                    // Rechecked every tick, so the tower returns to idle when nothing is in sight.
                    setState((byte) 0);
                }

                break;

            /**
             * Attacking.
             */
            case 2:
                if (sprite.isFinished()) {
                    setAttacking(true);
                }

                break;
        }
    }

    @Override
    public void onFrameChanged(SpriteAnimator sprite) {
        if ((state == 1) && (sprite.getFrameNumber() == 1)) {
            // The flash is drawn at the tower's own x, at tip height.
            hitX = posX;
            hitY = posY + anchorOffsets[1];
            // Count 2 aims straight at the target, count 1 aims four edge offsets to the right,
            // and count 3 aims four to the left. Any other count places no mark, but the flash
            // still restarts. Example: an edge offset of 5 shifts the aim by 20.
            if (burstCount == 2) {
                EffectManager.addHitMark(posX, posY + anchorOffsets[1], targetX, targetY, attackRange);
            } else if (burstCount == 1) {
                EffectManager.addHitMark(posX, posY + anchorOffsets[1], targetX + (Soldier.getEdgeOffset() << 2), targetY, attackRange);

            } else if (burstCount == 3) {
                EffectManager.addHitMark(posX, posY + anchorOffsets[1], targetX - (Soldier.getEdgeOffset() << 2), targetY, attackRange);

            }
            flashEffect.reset();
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
            distance =  Math.abs(posX - unit.getLeft());

            // Distance is absolute, so a target on either side within sightRange counts.
            if (sightRange > distance) {
                targetX = unit.getLeft();
                // The target y is the unit's bottom edge, its top plus its height.
                targetY = unit.getTop() + unit.getHeight();
                return true;
            }
        }

        // if above case fails, then just check within soldier position.
        distance = Math.abs(posX - Soldier.getSoldierScreenX());
        if (sightRange > distance) {
            targetX = Soldier.getSoldierScreenX();
            // The soldier target takes GameSettings.baseWidth as its y instead of the soldier's
            // screen y.
            targetY = GameSettings.baseWidth;
            return true;
        }

        // When nothing is found, targetX and targetY keep their last values.
        return false;
    }

}
