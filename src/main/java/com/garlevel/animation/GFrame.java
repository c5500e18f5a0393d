/*
 * Draws a single frame, picked by index, from a FrameSet taken from the ResourceCache. readFrom
 * reads the base Element fields, then a resource id, a frame index and two flag bytes, and it
 * resolves the FrameSet as soon as the id is read. draw anchors the frame through
 * DrawUtils.rotatePoint and hands the OR of both flag values to FrameSet.drawFrame. Width and
 * height come from the FrameSet for the same index, or are 50 when there is no FrameSet.
 */
package com.garlevel.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.graphics.FrameSet;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class GFrame extends Element {

    private int resourceId = -1;
    private FrameSet frames;

    /**
     * Stays -1 until readFrom or setFrameIndex gives a real index.
     */
    private int frameIndex = -1;
    private int extraFlags;
    private int baseFlags;

    public GFrame(int type) {
        super(type);
    }

    @Override
    public Element copy() {
        GFrame newElement = new GFrame(-1);

        super.copyTo(newElement);
        newElement.setFrameIndex(getFrameIndex());
        // Only the reference is passed, so the copy shares the FrameSet.
        newElement.setFrames(getFrames());
        newElement.setBaseFlags(getBaseFlags());
        newElement.setExtraFlags(getExtraFlags());
        newElement.setResourceId(getResourceId());

        return newElement;
    }

    @Override
    public ByteArrayInputStream readFrom(ByteArrayInputStream bis)
            throws IOException {
        super.readFrom(bis);
        // The id is one signed byte; the index and both flags are unsigned bytes read after it, in
        // that order.
        this.resourceId = UiUtils.readSignedValue(bis, 1);

        setFrames(ResourceCache.getInstance().getEntry(resourceId));
        this.frameIndex = UiUtils.readValue(bis, 1);
        this.extraFlags = UiUtils.readValue(bis, 1);
        this.baseFlags = UiUtils.readValue(bis, 1);
        bis.close();
        return null;
    }

    public void setFrames(FrameSet frames) {
        this.frames = frames;
    }

    public void setBaseFlags(int baseFlags) {
        this.baseFlags = baseFlags;
    }

    @Override
    public void scale(int newWidthPercenntage, int newHeightPercenntage) {
        // Only the position scales; the size stays whatever the FrameSet reports.
        setX(DrawUtils.applyPercent(getX(), newWidthPercenntage));
        setY(DrawUtils.applyPercent(getY(), newHeightPercenntage));
    }

    @Override
    public void draw(Canvas canvas, int originX, int originY,
            int animWidth, int animHeight, int screenWidth, int screenHeight,
            Animation animation, Paint paint) {
        // Without a FrameSet, nothing is drawn and the shared tempPoint is left untouched.
        if (frames != null) {

            Point xyPoint = DrawUtils.tempPoint;
            xyPoint.setXY(getX(), getY());
            DrawUtils.rotatePoint(xyPoint, screenWidth, screenHeight,
                    animWidth, animHeight, this);

            // The flags are OR'd: extraFlags 4 with baseFlags 1 passes 5.
            frames.drawFrame(canvas, frameIndex, originX + xyPoint.getX(),
                    originY + xyPoint.getY(), extraFlags | baseFlags, paint);
        }
    }

    @Override
    public int getHeight() {
        // The frame index goes straight to the FrameSet, with no sequence lookup as in
        // GAnimationFrame.
        return (frames == null ? 50 : frames.getFrameHeight(frameIndex));
    }

    public void setExtraFlags(int extraFlags) {
        this.extraFlags = extraFlags;
    }

    @Override
    public int getWidth() {
        return (frames == null ? 50 : frames.getFrameWidth(frameIndex));
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getBaseFlags() {
        return baseFlags;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public int getExtraFlags() {
        return extraFlags;
    }

    public int getResourceId() {
        return resourceId;
    }

    public FrameSet getFrames() {
        return frames;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

	@Override
	public String toString() {
		return "GFrame: " +getType();
	}

}
