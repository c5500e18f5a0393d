/*
 * Controls a close-range knife enemy that also steps part of the tutorial on page 0. On frame 2
 * while state is 1, findHitX damages either the player or the nearest living unit in reach and
 * returns where the flash belongs; drawOverlay then draws the flash there. Hits in the top quarter
 * of its body count double. update and setAttacking move MessageOverlay.stage through fixed steps.
 * The exploding flag, set in one of those steps, stops base updates and swaps the normal overlay
 * for the fire animation until health reaches 0.
 */
package com.garlevel.frontlinesoldier.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.common.SoundManager;
import com.garlevel.draworder.Renderable;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.scroll.ScrollStage;
import com.garlevel.frontlinesoldier.overlay.HandEffectManager;
import com.garlevel.frontlinesoldier.overlay.MessageOverlay;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.frontlinesoldier.units.Unit;
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;
import com.garlevel.util.MathUtil;

public class EnemyKnife extends BattleUnit implements Renderable {

    private static FrameSet sprites;

    private Animation muzzleFlash;
    private SpriteAnimator fireAnim;
    private int hitX, hitY;

    /**
     * While true, update skips the base update and drawOverlay can show fireAnim. It is set at
     * tutorial stage 7 and cleared once health drops to 0 or below.
     */
    private boolean exploding = false;

    public EnemyKnife(byte direction) {
        super(0, direction);
        setup();
    }

    public EnemyKnife(byte direction, int triggerOffset) {
        super(0, direction);
        setup();
        posX = width + triggerOffset;
        waiting = true;
    }

    public static FrameSet loadSprites() {

        if (sprites == null) {
            sprites = new FrameSet();
            sprites.load("enemie_knief.GT",FrameSet.readResource("/enemie_knief.GT", FrontlineSoldierMidlet.getInstance()), true);
        }

        return sprites;
    }

