/*
 * Draws one frame of an animation sequence from a FrameSet taken from the ResourceCache. readFrom
 * reads the base Element fields, then a resource id, frame index, sequence and two flag bytes, and
 * it looks up the FrameSet as soon as the id is known. draw places the anchor through
 * DrawUtils.rotatePoint and asks the FrameSet to draw the frame given by the sequence and index,
 * with both flag values OR'd together. The size comes from the FrameSet for that same frame, or is
 * 50 by 50 when there is no FrameSet.
 */
package com.garlevel.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.graphics.FrameSet;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class GAnimationFrame extends Element {

    private int resourceId = -1;
    private FrameSet frames;

    /**
     * Frame 0 of sequence -1 until readFrom or the setters set them.
     */
    private int frameIndex = 0;
    private int sequence = -1;
    private int extraFlags;
    private int baseFlags;

    public GAnimationFrame(int type) {
        super(type);
    }

    @Override
    public Element copy() {

        GAnimationFrame newElement = new GAnimationFrame(-1);
        super.copyTo(newElement);

        newElement.setResourceId(getResourceId());
        // Only the reference is passed, so the copy shares the FrameSet.
        newElement.setFrames(getFrames());
        newElement.setFrameIndex(getFrameIndex());
        newElement.setSequence(getSequence());
        newElement.setExtraFlags(getExtraFlags());
        newElement.setBaseFlags(getBaseFlags());

        return newElement;
    }

    @Override
    public ByteArrayInputStream readFrom(ByteArrayInputStream bis)
            throws IOException {
        super.readFrom(bis);

        // The id is one signed byte; the four values after it are unsigned bytes, so a sequence
        // read from the stream is never -1.
        resourceId = UiUtils.readSignedValue(bis, 1);
        setFrames(ResourceCache.getInstance().getEntry(resourceId));
        frameIndex = UiUtils.readValue(bis, 1);
        sequence = UiUtils.readValue(bis, 1);
        extraFlags = UiUtils.readValue(bis, 1);
        baseFlags = UiUtils.readValue(bis, 1);
        bis.close();
        return null;
    }

    public void setFrames(FrameSet frames) {
        this.frames = frames;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public void scale(int newWidthPercenntage, int newHeightPercenntage) {
        // Only the position scales; the drawn size of the frame comes from the FrameSet.
        setX(DrawUtils.applyPercent(getX(), newWidthPercenntage));
        setY(DrawUtils.applyPercent(getY(), newHeightPercenntage));
    }

    @Override
    public void draw(Canvas canvas, int originX, int originY,
            int animWidth, int animHeight, int screenWidth, int screenHeight,
            Animation animation, Paint paint) {
        // Nothing is drawn while frames is null, for example when the lookup in readFrom gave
        // null.
        if (frames != null) {

            Point xyPoint = DrawUtils.tempPoint;
            xyPoint.setXY(getX(), getY());
            DrawUtils.rotatePoint(xyPoint, screenWidth, screenHeight,
                    animWidth, animHeight, this);

            // The flags are OR'd: 1 | 2 passes 3, so either field can set a bit but neither can
            // clear a bit the other has set.
            frames.drawAnimationFrame(canvas, sequence, frameIndex, originX + xyPoint.getX(),
                    originY + xyPoint.getY(), extraFlags | baseFlags, paint);
        }
    }

    public void setBaseFlags(int baseFlags) {
        this.baseFlags = baseFlags;
    }

    @Override
    public int getHeight() {
        // The sequence and index are first turned into a frame id, and that id gives the height;
        // getWidth works the same way.
        return (frames == null ? 50 : frames.getFrameHeight(frames.getFrameId(sequence,
                frameIndex)));
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    @Override
    public int getWidth() {
        return (frames == null ? 50 : frames.getFrameWidth(frames.getFrameId(sequence,
                frameIndex)));
    }

    public int getBaseFlags() {
        return baseFlags;
    }

    public void setExtraFlags(int extraFlags) {
        this.extraFlags = extraFlags;
    }

    public int getSequence() {
        return sequence;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getFrameIndex() {
        return frameIndex;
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

    @Override
    public String toString() {
        return "GAnimationFrame: " + getType();
    }

}
