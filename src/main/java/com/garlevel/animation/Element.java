/*
 * Holds the state that every drawable element shares (type, position, border and fill colors,
 * stroke width, layer and visibility) and sets the contract each subclass fills in. Each
 * subclass's readFrom calls this readFrom first to read the common fields, then reads its own
 * fields from the same stream. Each copy builds a fresh subclass instance and calls copyTo to
 * carry the common fields across. The subclasses' draw methods skip a layer whose color is -1.
 */
package com.garlevel.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.ui.UiUtils;
import com.garlevel.util.StreamReadable;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Base class for the drawable elements of an {@link Animation}.
 */
public abstract class Element implements StreamReadable {

    /**
     * Set by the constructor and overwritten by copyTo, so copies built with type -1 end up with
     * the original's type.
     */
    private int type;
    private int x;
    private int y;
    private int borderColor;
    private int fillColor;
    /**
     * A stroke width of 1 and visibility true are the starting values for elements that are never
     * read from a stream.
     */
    private int strokeWidth = 1;
    /**
     * The layer is carried over by copyTo and the setter, but readFrom does not read it.
     */
    private int layer;
    private boolean visible = true;

    public Element(int type) {
        this.type = type;
    }

    /** @return a copy of this element. */
    public abstract Element copy();

    /** Parses the element's attributes from the stream and closes it. */
    @Override
    public ByteArrayInputStream readFrom(ByteArrayInputStream bis)
            throws IOException {
        // Fixed order: two-byte signed x and y, optional signed border and fill colors, a one-byte
        // stroke width, then a boolean for visibility. Subclass fields follow directly after, so
        // any change here shifts them all.
        x = UiUtils.readSignedValue(bis, 2);
        y = UiUtils.readSignedValue(bis, 2);
        borderColor = UiUtils.readOptionalSignedInt(bis);
        fillColor = UiUtils.readOptionalSignedInt(bis);
        strokeWidth = UiUtils.readValue(bis, 1);
        this.visible = UiUtils.readBoolean(bis);
        // Closing a ByteArrayInputStream has no effect, which is why subclasses can keep reading
        // after calling this.
        bis.close();
        return null;
    }

    /** Scales the element's coordinates and size by the given percentages. */
    public abstract void scale(int newWidthPercenntage, int newHeightPercenntage);
    /**
     * The subclasses set the color of the Paint passed in, so a caller that reuses the Paint sees
     * the last color set.
     */
    public abstract void draw(Canvas canvas, int originX, int originY,
            int animWidth, int animHeight, int screenWidth, int screenHeight,
            Animation animation, Paint paint);

    /** Copies this element's attributes into {@code newElement}. */
    public void copyTo(Element newElement) {
        // Copying the type replaces the -1 that the subclasses pass to their constructors.
        newElement.setType(getType());
        newElement.setX(getX());
        newElement.setY(getY());
        newElement.setBorderColor(getBorderColor());
        newElement.setFillColor(getFillColor());
        newElement.setLayer(getLayer());
        newElement.setVisible(isVisible());
        newElement.setStrokeWidth(getStrokeWidth());
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    // Sizes are meaningless by default; element types that have a real size
    // override these.
    public int getHeight() {
        return 0;
    }

    public int getWidth() {
        return 0;
    }

    @Override
    public Object clone() {
        // Delegates to copy, so clone returns the subclass's own copy without going through
        // Object.clone.
        return copy();
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLayer() {
        return layer;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getType() {
        return type;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

}
