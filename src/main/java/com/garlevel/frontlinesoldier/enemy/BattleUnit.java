/*
 * Base enemy unit that walks along x, halts when another unit or the soldier comes within
 * sightRange, and switches to the animation copied in setup once health reaches zero. update runs
 * a three-state machine: 0 moves, 1 is blocked, 2 means health is gone. It uses idleTimer and
 * shotTimer, which it increments every frame. onAnimationEnd paces bursts in state 1, and
 * drawOverlay picks the sprite by state, tinting it after hits. Movement uses a fixed-point
 * accumulator with 14 fractional bits. Units share a static missCount and a global id counter, and
 * setup must run after construction to set position and the state 2 animation.
 */
package com.garlevel.frontlinesoldier.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.common.SoundManager;
import com.garlevel.draworder.DepthSortable;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.HealthBar;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.frontlinesoldier.scroll.ScrollStage;
import com.garlevel.frontlinesoldier.projectiles.Projectile;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.frontlinesoldier.units.Unit;
import com.garlevel.graphics.AnimationListener;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.graphics.SpriteAnimator;
import com.garlevel.util.MathUtil;

/**
 * Core abstraction for all enemies and interactive battlefield objects.
 * Handles logic, rendering, animation, movement, and interaction with player or other units.
 */
public abstract class BattleUnit implements AnimationListener, Target, DepthSortable {

    // === Static State ===
    public static boolean debugEnabled = false;
    /**
     * Shared by every unit: setAttacking adds to it for each call made while the player has no
     * ammo, and clears it only when the fallback spawn condition holds.
     */
    public static int missCount = 0;

    // === Directional Constants ===
    public static byte DIRECTION_LEFT = 0x00;
    public static byte DIRECTION_RIGHT = 0x01;

    // === Distance Thresholds ===
    public static final int NEAR_RANGE = GameSettings.screenWidth;

    // === Unit Identity ===
    protected int uid;
    /**
     * Overwritten by the constructor; setup, setWalking and playTypeSound all branch on this
     * value.
     */
    protected int type = 2;
    public byte effectType = -1;

    // === Core Properties ===
    protected int posX;
    protected int posY;
    protected int width;
    protected int height;
    protected byte state;
    /**
     * update adds to posX when this is 0 and subtracts otherwise; stopWhenNear and
     * hasObstacleAhead measure gaps in the matching direction.
     */
    protected byte direction;
    protected int health;
    protected int maxHealth;
    protected int speed;

    // === Combat Ranges ===
    protected int sightRange;
    protected int attackRange;

    // === Movement and Logic ===
    private boolean moving = false;
    protected boolean waiting = false;
    protected boolean attacking = false;
    /**
     * Sub-pixel position in units of 1/16384 pixel; nextStep adds speed to it on each call.
     */
    protected int moveAccumulator = 0;

    // === Shooting Logic ===
    protected int shotTimer = 0;
    protected int shotInterval = 10;
    protected int idleTimer = 0;
    protected int idleLimit = 50;
    protected int burstCount = 0;
    protected int burstLimit = 3;

    // === Animations ===
    protected SpriteAnimator leftSprite;
    protected SpriteAnimator rightSprite;
    public Animation sprite;
    byte hitFlashTimer = 2;

    // === Target Tracking ===
    protected int targetX;
    protected int targetY;

    /**
     * Constructs the base unit and initializes properties based on type.
     *
     * @param type        unit type identifier
     * @param effectType  aura/animation effect
     */
    public BattleUnit(int type, byte effectType) {
        // Pre-incrementing the shared counter gives each constructed unit a new uid.
        GameSettings.unitIdCounter++;
        this.uid = GameSettings.unitIdCounter;

        this.effectType = effectType;
        this.type = type;

        setDirection(DIRECTION_RIGHT);
        setState((byte) 0);

        // Per-type StageData values fill speed, burst limit, shot interval, idle limit, health,
        // attack range and sight range; health and maxHealth start equal so the bar begins full.
        this.speed = StageData.getMaxStorage(type);
        this.burstLimit = StageData.getSpawnRate(type);
        this.shotInterval = StageData.getCooldown(type);
        this.idleLimit = StageData.getFireDelay(type);
        this.health = this.maxHealth = StageData.getUnlockPrice(type);
        this.attackRange = StageData.getReloadTime(type);
        this.sightRange = StageData.getItemCost(type);
    }

