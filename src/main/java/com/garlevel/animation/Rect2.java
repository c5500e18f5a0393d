/*
 * Reads, copies, rescales and paints a rectangle element with an optional fill and outline.
 * readFrom reads the base Element fields, then a fill mode and a two-byte width and height. draw
 * moves the anchor through DrawUtils.rotatePoint, scales both sides with DrawUtils.applyPercent
 * using animHeight, and paints the fill before the border. Its toString reports it as "Rect".
 */
package com.garlevel.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.graphics.CanvasUtil;
import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class Rect2 extends Element {

    /**
     * The box is 50 by 50 until readFrom or the setters change it.
     */
    private int width = 50;
    private int height = 50;
    private int fillMode;

    public Rect2(int type) {
        super(type);
    }

    @Override
    public Element copy() {
        // Built with type -1 only as a placeholder, because copyTo overwrites the type.
        Rect2 newElement = new Rect2(-1);
        super.copyTo(newElement);
        newElement.setFillMode(getFillMode());
        newElement.setWidth(getWidth());
        newElement.setHeight(getHeight());

        return newElement;
    }

    @Override
    public ByteArrayInputStream readFrom(ByteArrayInputStream bis)
            throws IOException {
        super.readFrom(bis);

        fillMode = UiUtils.readValue(bis, 1);
        // Width and height are unsigned two-byte values, so neither is negative when read from the
        // stream.
        width = UiUtils.readValue(bis, 2);
        height = UiUtils.readValue(bis, 2);

        bis.close();
        return null;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    @Override
    public void scale(int newWidthPercenntage, int newHeightPercenntage) {
        // scale changes the stored size; draw then scales that size again by animHeight.
        setX(DrawUtils.applyPercent(getX(), newWidthPercenntage));
        setY(DrawUtils.applyPercent(getY(), newHeightPercenntage));
        setWidth(DrawUtils.applyPercent(getWidth(), newWidthPercenntage));
        setHeight(DrawUtils.applyPercent(getHeight(), newHeightPercenntage));
    }

    @Override
    public void draw(Canvas canvas, int originX, int originY,
            int animWidth, int animHeight, int screenWidth, int screenHeight,
            Animation animation, Paint paint) {
        Point xyPoint = DrawUtils.tempPoint;
        xyPoint.setXY(getX(), getY());
        DrawUtils.rotatePoint(xyPoint, screenWidth, screenHeight,
                animWidth, animHeight, this);

        // Both sides use animHeight, so the stored width to height ratio is kept apart from
        // integer rounding.
        int widthScaled =DrawUtils.applyPercent(getWidth(), animHeight);
        int heightScaled =DrawUtils.applyPercent(getHeight(), animHeight);

        // The fill is drawn only when fillMode is 1 and a fill color is set.
        if (getFillMode() == 1 && getFillColor() != -1) {
            paint.setColor(DrawUtils.toArgb(getFillColor()));

            CanvasUtil.fillRect(originX + xyPoint.getX(), originY
                            + xyPoint.getY(), widthScaled, heightScaled,
                    canvas, paint);
        }

        // The border is drawn after the fill over the same scaled box, using the base stroke
        // width.
        if (getBorderColor() != -1) {
            paint.setColor(DrawUtils.toArgb(getBorderColor()));

            DrawUtils.drawRectStroke(canvas, originX + xyPoint.getX(),
                    originY + xyPoint.getY(), widthScaled,
                    heightScaled, getStrokeWidth(), paint);
        }
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getFillMode() {
        return fillMode;
    }

	@Override
	public String toString() {
		return "Rect: " +getType();
	}

}
