/*
 * Shows word-wrapped text in a fixed-height box that can be dragged vertically when the lines do
 * not fit. The constructor wraps the text and decides whether scrolling is needed; draw records
 * the box origin, paints arrow images at the top and bottom, then clips and shifts the lines by
 * scrollOffset. onPress and onDrag use that recorded origin and the last touch y to move
 * scrollOffset, so touch handling follows the position of the latest draw.
 */
package com.garlevel.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.graphics.BitmapFont;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.graphics.WrappedTextEnumeration;

public class ScrollableText {
	
	private BitmapFont painter;
	public String[] lines;
	private int width;
	private int contentHeight;
	private int visibleHeight;
	private int topOffset;
	private boolean scrollable;
	private int scrollOffset;
	private Bitmap arrowImage;
	private int originX;
	private int originY;
	private int maxScroll;
	private int lastTouchY;
	private int viewHeight;
	private int drawFlags;
	
	public ScrollableText(String text, BitmapFont painter, int width, int height, Bitmap scrollImage, int drawFlags) {
		int alignedFlags = 1;
		this.painter = painter;
		WrappedTextEnumeration enump = new WrappedTextEnumeration(painter, text, width);
		this.lines = enump.wrapText(text, width);
		viewHeight = height;
		contentHeight = lines.length * painter.getLineHeight();
		this.drawFlags = drawFlags;
		// When the lines overflow, the arrow height plus 2 pixels is reserved at each end: a
		// 20-pixel arrow shrinks a 200-pixel box to 156 visible pixels.
		if (height < contentHeight) {
			scrollable = true;
			topOffset = scrollImage.getHeight() + 2;
			height -= (scrollImage.getHeight() << 1) + 4;
		}
		this.width = width;
		visibleHeight = height;
		arrowImage = scrollImage;
		// Scrolling keeps scrollOffset between -maxScroll and 0; when the text fits, this value is
		// zero or negative and is not read.
		maxScroll = contentHeight - height;
		if (scrollable) {
			// reduce the alignment flags to a single anchor while scrolling
			if ((drawFlags & 1) == 0) {
				alignedFlags = drawFlags;
			}
			// For example flags 0x12 become 2, 0x11 stay 1 and 0x10 become 16.
			if ((alignedFlags & 2) != 0) {
				alignedFlags = 2;
			}
			this.drawFlags = (alignedFlags & 0x10) != 0 ? 16 : alignedFlags;
		}
	}
	

	public void onPress(int x, int y) {
		if (scrollable) {
			// Baseline for the next onDrag, which moves the text by the difference in y.
			lastTouchY = y;
			MathUtil.pointInRect(originX, originY, width, arrowImage.getHeight(), x, y);
			MathUtil.pointInRect(originX, originY + viewHeight - arrowImage.getHeight(), width,
					arrowImage.getHeight(), x, y);
		}
	}


	public void draw(Canvas g, int x, int y, Paint paint) {
		originX = x;
		originY = y;
		g.save();
		if (scrollable) {
			// The upper arrow appears once the text is scrolled down from the top, the lower one
			// while more text lies below.
			if (scrollOffset < 0) {
				CanvasUtil.drawBitmapSafe(g, arrowImage, x+((width-arrowImage.getWidth())>>1), y, 2, 0, paint);
			}
			if (scrollOffset > -maxScroll) {
				CanvasUtil.drawBitmapAligned(g, arrowImage, x+((width-arrowImage.getWidth())>>1), y + viewHeight - arrowImage.getHeight(), 0, paint);
			}
		}
		g.clipRect(x, topOffset + y, width + x, topOffset + y + visibleHeight);
		// Shifting by the non-positive offset moves the lines up under the clip; the restore below
		// also removes the clip.
		g.translate(0,scrollOffset);
		painter.drawLines(g, lines, x, y + topOffset, width, visibleHeight, drawFlags, paint);
		g.translate(0, -scrollOffset);
		g.restore();
	}

	public void onDrag(int x, int y) {
		if (scrollable) {
			int dy = y - lastTouchY;
			lastTouchY = y;
			if (MathUtil.pointInRect(originX, originY, width, viewHeight, x, y)) {
				scrollOffset += dy;
				// Drags outside the box still update lastTouchY, so re-entering does not jump; the
				// offset is clamped to the scroll range.
				if (scrollOffset < -maxScroll) {
					scrollOffset = -maxScroll;
				} else if (scrollOffset > 0) {
					scrollOffset = 0;
				}
			}
		}
	}

}