    /**
     * Places the unit in the correct initial world position.
     */
    public void setup() {
        // Places the unit one width past ScrollStage.totalDistance, so width must already be set
        // for the offset to count.
        posX = ScrollStage.totalDistance + width;

        // posY is the bottom edge (getTop subtracts height); each type subtracts a screen-scaled
        // offset from baseWidth, so positive percentages raise the unit and negative ones allow it
        // below baseWidth; unlisted types such as 8, 9 and 15 use the widest range, -10% to 10%.
        switch (type) {
            case 0 -> posY = GameSettings.baseWidth - MathUtil.randomInRange(GameSettings.scaleByYPercent(-5), GameSettings.scaleByYPercent(1));
            case 1 -> posY = GameSettings.baseWidth - MathUtil.randomInRange(GameSettings.scaleByYPercent(-5), GameSettings.scaleByYPercent(1));
            case 2 -> {
                try {
                    // If the random range call throws, the 7% lower bound is used instead.
                    posY = GameSettings.baseWidth - MathUtil.randomInRange(GameSettings.scaleByYPercent(7), GameSettings.scaleByYPercent(10));
                } catch (Exception e) {
                    posY = GameSettings.baseWidth - GameSettings.scaleByYPercent(7);
                }
            }
            case 3 -> posY = GameSettings.baseWidth - MathUtil.randomInRange(GameSettings.scaleByYPercent(1), GameSettings.scaleByYPercent(7));
            case 4 -> posY = GameSettings.baseWidth - MathUtil.randomInRange(GameSettings.scaleByYPercent(8), GameSettings.scaleByYPercent(12));
            case 5 -> posY = GameSettings.baseWidth - MathUtil.randomInRange(GameSettings.scaleByYPercent(-2), GameSettings.scaleByYPercent(2));
            case 6 -> posY = GameSettings.baseWidth - MathUtil.randomInRange(GameSettings.scaleByYPercent(1), GameSettings.scaleByYPercent(5));
            case 7 -> posY = GameSettings.baseWidth - MathUtil.randomInRange(GameSettings.scaleByYPercent(10), GameSettings.scaleByYPercent(15));
            case 10 -> posY = GameSettings.baseWidth - MathUtil.randomInRange(GameSettings.scaleByYPercent(15), GameSettings.scaleByYPercent(20));
            case 11 -> posY = GameSettings.baseWidth - GameSettings.scaleByYPercent(25);
            case 12 -> posY = GameSettings.baseWidth - GameSettings.scaleByYPercent(25);
            case 13 -> posY = GameSettings.baseWidth - GameSettings.scaleByYPercent(25);
            case 14 -> posY = GameSettings.baseWidth - GameSettings.scaleByYPercent(25);
            default -> posY = GameSettings.baseWidth - MathUtil.randomInRange(GameSettings.scaleByYPercent(-10), GameSettings.scaleByYPercent(10));
        }

        try {
            // The state 2 animation is a copy of shoot-effect animation 18; on failure the
            // exception is printed and sprite keeps its previous value.
            sprite = GameEngine.getShootEffect().copyAnimation(18);
            sprite.reset();
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Draws a small red square at the unit's scaled position.
     */
    public void draw(float scaleX, float scaleY, int size, Canvas g, Paint p) {
        p.setColor(0xffff0000);
        float left = posX * scaleX;
        float top = posY * scaleY;
        // Only the position is scaled; size is in output pixels, and the HealthBar origin is added
        // as an offset.
        CanvasUtil.fillRect(left + HealthBar.barX, top + HealthBar.barY, size, size, g, p);
    }

    /**
     * Applies damage and flashes the unit briefly.
     */
    @Override
    public void takeDamage(int power, int x) {
        // Restarting at 2 makes the next drawOverlay use tintPaint (2 to 1, odd) and the one after
        // the normal paint (1 to 0, even).
        hitFlashTimer = 2;
        health -= power;
        if (health <= 0) {
            // Health may go negative; setState plays the type sound only on the first entry into
            // state 2.
            setState((byte) 2);
        }
    }

    /**
     * Draws the unit for its current state and its health bar.
     */
    public void drawOverlay(Canvas g, Paint p) {
        Paint drawPaint = GameStateController.getInstance().lightPaint;

        if (hitFlashTimer > 0) {
            hitFlashTimer--;
            if (hitFlashTimer % 2 != 0) {
                drawPaint = GameStateController.getInstance().tintPaint;
            }
        }

        switch (state) {
            // The unit is drawn offset by GameSettings.stageScrollX on x; the same offset is used
            // for the health bar.
            case 0 -> leftSprite.drawFrameChecked(g, posX - GameSettings.stageScrollX, posY, direction, true, drawPaint);
            case 1 -> rightSprite.drawFrameChecked(g, posX - GameSettings.stageScrollX, posY, direction, false, drawPaint);
            case 2 -> sprite.drawSimple(g, posX - GameSettings.stageScrollX, posY, false, p);
        }

        // Once health is zero or below the bar is skipped, so a unit in state 2 shows only its
        // animation.
        if (health > 0) {
            MathUtil.drawPrimaryBar(g, posX - GameSettings.stageScrollX, posY, getWidth(), getHeight(), health, maxHealth, p);
        }
    }

    /**
     * Triggered when an animation ends (used for burst firing).
     */
    @Override
    public void onAnimationEnd(SpriteAnimator anim) {
        // Only state 1 fires: below burstLimit, each animation end restarts rightSprite once more
        // than shotInterval frames have passed, and after the limit it waits until idleTimer
        // exceeds idleLimit. Example: burstLimit 3 and shotInterval 10 give three restarts about
        // 11 frames apart, then a pause of idleLimit frames.
        if (getState() == 1) {
            if (burstCount < burstLimit) {
                if (shotTimer > shotInterval) {
                    burstCount++;
                    shotTimer = 0;
                    idleTimer = 0;
                    rightSprite.reset();
                }
            } else {
                if (idleTimer > idleLimit) {
                    idleTimer = 0;
                    // Set to 1, not 0, because the restart below already counts as the first shot
                    // of the new burst.
                    burstCount = 1;
                    shotTimer = 0;
                    rightSprite.reset();
                }
            }
        }
    }

    /**
     * Sets the flag and, when it is set, spawns the unit's effect.
     */
    public void setAttacking(boolean flag) {
        if (flag) {
            if (GameEngine.getInstance().getPlayerController().getAmmo() <= 0) {
                missCount++;
            }

            if (effectType != -1) {
                // The effect appears at posX, with y at getTop() - getHeight(), that is posY minus
                // twice the height.
                GameEngine.getInstance().getParticleManager().spawn(effectType, posX, getTop() - getHeight());
            } else {
                // Fallback for units without an effect, and only past page 3 with no ammo: pages 4
                // to 9 need missCount above 1, pages 10 to 49 above 5, and from page 50 on it
                // never fires. Example: page 12 with missCount 6 clears the count, then spawns
                // TYPE_AIR only if no particle is active.
                if (GameSettings.pageIndex > 3 &&
                        GameEngine.getInstance().getPlayerController().getAmmo() <= 0 &&
                        ((GameSettings.pageIndex < 10 && missCount > 1) ||
                                (GameSettings.pageIndex < 50 && missCount > 5))) {

                    missCount = 0;
                    if (GameEngine.getInstance().getParticleManager().getCount() < 1) {
                        GameEngine.getInstance().getParticleManager().spawn(Projectile.TYPE_AIR, posX, getTop() - getHeight());
                    }
                }
            }
        }

        attacking = flag;
    }

    /**
     * Main update loop. Advances AI logic and animation state.
     */
    public void update() {
        // Both timers grow every frame in every state; onAnimationEnd compares and resets them.
        idleTimer++;
        shotTimer++;

        switch (state) {
            case 0 -> {
                if (waiting) {
                    // While waiting, the unit neither moves nor checks for obstacles until
                    // resumeIfClear clears the flag.
                    resumeIfClear();
                } else {
                    if (direction == 0) {
                        if (moving) {
                            // With moving set the step is tripled and stopWhenNear ends the fast
                            // pace near the soldier. Example: speed 8192 gives steps of 0 and 1
                            // alternately, so 0 and 3 when fast.
                            posX += nextStep() * 3;
                            stopWhenNear();
                        } else {
                            posX += nextStep();
                        }
                    } else {
                        if (moving) {
                            posX -= nextStep() * 3;
                            stopWhenNear();
                        } else {
                            posX -= nextStep();
                        }
                    }

                    // State 1 halts movement and returns to state 0 as soon as nothing is within
                    // sightRange.
                    if (hasObstacleAhead()) {
                        setState((byte) 1);
                    }
                }
            }

            case 1 -> {
                if (!hasObstacleAhead()) {
                    setState((byte) 0);
                }
            }

            case 2 -> {
                // setAttacking(true) runs on each update once the state 2 animation has finished.
                if (sprite.isFinished()) {
                    setAttacking(true);
                }
            }
        }
    }

    public void setState(byte s) {
        if (s == 2 && state != 2) {
            playTypeSound();
        }
        state = s;
    }

    public void setWalking(boolean b) {
        // Types 8 and 9 ignore this call, so their moving flag stays false.
        if (type != 9 && type != 8) {
            moving = b;
        }
    }

    public void setDirection(byte b) {
        direction = b;
    }

    /**
     * posX is the horizontal center, so the left edge is posX minus half the width.
     */
    @Override public int getLeft() { return posX - (width >> 1); }
    /**
     * Only a soldier ahead and within NEAR_RANGE clears moving. Example: direction 1, posX 700,
     * soldier x 400 and NEAR_RANGE 480 give gap 300, so moving becomes false.
     */
    public void stopWhenNear() {
        int gap = direction == 1 ? (posX - Soldier.getSoldierScreenX()) : (Soldier.getSoldierScreenX() - posX);
        if (NEAR_RANGE > gap && gap > 0) {
            moving = false;
        }
    }

    public void resumeIfClear() {
        // Clears waiting once the left edge, adjusted by stageScrollX, is less than screenWidth.
        if (getLeft() - GameSettings.stageScrollX < GameSettings.screenWidth) {
            waiting = false;
        }
    }

    @Override public int getTop() { return posY - height; }
    @Override public int getWidth() { return width; }
    @Override public int getHeight() { return height; }
    public byte getState() { return state; }
    public boolean isAttacking() { return attacking; }
    @Override public int getHealth() { return health; }
    public int getMaxHealth() { return maxHealth; }

    /**
     * Depth sorting uses the top edge, posY minus height.
     */
    @Override public int getDepth() {
        return getTop();
    }

    public boolean hasObstacleAhead() {
        // Walks the unit list from the end; the first unit ahead within sightRange wins and its
        // left and top become the target.
        for (int i = GameEngine.getInstance().getUnitManager().getUnits().size() - 1; i >= 0; i--) {
            Unit other = (Unit) GameEngine.getInstance().getUnitManager().getUnits().elementAt(i);

            if (other.getType() != 9 && other.getType() != 8) {
                int gap = direction == 1
                        ? (posX - other.getLeft())
                        : (other.getLeft() - posX);

                // gap must be positive, so units level with or behind this one never block.
                if (sightRange > gap && gap > 0) {
                    targetX = other.getLeft();
                    targetY = other.getTop();
                    return true;
                }
            }
        }

        // The soldier is checked only when no unit blocks, using the same facing-direction gap.
        int gap = direction == 1 ? (posX - Soldier.getSoldierScreenX()) : (Soldier.getSoldierScreenX() - posX);
        if (sightRange > gap && gap > 0) {
            targetX = Soldier.getSoldierScreenX();
            targetY = Soldier.getSoldierScreenY();
            return true;
        }

        return false;
    }

    public int nextStep() {
        moveAccumulator += speed;
        // At one pixel or more the whole pixels are returned and only the remainder is kept.
        if (moveAccumulator >= 16384) {
            int result = moveAccumulator;
            moveAccumulator %= 0x00004000;
            return result >> 14;
        }
        return moveAccumulator >> 14;
    }

    public int getType() { return type; }

    protected void playTypeSound() {
        // The sound id depends on type and is played at the left edge; types without a case, such
        // as 8 and 9, play nothing.
        switch (type) {
            case 0, 1, 2, 3, 5, 6 ->
                    SoundManager.getInstance().playAt(15, getLeft());

            case 4, 7, 10 ->
                    SoundManager.getInstance().playAt(5, getLeft());

            case 11, 12, 13, 14 ->
                    SoundManager.getInstance().playAt(28, getLeft());

            case 15 -> {
                try {
                    // Type 15 stops all sound and music, blocks the calling thread for 200 ms,
                    // then plays sound 28 without a position.
                    SoundManager.getInstance().stopAllSoundsAndMusic();
                    Thread.sleep(200);
                    SoundManager.getInstance().play(28);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
