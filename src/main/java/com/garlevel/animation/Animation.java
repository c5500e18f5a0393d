/*
 * Plays a frame sequence made of layers, where each layer draws its sprite whose id equals the
 * current frame index. Frames run from 0 up to frameCount, the highest sprite id across all
 * layers; reset computes it, and readFrom alone leaves it at 0. Each draw method draws every layer
 * and then, subject to drawSimple's game-state check, calls advance, which holds a frame for its
 * delay, wraps or clamps at the end, and notifies the listener. copy gives an instance with its
 * own frame position.
 */
package com.garlevel.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.util.StreamReadable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A sequence of frames read from a stream, drawn and advanced with optional
 * per-frame delays. A listener is told about frame changes and the end of a
 * non-looping run.
 */

public class Animation implements StreamReadable {
    private int frameCount;
    private int currentFrame;
    private int tag;

    /**
     * Layers, each a Frame, drawn in list order.
     */
    private Vector frames = new Vector();
    /**
     * Maps the frame index as a decimal string, such as "3", to an Integer count of advance calls
     * to hold that frame; a missing entry means 1.
     */
    private Hashtable frameDelays = new Hashtable();
    AnimationListener listener;

    public void setTag(int tag) {
      this.tag = tag;
    }

    /**
     * Example with delay 3 on the current frame: the first two calls only raise holdCounter to 1
     * and 2, and the third sees 2 + 1 >= 3, steps the frame and resets the counter. The listener
     * gets the stepped value before the range check, so on the last step it receives frameCount +
     * 1.
     */
    private void advance( boolean loop )
    {
    	Object delayObject = frameDelays.get("" + currentFrame);
    	int max = delayObject != null ? ((Integer)delayObject).intValue() : 1;
    	if (holdCounter++ + 1 >= max) {
    		++currentFrame;
    		holdCounter = 0;	
    	} else {
    		return;
    	}

    	if(listener!=null)
    		listener.onFrameChanged(currentFrame, this);
    	
    	// Looping restarts at 0; otherwise the frame is clamped to frameCount and the end is
    	// reported, and since later calls step past it again, onAnimationEnd repeats once per
    	// delay.
    	if(currentFrame > frameCount){
    		if(loop)
    			currentFrame = 0;
    		else{
    			currentFrame = frameCount;
    			if(listener!=null)
    				listener.onAnimationEnd(this);
    		}
    	}



    }

    /**
     * Frames are copied one by one, then reset derives frameCount from the copies; the listener is
     * shared, the delay entries go into the copy's own table, and tag stays 0.
     */
    public Animation copy() {
      Animation copy = new Animation();

      for (int i = 0; i < frames.size(); ++i) {
        Frame frame = (Frame)frames.elementAt(i);
        copy.getFrames().addElement(frame.copy());
      }

      copy.reset();
      copy.setListener(listener);

      Enumeration keys = frameDelays.keys();
      while (keys.hasMoreElements()) {
        Object key = keys.nextElement();
        copy.frameDelays.put( key, frameDelays.get(key) );
      }

      return copy;
    }
	@Override
	public ByteArrayInputStream readFrom(ByteArrayInputStream in)
			throws IOException {
		frames = (Vector) ClassFactory.readObject(in, ClassFactory.getInstance());
		// Only version 2 streams and later carry delays; older data keeps the empty table, so
		// every frame lasts one call.
		if(DrawUtils.fileVersion >= 2){
			frameDelays = (Hashtable) ClassFactory.readObject(in, ClassFactory.getInstance());
		}
		in.close();
		return null;
	}
	
    public void transform(int xPercent, int yPercent) {
      for (int i = 0; i < frames.size(); ++i)
      {
        Frame frame = (Frame) frames.elementAt(i);
        frame.transform(xPercent, yPercent);
      }
    }
 	public void drawSimple(Canvas canvas, final int transX,final int transY, boolean loop, Paint paint) {
		for (int i = 0; i < frames.size(); ++i)
		{
			Frame frame = (Frame)frames.elementAt(i);
			frame.drawFrame(canvas, transX, transY, currentFrame, true, this, paint);
		}
		// only advances while the game is in state 4
		if(GameStateController.getInstance().getGameState()==4){
			advance(loop);
		}
    }
    
    public void drawAdvance(Canvas canvas, final int transX, final int transY, boolean loop, int pivotX, int pivotY, int scaleX, int scaleY,Paint paint)  
    {
		for (int i = 0; i < frames.size(); ++i)
		{
			Frame frame = (Frame)frames.elementAt(i);
			frame.drawFrame(canvas, transX,transY, currentFrame, true, pivotX, pivotY, scaleX, scaleY, this, paint);
		}
		advance(loop);
    }    
    
    public void drawAndAdvance(Canvas canvas, final int transX,final int transY, boolean loop, Paint paint) {
      for (int i = 0; i < frames.size(); ++i)
      {
        Frame frame = (Frame)frames.elementAt(i);
        frame.drawFrame(canvas, transX, transY, currentFrame, true, this, paint);
      }
      advance(loop);
    }
    
    private int maxSpriteId() {
        Frame frame;
        Frame2 sprite;
        Vector spites;
    	int max = 0;
        Vector frames = this.frames;
        
        for (int i = 0; i < frames.size(); ++i) {
            frame = (Frame) frames.elementAt(i);
            spites = frame.getSprites();
            for (int j = 0; j < spites.size(); ++j) {
                sprite = (Frame2) spites.elementAt(j);
                if (sprite.getSpriteId() > max)
                    max = sprite.getSpriteId();
            }
        }
        return max;
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }
    /**
     * Calls spent on the current frame so far; advance sets it back to 0 on each step.
     */
    private int holdCounter;
    
    /**
     * True already while the last frame is shown, since the last index equals frameCount.
     */
    public boolean isFinished(){
    	if(currentFrame>= frameCount)
    		return true;
    	return false;
    }
    public void reset() {
      currentFrame = 0;
      frameCount = maxSpriteId();
    }
    
    @Override
    public Object clone() {
        return copy();
      }

      public Vector getFrames() {
        return frames;
      }
      
      public int getFrameCount() {
		return frameCount;
	}
      
      public int getCurrentFrame() {
		return currentFrame;
      }
}
