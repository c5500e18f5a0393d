/*
 * One layer of an animation: a list of sprites whose ids are the frame indexes they show, plus a
 * visibility flag read from the stream. Animation asks each layer to draw for its current frame,
 * and the layer draws the first sprite whose id matches, or nothing when none does. copy and
 * transform reach every sprite, so a layer made by copy can be scaled without changing the source.
 */
package com.garlevel.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.util.StreamReadable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * One layer of an animation: holds its sprites and draws the one whose id
 * matches the current frame.
 */
 
public class Frame
        implements StreamReadable {

    private Vector      sprites = new Vector();
    private boolean visible;
    
    public Frame() {
		visible = true;    	
    }
    
    /**
     * Linear scan returning the first sprite with the id, or null when none matches.
     */
    public Frame2 findSprite(int id) {
        Frame2 sprite;
        for (int i = 0; i < sprites.size(); ++i) {
            sprite = (Frame2) sprites.elementAt(i);
            if (sprite.getSpriteId() == id)
                return sprite;
        }
        return null;
    }
    
	@Override
	public ByteArrayInputStream readFrom(ByteArrayInputStream in)
			throws IOException {
		sprites = (Vector) ClassFactory.readObject(in, ClassFactory.getInstance());
		// Version 0 streams carry no visibility flag, so such layers start visible.
		if(DrawUtils.fileVersion > 0){
			setVisible(((Boolean)ClassFactory.readObject(in, ClassFactory.getInstance())).booleanValue());
		}else{
			setVisible(true);
		}
		in.close();
    	return null;
	}

    
    public Vector getSprites() {
      return sprites;
    }
    
    public void transform(int xPercent, int yPercent) {
      for (int i = 0; i < sprites.size(); ++i)
      {
        Frame2 sprite = (Frame2) sprites.elementAt(i);
        sprite.scale(xPercent, yPercent);
      }
    }

    public void drawFrame(Canvas canvas, int x, int y, int currentFrame, boolean visible, int pivotX, int pivotY, int scaleX, int scaleY, Animation parentNode, Paint paint) {
    	// A false visible argument draws regardless of the layer flag; every call in Animation
    	// passes true, so hidden layers are skipped there.
    	if(!visible || isVisible())
    	for (int j = 0; j < sprites.size(); ++j)
    	{
    		Frame2 sprite = (Frame2) sprites.elementAt(j);
    		// Only the first matching sprite is drawn; later sprites with the same id are ignored.
    		if (sprite.getSpriteId() == currentFrame)
    		{
    			sprite.draw(canvas, x, y, visible, pivotX, pivotY, scaleX, scaleY,parentNode, paint,false);
    			break;
    		}
    	}
  	}
  
    public void drawFrame(Canvas canvas, int x, int y, int currentFrame, boolean visible, Animation parentNode, Paint paint) {
    	if(!visible || isVisible())
    	for (int j = 0; j < sprites.size(); ++j)
    	{
    		Frame2 sprite = (Frame2) sprites.elementAt(j);
    		if (sprite.getSpriteId() == currentFrame)
    		{
    			sprite.draw(canvas, x, y, visible,parentNode, paint,false);
    			break;
    		}
    	}
  	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
    /**
     * Each sprite is copied through its own copy, so the new layer holds none of this layer's
     * sprite objects.
     */
    public Frame copy() {
    	Frame frame = new Frame();
    	for (int i = 0; i < sprites.size(); ++i)
        {
          Frame2 frame2 = (Frame2) sprites.elementAt(i);
          frame.getSprites().addElement(frame2.copy());
        }
    	frame.setVisible(isVisible());
    	return frame;
    }

	public boolean isVisible() {
		return visible;
	}
	
    @Override
    public Object clone() {
    	return copy();
    }

}
