/*
 * An element that redraws a sprite taken from another layer of the animation it is drawn in,
 * chosen by layer index and sprite id. It transforms its own position through the pivot and scale
 * it is given, then draws that sprite there with the pivot moved by its offsets and the scale
 * values raised by its width and height.
 */
package com.garlevel.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * An element that draws one sprite of another layer of the owning animation,
 * with its own position, pivot offset and scale offset.
 */

public class TimeFrame extends Element{

	private int width;
	
	private int height;
	
	private int spriteId;
	
	private int layerIndex;
	
	private int offsetX;
	
	private int offsetY;
	
	public TimeFrame(int type) {
		super(type);
	}	
	
	@Override
	public Element copy() {	
		TimeFrame copy = new TimeFrame(-1);
		copyTo(copy);

		copy.setSpriteId(getSpriteId());
		copy.setLayerIndex(getLayerIndex());
		copy.setOffsetX(getOffsetX());
		copy.setOffsetY(getOffsetY());
		copy.setWidth(getWidth2());
		copy.setHeight(getHeight2());
		
		return copy;
	}
	
	/**
	 * After the base fields, sprite id and layer index are one signed byte each, and the offsets
	 * and sizes two signed bytes each.
	 */
	@Override
	public ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException {
		super.readFrom(in);
		spriteId = UiUtils.readSignedValue(in, 1);
		layerIndex = UiUtils.readSignedValue(in, 1);
		offsetX = UiUtils.readSignedValue(in, 2);
		offsetY = UiUtils.readSignedValue(in, 2);
		width = UiUtils.readSignedValue(in, 2);
		height = UiUtils.readSignedValue(in, 2);
		in.close();
		return null;
	}
	
	public void setLayerIndex(int layerIndex) {
		this.layerIndex = layerIndex;
	}	
	
	/**
	 * Only the position is scaled; offsets, width and height stay as read.
	 */
	@Override
	public void scale(int xPercent, int yPercent) {
		setX(DrawUtils.applyPercent(getX(), xPercent));
		setY(DrawUtils.applyPercent(getY(), yPercent));
	}
	
	@Override
	public void draw(Canvas canvas, int transX, int transY, int pivotX, int pivotY, int scaleX, int scaleY, Animation animation, Paint paint) {	
		Point point = DrawUtils.tempPoint;
		point.setXY(getX(), getY());
		DrawUtils.rotatePoint(point, scaleX, scaleY, pivotX, pivotY, this);		
		if(animation == null){
			return;
		}
    	// An out-of-range layer index or a negative sprite id draws nothing, as does an id not
    	// found in that layer.
    	if(this.layerIndex<animation.getFrames().size() && this.layerIndex>=0){
			if(spriteId >= 0) {
				Frame2 frame3 = ((Frame)animation.getFrames().elementAt(layerIndex)).findSprite(spriteId);				
				if(frame3!=null){
					// Example: scaleX 100 with width 20 passes 120. The point coordinates are read
					// into the arguments before the call, so reuse of the shared point inside the
					// nested draw cannot change them.
					frame3.draw(canvas, point.getX() + transX, point.getY() + transY, true, pivotX + offsetX, pivotY + offsetY, scaleX + width, scaleY + height, animation, paint,true);
				}	
			}
		}
	}

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public void setSpriteId(int spriteId) {
		this.spriteId = spriteId;
	}

	public int getLayerIndex() {
		return layerIndex;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getSpriteId() {
		return spriteId;
	}

	public int getHeight2() {
		return height;
	}

	public int getWidth2() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}	
	
	@Override
	public String toString() {
		return "TimeFrame: " + getType();
	}

}
