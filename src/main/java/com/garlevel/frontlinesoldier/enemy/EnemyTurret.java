/*
 * Implements an enemy placed at the far end of the stage and drawn from a shared image, not a
 * sprite animation. Damage can move WaveManager to state 1, and lethal damage starts the engine's
 * final sequence. In state 2, update shrinks height a little each frame. Below three quarters of
 * the model height it creates three copies of shoot-effect animation 28 and plays sound 28. At
 * height zero it ends the final sequence, requests an ad and switches the game to state 9.
 * drawOverlay clips the model to the current height so it appears to sink, layers the effect
 * animations over it, and draws a health bar while health is positive.
 */
package com.garlevel.frontlinesoldier.enemy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.adssdk.AppOnAdActivity;
import com.garlevel.animation.Animation;
import com.garlevel.common.SoundManager;
import com.garlevel.draworder.Renderable;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.scroll.ScrollStage;
import com.garlevel.graphics.AnimationListener;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.graphics.SpriteAnimator;
import com.garlevel.util.CachedImage;
import com.garlevel.util.MathUtil;
import com.garlevel.wave.WaveManager;

public class EnemyTurret extends BattleUnit implements AnimationListener,Renderable {

  private CachedImage model;
  private Animation partA, partB, partC, partD, partE;
  private int repairStep = GameSettings.scaleByYPercent(12);
  private int barOffset = GameSettings.scaleByYPercent(6);
  /**
   * Random jitter chosen once per instance and subtracted from both x and y of the state-2 overlay
   * sprite.
   */
  int shakeRange = MathUtil.randomInRange(3, 8);

  public EnemyTurret(byte type) {
    super(15, type);
    setup();
    // Aligns the right edge with the stage end: totalDistance 3000 and width 200 give posX 2800.
    this.posX = ScrollStage.totalDistance - this.width ;
    // Keeps the step at least 1, so a scaled value that rounds to zero cannot leave height
    // unchanged forever in state 2.
    if (repairStep < 1) {
      repairStep = 1;
    }
  }

