package com.garlevel.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.graphics.CanvasUtil;

/**
 * <p>
 * Draws a framed area by tiling edge graphics and corners. Unlike
 * {@link NineSliceFrame}, this implementation reuses a single corner bitmap
 * and single edge bitmaps, drawing them with different flags per side.
 */
public class BorderFrame {
	private Bitmap cornerBitmap;
	private Bitmap horizontalEdge;
	private Bitmap verticalEdge;
	private int fillColor;
	private Bitmap centerBitmap;
	private int defaultIndex = -1;

	public BorderFrame() {

	}

	/**
	 * Creates a border frame from bitmap assets.
	 *
	 * @param cornerBitmap
	 *            stamp drawn at each corner.
	 * @param horizontalEdge
	 *            bitmap tiled along the top and bottom edges.
	 * @param verticalEdge
	 *            bitmap tiled along the left and right edges.
	 * @param padColor
	 *            optional fill color drawn inside the frame.
	 * @param centerFill
	 *            optional bitmap tiled in the center interior.
	 */
	public BorderFrame(Bitmap cornerBitmap, Bitmap horizontalEdge, Bitmap verticalEdge, int padColor, Bitmap centerFill) {
		this.cornerBitmap = cornerBitmap;
		this.horizontalEdge = horizontalEdge;
		this.verticalEdge = verticalEdge;
		this.fillColor = padColor;
		this.centerBitmap = centerFill;
	}

	/**
	 * Tiles the bitmap from (x, y) through one extra tile past each far edge, so the last partial
	 * tile is covered; the caller's clip trims the overdraw. A zero-width or zero-height bitmap
	 * makes the step 0 and the loop never ends.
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

	/**
	 * Draws the frame at the supplied bounds.
	 *
	 * @param g
	 *            the canvas to paint onto.
	 * @param x
	 *            left coordinate of the frame.
	 * @param y
	 *            top coordinate of the frame.
	 * @param width
	 *            total width including corners.
	 * @param height
	 *            total height including corners.
	 * @param paint
	 *            shared {@link Paint} instance.
	 */
	public void drawFrame(Canvas g, int x, int y, int width, int height, Paint paint) {
		// All three bitmaps are required; when any is missing nothing is drawn, not even the fill
		// or the center.
		if (verticalEdge == null || horizontalEdge == null || cornerBitmap == null) {

			return;
		}

		// Draw top & bottom edges
		g.save();
		int topStart = x + UiUtils.getBitmapWidth(cornerBitmap);
		int topEnd = x + width - UiUtils.getBitmapWidth(cornerBitmap);
		// The clip keeps edge tiles between the corners, so a last tile that overruns is cut off
		// before it reaches the corner area.
		g.clipRect(topStart, y, topStart + width - 2 * UiUtils.getBitmapWidth(cornerBitmap), y + height);
		for (int i = topStart; i < topEnd; i += UiUtils.getBitmapWidth(horizontalEdge)) {
			UiUtils.drawBitmap(g, horizontalEdge, i, y, paint);
		}
		int topBottomStart = x + UiUtils.getBitmapWidth(cornerBitmap);
		int topBottomEnd = x + width - UiUtils.getBitmapWidth(cornerBitmap);

		for (int i = topBottomStart; i < topBottomEnd; i += UiUtils.getBitmapWidth(horizontalEdge)) {

			// The bottom edge reuses the top bitmap, drawn through drawBitmapSafe with flag 2
			// rather than with a separate bitmap.
			CanvasUtil.drawBitmapSafe(g, horizontalEdge, i, y + height - UiUtils.getBitmapHeight(horizontalEdge),
			        2, 0, paint);
		}

		// Draw left & right edges
		int leftStart = y + UiUtils.getBitmapHeight(cornerBitmap);
		int leftEnd = y + height - UiUtils.getBitmapHeight(cornerBitmap);
		// Restores the top/bottom clip before the left/right clip is set; without it the two clips
		// would intersect and the side edges would vanish.
		g.restore();
		g.save();
		// Same idea vertically: side tiles are limited to the band between the top and bottom
		// corners.
		g.clipRect(x, leftStart, x + width, leftStart + height - 2 * UiUtils.getBitmapHeight(cornerBitmap));
		for (int i = leftStart; i < leftEnd; i += UiUtils.getBitmapHeight(verticalEdge)) {
			UiUtils.drawBitmap(g, verticalEdge, x, i, paint);
		}
		int leftRightStart = y + UiUtils.getBitmapHeight(cornerBitmap);
		int leftRightEnd = y + height - UiUtils.getBitmapHeight(cornerBitmap);

		for (int i = leftRightStart; i < leftRightEnd; i += UiUtils.getBitmapHeight(verticalEdge)) {
			// The right edge reuses the left bitmap with flag 8, placed flush against the right
			// border.
			CanvasUtil.drawBitmapSafe(g, verticalEdge, x + width - UiUtils.getBitmapWidth(verticalEdge), i,
			        8, 0, paint);
		}

		// Fill background
		g.restore();
		g.save();
		// The interior is inset by the edge thickness, not the corner size. For example, a 100x60
		// frame with 8px edges gives an 84x44 interior at (x+8, y+8).
		g.clipRect(x + UiUtils.getBitmapWidth(verticalEdge), y + UiUtils.getBitmapHeight(horizontalEdge),
		        x + width - UiUtils.getBitmapWidth(verticalEdge), y + height - UiUtils.getBitmapHeight(horizontalEdge));
		// -1 means no fill color; any other value is drawn after passing through ensureAlpha.
		if (fillColor != -1) {
			paint.setColor(UiUtils.ensureAlpha(fillColor));
			CanvasUtil.fillRect((float) (x + UiUtils.getBitmapWidth(verticalEdge)),
			        (float) (y + UiUtils.getBitmapHeight(horizontalEdge)),
			        (float) (width - UiUtils.getBitmapWidth(verticalEdge) - UiUtils.getBitmapWidth(verticalEdge)),
			        (float) (height - UiUtils.getBitmapHeight(horizontalEdge) - UiUtils.getBitmapHeight(horizontalEdge)), g,
			        paint);
		}
		if (centerBitmap != null) {
			tileBitmap(g, x + UiUtils.getBitmapWidth(verticalEdge), y + UiUtils.getBitmapHeight(horizontalEdge),
			        width - UiUtils.getBitmapWidth(verticalEdge) - UiUtils.getBitmapWidth(verticalEdge),
			        height - UiUtils.getBitmapHeight(horizontalEdge) - UiUtils.getBitmapHeight(horizontalEdge),
			        centerBitmap, paint);
		}
		// Corners are drawn last, outside any clip, so they sit on top of the edge tile ends.
		g.restore();
		UiUtils.drawBitmap(g, cornerBitmap, x, y, paint);
		// The four corners share one bitmap with flags 0, 8, 10 and 2, in the order top-left,
		// top-right, bottom-left, bottom-right.
		CanvasUtil.drawBitmapSafe(g, cornerBitmap, x + width - UiUtils.getBitmapWidth(cornerBitmap), y,
		        8, 0, paint);
		CanvasUtil.drawBitmapSafe(g, cornerBitmap, x, y + height - UiUtils.getBitmapHeight(cornerBitmap),
		        10, 0, paint);
		CanvasUtil.drawBitmapSafe(g, cornerBitmap, x + width - UiUtils.getBitmapWidth(cornerBitmap),
		        y + height - UiUtils.getBitmapHeight(cornerBitmap), 2, 0, paint);

	}
}
