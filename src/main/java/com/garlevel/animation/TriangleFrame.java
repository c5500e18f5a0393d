/*
 * A polygon element whose vertex arrays come from the stream. Each draw transforms every vertex
 * through the given pivot and scale, offsets it by the translation into reusable screen arrays,
 * then fills and outlines the result according to its fill mode and colors. scale changes the
 * stored vertices in place, so each call works on the already scaled values.
 */
package com.garlevel.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * A polygon element read from an animation stream, drawn filled and/or
 * outlined.
 */
 

public class TriangleFrame extends Element {

        private  int[]        xCoords;
        private  int[]        yCoords;
        private  int[]        screenX;
        private  int[]        screenY;
        private  int fillMode;
        
    	public TriangleFrame(int type) {
    		super(type);
    	}		

        @Override
        public Element copy() {
        	TriangleFrame newPolygon = new TriangleFrame(-1);
    		copyTo(newPolygon);
    		
    		newPolygon.setFillMode(getFillMode());
    		// The coordinate arrays are copied, since scale changes them in place.
    		newPolygon.setXCoords(getXCoords().clone());
    		newPolygon.setYCoords(getYCoords().clone());
    		
    		return newPolygon;
        }
        
    	@Override
    	public ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException {
    		super.readFrom(in);
    		// The fill mode is one byte, and each coordinate array is read as a whole object with
    		// no factory.
    		fillMode = UiUtils.readValue(in, 1);
            xCoords = (int[]) ClassFactory.getInstance().readObject(in, null);
            yCoords = (int[]) ClassFactory.getInstance().readObject(in, null);
    		in.close();
    		return null;
    	}
    	
    	public void setFillMode(int fillMode) {
    		this.fillMode = fillMode;
    	}

    	@Override
    	public void scale(int xPercent, int yPercent) {
    		// Iterates over the length of xCoords, so yCoords must be at least as long.
    		for(int i = 0; i < xCoords.length; ++i) {
    			xCoords[i] = DrawUtils.applyPercent(xCoords[i], xPercent);
    			yCoords[i] = DrawUtils.applyPercent(yCoords[i], yPercent);
    		}
    	}

    	/**
    	 * The screen arrays are reused between draws and reallocated only when the vertex count
    	 * changes; with three vertices, int[3] is allocated on the first draw and kept. A copy
    	 * starts without them and allocates its own.
    	 */
    	@Override
    	public void draw(Canvas canvas, int transX, int transY, int pivotX, int pivotY, int scaleX, int scaleY, Animation animation, Paint paint) {
            // make sure the screen arrays are the right size
            if (screenX == null || screenX.length != xCoords.length)
                    screenX = new int[xCoords.length];
            if (screenY == null || screenY.length != yCoords.length)
                    screenY = new int[yCoords.length];

            // transform polygon
            for (int i = 0; i < xCoords.length; ++i) {
            	// Each vertex is loaded into the shared point, transformed, and read back before
            	// the next vertex overwrites it.
            	Point point = DrawUtils.tempPoint;
            	point.setXY(xCoords[i], yCoords[i]);
        		DrawUtils.rotatePoint(point, scaleX, scaleY, pivotX, pivotY, this);
                screenX[i] = point.getX() + transX;
                screenY[i] = point.getY() + transY;
            }
                
            // fill mode 1 is solid; -1 means no color
            if (      getFillMode() == 1
            		&&getFillColor() != -1) {
            
            	// Stored colors are converted by DrawUtils.toArgb before they reach the paint.
            	paint.setColor(DrawUtils.toArgb(getFillColor()));
        		DrawUtils.fillPolygon(canvas, screenX, screenY, paint);
            }

            // The outline is drawn after the fill so it stays on top; a border color of -1 skips
            // it.
            if (getBorderColor() != -1) {
        		paint.setColor(DrawUtils.toArgb(getBorderColor()));
        		DrawUtils.drawPolylineStroke(canvas, screenX, screenY,getStrokeWidth(), paint);
            }
    	}
        
    	public void setXCoords(int[] xCoords) {
    		this.xCoords = xCoords;
    	}

    	public void setYCoords(int[] yCoords) {
    		this.yCoords = yCoords;
    	}

    	public int[] getYCoords() {
    		return yCoords;
    	}

    	public int getFillMode() {
    		return fillMode;
    	}

    	public int[] getXCoords() {
    		return xCoords;
    	}
    	
    	@Override
    	public String toString() {
    		return "Traingle: " + getType();
    	}
    }
