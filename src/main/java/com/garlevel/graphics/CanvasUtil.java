/*
 * Static helpers that draw filled and stroked rectangles, rounded rectangles, arcs, lines and
 * bitmaps onto an Android Canvas, using a Paint the caller passes in. The bitmap helpers first
 * apply the TRANS_* mirror and rotation bits to the canvas between save and restore. They then
 * hand off to an anchoring helper that shifts the draw position by anchor bits before drawing. A
 * shared Path, Paint and Matrix are reused by every call. Several helpers leave the caller's Paint
 * changed (style, stroke width, alpha) or reset it to defaults.
 */
package com.garlevel.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public class CanvasUtil {

	static private int counter = 0;

	/**
	 * Fills the box from (x, y) to (x + width, y + height), and the Paint keeps its FILL style
	 * after the call.
	 */
	static public void fillRect(float x, float y, float width, float height, Canvas canvas, Paint paint) {
		canvas.save();
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect( x , y, x + width, y + height, paint );
		
		canvas.restore();
	}

	static public void fillGradientRect(float x, float y, float width, float height, Canvas g, Paint paint, int[] color) {
		// Positions are null, so the colours are spread evenly from the top edge y to the bottom
		// edge y + height, and they repeat mirrored beyond those edges.
		paint.setShader(new LinearGradient(x, y, x, y + height, color, null, Shader.TileMode.MIRROR));
		g.save();
		paint.setStyle(Paint.Style.FILL);
		g.drawRect( x, y, x + width, y + height, paint );
		g.restore();
		// Resetting clears the shader, and it also clears any colour or flags the caller had set
		// on this Paint.
		paint.reset();

	}

	/**
	 * Outlines the box with a 2-pixel stroke, and the caller's Paint is left with STROKE style and
	 * width 2.
	 */
	static public void strokeRect(int x, int y, int width, int height, Canvas g, Paint paint) {
		g.save();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		g.drawRect( x, y, x + width, y + height, paint);
		g.restore();
	}
	/**
	 * Shared by every call; each cutout fill sets it to an anti-aliased fill with stroke width 2.
	 */
	static private Paint                   strokePaint             = new Paint();
	/**
	 * Shared by the cutout fills and reset before each use, so holes from an earlier call are not
	 * carried over.
	 */
	static private Path pathObj = new Path();
	
	/**
	 * The clip is set between save and restore, so the two cut-out holes are excluded from this
	 * fill only.
	 */
	public static void fillRectWithCutouts(Canvas g, int xTop, int yTop, int xWidth, int xHeight, int yTop1, int yLeft, int yWidth,
			int ySquary, int fillColor, int x, int y, int width, int height, Paint paint) {
		

		strokePaint.setStrokeWidth(2);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.FILL);
		strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		pathObj.reset();
		pathObj.addRect( xTop, yTop, xTop + xWidth, yTop + xHeight, Path.Direction.CCW);
		// The second hole spans yTop1 to yTop1 + yWidth across and yLeft to yLeft + ySquary down.
		// Both rectangles use the same direction, so under the default winding fill their union
		// forms the hole even where they overlap.
		pathObj.addRect( yTop1, yLeft, yTop1 + yWidth, yLeft + ySquary, Path.Direction.CCW);
		g.save();
		// DIFFERENCE removes the path's area from the clip, so the fill lands only outside the
		// holes. For example, a 0..100 by 0..100 fill with a hole at 10..30 by 10..30 leaves that
		// 20 by 20 square untouched.
		g.clipPath( pathObj, Region.Op.DIFFERENCE );

		paint.setColor(fillColor);
		paint.setStyle(Paint.Style.FILL);
		// width and height are used as the right and bottom edges here
		g.drawRect( x, y, width, height, paint );
		g.restore();

	}

	public static void fillRectWithCutout(Canvas g, int xTop, int yTop, int xWidth, int xHeight, int fillColor, int x, int y, int width,
            int height, Paint paint) {

		strokePaint.setStrokeWidth(2);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.FILL);
		strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		pathObj.reset();
		// A single hole runs from xTop to xTop + xWidth across and from yTop to yTop + xHeight
		// down.
		pathObj.addRect( xTop, yTop, xTop + xWidth, yTop + xHeight, Path.Direction.CCW);
		// Same as the two-hole variant: the clip is undone by the restore after the fill.
		g.save();
		g.clipPath( pathObj, Region.Op.DIFFERENCE );

		paint.setColor(fillColor);
		paint.setStyle(Paint.Style.FILL);
		// width and height are used as the right and bottom edges here
		g.drawRect( x, y, width, height, paint );
		g.restore();
		
	}

	static public void fillArc(Canvas g, int x, int y, int width, int height, int startAngle, int arcAngle, Paint paint) {

		paint.setStyle(Paint.Style.FILL);

		// useCenter is true, so this draws a pie wedge in the oval bounded by the box. Angles are
		// in degrees with 0 at three o'clock and positive clockwise, so startAngle 0 with arcAngle
		// 90 fills the lower-right quarter.
		g.drawArc( new RectF(x, y, x + width, y + height), startAngle, arcAngle, true, paint);

	}

	static public void drawBitmapSafe(Canvas g, Bitmap img, float x, float y, int transform, int anchor, Paint paint) {
		
		g.save();
		// Mirrors in place: after scale(-1, 1), the translate makes a point drawn at X land at 2x
		// + w - X, so the span x to x + w is flipped onto itself. For example, with x 10 and width
		// 30, 10 maps to 40 and 40 maps to 10.
		if ((transform & TRANS_MIRROR) != 0) { 
			g.scale( -1, 1 );
			g.translate( -2 * x - img.getWidth(), 0 );
		}
		// Each pre-translate brings the turned image back so that, with no anchor bits, its
		// top-left stays at (x, y). A 90 degree turn about (x, y) puts a w by h image at x - h to
		// x, and translating by h moves it to x to x + h.
		if ((transform & TRANS_ROT90) != 0) { 
			g.translate( img.getHeight(), 0 );
			g.rotate( 90, x, y );
		}
		else if ((transform & TRANS_ROT180) != 0) { 
			g.translate( img.getWidth(), img.getHeight() );
			g.rotate( 180, x, y );
		}
		else if ((transform & TRANS_ROT270) != 0) { 
			g.translate( 0, img.getWidth() );
			g.rotate( 270, x, y );
		}
		Bitmap bitmapload = img;
		// For a recycled bitmap the local reference is cleared and the draw is skipped, while the
		// canvas is still restored below.
		if ((bitmapload != null) && (bitmapload.isRecycled())) { 
			bitmapload.recycle();
			bitmapload = null;
		}
		if ((null != bitmapload))
			drawBitmapAligned(g, bitmapload, (int)x, (int)y, anchor, paint);
		g.restore();
	}

	static public void drawBitmapOriented(Canvas g, Bitmap img, float xPos, float yPos, int transform, int anchor,
			boolean faceToScale, float scaleFactor, Paint paint) {
		
		g.save();
		if ((transform & TRANS_MIRROR) != 0) { 
			g.scale( -1, 1 );
			g.translate( -2 * xPos - img.getWidth(), 0 );
		}
		if ((transform & TRANS_ROT90) != 0) { 
			g.translate( img.getHeight(), 0 );
			g.rotate( 90, xPos, yPos );
		}
		else if ((transform & TRANS_ROT180) != 0) { 
			g.translate( img.getWidth(), img.getHeight() );
			g.rotate( 180, xPos, yPos );
		}
		else if ((transform & TRANS_ROT270) != 0) { 
			g.translate( 0, img.getWidth() );
			g.rotate( 270, xPos, yPos );
		}
		// drawBitmapAnchored can also scale the image by scaleFactor as a percentage when
		// faceToScale is set.
		drawBitmapAnchored(g, img, (int) xPos, (int) yPos, anchor, faceToScale, scaleFactor, paint);
		g.restore();
	}

	static public void drawBitmapTransformed(Canvas g, Bitmap bitmapload, float xPos, float yPos, int transform, int angle, int sx,
	        int sy, int anchor, Paint paint) {
		
		g.save();
		if ((transform & TRANS_MIRROR) != 0) { 
			g.scale( -1, 1 );
			g.translate( -2 * xPos - bitmapload.getWidth(), 0 );
		}
		if ((transform & TRANS_ROT90) != 0) { 
			g.translate( bitmapload.getHeight(), 0 );
			g.rotate( 90, xPos, yPos );
		}
		else if ((transform & TRANS_ROT180) != 0) { 
			g.translate( bitmapload.getWidth(), bitmapload.getHeight() );
			g.rotate( 180, xPos, yPos );
		}
		else if ((transform & TRANS_ROT270) != 0) { 
			g.translate( 0, bitmapload.getWidth() );
			g.rotate( 270, xPos, yPos );
		}
		// The matrix draw adds its own turn of angle degrees about (sx, sy) on top of the canvas
		// mirror and rotation.
		drawBitmapWithMatrix(g, bitmapload, (int) xPos, (int) yPos, angle, sx, sy, anchor, paint);
		g.restore();
	}

	static public void drawBitmapRotated(Canvas g, Bitmap bitmapload, int x, int y, int width, int height, int attr,
	        int xPos1, int yPos1, int width1, int height1, int transform1, int anchor, Paint paint) {

		g.save();
		if ((attr & TRANS_MIRROR) != 0) { 
			g.scale( -1, 1 );
			g.translate( -(xPos1 * 2) - bitmapload.getWidth(), 0 );
		}
		if ((attr & TRANS_ROT90) != 0) { 
			g.translate( bitmapload.getHeight(), 0 );
			g.rotate( 90, xPos1, yPos1 );
		}
		else if ((attr & TRANS_ROT180) != 0) { 
			g.translate( bitmapload.getWidth(), bitmapload.getHeight() );
			g.rotate( 180, xPos1, yPos1 );
		}
		else if ((attr & TRANS_ROT270) != 0) { 
			g.translate( 0, bitmapload.getWidth() );
			g.rotate( 270, xPos1, yPos1 );
		}
		// The pivot and the draw position are (xPos1, yPos1), and the transform bits come from
		// attr.
		drawBitmapAligned(g, bitmapload, xPos1, yPos1, anchor, paint);
        if(!bitmapload.equals(bitmapload)){
        	bitmapload.recycle();
        	bitmapload = null;
        }
		g.restore();
	}

	/**
	 * Bits 1, 2 and 4 select a rotation and bit 8 mirrors. Mirror can combine with one rotation,
	 * and when several rotation bits are set the methods honour only the lowest.
	 */
	static final public int TRANS_MIRROR = (1<<3);
	static final public int TRANS_ROT90 = (1<<0);
	static final public int TRANS_ROT180 = (1<<1);

	static final public int TRANS_ROT270 = (1<<2);

	
	static public void drawBitmapRotatedSimple(Canvas g, Bitmap bitmapload, int x, int y, int width, int height,
	        int attr, int xPos, int yPos, int anchor, Paint paint) {
		
		g.save();
		if ((attr & TRANS_MIRROR) != 0) { 
			g.scale( -1, 1 );
			g.translate( -(xPos * 2) - bitmapload.getWidth(), 0 );
		}
		if ((attr & TRANS_ROT90) != 0) { 
			g.translate( bitmapload.getHeight(), 0 );
			g.rotate( 90, xPos, yPos );
		}
		else if ((attr & TRANS_ROT180) != 0) { 
			g.translate( bitmapload.getWidth(), bitmapload.getHeight() );
			g.rotate( 180, xPos, yPos );
		}
		else if ((attr & TRANS_ROT270) != 0) { 
			g.translate( 0, bitmapload.getWidth() );
			g.rotate( 270, xPos, yPos );
		}
		drawBitmapAligned(g, bitmapload, xPos, yPos, anchor, paint);
        if(!bitmapload.equals(bitmapload)){
        	bitmapload.recycle();
        	bitmapload = null;
        }
		g.restore();
	}

	static public void drawSubBitmap(Canvas g, Bitmap image, int xPos, int yPos, int subWidth, int subHeight, int attr, int drawX,
	        int drawY, int curTrans, boolean faceToScale, float scaleFactor, Paint paint) {


		g.save();
		// Copies the region at xPos, yPos of size subWidth by subHeight into its own bitmap;
		// createBitmap throws if the region extends past the image.
		Bitmap subImage = Bitmap.createBitmap(image, xPos, yPos, subWidth, subHeight, null, false);

		if ((attr & TRANS_MIRROR) != 0) { 
			g.scale( -1, 1 );
			g.translate( -(drawX * 2) - subImage.getWidth(), 0 );
		}
		if ((attr & TRANS_ROT90) != 0) { 
			g.translate( subImage.getHeight(), 0 );
			g.rotate( 90, drawX, drawY );
		}
		else if ((attr & TRANS_ROT180) != 0) { 
			g.translate( subImage.getWidth(), subImage.getHeight() );
			g.rotate( 180, drawX, drawY );
		}
		else if ((attr & TRANS_ROT270) != 0) { 
			g.translate( 0, subImage.getWidth() );
			g.rotate( 270, drawX, drawY );
		}
	
		// curTrans is passed as the anchor bits, so the offsets come from the sub-bitmap's size.
		drawBitmapAnchored(g, subImage, drawX, drawY, curTrans, faceToScale, scaleFactor, paint);
        
        // createBitmap may return the source itself when the region covers the whole image, so
        // only a newly made copy is recycled and the caller's bitmap never is.
        if(!subImage.equals(image)){
        	subImage.recycle();
        	subImage = null;
        }
		g.restore();
	}

    /**
     * Shared by the matrix-based draws, and each one resets it before or after use.
     */
    static Matrix   matrix = new Matrix();

	// anchor bits: 2 right, 8 bottom, 0x10 horizontal center, 0x40 vertical center
	static public void drawBitmapWithMatrix(Canvas g, Bitmap bitmap, int translateX, int translateY, int angle, int sx, int sy,
	        int flags, Paint paint) {
		// Forces the caller's Paint to full opacity, and it stays that way after the call.
		paint.setAlpha(255);
		// Anchor offsets add up: for a 40 by 20 bitmap, bits 0x10 and 0x40 move (100, 100) to (80,
		// 90). Setting 2 and 0x10 together moves it left by one and a half widths.
		if ((flags & 2) != 0) { 
			translateX -= bitmap.getWidth();
		}

		if ((flags & 8) != 0) { 
			translateY -= bitmap.getHeight();
		}

		if ((flags & 0x10) != 0) { 
			translateX -= bitmap.getWidth() >> 1;
		}

		if ((flags & 0x40) != 0) { 
			translateY -= bitmap.getHeight() >> 1;
		}
		// Moves the pivot (sx, sy) to the origin, turns by angle degrees, then shifts by
		// translateX + sx, translateY + sy. The result rotates about the pivot while the unrotated
		// top-left sits at (translateX, translateY); with sx 0 and sy 0 it spins about its
		// top-left corner.
		matrix.setTranslate( -sx, -sy );
        matrix.postRotate(angle);
        matrix.postTranslate(translateX + sx, translateY + sy);
    		
        g.drawBitmap(bitmap, matrix, paint);
        
        matrix.reset();

	}

	static public void drawBitmapAligned(Canvas g, Bitmap image, int xPos, int yPos, int anchor, Paint paint) {

		// Same anchor rules as drawBitmapWithMatrix, and this also sets the Paint's alpha to 255.
		paint.setAlpha(255);
		if ((anchor & 2) != 0) { 
			xPos -= image.getWidth();
		}

		if ((anchor & 8) != 0) { 
			yPos -= image.getHeight();
		}

		if ((anchor & 0x10) != 0) { 
			xPos -= image.getWidth() >> 1;
		}

		if ((anchor & 0x40) != 0) { 
			yPos -= image.getHeight() >> 1;
		}

		g.drawBitmap(image, xPos, yPos, paint);
	}

	static public void drawBitmapScaled(Canvas g, Bitmap image, long xPos, int yPos, float scale, Paint paint) {

		float width = image.getWidth();
		float height = image.getHeight();
		matrix.reset();
	    // width * scale / 100 / width reduces to scale / 100, so scale is a percentage on both
	    // axes: 50 draws at half size and 150 at one and a half. Because the translate follows the
	    // scale, the top-left stays at (xPos, yPos).
	    matrix.postScale(width * scale / 100 / width, height * scale / 100 / height);
	    matrix.postTranslate(xPos, yPos);
	    
	    g.drawBitmap(image, matrix, paint);
	}

	static public void drawBitmapRotatedAt(Canvas g, Bitmap image, long xPos, int yPos, int angle, Paint paint) {

		matrix.reset();
        matrix.postTranslate(xPos, yPos);
        // Turns about the bitmap's centre in canvas coordinates, so a 64 by 32 bitmap at (100, 50)
        // rotates about (132, 66).
        matrix.postRotate(angle, (image.getWidth() >> 1) + xPos, (image.getHeight() >> 1) + yPos);
        g.drawBitmap(image, matrix, paint);
        
        
	}

	
	static public void drawBitmapAnchored(Canvas g, Bitmap image, long to_xPos, int to_yPos, int animID, boolean faceToScale,
	        float scaleFactor, Paint paint) {

		if ((animID & 2) != 0) { 
			to_xPos -= image.getWidth();
		}

		if ((animID & 8) != 0) { 
			to_yPos -= image.getHeight();
		}

		if ((animID & 0x10) != 0) { 
			to_xPos -= image.getWidth() >> 1;
		}

		if ((animID & 0x40) != 0) { 
			to_yPos -= image.getHeight() >> 1;
		}

		// After the anchor shift, faceToScale chooses a percentage-scaled draw or a full-size one,
		// and the Paint's alpha is not touched here.
		if (faceToScale) {
			drawBitmapScaled(g, image, to_xPos, to_yPos, scaleFactor, paint);
		}
		else {
			g.drawBitmap(image, (float) to_xPos, (float) to_yPos, paint);
		}
	}

	static public void strokeLine(float x1, float y1, float x2, float y2, Canvas g, Paint paint) {
		g.save();
		// Leaves the caller's Paint in STROKE style, using whatever stroke width it already had.
		paint.setStyle(Paint.Style.STROKE);
		g.drawLine(x1, y1, x2, y2, paint);

		g.restore();
	}

	static public void fillGradientRoundRect(float x, float y, float width, float height, Canvas g, Paint paint, int[] color) {

		paint.setShader(new LinearGradient(x, y, x, y + height, color, null, Shader.TileMode.MIRROR));
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);

		// Corner radius is fixed at 25 on both axes, and the reset afterwards drops the gradient
		// along with the caller's other Paint settings.
		g.drawRoundRect( new RectF(x, y, x + width, y + height), 25, 25, paint);
		
		paint.reset();

	}

	static public void strokeRoundRect(int x, int y, int width, int height, Canvas g, Paint paint) {

		g.save();
		paint.setStyle(Paint.Style.STROKE);
		
		g.drawRoundRect( new RectF(x, y, x + width, y + height), 25, 25, paint);
		

		g.restore();
	}

	static public void fillRoundRect(float x, float y, float width, float height, Canvas g, Paint paint) {

		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);

		g.drawRoundRect( new RectF(x, y, x + width, y + height), 25, 25, paint);
	}
	
	static public void drawBitmapTransformedAt(Canvas g, Bitmap img, float xPos, float yPos, int transform, int anchor, Paint paint) {
		
		g.save();
		if ((transform & TRANS_MIRROR) != 0) { 
			g.scale( -1, 1 );
			g.translate( -2 * xPos - img.getWidth(), 0 );
		}
		if ((transform & TRANS_ROT90) != 0) { 
			g.translate( img.getHeight(), 0 );
			g.rotate( 90, xPos, yPos );
		}
		else if ((transform & TRANS_ROT180) != 0) { 
			g.translate( img.getWidth(), img.getHeight() );
			g.rotate( 180, xPos, yPos );
		}
		else if ((transform & TRANS_ROT270) != 0) { 
			g.translate( 0, img.getWidth() );
			g.rotate( 270, xPos, yPos );
		}
		// Draws through drawBitmapAlignedSimple with no recycled check, so the caller's Paint
		// alpha is kept.
		drawBitmapAlignedSimple(g, img, (int)xPos, (int)yPos, anchor, paint);
        
		g.restore();
	}

	static public void drawBitmapTransformedBasic(Canvas g, Bitmap bitmapload, int x, int y, int width, int height, int attr,
	        int xPos, int yPos, int anchor, Paint paint) {
		g.save();
		if ((attr & TRANS_MIRROR) != 0) { 
			g.scale( -1, 1 );
			g.translate( -(xPos * 2) - bitmapload.getWidth(), 0 );
		}
		if ((attr & TRANS_ROT90) != 0) { 
			g.translate( bitmapload.getHeight(), 0 );
			g.rotate( 90, xPos, yPos );
		}
		else if ((attr & TRANS_ROT180) != 0) { 
			g.translate( bitmapload.getWidth(), bitmapload.getHeight() );
			g.rotate( 180, xPos, yPos );
		}
		else if ((attr & TRANS_ROT270) != 0) { 
			g.translate( 0, bitmapload.getWidth() );
			g.rotate( 270, xPos, yPos );
		}
		// The pivot and the draw position are (xPos, yPos), and the transform bits come from attr.
		drawBitmapAlignedSimple(g, bitmapload, xPos, yPos, anchor, paint);
        if(!bitmapload.equals(bitmapload)){
        	bitmapload.recycle();
        	bitmapload = null;
        }
		g.restore();
		
	}
	
	static public void drawBitmapAlignedSimple(Canvas g, Bitmap image, int x, int y, int anchor, Paint paint) 
	{
		// Same offsets as drawBitmapAligned, but the Paint is left unchanged.
		if ((anchor & 2) != 0){
            x -= image.getWidth();
        }

        if ((anchor & 8) != 0){
            y -= image.getHeight();
        }

        if ((anchor & 0x10) != 0){
            x -= image.getWidth() >> 1;
        }

        if ((anchor & 0x40) != 0){
            y -= image.getHeight() >> 1;
        }

		g.drawBitmap(image, (float)x, (float)y, paint);
	}

}
