/*
 * Draws a horizontal segmented gauge from four bitmaps: one cap at each end and a row of inner
 * segments. readFrom reads four bitmap ids and two counts, resolving each id through ResourceCache
 * at once. The default size is measured from those bitmaps, and drawContent compares each
 * segment's position with fillIndex to pick its bitmap.
 */
package com.garlevel.ui.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.ui.Control;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class GradualUpdateControl extends Control {

	private int leftFrameId;
	private int rightFrameId;
	private int fillFrameId;
	private int middleFrameId;
	private Bitmap leftFrame;
	private Bitmap rightFrame;
	private Bitmap fillFrame;
	private Bitmap middleFrame;
	/**
	 * Number of segments including both caps, so frameCount - 2 inner segments are drawn.
	 */
	private int frameCount;
	/**
	 * Segment position at which drawing switches from middleFrame to fillFrame; see drawContent.
	 */
	private int fillIndex;

	public GradualUpdateControl(int controlId) {
		super(controlId);
	}

	public void setFrameCount(int frameCount) {
		this.frameCount = frameCount;
	}


	public void setFillFrameId(int fillFrameId) {
		this.fillFrameId = fillFrameId;
	}

	public void setMiddleFrameId(int middleFrameId) {
		this.middleFrameId = middleFrameId;
	}

	public void setRightFrameId(int rightFrameId) {
		this.rightFrameId = rightFrameId;
	}

	public void setLeftFrameId(int leftFrameId) {
		this.leftFrameId = leftFrameId;
	}

	public int getFillFrameId() {
		return fillFrameId;
	}

	@Override
	public int getDefaultWidth() {
		// Padding, plus two caps measured with rightFrame, plus one fillFrame width per inner
		// segment; padding 4, cap 10, fill 6 and frameCount 5 give 4 + 20 + 18 = 42.
		int masterWidth = 0;
		masterWidth = getPaddingLeft() + getPaddingRight();
		if (rightFrame != null)
			masterWidth += UiUtils.getBitmapWidth(rightFrame) * 2;

		if (fillFrame != null && frameCount > 2)
			masterWidth += (UiUtils.getBitmapWidth(fillFrame) * (frameCount - 2));

		return masterWidth;

	}

	@Override
	public int getDefaultHeight() {
		int masterHeight = 0;
		masterHeight = getPaddingTop() + getPaddingBottom();

		// Only rightFrame's height counts toward the default height.
		if (rightFrame != null)
			masterHeight += UiUtils.getBitmapHeight(rightFrame);
		return masterHeight;
	}

	@Override
	public ByteArrayInputStream readFrom(ByteArrayInputStream stream)
			throws IOException {
		// Stream order after the base data: left, right, fill and middle ids as signed two-byte
		// values, then a one-byte frame count and a one-byte fill index; reordering these reads
		// would misread every later field.
		super.readFrom(stream);
		setLeftFrameId(UiUtils.readSignedValue(stream, 2));
		setLeftFrame(ResourceCache.getInstance().getBitmap(getLeftFrameId()));

		setRightFrameId(UiUtils.readSignedValue(stream, 2));
		setRightFrame(ResourceCache.getInstance().getBitmap(getRightFrameId()));


		setFillFrameId(UiUtils.readSignedValue(stream, 2));
		setFillFrame(ResourceCache.getInstance().getBitmap(getFillFrameId()));


		setMiddleFrameId(UiUtils.readSignedValue(stream, 2));
		setMiddleFrame(ResourceCache.getInstance().getBitmap(getMiddleFrameId()));

		setFrameCount(UiUtils.readValue(stream, 1));

		setFillIndex(UiUtils.readValue(stream, 1));

		stream.close();
		return null;
	}

	public void setFillIndex(int fillIndex) {
		this.fillIndex = fillIndex;
	}

	@Override
	public void drawContent(Canvas g, Paint paint) {
		ColorFilter colorFilter = paint.getColorFilter();
		if(disabled){
			paint.setColorFilter(GameStateController.grayscaleFilter);
		}


		// Nothing is drawn unless all four bitmaps resolved.
		if (leftFrame == null  || rightFrame == null || middleFrame == null || fillFrame == null) {
			return;
		}

		int currentX = 0;
		int currentY = 0;
		currentX += getPaddingLeft();
		currentY += getPaddingTop();

		// The leading cap is leftFrame once fillIndex is above zero, otherwise rightFrame.
		if(fillIndex >0){
			UiUtils.drawBitmap(g, leftFrame, currentX, currentY, paint);
		}else{
			UiUtils.drawBitmap(g, rightFrame, currentX, currentY, paint);
		}

		int innerCount = frameCount-2;
		// Inner segments start after leftFrame's width even when rightFrame was drawn as the cap,
		// and each step advances by middleFrame's width.
		currentX += UiUtils.getBitmapWidth(leftFrame);
		int index=1;
		for (int i = 0; i < innerCount; i++) {
			if(innerCount>0){
				// Positions count from 1; those below fillIndex use middleFrame and the rest
				// fillFrame, so frameCount 5 with fillIndex 3 gives left cap, middle, middle,
				// fill, right cap.
				if(index >= fillIndex){
					UiUtils.drawBitmap(g, fillFrame, currentX, currentY, paint);
				}else{
					UiUtils.drawBitmap(g, middleFrame, currentX, currentY, paint);
				}
				index++;
				currentX += UiUtils.getBitmapWidth(middleFrame);
			}
		}
		
		// The trailing cap is rightFrame while frameCount exceeds fillIndex, and leftFrame
		// otherwise.
		if(frameCount > fillIndex){
			CanvasUtil.drawBitmapSafe(g, rightFrame, currentX, currentY, 8, 0, paint);
		}else{
			CanvasUtil.drawBitmapSafe(g, leftFrame, currentX, currentY, 8, 0, paint);
		}

		// Puts back the caller's colour filter so the grayscale filter does not carry over to
		// later drawing with the same paint.
		paint.setColorFilter(colorFilter);
		return;
	}

	public int getMiddleFrameId() {
		return middleFrameId;
	}

	public int getRightFrameId() {
		return rightFrameId;
	}

	public int getLeftFrameId() {
		return leftFrameId;
	}

	public void setRightFrame(Bitmap rightFrame) {
		this.rightFrame = rightFrame;
	}

	public void setFillFrame(Bitmap fillFrame) {
		this.fillFrame = fillFrame;
	}

	public void setMiddleFrame(Bitmap middleFrame) {
		this.middleFrame = middleFrame;
	}

	public void setLeftFrame(Bitmap leftFrame) {
		this.leftFrame = leftFrame;
	}

	@Override
	public void onEnabledChanged(boolean enabled) {
		disabled =enabled;
	}

	@Override
	public void onSelectedChanged(boolean selected) {
		zoomOnFocus =selected;
	}

	@Override
	public String toString() {
		return "GradualUpdate-" + getControlId();
	}
}
