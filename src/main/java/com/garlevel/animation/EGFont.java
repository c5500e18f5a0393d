/*
 * Draws a text label: an optional filled and outlined box, then text in a BitmapFont taken from
 * the ResourceCache. readFrom reads the base Element fields, then a font resource id, fill mode,
 * optional text, alignment and padding, and it looks up the font as soon as the id is read. The
 * box size comes from measuring the text with that font plus padding on each side. It falls back
 * to 50 by 50 when the font or the text is missing. Scaling moves the label and leaves its size to
 * the font.
 */
package com.garlevel.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.graphics.BitmapFont;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class EGFont extends Element {

    /**
     * Stays -1 until readFrom or setResourceId sets it.
     */
    private int resourceId = -1;
    private BitmapFont font;

    private String text;
    private int fillMode;
    private int alignment = 0;
    private int padding;

    public EGFont(int type) {
        super(type);
    }

    @Override
    public Element copy() {
        EGFont newElement = new EGFont(-1);
        super.copyTo(newElement);
        newElement.setFillMode(getFillMode());
        newElement.setResourceId(getResourceId());
        newElement.setText(getText());
        // Only the reference is passed, so the copy shares the same font object.
        newElement.setFont(getFont());
        newElement.setAlignment(getAlignment());
        newElement.setPadding(getPadding());

        return newElement;
    }

    @Override
    public ByteArrayInputStream readFrom(ByteArrayInputStream bis)
            throws IOException {
        super.readFrom(bis);
        // The id is one signed byte, and the font is fetched at once so that draws need no lookup.
        resourceId = UiUtils.readSignedValue(bis, 1);
        setFont(ResourceCache.getInstance().getObject(resourceId));
        fillMode = UiUtils.readValue(bis, 1);
        // The text may be absent; in that case no text is drawn and both sizes fall back to 50.
        text = UiUtils.readOptionalString(bis);
        alignment = UiUtils.readValue(bis, 1);
        padding = UiUtils.readValue(bis, 1);
        bis.close();
        return null;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setFont(BitmapFont font) {
        this.font = font;
    }

    @Override
    public void scale(int newWidthPercenntage, int newHeightPercenntage) {
        // Only the position scales; width and height are measured from the font on every call.
        setX(DrawUtils.applyPercent(getX(), newWidthPercenntage));
        setY(DrawUtils.applyPercent(getY(), newHeightPercenntage));
    }

    @Override
    public void draw(Canvas canvas, int originX, int originY,
            int animWidth, int animHeight, int screenWidth, int screenHeight,
            Animation animation, Paint paint) {

        Point xyPoint = DrawUtils.tempPoint;
        xyPoint.setXY(getX(), getY());
        DrawUtils.rotatePoint(xyPoint, screenWidth, screenHeight,
                animWidth, animHeight, this);

        // The fill and border boxes use the measured getWidth and getHeight without scaling, so
        // they grow with the text.
        if (getFillMode() == 1 && getFillColor() != -1) {
            paint.setColor(DrawUtils.toArgb(getFillColor()));

            CanvasUtil.fillRect(
                    originX + xyPoint.getX(),
                    originY + xyPoint.getY(),
                    getWidth(),
                    getHeight(),
                    canvas,
                    paint);
        }

        if (getBorderColor() != -1) {
            paint.setColor(DrawUtils.toArgb(getBorderColor()));

            DrawUtils.drawRectStroke(
                    canvas,
                    originX + xyPoint.getX(),
                    originY + xyPoint.getY(),
                    getWidth(),
                    getHeight(),
                    getStrokeWidth(),
                    paint);
        }

        // The text is drawn last, over the box, and is inset from the anchor by padding on both
        // axes.
        if (font != null && text != null) {
            // The alignment value is handed to the font's setPaletteIndex right before the text is
            // drawn.
            font.setPaletteIndex(alignment);
            font.drawTextPainted(canvas, text, padding
                    + originX + xyPoint.getX(), padding
                    + originY + xyPoint.getY(), 0, paint);
        }
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getFillMode() {
        return fillMode;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public BitmapFont getFont() {
        return font;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getText() {
        return text;
    }

    public int getPadding() {
        return padding;
    }

    public int getAlignment() {
        return alignment;
    }

    @Override
    public int getHeight() {
        if (font != null && text != null) {
            // padding << 1 counts the padding once per side; for example, a measured height of 12
            // with padding 3 gives 12 + 6 = 18.
            return font.measureString(text) + (padding << 1);
        }

        return 50;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public int getWidth() {
        if (font != null && text != null) {
            // The width works the same way: a text width of 40 with padding 3 gives 46.
            return font.getTextWidth(text) + (padding << 1);
        }

        return 50;
    }

	@Override
	public String toString() {
		return "EGFont: " +getType();
	}

}
