/*
 * Reads a list of animations from a stream, tags each with its list position, and serves either
 * the stored instance or a separate copy.
 */
package com.garlevel.animation;

import com.garlevel.util.StreamReadable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Holds the animations read from a stream and hands out the stored ones or
 * copies of them.
 */

 

public class AnimationSet implements StreamReadable {
  private Vector animations = new Vector();
  
  public int getCount() {    
    return animations.size();
  }
  
  public Animation getAnimation(int index) {
    return (Animation)animations.elementAt(index);
  }
	@Override
	public ByteArrayInputStream readFrom(ByteArrayInputStream in)
			throws IOException {
		animations = (Vector) ClassFactory.readObject(in, ClassFactory.getInstance());
		for (int i = 0; i < animations.size(); ++i)
		{
		    Animation animation = (Animation)animations.elementAt(i);
		    animation.setTag(i);
		}
		in.close();
    	return null;
	}
  /**
   * Gives a caller its own frame position; the copy has frameCount set by reset, unlike the stored
   * instance after readFrom.
   */
  public Animation copyAnimation(int i) {
    Animation animation = getAnimation(i);
    return animation.copy();
  }

}
