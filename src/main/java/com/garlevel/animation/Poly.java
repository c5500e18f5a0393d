/*
 * Reads, rescales and draws a polygon whose vertices are kept in two parallel int arrays, then
 * fills and outlines it on a Canvas. readFrom reads the base Element fields, a fill mode and then
 * both arrays through ClassFactory. draw moves each vertex through DrawUtils.rotatePoint into
 * reusable screen arrays, then fills and strokes those arrays. The base x and y play no part in
 * drawing; only the vertex arrays give the position.
 */
package com.garlevel.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class Poly extends Element {

    /**
     * xs and ys must have the same length, because scale and draw index ys with the indices of xs.
     */
    private int[] xs;
    private int[] ys;

    /**
     * Screen coordinate buffers kept between draws so that repeated frames do not allocate; they
     * are replaced only when the vertex count changes.
     */
    private int[] screenXs;
    private int[] screenYs;

    private int fillMode;

    public Poly(int type) {
        super(type);
    }

    @Override
    public Element copy() {
        Poly newElement = new Poly(-1);

        super.copyTo(newElement);
        newElement.setFillMode(getFillMode());
        // The vertex arrays are copied, since scale changes them in place.
        newElement.setXs(getXs().clone());
        newElement.setYs(getYs().clone());

        return newElement;
    }

    @Override
    public void scale(int newWidthPercenntage, int newHeightPercenntage) {
        // The vertices are scaled in place, which is why copy clones the arrays.
        for (int i = 0; i < xs.length; i++) {
            xs[i] = DrawUtils.applyPercent(xs[i], newWidthPercenntage);
            ys[i] = DrawUtils.applyPercent(ys[i], newHeightPercenntage);
        }
    }

    @Override
    public ByteArrayInputStream readFrom(ByteArrayInputStream bis)
            throws IOException {
        super.readFrom(bis);

        this.fillMode = UiUtils.readValue(bis, 1);

        // The object read is cast to int[]; any other type makes the cast throw
        // ClassCastException.
        xs = (int[]) ClassFactory.getInstance().readObject(bis, null);
        ys = (int[]) ClassFactory.getInstance().readObject(bis, null);

        bis.close();
        return null;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    public void setXs(int[] xs) {
        this.xs = xs;
    }

    public void setYs(int[] ys) {
        this.ys = ys;
    }

    @Override
    public void draw(Canvas canvas, int originX, int originY,
            int animWidth, int animHeight, int screenWidth, int screenHeight,
            Animation animation, Paint paint) {
        if (screenXs == null || screenXs.length != xs.length) {
            screenXs = new int[xs.length];
        }

        if (screenYs == null || screenYs.length != ys.length) {
            screenYs = new int[ys.length];
        }

        for (int i = 0; i < xs.length; i++) {
            // Every vertex reuses tempPoint, so each result is stored before the next vertex
            // overwrites it.
            Point xyPoint = DrawUtils.tempPoint;
            xyPoint.setXY(xs[i], ys[i]);
            DrawUtils.rotatePoint(xyPoint, screenWidth, screenHeight,
                    animWidth, animHeight, this);

            screenXs[i] = originX + xyPoint.getX();
            screenYs[i] = originY + xyPoint.getY();
        }

        // The fill is painted first and the outline after it, so the outline stays on top.
        if (getFillMode() == 1 && getFillColor() != -1) {
            paint.setColor(DrawUtils.toArgb(getFillColor()));

            DrawUtils.fillPolygon(canvas, screenXs, screenYs, paint);
        }

        if (getBorderColor() != -1) {
            paint.setColor(DrawUtils.toArgb(getBorderColor()));

            DrawUtils.drawPolylineStroke(canvas, screenXs, screenYs,
                    getStrokeWidth(), paint);
        }
    }

    public int getFillMode() {
        return fillMode;
    }

    public int[] getYs() {
        return ys;
    }

    public int[] getXs() {
        return xs;
    }

	@Override
	public String toString() {
		return "Poly: " +getType();
	}

}
