/*
 * Draws a rectangular frame from nine bitmaps: top and bottom edges tiled between the corners,
 * left and right edges tiled vertically between them, an optional fill color and tiled center
 * bitmap in the interior, then four corner bitmaps on top. Each pass runs inside its own save,
 * clip and restore block so the clips never accumulate. The corners come after the last restore,
 * so they are drawn unclipped over the ends of the edges.
 */
package com.garlevel.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.graphics.CanvasUtil;

public class NineSliceFrame {

	private Bitmap topLeftBitmap;
	private Bitmap topEdge;
	private Bitmap leftEdge;
	private Bitmap centerBitmap;
	private Bitmap bottomEdge;
	private Bitmap rightEdge;
	private Bitmap topRightBitmap;
	private Bitmap bottomRightBitmap;
	private Bitmap bottomLeftBitmap;
	/**
	 * -1 means no background fill.
	 */
	private int fillColor;

	/**
	 * Tiles from (x, y) through one extra bitmap beyond width and height and relies on the
	 * caller's clip to trim the overhang; with width 20 and an 8-pixel bitmap, columns start at x,
	 * x+8, x+16 and x+24.
	 */
	private void tileBitmap(Canvas g, int x, int y, int width, int height, Bitmap bitmap, Paint paint) {
		int right = x + width + UiUtils.getBitmapWidth(bitmap);
		int stepX = UiUtils.getBitmapWidth(bitmap);
		int bottom = y + height + UiUtils.getBitmapHeight(bitmap);
		int stepY = UiUtils.getBitmapHeight(bitmap);
		for (int i = x; i <= right; i += stepX) {
			for (int j = y; j <= bottom; j += stepY) {
				UiUtils.drawBitmap(g, bitmap, i, j, paint);
			}
		}
	}

	public void drawFrame(Canvas g, int x, int y, int width, int height, Paint paint) {
		// topLeftBitmap, topEdge and leftEdge give the sizes for every part of the layout, so
		// nothing is drawn when any of them is null.
		if (leftEdge == null || topEdge == null || topLeftBitmap == null) {

			return;
		}
		// Draw top & bottom edges
		g.save();
		int topStart = x + UiUtils.getBitmapWidth(topLeftBitmap);
		int topEnd = x + width - UiUtils.getBitmapWidth(topLeftBitmap);
		// The clip keeps edge tiles between the corners: with x 0, width 100 and a 10-pixel
		// corner, tiles are limited to 10..90.
		g.clipRect(topStart, y, topStart + width - 2 * UiUtils.getBitmapWidth(topLeftBitmap), y + height);
		for (int i = topStart; i < topEnd; i += UiUtils.getBitmapWidth(topEdge)) {
			UiUtils.drawBitmap(g, topEdge, i, y, paint);
		}
		int topBottomStart = x + UiUtils.getBitmapWidth(topLeftBitmap);
		int topBottomEnd = x + width - UiUtils.getBitmapWidth(topLeftBitmap);

		for (int i = topBottomStart; i < topBottomEnd; i += UiUtils.getBitmapWidth(topEdge)) {

			// The bottom row is offset up by the top edge's height and stepped by the top edge's
			// width.
			UiUtils.drawBitmap(g, bottomEdge, i, y + height - UiUtils.getBitmapHeight(topEdge), paint);
		}

		// Draw left & right edges
		int leftStart = y + UiUtils.getBitmapHeight(topLeftBitmap);
		int leftEnd = y + height - UiUtils.getBitmapHeight(topLeftBitmap);
		g.restore();
		g.save();
		g.clipRect(x, leftStart, x + width, leftStart + height - 2 * UiUtils.getBitmapHeight(topLeftBitmap));
		for (int i = leftStart; i < leftEnd; i += UiUtils.getBitmapHeight(leftEdge)) {
			UiUtils.drawBitmap(g, leftEdge, x, i, paint);
		}
		int leftRightStart = y + UiUtils.getBitmapHeight(topLeftBitmap);
		int leftRightEnd = y + height - UiUtils.getBitmapHeight(topLeftBitmap);

		for (int i = leftRightStart; i < leftRightEnd; i += UiUtils.getBitmapHeight(leftEdge)) {
			// The right column sits one left-edge width in from the right side.
			UiUtils.drawBitmap(g, rightEdge, x + width - UiUtils.getBitmapWidth(leftEdge), i, paint);
		}

		// Fill background
		g.restore();
		g.save();
		// The interior is inset by the left edge's width on both sides and by the top edge's
		// height at top and bottom.
		g.clipRect(x + UiUtils.getBitmapWidth(leftEdge), y + UiUtils.getBitmapHeight(topEdge),
		        x + width - UiUtils.getBitmapWidth(leftEdge), y + height - UiUtils.getBitmapHeight(topEdge));
		if (fillColor != -1) {
			paint.setColor(UiUtils.ensureAlpha(fillColor));
			CanvasUtil.fillRect((float) (x + UiUtils.getBitmapWidth(leftEdge)),
			        (float) (y + UiUtils.getBitmapHeight(topEdge)),
			        (float) (width - UiUtils.getBitmapWidth(leftEdge) - UiUtils.getBitmapWidth(leftEdge)),
			        (float) (height - UiUtils.getBitmapHeight(topEdge) - UiUtils.getBitmapHeight(topEdge)), g, paint);
		}
		if (centerBitmap != null) {
			tileBitmap(g, x + UiUtils.getBitmapWidth(leftEdge), y + UiUtils.getBitmapHeight(topEdge),
			        width - UiUtils.getBitmapWidth(leftEdge) - UiUtils.getBitmapWidth(leftEdge),
			        height - UiUtils.getBitmapHeight(topEdge) - UiUtils.getBitmapHeight(topEdge), centerBitmap, paint);
		}
		g.restore();
		UiUtils.drawBitmap(g, topLeftBitmap, x, y, paint);
		// All four corners are placed using the top-left bitmap's size.
		UiUtils.drawBitmap(g, topRightBitmap, x + width - UiUtils.getBitmapWidth(topLeftBitmap), y, paint);
		UiUtils.drawBitmap(g, bottomLeftBitmap, x, y + height - UiUtils.getBitmapHeight(topLeftBitmap), paint);
		UiUtils.drawBitmap(g, bottomRightBitmap, x + width - UiUtils.getBitmapWidth(topLeftBitmap),
		        y + height - UiUtils.getBitmapHeight(topLeftBitmap), paint);

	}
}
