/*
 * Runs the stage camera. It keeps GameSettings.stageScrollX and scrolledDistance in step using a
 * fixed-point speed, moves the ScrollLayers, and draws the background, a pulsing overlay and
 * letterbox bars. update first eases speed toward targetSpeed, and an active pan (setActive(true))
 * takes over the whole frame. Only when no pan is running does the flash advance and scrollState
 * move the view, and even then only while the soldier stands at Soldier.homeX. A pan moves to the
 * stage end, holds for fadeSteps frames, then returns to the saved offset. init or reset must run
 * before update or draw, because they create the layers and the background.
 */
package com.garlevel.frontlinesoldier.scroll;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.overlay.MessageOverlay;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.util.CachedImage;
import com.garlevel.util.MathUtil;

public class ScrollStage {
	
	private boolean scrolling = false;
	/**
	 * Sets the scroll direction: 1 or -1 for full speed, 2 or -2 for half speed, 0 for none; every
	 * frame of a pan clears it.
	 */
	public static int scrollState = 0;
	private boolean blocked = false;
	private boolean returning = false;
	private int savedOffset;
	public int scrolledDistance;
	private final int fadeSteps = 15;
	private int holdTimer;
	private ScrollLayer[] layers;
	private CachedImage background;
	private Paint paint = new Paint();
	private int flashTimer = 0;
	private final int flashPeriod = 1000;
	private final int flashRange = 10;
	private final int tween = 70;
	
	private float alpha = 0;
	public static boolean flashing = false;
	public static int totalDistance;
	public static final int targetSpeed = GameSettings.scaleByXPercent(20);
	/**
	 * Speed stored in fixed point with 14 fractional bits; getSpeed returns only the whole part.
	 */
	private static int speedFixed =  targetSpeed << 14;
	/**
	 * Acceleration added per update, one seventh of the target, so the speed climbs from near zero
	 * to targetSpeed in about seven frames.
	 */
	private static final int accelStep =  (targetSpeed << 14) / 7;
	private final int barStep = 30;
	private final int barSpeed = GameSettings.scaleByYPercent(20);
	private final int barMaxHeight = GameSettings.scaleByYPercent(100);
	private int barHeight = 0;
	
	
	public ScrollStage() {
	}

	public static int getSpeed() {
		return speedFixed >>14;
		
	}
	public static int getFixedSpeed() {
		return speedFixed;
		
	}
	private boolean updateScrolling() {
		if (!scrolling)
			return false;
	
		scrollState = 0;
		// When blocked, the pan heads back to 0 at double speed and ends there.
		if (blocked) {
			if (GameSettings.stageScrollX <= 0) {
				GameSettings.stageScrollX = 0;
				scrolling = false;
				holdTimer = 0;
			} else {
				GameSettings.stageScrollX -= getSpeed() << 1;
			}
			return true;
		}
	
		// The first pan phase moves forward at double speed and stops at the last full screen,
		// totalDistance minus screenWidth.
		if (returning) {
			GameSettings.stageScrollX +=getSpeed() << 1;
			if (GameSettings.stageScrollX >= totalDistance - GameSettings.screenWidth) {
				GameSettings.stageScrollX = totalDistance - GameSettings.screenWidth;
				returning = false;
				holdTimer = 0;
			}
			return true;
		}
	
		// Holds for fadeSteps frames; on the first one, page 0 at MessageOverlay stage 12 moves to
		// stage 13 and switches the game to state 23.
		if (holdTimer < fadeSteps) {
			holdTimer++;
			if (holdTimer == 1) {
				if (GameSettings.pageIndex == 0
						&& MessageOverlay.stage == 12) {
					MessageOverlay.stage = 13;
					GameStateController.getInstance().setGameState((byte) 23);
				}
			}
			return true;
		}
	
		// The final sequence stops the pan where it is, without returning.
		if (GameSettings.finalSequenceActive) {
			scrolling = false;
			return true;
		}
	
		// The return phase moves at double speed; at savedOffset, setActive(false) turns the
		// stored soldier stage x back into screen x.
		GameSettings.stageScrollX -= getSpeed() << 1;
		if (GameSettings.stageScrollX <= savedOffset) {
			GameSettings.stageScrollX = savedOffset;
			setActive(false);
		}
		return true;
	}
	
