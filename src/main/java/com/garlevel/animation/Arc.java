/*
 * Reads, copies, rescales and paints an elliptical arc element on an Android Canvas. readFrom
 * first reads the shared Element fields and then the arc's own angles, fill mode and size from the
 * same byte stream. draw moves the anchor point through DrawUtils.rotatePoint using the shared
 * DrawUtils.tempPoint, sizes the arc with DrawUtils.applyPercent and then paints a fill and a
 * border. A fill or border color of -1 skips that layer, so an arc can be drawn filled, outlined,
 * both or not at all.
 */
package com.garlevel.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.graphics.CanvasUtil;
import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class Arc extends Element {

    /**
     * Until readFrom or the setters replace them, the arc sweeps a full 360 degrees from angle 0
     * inside a 50 by 50 box.
     */
    private int startAngle = 0;
    private int sweepAngle = 360;
    private int fillMode;

    private int width = 50;
    private int height = 50;

    public Arc(int type) {
        super(type);
    }

    @Override
    public Element copy() {

        // Built with type -1 only as a placeholder, because copyTo overwrites the type with this
        // element's own.
        Arc newElement = new Arc(-1);
        super.copyTo(newElement);
        newElement.setStartAngle(getStartAngle());
        newElement.setSweepAngle(getSweepAngle());
        newElement.setFillMode(getFillMode());
        newElement.setWidth(getWidth());
        newElement.setHeight(getHeight());
        return newElement;
    }

    @Override
    public ByteArrayInputStream readFrom(ByteArrayInputStream bis)
            throws IOException {
        // super.readFrom closes the stream, but closing a ByteArrayInputStream has no effect, so
        // the reads below continue right after the base fields.
        super.readFrom(bis);

        // Both angles are two-byte signed values, so negative angles can be stored; fill mode is
        // one unsigned byte and width and height are two unsigned bytes each.
        startAngle = UiUtils.readSignedValue(bis, 2);
        sweepAngle = UiUtils.readSignedValue(bis, 2);
        fillMode = UiUtils.readValue(bis, 1);
        width = UiUtils.readValue(bis, 2);
        height = UiUtils.readValue(bis, 2);
        bis.close();
        return null;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void scale(int newWidthPercenntage, int newHeightPercenntage) {

        // The x value and the width follow the width percentage, and the y value and the height
        // follow the height percentage.
        setX(DrawUtils.applyPercent(getX(), newWidthPercenntage));
        setY(DrawUtils.applyPercent(getY(), newHeightPercenntage));
        setWidth(DrawUtils.applyPercent(getWidth(), newWidthPercenntage));
        setHeight(DrawUtils.applyPercent(getHeight(), newHeightPercenntage));
    }

    @Override
    public void draw(Canvas canvas, int originX, int originY,
            int animWidth, int animHeight, int screenWidth, int screenHeight,
            Animation animation, Paint paint) {

        // tempPoint is one shared Point, so its coordinates are read back right after rotatePoint,
        // before any other element's draw reuses it.
        Point xyPoint = DrawUtils.tempPoint;
        xyPoint.setXY(getX(), getY());
        DrawUtils.rotatePoint(xyPoint, screenWidth, screenHeight,
                animWidth, animHeight, this);

        // Both sides are scaled by the same animHeight value, so the stored width to height ratio
        // is kept apart from integer rounding.
        int widthScaled =DrawUtils.applyPercent(getWidth(), animHeight);
        int heightScaled =DrawUtils.applyPercent(getHeight(), animHeight);

        // The fill is drawn only when fillMode is 1 and a fill color is set; it is painted before
        // the border so the outline stays on top.
        if (getFillMode() == 1 && getFillColor() != -1) {
            paint.setColor(DrawUtils.toArgb(getFillColor()));

            CanvasUtil.fillArc(
                    canvas,
                    originX + xyPoint.getX(),
                    originY + xyPoint.getY(),
                    widthScaled,
                    heightScaled,
                    startAngle,
                    sweepAngle,
                    paint);
        }

        // The border uses the element's stroke width and the same scaled box and angles as the
        // fill.
        if (getBorderColor() != -1) {
            paint.setColor(DrawUtils.toArgb(getBorderColor()));

            DrawUtils.drawArcStroke(
                    canvas,
                    originX + xyPoint.getX(),
                    originY + xyPoint.getY(),
                    widthScaled,
                    heightScaled,
                    startAngle,
                    sweepAngle,
                    getStrokeWidth(),
                    paint);
        }
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    public int getSweepAngle() {
        return sweepAngle;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    public int getFillMode() {
        return fillMode;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }

    public int getStartAngle() {
        return startAngle;
    }

    @Override
    public String toString() {
        return "Arc: " +getType();
    }

}
