/*
 * Draws one bitmap inside its padding, aligned on each axis. readFrom reads a one-byte image id,
 * resolves it to a bitmap through ResourceCache, then reads two one-byte alignment codes. Both the
 * default size and drawContent depend on that bitmap, and release drops it.
 */
package com.garlevel.ui.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.ui.Control;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ImageControl extends Control {
    /**
     * Alignment codes: 0 keeps the image at the start, 1 centres it and 2 pushes it to the far
     * edge; any other value acts like 0.
     */
    private int horizontalAlign = 0;
    private int verticalAlign = 0;
    private Bitmap frame;
    private int imageId = -1;

    public ImageControl() {
        super(-1);
    }

    public ImageControl(int controlId) {
        super(controlId);
    }

    @Override
    public int getDefaultWidth() {
        // Without a bitmap the default size falls back to 20 pixels, with no padding added.
        return frame == null ? 20 : UiUtils.getBitmapWidth(frame) + getPaddingLeft() + getPaddingRight();
    }

    @Override
    public int getDefaultHeight() {
        return frame == null ? 20 : UiUtils.getBitmapHeight(frame) + getPaddingTop() + getPaddingBottom();
    }

    
    public void setHorizontalAlign(int align) {
        this.horizontalAlign = align;
    }

    public void setVerticalAlign(int align) {
        this.verticalAlign = align;
    }

    
    public int getImageId() {
        return imageId;
    }

    @Override
    public ByteArrayInputStream readFrom(ByteArrayInputStream stream) throws IOException {
        super.readFrom(stream);

        setImageId(UiUtils.readValue(stream, 1));
        setFrame(ResourceCache.getInstance().getBitmap(getImageId()));

        setHorizontalAlign(UiUtils.readValue(stream, 1));
        setVerticalAlign(UiUtils.readValue(stream, 1));

        stream.close();
        return null;
    }

    public void setImageId(int id) {
        this.imageId = id;
    }

    @Override
    public void drawContent(Canvas g, Paint paint) {
        ColorFilter colorFilter = paint.getColorFilter();
        if(disabled){
        	paint.setColorFilter(GameStateController.grayscaleFilter);
        }
        int currentX = 0;
        int currentY = 0;
        if (frame != null) {
            if (horizontalAlign == 2) {
                // Inner width minus bitmap width puts the image flush against the far edge; the
                // result is negative when the bitmap is wider than the inner area.
                currentX = getInnerWidth() - UiUtils.getBitmapWidth(frame);
            } else if (horizontalAlign == 1) {
                // Subtraction binds tighter than the shift, so this halves the spare space: inner
                // width 100 and bitmap width 40 give (100 - 40) >> 1 = 30.
                currentX = getInnerWidth() - UiUtils.getBitmapWidth(frame) >> 1;
            }
            if (verticalAlign == 2) {
                currentY = getInnerHeight() - UiUtils.getBitmapHeight(frame);
            } else if (verticalAlign == 1) {
                currentY = getInnerHeight() - UiUtils.getBitmapHeight(frame) >> 1;
            }
            UiUtils.drawBitmap(g, frame, currentX, currentY, paint);
            // The caller's colour filter is put back after drawing.
            paint.setColorFilter(colorFilter);
        }
    }

    @Override
    public void release() {
        // With the bitmap reference cleared, the default size falls back to 20 and drawContent
        // draws nothing.
        super.release();
        frame = null;
    }


    public void setFrame(Bitmap frame) {
        this.frame = frame;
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
        return "ImageControl-" + getControlId();
    }
}