	private void updateFlash() {
		if (flashing) {
			flashTimer--;
			// While flashing, flashTimer counts down and alpha falls, more steeply once the timer
			// drops below the 30 percent mark; past the negative flashRange mark the phase flips.
			if(flashTimer < MathUtil.getPercentValue(30, flashPeriod)){
				alpha = alpha-((float) MathUtil.getPercentValue(tween, 255)/MathUtil.getPercentValue(30, flashPeriod));
			}else{
				alpha = alpha-((float) MathUtil.getPercentValue(30, 255)/MathUtil.getPercentValue(tween, flashPeriod));
			}
			
			if(alpha<0){
				alpha = 0;
			}
			if (flashTimer < -MathUtil.getPercentValue(flashRange, flashPeriod)) {
				flashing = false;
				flashTimer = 0;
			}
		} else {
			// While not flashing, the timer counts up and alpha rises toward 255; past flashPeriod
			// plus the flashRange share, flashing restarts from flashPeriod.
			flashTimer++;
			if(flashTimer > MathUtil.getPercentValue(tween, flashPeriod)){
				alpha = alpha+((float) MathUtil.getPercentValue(tween, 255)/MathUtil.getPercentValue(30, flashPeriod));
			}else{
				alpha = alpha+((float) MathUtil.getPercentValue(30, 255)/MathUtil.getPercentValue(tween, flashPeriod));
			}
			if(alpha>255){
				alpha = 255;
			}
			if (flashTimer > flashPeriod + MathUtil.getPercentValue(flashRange, flashPeriod)) {
				flashing = true;
				flashTimer = flashPeriod;
			}
		}
        paint.setAlpha((int)alpha);
	}
	
	
	public void update() {
		// Adds accelStep each frame and clamps to targetSpeed shifted left by 14 once the whole
		// part goes over the target.
		if( getSpeed()<	targetSpeed){
			speedFixed+= accelStep;
			if( getSpeed()>	targetSpeed){
				speedFixed = targetSpeed<<14;
			}
		}

		
		// An active pan returns early here, so the flash and normal scrolling pause for its whole
		// length.
		if (updateScrolling()) {
			return;
		}
	
		updateFlash();
	
		if (scrollState == 0)
			return;
		// Normal scrolling happens only while the soldier stands at the home x.
		if (Soldier.getSoldierX() != Soldier.homeX) {
			return;
		}
	
		// A positive state lowers stageScrollX and raises scrolledDistance; reaching 0 clamps the
		// scroll and sets scrolledDistance to totalDistance.
		if (scrollState >= 1 && (scrolledDistance < totalDistance || totalDistance <= 0 )) {
			if (scrollState == 2) {
				GameSettings.stageScrollX -= getSpeed() >> 1;
				scrolledDistance += getSpeed() >> 1;
			} else {
				GameSettings.stageScrollX -= getSpeed();
				scrolledDistance += getSpeed();
			}
			if (GameSettings.stageScrollX < 0) {
				GameSettings.stageScrollX = 0;
				scrolledDistance = totalDistance;
			}
		} else if (scrollState <= -1 && (scrolledDistance > GameSettings.screenWidth || totalDistance <= 0) ) {
			if (scrollState == -2) {
				GameSettings.stageScrollX += getSpeed() >> 1;
				scrolledDistance -= getSpeed() >> 1;
			} else {
				GameSettings.stageScrollX += getSpeed();
				scrolledDistance -= getSpeed();
			}
			// Going below one screen width of travel clamps the view to the last full screen.
			if (scrolledDistance < GameSettings.screenWidth) {
				GameSettings.stageScrollX = totalDistance - GameSettings.screenWidth;
				scrolledDistance = GameSettings.screenWidth;
			}
		} else {
			// Once a limit is reached, the state drops to 0, and the layers below get 0 too and
			// clear their drift.
			scrollState = 0;
		}
	
		for (int i = 0; i < layers.length; ++i) {
			layers[i].move(scrollState);
		}
	}
	
	
	public void draw(Canvas g, Paint paint) {
		paint.setAlpha(255);
		CanvasUtil.drawBitmapAligned(g, background.getBitmap(), 0, 0, 0, paint);
		g.drawBitmap(GameSettings.bg05Image.getBitmap(), 0, 0, this.paint);
		
		// The red border is drawn only while the overlay alpha sits at either extreme.
		if(alpha ==0 || alpha ==255){
			paint.setColor(Color.RED);
			CanvasUtil.strokeRect(0, 0, GameSettings.screenWidth, GameSettings.screenHeight, g, paint);
		}
		
		// Draw all scrolling layers
		for (int i = layers.length - 1; i >= 0; --i) {
			layers[i].draw(g, paint);
		}
		drawBars(g, paint);
	}
	
	
	public void setActive(boolean active) {
		if (active) {
			// Saves the scroll offset to return to and stores the soldier's stage x, so the false
			// branch can turn it back into screen x.
			GameEngine.getInstance().resetPlayerState();
			savedOffset = GameSettings.stageScrollX;
			returning = true;
			Soldier.anchorX = Soldier.getSoldierX() + GameSettings.stageScrollX;
		} else {
			Soldier.setSoldierX(Soldier.anchorX - GameSettings.stageScrollX);
		}
		scrolling = active;
	}
	
	
	public void init(CachedImage[] spriteSets, CachedImage[] overlaySets,
			CachedImage bgImage, int overlayX, int totalDist) {
		ScrollStage.totalDistance = totalDist;
		// After these lines stageScrollX is 0 and scrolledDistance equals totalDistance.
		GameSettings.stageScrollX = scrolledDistance = 0;
		scrolledDistance = totalDistance;
		scrollState = 0;
		background = bgImage;
		background.load();
		// With a single layer, only the i == 0 branch runs; its startX puts the band at the screen
		// bottom.
		layers = new ScrollLayer[1];
		// Stored without the 14-bit shift, so getSpeed starts near zero and update ramps it up by
		// accelStep.
		speedFixed = targetSpeed;

		for (int i = 0; i < layers.length; ++i) {
			layers[i] = new ScrollLayer();

			if (i == 0) {
				layers[i].init(spriteSets, overlaySets, 1, GameSettings.screenHeight - spriteSets[i].getHeight(), overlayX);
			} else if (i == 1) {
				layers[i].init(spriteSets, overlaySets, 1, GameSettings.screenHeight - (spriteSets[i].getHeight() + spriteSets[i - 1].getHeight()), overlayX);
			}

			else if (i == 2) {
				layers[i].init(spriteSets, overlaySets, 4, GameSettings.screenHeight - (spriteSets[i].getHeight() + spriteSets[0].getHeight()), overlayX);
			}
		}
	}
	
	
	public void drawBars(Canvas g, Paint paint) {
		// The bars grow only while the pan moves forward; once scrolling stops they shrink by
		// barSpeed per draw until they reach 0.
		if (scrolling) {
			if (returning) {
				barHeight += barSpeed;
				if (barHeight > barMaxHeight) {
					barHeight = barMaxHeight;
				}
			}
			paint.setColor(0xCC000000);
			CanvasUtil.fillRect(0, 0, GameSettings.screenWidth, barHeight, g, paint);
			CanvasUtil.fillRect(0, GameSettings.screenHeight - barHeight, GameSettings.screenWidth, barHeight, g, paint);
		} else if (barHeight > 0) {
			barHeight -= barSpeed;
			if (barHeight < 0) {
				barHeight = 0;
			}
			paint.setColor(0xCC000000);
			CanvasUtil.fillRect(0, 0, GameSettings.screenWidth, barHeight, g, paint);
			CanvasUtil.fillRect(0, GameSettings.screenHeight - barHeight, GameSettings.screenWidth, barHeight, g, paint);
		}
	}

	
	public boolean isActive() {
	return scrolling;
	}
	
	public void setBlocked(boolean isBlocked) {
	blocked = isBlocked;
	}
	
	public void reset(CachedImage[] spriteSets, CachedImage[] overlaySets, CachedImage bgImage, int overlayX, int totalDist) {
		blocked = false;
		scrolling = false;
		barHeight = 0;
		init(spriteSets, overlaySets, bgImage, overlayX, totalDist);
		// Everything below restarts the flash and scroll state after init has rebuilt the layers.
		ScrollStage.totalDistance = totalDist;
		

		flashing = false;
		flashTimer = 0;
		alpha = 0; 
		paint.setAlpha((int)alpha);

		GameSettings.stageScrollX = 0;
		scrolledDistance = totalDistance;
		scrollState = 0;

		for (int i = 0; i < layers.length; ++i) {
			layers[i].reset();
		}
	}
	
}
