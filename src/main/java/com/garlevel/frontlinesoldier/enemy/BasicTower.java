/*
 * Runs a stationary enemy turret that watches the lane on the side it faces and fires at the first
 * unit it finds in sight, or else at the soldier. update() calls hasObstacleAhead() every tick to
 * move between idle (state 0) and shooting (state 1). hasObstacleAhead() also stores targetX and
 * targetY as a side effect. When the turret animator reaches frame 1, onFrameChanged() aims from
 * the turret tip, places the muzzle point and queues three glow shots through EffectManager.
 * drawOverlay() then draws each state from the offsets and angle left in the fields, using one
 * atlas shared by every instance.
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

public class BasicTower extends BattleUnit implements AnimationListener, Renderable {

    /**
     * Static, so it is shared by every BasicTower; it stays null until getTowerAtlas() first runs.
     */
    private static FrameSet towerAtlas;
    private SpriteAnimator baseSprite;
    private Animation flashEffect;
    /**
     * setup() writes this array twice. After setup it holds the turret tip offsets from atlas
     * frame 0, not the shot values read from frame 1.
     */
    private int[]        anchorOffsets = new int[4];
    /**
     * Angle in degrees, set in onFrameChanged() and used again by drawOverlay() to rotate the
     * barrel.
     */
    private int shotAngle;
    /**
     * First value read from atlas frame 1, used as a distance along the shot line.
     */
    private int shotRange;
    /**
     * hitX and hitY hold the muzzle point on the shot line, which is also where the two spread
     * shots start.
     */
    private int hitX;
    private int hitY;

    /**
     * Creates and loads the atlas on the first call only; later calls return the same object.
     */
    public static FrameSet getTowerAtlas() {
		if (towerAtlas == null) {
			towerAtlas = new FrameSet();
			towerAtlas.load("enemie_tower.GT", FrameSet.readResource("/enemie_tower.GT",
					FrontlineSoldierMidlet.getInstance()), true);
		}
		return towerAtlas;
	}

    /**
     * Unlike the other towers, this constructor does not call setup(). The animators used by
     * drawOverlay() and update() are assigned only in setup().
     */
    protected BasicTower() {
        super(0, (byte) 0);
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint) {

        // While hitFlashTimer is positive it drops by one per draw, and on odd values the tint
        // paint replaces the light paint so the tower blinks. Example: 4 becomes 3 (tint), then 2
        // (light), then 1 (tint), then 0 (light).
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

                // Screen x is the world posX minus the stage scroll; the same conversion is used
                // in every state.
                leftSprite.drawFrameChecked(canvas, posX - GameSettings.stageScrollX, posY, direction, true, lightPaint);
                break;

            /**
             * Shoot.
             */
            case 1:

                // The barrel is rotated by shotAngle at the tip offset, with pivot values 0 and
                // half the sprite height. The base is drawn afterwards, so it covers the barrel's
                // root.
                rightSprite.drawFrame(canvas, (posX + anchorOffsets[0]) - GameSettings.stageScrollX, posY + anchorOffsets[1], shotAngle, 0,
                        rightSprite.getHeight() >> 1, 0, false, lightPaint);
                baseSprite.drawFrameChecked(canvas, posX - GameSettings.stageScrollX, posY, direction, false, lightPaint);
                break;

            /**
             * Attacking.
             */
            case 2:
                // This state draws with the plain paint, so the blink tint does not reach it.
                sprite.drawSimple(canvas, posX - GameSettings.stageScrollX, posY, false, paint);
                break;
        }

        // Draw health bar.
        if (health > 0) {
            // The bar is skipped once health reaches zero; otherwise it is scaled from health
            // against maxHealth.
            MathUtil.drawPrimaryBar(canvas, posX - GameSettings.stageScrollX, posY, getWidth(), getHeight(), health, maxHealth, paint);
        }
    }

    @Override
    public void setup() {
        super.setup();
        /**
         * Set initial settings here, for tower.
         */
        try {
            // Atlas indices: 0 for idle, 2 for the turret, 1 for the base. Only the turret
            // animator has this tower as listener, so onFrameChanged() is driven by it alone.
            leftSprite = new SpriteAnimator(getTowerAtlas(), 0);
            rightSprite = new SpriteAnimator(getTowerAtlas(), 2);
            rightSprite.setListener(this);
            baseSprite = new SpriteAnimator(getTowerAtlas(), 1);

            // Setup basic dimensions for collision.
            width = towerAtlas.getFrameWidth(0);
            // width and height read towerAtlas directly, which works only because the
            // getTowerAtlas() calls above have already loaded it.
            height = towerAtlas.getFrameHeight(0);

            // Scaled speed of the tower.
            speed = (byte) GameSettings.scaleByXPercent(0);

            /**
             * Load shooting flash effect animations.
             */
            flashEffect = GameEngine.getShootEffect().copyAnimation(3);
            // Reset so the copied flash starts from its first frame.
            flashEffect.reset();

            // Load shot offsets from atlas and other details.
            getTowerAtlas().getFrameRect(1, anchorOffsets, 0);
            // Copied out now because the next getFrameRect() call overwrites the same array.
            shotRange = anchorOffsets[0];

            /**
             * Load the tip offsets used while drawing and aiming the turret.
             */
            getTowerAtlas().getFrameRect(0, anchorOffsets, 0);

        } catch (Exception e) {
            // A load failure is only printed, and any field assigned after the failing step keeps
            // its earlier value.
            e.printStackTrace();
        }
    }

    @Override
    public void onAnimationEnd(SpriteAnimator sprite) {

        // Only forwards to BattleUnit; this tower adds nothing when an animation ends.
        super.onAnimationEnd(sprite);
    }

    @Override
    public void update() {
        /**
         * Timer incrementing.
         */
        idleTimer++;
        // Both timers advance on every tick, whatever the state.
        shotTimer++;

        switch (state) {

            /**
             * Idle.
             */
            case 0:
                // Because hasObstacleAhead() records the target, entering state 1 always comes
                // with a fresh targetX and targetY.
                if (hasObstacleAhead()) {
                    setState((byte) 1);
                }

                break;

            /**
             * Shooting.
             */
            case 1:
                // The check is repeated every tick, which keeps the target current while shooting
                // and returns to idle as soon as nothing is in sight.
                if (!hasObstacleAhead()) {
                    setState((byte) 0);
                }

                break;

            /**
             * Attacking.
             */
            case 2:
                // State 2 waits for the sprite to finish before reporting the attack.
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
            // The origin x mirrors the tip offset for direction 1, and the aim point is half the
            // soldier body size below targetY. Example: posX 100, tip 20, direction 1 gives an
            // origin x of 80.
            shotAngle = MathUtil.angleDegrees(angleX, posY + anchorOffsets[1], targetX, targetY + (Soldier.getBodySize() >> 1));

            /**
             * Find where the muzzle flash sits along the shot line.
             */
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            // This line starts at the unmirrored posX. The muzzle point sits an eighth past
            // shotRange: 40 gives 40 + (40 >> 3) = 45 along the line.
            linearInterpolator.setRange(posX, posY + anchorOffsets[1], targetX, targetY + (Soldier.getBodySize() >> 1));
            Span effectPosition = linearInterpolator.pointAt(shotRange + (shotRange >> 3));
            hitY = effectPosition.getY();
            hitX = effectPosition.getX();

            /**
             * Move to the barrel length and spawn the shot.
             */
            linearInterpolator.seek(Math.abs(shotRange));
            // seek moved the same interpolator to the barrel length, so the glow starts there and
            // carries attackRange.
            EffectManager.addGlow(linearInterpolator, shotAngle, attackRange);

            // Two extra shots from the muzzle, spread above and below the target.
            int target1 = targetY + (Soldier.getBodySize() >> 1) + (GameSettings.screenHeight >> 2);
            // Both extra shots start at the muzzle point and aim a quarter of the screen height
            // below and above the aimed point. With a screen height of 480, each is moved by 120.
            linearInterpolator = new LinearInterpolator();
            int shotAngleN = MathUtil.angleDegrees(hitX, hitY, targetX, target1);
            linearInterpolator.setRange(hitX, hitY, targetX, target1);
            EffectManager.addGlow(linearInterpolator, shotAngleN, attackRange);

            int target2 = targetY + (Soldier.getBodySize() >> 1) - (GameSettings.screenHeight >> 2);
            linearInterpolator = new LinearInterpolator();
            int shotAngle2 = MathUtil.angleDegrees(hitX, hitY, targetX, target2);
            linearInterpolator.setRange(hitX, hitY, targetX, target2);
            EffectManager.addGlow(linearInterpolator, shotAngle2, attackRange);
            // The flash is restarted only after all three shots are queued.
            flashEffect.reset();
        }
    }

    @Override
    public boolean hasObstacleAhead() {
        int distance = 0;
        int unitsSize = GameEngine.getInstance().getUnitManager().getUnits().size();
        // Scans the units from last to first and returns on the first one within sightRange on the
        // facing side. Distance must be positive, so units behind or exactly at posX are ignored.
        // Example: direction 1, posX 300, left 250 gives 50.
        for (int i = unitsSize - 1; i >= 0; i--) {
            Unit unit = (Unit) GameEngine.getInstance().getUnitManager().getUnits().elementAt(i);

            // check distance in the facing direction
            distance = direction == 1 ? (posX - unit.getLeft()) : (unit.getLeft() - posX);
            if ((sightRange > distance) && (distance > 0)) {
                targetX = unit.getLeft();
                targetY = unit.getTop();
                return true;
            }
        }

        // If no unit is in sight, check the soldier position.
        distance = direction == 1 ? (posX - Soldier.getSoldierScreenX()) : (Soldier.getSoldierScreenX() - posX);
        // The soldier is checked only when no unit qualified, and it uses the same facing-side
        // rule.
        if ((sightRange > distance) && (distance > 0)) {
            targetX = Soldier.getSoldierScreenX();
            targetY = Soldier.getSoldierScreenY();
            return true;
        }

        // When nothing is found, targetX and targetY keep their last values.
        return false;
    }

}
