/*
 * Draws a single module from a FrameSet taken from the ResourceCache, in the same way GFrame draws
 * a frame. readFrom reads the base Element fields, then a resource id, a module index and two flag
 * bytes, and it resolves the FrameSet at once. draw anchors the module through
 * DrawUtils.rotatePoint and calls FrameSet.drawModule with the OR of both flags. The size is read
 * straight from the FrameSet's moduleWidths and moduleHeights arrays.
 */
package com.garlevel.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.graphics.FrameSet;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class GModule extends Element {

    private int resourceId = -1;
    private FrameSet frames;

    /**
     * Used directly as an index into the module arrays, so it must be in range whenever frames is
     * set; it is -1 until readFrom or the setter replaces it.
     */
    private int frameIndex = -1;
    private int extraFlags;
    private int baseFlags;

    public GModule(int type) {
        super(type);
    }

    @Override
    public Element copy() {

        GModule newElement = new GModule(-1);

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
        // The id is one signed byte; the index and both flags follow as unsigned bytes.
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
        // Only the position scales; the module size stays fixed by the FrameSet.
        setX(DrawUtils.applyPercent(getX(), newWidthPercenntage));
        setY(DrawUtils.applyPercent(getY(), newHeightPercenntage));
    }

    @Override
    public void draw(Canvas canvas, int originX, int originY,
            int animWidth, int animHeight, int screenWidth, int screenHeight,
            Animation animation, Paint paint) {
        if (frames != null) {

            Point xyPoint = DrawUtils.tempPoint;
            xyPoint.setXY(getX(), getY());
            DrawUtils.rotatePoint(xyPoint, screenWidth, screenHeight,
                    animWidth, animHeight, this);

            // The flags are OR'd, so a bit set in either field reaches drawModule.
            frames.drawModule(canvas, frameIndex, originX + xyPoint.getX(),
                    originY + xyPoint.getY(), extraFlags | baseFlags, paint);
        }
    }

    @Override
    public int getHeight() {
        // Plain array access: an index outside moduleHeights throws
        // ArrayIndexOutOfBoundsException, and getWidth behaves the same way with moduleWidths.
        return (frames == null ? 50 : frames.moduleHeights[frameIndex]);
    }

    public void setExtraFlags(int extraFlags) {
        this.extraFlags = extraFlags;
    }

    @Override
    public int getWidth() {
        return (frames == null ? 50 : frames.moduleWidths[frameIndex]);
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
		return "GModule: " +getType();
	}

}
