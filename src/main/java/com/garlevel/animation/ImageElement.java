/*
 * Draws a bitmap from the ResourceCache as an element, with an optional fill and outline the size
 * of the bitmap. readFrom reads the base Element fields, then a one-byte resource id and the fill
 * mode, and it fetches the Bitmap as soon as the id is read. Unlike the shape elements, draw does
 * not pass its anchor to DrawUtils.rotatePoint; it places the image with
 * CanvasUtil.drawBitmapRotatedAt and passes animWidth to it. Width and height are those of the
 * bitmap, or 50 when there is no bitmap.
 */
package com.garlevel.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.graphics.CanvasUtil;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ImageElement extends Element {

    /**
     * Has no initializer, so it is 0 until readFrom or setResourceId sets it.
     */
    private int resourceId;
    private Bitmap image;
    private int fillMode;

    public ImageElement(int type) {
        super(type);
    }

    @Override
    public Element copy() {
        ImageElement newElement = new ImageElement(-1);

        super.copyTo(newElement);
        // Only the reference is passed, so the copy shares the Bitmap.
        newElement.setImage(getImage());
        newElement.setResourceId(getResourceId());
        newElement.setFillMode(getFillMode());

        return newElement;
    }

    @Override
    public ByteArrayInputStream readFrom(ByteArrayInputStream bis)
            throws IOException {
        super.readFrom(bis);

        this.resourceId = UiUtils.readSignedValue(bis, 1);
        // The bitmap is looked up right after its id is read, before the fill mode.
        setImage(ResourceCache.getInstance().getBitmap(resourceId));
        this.fillMode = UiUtils.readValue(bis, 1);

        bis.close();

        return null;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    @Override
    public void scale(int newWidthPercenntage, int newHeightPercenntage) {
        // Only the position scales; the image keeps its pixel size.
        setX(DrawUtils.applyPercent(getX(), newWidthPercenntage));
        setY(DrawUtils.applyPercent(getY(), newHeightPercenntage));
    }

    @Override
    public void draw(Canvas canvas, int originX, int originY,
            int animWidth, int animHeight, int screenWidth, int screenHeight,
            Animation animation, Paint paint) {

        // Without a bitmap nothing is drawn at all, including the fill and the outline.
        if (image != null) {

            // Here tempPoint only holds x and y; no rotation is applied.
            Point xyPoint = DrawUtils.tempPoint;
            xyPoint.setXY(getX(), getY());

            CanvasUtil.drawBitmapRotatedAt(canvas, image, originX
                    + xyPoint.getX(), originY + xyPoint.getY(), animWidth, paint);

            // The fill is painted after the bitmap, so it lies over the image.
            if (getFillMode() == 1 && getFillColor() != -1) {
                paint.setColor(DrawUtils.toArgb(getFillColor()));

                CanvasUtil.fillRect(originX + xyPoint.getX(), originY
                                + xyPoint.getY(), UiUtils.getBitmapWidth(image),
                        UiUtils.getBitmapHeight(image), canvas, paint);
            }

            if (getBorderColor() != -1) {
                paint.setColor(DrawUtils.toArgb(getBorderColor()));

                // The outline matches the bitmap: a 32 by 16 image gets a 32 by 16 rectangle at
                // the anchor.
                CanvasUtil.strokeRect(originX + xyPoint.getX(), originY
                                + xyPoint.getY(), UiUtils.getBitmapWidth(image),
                        UiUtils.getBitmapHeight(image), canvas, paint);
            }
        }
    }

    @Override
    public int getHeight() {
        return (image == null ? 50 : UiUtils.getBitmapHeight(image));
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    @Override
    public int getWidth() {
        return (image == null ? 50 : UiUtils.getBitmapWidth(image));
    }

    public int getResourceId() {
        return resourceId;
    }

    public Bitmap getImage() {
        return image;
    }

    public int getFillMode() {
        return fillMode;
    }

	@Override
	public String toString() {
		return "Image: " +getType();
	}

}
