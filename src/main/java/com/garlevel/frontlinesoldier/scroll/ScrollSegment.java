/*
 * Describes one stretch of the stage, from start to end in stage coordinates. It is tiled with one
 * image, and a different image can optionally lead it. computeEnd rounds end up to a whole number
 * of tiles. draw converts stage x to screen x by subtracting GameSettings.stageScrollX.
 */
package com.garlevel.frontlinesoldier.scroll;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.util.CachedImage;

public class ScrollSegment {
	
	public ScrollSegment(CachedImage sprite, CachedImage airShip, int start, int end) {
		image = sprite;
		prev = airShip;
		this.start = start;
		this.end = end;
		// Loads the images at construction, so computeEnd and draw can read their widths right
		// away.
		load();
	}

	CachedImage image, prev;
	int start, end;

	public int computeEnd() {
	  int i;
	  // With start 0, end 500, a leading width of 120 and a tile width of 100, i runs 120, 220,
	  // 320, 420, 520, so end becomes 520; widths must be positive for the loop to end.
	  for (i = start; i < end; ) {
	    if (i == start && prev != null) {
	      i += prev.getWidth();
	    } else {
	      i += image.getWidth();
	    }
	  }
	  end = i;
	  return end;
	}

	/**
	 * Skips segments that do not touch the visible span [stageScrollX, stageScrollX + screenWidth).
	 */
	public void draw(Canvas g, int xx, int y, Paint p) {
		// Draw each sprite/overlay at screen offset
		if(GameSettings.stageScrollX >=  start  && end > GameSettings.stageScrollX ){
			
		}else if(GameSettings.stageScrollX <  start  && (GameSettings.stageScrollX+GameSettings.screenWidth) > start ){
		
		}else{
			return;
		}

		// Every tile advances i even when it is skipped, so the positions of later tiles do not
		// change.
		for (int i = start; i < end; ) {
		
			if (((GameSettings.stageScrollX <=   i  + image.getWidth() && i  + image.getWidth() <= GameSettings.stageScrollX + GameSettings.screenWidth  )  ||
					(GameSettings.stageScrollX <=   i    && i  <= GameSettings.stageScrollX + GameSettings.screenWidth  )) ||
					 (GameSettings.stageScrollX >=   i    && i  >= GameSettings.stageScrollX + GameSettings.screenWidth  )){
				if (i == start && prev != null) {
					// The leading image occupies only the first slot; every later slot uses the
					// tile image, at the same y.
					CanvasUtil.drawBitmapAligned(g,prev.getBitmap(), i - GameSettings.stageScrollX, y, 0, p);
					i += prev.getWidth();
				} else {
					CanvasUtil.drawBitmapAligned(g,image.getBitmap(), i - GameSettings.stageScrollX, y, 0, p);
					i += image.getWidth();
				}
			}else{
				if (i == start && prev != null) {
					i += prev.getWidth();
				} else {
					i += image.getWidth();
				}
			}
		}
	}

	public void load() {
		image.load();
		if (prev != null) {
			prev.load();
		}
	}
}
