/*
 * Drives one enemy aircraft. All planes share one frame set that is loaded lazily, and a living
 * plane flies sideways in state 0 until it passes a stage edge, then calls setAttacking(true).
 * takeDamage only marks the plane dead. On later updates a dead plane falls with rising speed
 * until it reaches GameSettings.baseWidth, then plays a sound, triggers a collision hit once and
 * switches to state 2. While alive, each update takes or releases an airplane sound lock for its
 * uid, based on whether it is on screen in game state 4.
 */
package com.garlevel.frontlinesoldier.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.common.SoundLock;
import com.garlevel.common.SoundManager;
import com.garlevel.draworder.Renderable;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.scroll.ScrollStage;
import com.garlevel.frontlinesoldier.effects.EffectManager;
import com.garlevel.graphics.AnimationListener;
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;

public class EnemyPlane extends BattleUnit implements AnimationListener,Renderable {

  /**
   * Shared by every instance: the first loadModel call fills it and later calls reuse it.
   */
  private static FrameSet modelCache;

  public static FrameSet loadModel() {
    if (modelCache == null) {
      modelCache = new FrameSet();
      modelCache.load("enemie_airplane.GT",
          FrameSet.readResource("/enemie_airplane.GT", FrontlineSoldierMidlet.getInstance()), true);
    }
    return modelCache;
  }

  public EnemyPlane(byte type) {
    super(9, type);
    setup();
  }

  public EnemyPlane(byte type, int offset) {
    super(9, type);
    setup();
    // Needs setup to have run first, because setup sets width; the plane starts offset pixels past
    // its own width.
    this.posX = width + offset;
  }

  private boolean dead = false;

  /**
   * Distance the dead plane falls each frame; update adds fireStep to it every frame, so the fall
   * speeds up.
   */
  private int fireDelay = GameSettings.scaleByYPercent(30);

  @Override
  public void setup() {
    super.setup();
    try {
      leftSprite = new SpriteAnimator(loadModel(), 0);
      rightSprite = new SpriteAnimator(loadModel(), 1);
      rightSprite.setListener(this);
      // Size comes from frame 0 of the shared frame set, and the plane starts two heights down
      // from the top.
      width = modelCache.getFrameWidth(0);
      height = modelCache.getFrameHeight(0);
      posY = height * 2;
    } catch (Exception e) {
      e.printStackTrace();
    }
    dead = false;
  }

  @Override
  public void takeDamage(int amount, int dmgBonus) {
    // Only flags death here; the fall, the sound and the collision hit all happen in later update
    // calls.
    hitFlashTimer = 2;
    this.health -= amount;
    if (this.health <= 0) {
      dead = true;
    }
  }

  @Override
  public void drawOverlay(Canvas canvas, Paint paint) {
    super.drawOverlay(canvas, paint);
  }

  @Override
  public void onAnimationEnd(SpriteAnimator sprite) {
    super.onAnimationEnd(sprite);
    // Only the right sprite has this listener, so the plane goes back to flying (state 0) when
    // that sprite's animation ends.
    setState((byte) 0);
  }

  private byte fireStep = (byte) GameSettings.scaleByYPercent(5);

  @Override
  public void update() {
    idleTimer++;
    shotTimer++;

    if (dead) {
      // Stops sound 6 on every update while the plane is dead, in case it is still playing.
      if( SoundManager.getInstance().isPlaying( 6 ) ){
    	  SoundManager.getInstance().stopSound( 6 );
      }
      posY += fireDelay;
      fireDelay += fireStep;

      // Keeps falling until posY reaches the limit; with fireDelay 10 and fireStep 2 the plane
      // drops 10, 12, 14 and so on per frame.
      if (posY < GameSettings.baseWidth) {
        return;
      }
      posY = GameSettings.baseWidth;

      // The state check makes the sound and collision hit happen only on the first landed frame;
      // after that, state 2 is just set again.
      if (state != 2) {
        SoundManager.getInstance().play(5);
        GameEngine.getInstance().handleCollisionHit(getLeft(), getTop(), getWidth(), attackRange);
      }
      setState((byte) 2);
    } else {

		 // Checks that the plane is inside the visible span relative to the scroll and that the
		 // game is in state 4.
		 if (posX - GameSettings.stageScrollX > 0 && posX - GameSettings.stageScrollX < GameSettings.screenWidth && GameStateController.getInstance().getGameState() == 4) {
			 SoundLock.getInstance().acquireAirplane(uid);
		 }else {
			 SoundLock.getInstance().releaseAirplane(uid);
		 }
    }

    switch (state) {
      case 0:
        if (direction == 0) {
          posX += nextStep();
          // A plane moving right finishes once it is a full width past the stage end; a plane
          // moving left finishes a width before x 0.
          if (posX > ScrollStage.totalDistance + getWidth()) {
            setAttacking(true);
          }
        } else {
          posX -= nextStep();
          if (posX < -getWidth()) {
            setAttacking(true);
          }
        }
        // After idleLimit frames, the plane checks every frame for an obstacle and switches to
        // state 1 when it finds one.
        if (idleTimer > idleLimit) {
          if (hasObstacleAhead()) {
            setState((byte) 1);
          }
        }
        break;
      case 2:
        if (sprite.isFinished()) {
          setAttacking(true);
        }
        break;
    }
  }

  @Override
  public void onFrameChanged(SpriteAnimator sprite) {
    // Spawns the effect sprite only on frame 1 of state 1, at the plane's position and facing.
    if (state == 1) {
      if (sprite.getFrameNumber() == 1) {
        EffectManager.addSprite(posX, posY, direction, this.attackRange);
      }
    }
  }

}