    // Damages the nearest target in reach (the soldier or a living unit) and returns the hit x position.
    private int findHitX() {

        // Starts at sightRange, which setup sets to the sprite width, so only targets closer than
        // one body width ahead are in reach.
        int closest = sightRange;
        Unit other = null;

        for (int i = 0; i < GameEngine.getInstance().getUnitManager().getUnits().size(); i++) {
            Unit dummy = (Unit) GameEngine.getInstance().getUnitManager().getUnits().elementAt(i);

            int dist = 0;

            // Direction 1 measures distance toward smaller x and direction 0 toward larger x.
            // Targets behind the unit therefore give a zero or negative dist and are skipped.
            if (direction == 1) {
                dist = posX - dummy.getLeft();
            } else {
                dist = dummy.getLeft() - posX;
            }

            if ((dummy.getHealth()) > 0 && (closest > dist && dist > 0)) {
                other = dummy;
                // dist is positive here, so this equals dist and tightens the bound that later
                // units must beat.
                closest = Math.abs(posX - dummy.getLeft());
            }
        }

        int dist = 0;

        
        if(direction == 1){
        	dist = posX - Soldier.getSoldierScreenX();
        }else{
      	  dist = Soldier.getSoldierScreenX() - posX;
        }
        
        int value = 0;

        // The soldier is chosen only when strictly closer than the nearest unit, or than
        // sightRange if no unit was found.
        if ((closest > dist && dist > 0)) {
            GameEngine.getInstance().getPlayerController().takeDamage(attackRange);
            // Both branches return the point that lies closest away from posX in the facing
            // direction. Example: posX 300, direction 0, a unit at 340 and the soldier at 320 give
            // closest 40; the player is damaged and 340 is returned.
            value = direction == 0 ? (posX + closest) : (posX - closest);
        } else {
            // With neither a unit nor the soldier in reach, nothing is damaged and the returned
            // point sits sightRange ahead.
            if (other != null) {
                other.takeDamage(attackRange);
            }
            value = direction == 0 ? (posX + closest) : (posX - closest);
        }

        return value;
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

            // This width-based reach is the starting bound that findHitX searches within.
            sightRange = width;

            muzzleFlash = GameEngine.getShootEffect().copyAnimation(6);
            muzzleFlash.reset();

            // Row 2 of the sheet is kept as a separate animator, which drawOverlay plays while
            // exploding.
            fireAnim = new SpriteAnimator(loadSprites(), 2);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void takeDamage(int damage, int yPos) {
        // A yPos strictly inside the top quarter doubles the damage. With top 100 and height 80,
        // that band is 101 to 119.
        if (getTop() < yPos && getTop() + (height >> 2) > yPos) {
            super.takeDamage(damage << 1, yPos);
        } else {
            super.takeDamage(damage, yPos);
        }

        // Clearing the flag at 0 health lets update run the base logic again and returns
        // drawOverlay to the base overlay.
        if (health <= 0) {
            exploding = false;
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint) {
        // On the tutorial page from stage 2 on, an exploding unit replaces the base overlay with
        // fireAnim. The health bar is drawn only while health is above 0.
        if (GameSettings.pageIndex == 0 && MessageOverlay.stage >= 2 && exploding) {
            if (health > 0) {
                MathUtil.drawPrimaryBar(canvas, posX - GameSettings.stageScrollX,
                        posY, getWidth(), getHeight(), health, maxHealth, paint);
            }
            fireAnim.drawFrameAndAdvance(canvas, posX - GameSettings.stageScrollX, posY,
                    direction, true, paint);
        } else {
            super.drawOverlay(canvas, paint);
        }

        if (!muzzleFlash.isFinished() && hitX != 0) {
            muzzleFlash.drawAdvance(canvas, hitX - GameSettings.stageScrollX, hitY, false,
                    direction == 1 ? 180 : 0, 0, 0, 0, paint);
        }
    }

    @Override
    public void onAnimationEnd(SpriteAnimator sprite) {
        super.onAnimationEnd(sprite);
    }

    @Override
    public void setAttacking(boolean attacking) {
        super.setAttacking(attacking);
        // The stage 11 check comes before the stage 10 check, so one call advances at most one
        // step. If the checks were swapped, a call at stage 10 would jump straight to 12.
        if (GameSettings.pageIndex == 0 && MessageOverlay.stage == 11) {
            MessageOverlay.stage = 12;

            // While the screen's right edge, stageScrollX plus screenWidth, has not reached
            // totalDistance, the mission menu is shown. Otherwise the tutorial goes to stage 13
            // and game state 23.
            if (GameSettings.stageScrollX + GameSettings.screenWidth < ScrollStage.totalDistance) {
                GameStateController.missionMenu.setActive(true);
            } else {
                MessageOverlay.stage = 13;
                GameStateController.getInstance().setGameState((byte) 23);
            }
        }

        if (GameSettings.pageIndex == 0 && MessageOverlay.stage == 10) {
            MessageOverlay.stage = 11;
            // The tip first takes the player's bullet manager rectangle, offset by minus a quarter
            // of its size and minus 0.7 of its height. It then takes the HUD button rectangle,
            // offset by 0.3 of its width and minus 0.35 of its height.
            HandEffectManager
                    .getInstance()
                    .addTip(
                            GameEngine.getInstance().getPlayerController()
                                    .getBulletManager().getX(),
                            GameEngine.getInstance().getPlayerController()
                                    .getBulletManager().getY(),
                            GameEngine.getInstance().getPlayerController()
                                    .getBulletManager().getSize(),
                            GameEngine.getInstance().getPlayerController()
                                    .getBulletManager().getHeight(),
                            -(GameEngine.getInstance().getPlayerController()
                                    .getBulletManager().getSize() >> 2),
                            -(int) (GameEngine.getInstance()
                                    .getPlayerController().getBulletManager()
                                    .getHeight() * 0.7),
                            GameEngine.getInstance().getHudManager()
                                    .getBaseX(),
                            GameEngine.getInstance().getHudManager()
                                    .getBaseY(),
                            GameEngine.getInstance().getHudManager()
                                    .getButtonWidth(),
                            GameEngine.getInstance().getHudManager()
                                    .getButtonHeight(), (int) (GameEngine
                                    .getInstance().getHudManager()
                                    .getButtonWidth() * 0.3),
                            -(int) (GameEngine.getInstance().getHudManager()
                                    .getButtonHeight() * 0.35), 270);
        }
    }

    @Override
    public void update() {
        // An exploding unit skips the base update, so whatever that update does is paused until
        // health reaches 0 and the flag is cleared.
        if (!exploding) {
            super.update();
        }

        // These tutorial checks apply only on page 0 at stages 5 to 7, while debugEnabled is set
        // and the unit's screen x is more than one width inside the right screen edge.
        if (GameSettings.pageIndex == 0
                && (MessageOverlay.stage > 4 && MessageOverlay.stage < 8)
                && debugEnabled
                && (posX - GameSettings.stageScrollX) < GameSettings.screenWidth
                        - width) {
            if (MessageOverlay.stage == 5) {

                // Stage 5 moves to stage 6 and switches the game to state 23.
                MessageOverlay.stage = 6;
                GameStateController.getInstance().setGameState((byte) 23);
            } else if (MessageOverlay.stage == 7) {

                // Stage 7 starts the exploding phase and adds a homing hint around the unit. The
                // hint box starts a quarter width left and a quarter height above the unit and is
                // 1.5 times its size, e.g. 60 by 90 for a 40 by 60 sprite.
                exploding = true;
                HandEffectManager
                        .getInstance()
                        .addHoming(
                                getLeft() - GameSettings.stageScrollX
                                        - (getWidth() >> 2),
                                getTop() - (getHeight() >> 2),
                                getWidth() + (getWidth() >> 1),
                                getHeight() + (getHeight() >> 1),
                                -(getWidth() + (getWidth() >> 1)),
                                -(getHeight()),
                                135,
                                GameSettings.screenWidth >> 1,
                                GameSettings.screenHeight >> 2, false);

                MessageOverlay.stage = 8;
            }
            // Cleared after any matching stage, including 6, where nothing else happens. The
            // checks above therefore run at most once until debugEnabled is set again.
            debugEnabled = false;
        }
    }

    @Override
    public void onFrameChanged(SpriteAnimator sprite) {
        if (state == 1) {
            // Frame 1 plays sound 8 at the unit's left edge.
            if (sprite.getFrameNumber() == 1) {
                SoundManager.getInstance().playAt(8, getLeft());
            }

            if (sprite.getFrameNumber() == 2) {
                // Frame 2 resolves the hit. The flash is placed half a body height above posY
                // rather than at a muzzle offset.
                hitX = findHitX();
                hitY = posY - (height >> 1);

                muzzleFlash.reset();
            }
        }
    }
}
