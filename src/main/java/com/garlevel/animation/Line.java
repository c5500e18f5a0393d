/*
 * Reads, rescales and draws a straight line from a start point, held in the base x and y fields,
 * to an end point held here. readFrom reads the base Element fields, then the end point. Each
 * point goes through DrawUtils.rotatePoint on its own before the stroke is drawn. The line is
 * drawn only when a border color is set; the fill color is not used.
 */
package com.garlevel.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class Line extends Element {

    /**
     * Package-private fields; a line built without readFrom ends at (50, 25).
     */
    int endX = 50;
    int endY = 25;

    public Line(int type) {
        super(type);
    }

    @Override
    public Element copy() {
        Line newElement = new Line(-1);

        super.copyTo(newElement);
        newElement.setEndX(getEndX());
        newElement.setEndY(getEndY());

        return newElement;
    }

    @Override
    public ByteArrayInputStream readFrom(ByteArrayInputStream bis)
            throws IOException {
        super.readFrom(bis);

        // Two-byte signed values, read right after the base fields.
        endX = UiUtils.readSignedValue(bis, 2);
        endY = UiUtils.readSignedValue(bis, 2);

        bis.close();
        return null;
    }

    public void setEndX(int endX) {
        this.endX = endX;
    }

    @Override
    public void scale(int newWidthPercenntage, int newHeightPercenntage) {
        // The start and end points are scaled the same way on each axis.
        setX(DrawUtils.applyPercent(getX(), newWidthPercenntage));
        setY(DrawUtils.applyPercent(getY(), newHeightPercenntage));
        setEndX(DrawUtils.applyPercent(getEndX(), newWidthPercenntage));
        setEndY(DrawUtils.applyPercent(getEndY(), newHeightPercenntage));
    }

    @Override
    public void draw(Canvas canvas, int originX, int originY,
            int animWidth, int animHeight, int screenWidth, int screenHeight,
            Animation animation, Paint paint) {

        // With a border color of -1, nothing is drawn and no points are computed.
        if (getBorderColor() != -1) {
            paint.setColor(DrawUtils.toArgb(getBorderColor()));

            Point xyPoint = DrawUtils.tempPoint;
            xyPoint.setXY(getX(), getY());
            DrawUtils.rotatePoint(xyPoint, screenWidth, screenHeight,
                    animWidth, animHeight, this);
            // The start is copied into locals because tempPoint is reused for the end point just
            // below.
            int lastX = xyPoint.getX();
            int lastY = xyPoint.getY();

            xyPoint.setXY(getEndX(), getEndY());
            DrawUtils.rotatePoint(xyPoint, screenWidth, screenHeight,
                    animWidth, animHeight, this);

            // Both points are moved by the same origin, and the stroke width comes from the base
            // element.
            DrawUtils.drawLineStroke(canvas, originX + lastX,
                    originY + lastY, originX + xyPoint.getX(),
                    originY + xyPoint.getY(), getStrokeWidth(), paint);
        }
    }

    public void setEndY(int endY) {
        this.endY = endY;
    }

    public int getEndX() {
        return endX;
    }

    public int getEndY() {
        return endY;
    }

	@Override
	public String toString() {
		return "Line: " +getType();
	}

}
