/*
 * Steps one animation of a FrameSet frame by frame. It keeps the current frame index and a tick
 * counter, and the counter must reach that frame's delay before the index moves. The draw methods
 * and update render the frame, advance it, or both. Each skips advancing on its first call by only
 * setting started. drawFrame, drawFrameChecked and update advance only while the game state is 4,
 * while drawFrameAndAdvance ignores the state. A registered listener hears every frame step and
 * the end of a non-looping run.
 */
package com.garlevel.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.GameStateController;

public class SpriteAnimator {

	/**
	 * Row used in every FrameSet table lookup.
	 */
	private int animationId;
	private int frameIndex; 
	/**
	 * Counts the calls since the frame last moved and is compared with the current frame's delay.
	 */
	private int tickCount; 
	public FrameSet data; 
	/**
	 * The first draw or update call only sets this flag, so that call never advances the frame.
	 */
	private boolean started = false;
	private boolean finished = false;
	private AnimationListener listener;

	public SpriteAnimator(FrameSet data, int animationId) {
		this.data = data;
		this.animationId = animationId;
	}
	 
	// Returns true when the frame index has run past the last frame.
	public boolean advanceFrame(boolean loop) {
		boolean completed = true;
		// With a delay of 3 the tick goes 0, then 1, then 2, and the third call moves the frame,
		// so each frame lasts 3 calls. Delays of 0 or 1 move the frame on every call.
		byte animationSpeed = data.frameDelays[animationId][frameIndex];

		// Advance tick count.
		if (tickCount + 1 >= animationSpeed) {
			tickCount = 0;

			// Advance frame index.
			frameIndex++;
			if (frameIndex >= data.animationFrameCounts[animationId]) {
				if (loop) {
					frameIndex = 0;
				} else {
					// Without looping the index stays on the last frame and completion is
					// reported.
					frameIndex = data.animationFrameCounts[animationId] - 1;
					finished = true;
					
					if(listener != null) {
						listener.onAnimationEnd(this);
					}
				}
			} else {
			completed = false;

			}
			// Also fires after a wrap or after the end clamp, in which case it follows
			// onAnimationEnd.
			if(listener != null) {
			    listener.onFrameChanged(this);
			}
		} else {
			tickCount++;
			completed = false;
		}

		return completed;
	}
	int lastFrame =-1;
	
	
	private int delay = 0 ;
 	public void drawFrame(Canvas g, int x, int y, int anchor_x, int anchor_y, int transform, int frame,
			boolean loop,Paint paint) {
		// Animations with no frames are neither drawn nor advanced.
		if(data.animationFrameCounts[animationId]==0) return;
		byte animationSpeed = data.frameDelays[animationId][frameIndex];

		
		
		data.drawTransformedFrame(g, animationId, frameIndex, x, y, anchor_x, anchor_y, transform, frame, paint);
		if (started) {
			// Frames only advance in game state 4.
			if(GameStateController.getInstance().getGameState() == 4) {
			advanceFrame(loop);
			}
		}
		started = true;
	}

	public void drawFrameChecked(Canvas g, int x, int y, int anchor,
			boolean loop, Paint paint) {
		if(data.animationFrameCounts[animationId]==0 ) return;
		byte animationSpeed = data.frameDelays[animationId][frameIndex];

		data.drawAnimationFrame(g, animationId, frameIndex, x, y, anchor, paint);
		if (started) {
			// Advancing is also held while the mission menu is active.
			if(GameStateController.getInstance().getGameState() == 4 && !GameStateController.missionMenu.isActive()) {
			advanceFrame(loop);
			
			}
		}
		started = true;
	}
	public int getAnimationId() {
		return animationId;
	}
	public int getFrameNumber() {
		return frameIndex;
	}

	
 
	
	public boolean isFinished() {
		return finished;
	}
	
	public void reset() {
		frameIndex = 0;
		finished = false;
		started = false;
	}
	
	public void setListener(AnimationListener listener) {
	    this.listener = listener;
	}
	
	public int getWidth() {
		return data.getFrameWidth(data.getFrameId(animationId, frameIndex));
	}
	
	public int getHeight() {
		return data.getFrameHeight(data.getFrameId(animationId, frameIndex));
	}
	
	public void update(boolean repeat){
		if (started) {
		if(GameStateController.getInstance().getGameState() == 4) {
		advanceFrame(repeat);
		}
	}
	started = true;
	
	}

  public int getImageIndex(){
	 return data.getFrameId(animationId, frameIndex);
  }

public void drawFrameAndAdvance(Canvas g, int x, int y, int anchor,
		boolean loop, Paint paint) {
	if(data.animationFrameCounts[animationId]==0 ) return;
	byte animationSpeed = data.frameDelays[animationId][frameIndex];

	data.drawAnimationFrame(g, animationId, frameIndex, x, y, anchor, paint);
	// Advances whatever the game state is.
	if (started) {
		advanceFrame(loop);
	
	}
	started = true;
	
}
public int getFrameIndex(){
	return frameIndex;
}
/**
 * Never advances the frame and never sets started.
 */
public void drawFrameOnly(Canvas g, int x, int y, int anchor, boolean loop,
		Paint paint) {
	data.drawAnimationFrame(g, animationId, frameIndex, x, y, anchor, paint);
	
}
};