  @Override
  public void setup() {
    super.setup();
    try {
      model = GameSettings.baseEnemyImage;
      width = model.getWidth();
      height = model.getHeight();
      speed = (byte) GameSettings.scaleByXPercent(0);
      // A null sprite means the state-2 effects don't exist yet; update and drawOverlay both test
      // for this.
      sprite = null;
      partA = GameEngine.getShootEffect().copyAnimation(27);
      partA.reset();
      partB = GameEngine.getShootEffect().copyAnimation(31);
      partA.reset();
      partD = GameEngine.getShootEffect().copyAnimation(35);
      partD.reset();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void takeDamage(int amount, int dmg) {
    if( GameSettings.debugMode ){
    	// In debug mode, a hit arriving more than three frames after the last reset deals a fifth
    	// of max health and restarts the counter; hits in between keep their own amount.
    	if( this.shotTimer>3 ){
    		this.shotTimer=0;
    		amount = maxHealth/5;
    	}
    }
    super.takeDamage(amount, dmg);
    // Outside debug mode, the wave moves from state 0 to 1 the first time getPercentOfTotal
    // reports health under 90.
    if (!GameSettings.debugMode && WaveManager.state == 0
        && (80 + 10) > MathUtil.getPercentOfTotal(getMaxHealth(), getHealth())) {
      WaveManager.state = 1;
    }
    if (health <= 0) {
      GameEngine.getInstance().startFinalSequence();
      // The mission menu is turned on only when the view's right edge has not yet reached the
      // stage end.
      if(GameSettings.stageScrollX + GameSettings.screenWidth < ScrollStage.totalDistance){
    	  GameStateController.missionMenu.setActive(true);
      }
    }
  }

  /**
   * Both bar images are scaled once, when the class loads, to twice their source width and height.
   */
  static Bitmap bigBitmap = MathUtil.scaleBitmapExact(GameSettings.healthBarBlueImage.getBitmap(), GameSettings.healthBarBlueImage.getWidth() << 1,
      GameSettings.healthBarBlueImage.getHeight() << 1);
  static Bitmap smallBitmap = MathUtil.scaleBitmapExact(GameSettings.healthBarRedImage.getBitmap(), GameSettings.healthBarRedImage.getWidth() << 1,
      GameSettings.healthBarRedImage.getHeight() << 1);

  /**
   * Draws the red image at full width as the empty bar, then draws the blue image over it, clipped
   * to the health fraction.
   */
  public static void drawHealthBar(Canvas g, int x, int y, int w, int h, int health, int maxHealth, Paint p) {
    p.setAlpha(0xFF);
    // Centres the bar on x and lifts it above y by h, the bar height and one more pixel.
    x = x - (w  >> 1) + 0x01;
    y = y - h - bigBitmap.getHeight() - 0x01;

    g.drawBitmap(smallBitmap, x, y, p);
    g.save();
    // The filled width is proportional and truncated: a bar 100 wide with health 30 of 120 fills
    // 25 pixels; maxHealth must not be zero.
    int uw = bigBitmap.getWidth() * health / maxHealth;
    g.clipRect(x, y, uw + x, bigBitmap.getHeight() + y);
    g.drawBitmap(bigBitmap, x, y, p);
    g.restore();

  }

  @Override
  public void drawOverlay(Canvas canvas, Paint paint) {
	  Paint pt = GameStateController.getInstance().lightPaint;
    // The timer counts down once per draw, and odd values pick the tint paint; a timer of 2 gives
    // one tinted frame, then one plain frame.
    if(hitFlashTimer>0){
    	hitFlashTimer--;
    	if(hitFlashTimer%2 !=0){
    		pt =  GameStateController.getInstance().tintPaint;
    	}
    }
    switch(state){
      case 0:
      case 1:
    	// States 0 and 1 draw the whole image with its bottom at posY, offset by the scroll.
    	CanvasUtil.drawBitmapAligned(canvas,model.getBitmap(), posX-GameSettings.stageScrollX, posY - height,0, pt);
        break;
        case 2:
    		canvas.save();
    		paint.setAlpha(255);
    		// Only the top height pixels of the model stay visible, bottom-aligned at posY; since
    		// update shrinks height, the model appears to sink.
    		canvas.clipRect(posX- GameSettings.stageScrollX, posY - height , posX-GameSettings.stageScrollX + width, posY -height+height);
    		canvas.drawBitmap(model.getBitmap(), posX-GameSettings.stageScrollX, posY - height, paint);
    		canvas.restore();
    		partB.drawSimple(canvas, posX- GameSettings.stageScrollX + (int)(width *.8), posY - (height + barOffset), true, paint);
    		partD.drawAdvance(canvas, posX- GameSettings.stageScrollX + (width>>1), posY ,false,0,50,0,0, paint);
    		partA.drawSimple(canvas, posX - GameSettings.stageScrollX + (width>>1), posY, true, paint);
    		
    		
    		// partC, partE and sprite are created together in update, so the null test covers all
    		// three.
    		if (sprite != null) {
    			partC.drawSimple(canvas, posX - GameSettings.stageScrollX + (width>>1), posY, true, paint);
    			partE.drawSimple(canvas, posX- GameSettings.stageScrollX + (width>>1), posY - (height >> 1), true, paint);

    			// The sprite is drawn once it is past frame 0, or when partC is exactly three
    			// frames from its last frame.
    			if ( sprite.getCurrentFrame()>0	||partC.getFrameCount()-3 == partC.getCurrentFrame()) {
    				sprite.drawAdvance(canvas, posX - GameSettings.stageScrollX + (width>>1) - shakeRange,(posY - shakeRange), true, 45,-25,0,0, paint);
    			}
    		}
    	

    break;
    }
    
   
    //Health bar
    if (health > 0) {
      // The bar is centred on the model's horizontal middle, using the turret width and height.
      drawHealthBar(canvas,  posX - GameSettings.stageScrollX + (getWidth() >> 1), posY,getWidth(), getHeight(), health, maxHealth, paint);
    }
  }

  @Override
  public void onAnimationEnd(SpriteAnimator sprite) {

  }

  @Override
  public void update() {

    idleTimer++;
    shotTimer++;
    switch (state) {
      case 2:
        // Shrinks the visible height by repairStep each frame while in state 2.
        height -= repairStep;
        // The effects start once, below three quarters of the model height: a model 80 high gives
        // 40 + 20 = 60.
        if (sprite == null && height < ((model.getHeight() >> 1)+(model.getHeight() >> 2)) ) {
          try {
            sprite = GameEngine.getShootEffect().copyAnimation(28);
            sprite.reset();
            partC = GameEngine.getShootEffect().copyAnimation(28);
            partC.reset();
            partE = GameEngine.getShootEffect().copyAnimation(28);
            partE.reset();
            SoundManager.getInstance().play(28);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        // When the model has fully sunk, the final sequence flag is cleared and the game moves to
        // state 9.
        if (height <= 0) {
        	setAttacking(true);
        	GameSettings.finalSequenceActive = false;
        	AppOnAdActivity.adManager.requestAd(1);
        	GameStateController.getInstance().setGameState((byte) 9);
        }
        break;
    }
  }

  @Override
  public void onFrameChanged(SpriteAnimator sprite) {}

  @Override
  public int getLeft() {
	    return posX;
	  }
  
	 /**
	  * Always reports no obstacle, so base-class logic that depends on it never sees one here.
	  */
	 @Override
	 public  boolean hasObstacleAhead() {
		    return false;
		  }
}
