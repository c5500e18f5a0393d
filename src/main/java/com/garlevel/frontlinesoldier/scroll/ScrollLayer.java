/*
 * Holds one scrolling band of ScrollSegments along with a horizontal offset driven by
 * ScrollStage's speed. init lays the segments end to end across the stage, taking each start from
 * the previous segment's computeEnd. draw asks every segment to paint inside a clip to the screen.
 * move shifts offset by speed divided by speedDiv, at half that rate for directions 2 and -2, and
 * clears the fractional accumulator for any other direction.
 */
package com.garlevel.frontlinesoldier.scroll;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.util.CachedImage;
import com.garlevel.util.MathUtil;

public class ScrollLayer {
	
	private ScrollSegment[] segments;
	private int speedDiv, startX, offset;
	/**
	 * Accumulates the fixed-point speed, which has 14 fractional bits; its whole part only adds
	 * extra offset for layers with speedDiv 6 on screens narrower than 350.
	 */
	private int drift =0;
	
	
	public void reset() {
		offset = 0;
	}
	
	public void move(int direction) {
		if (direction == 1) {
			offset += ScrollStage.getSpeed()/ speedDiv;
			drift +=ScrollStage.getFixedSpeed()/ speedDiv;
			
			
			// Once drift holds at least one whole unit, that whole part is added to offset and one
			// step's worth is taken back out of drift.
			if( speedDiv == 6 && (drift>>14) >0 && GameSettings.screenWidth<350){
				offset +=  (drift>>14);
				drift -=ScrollStage.getFixedSpeed()/ speedDiv;
			}
			

			// Wraps using screenWidth minus offset: a width of 320 and an offset of 330 give -10.
			if (offset >= GameSettings.screenWidth) {
				offset = GameSettings.screenWidth - offset ;
			}
			
		} else if (direction == -1) {
			offset -= ScrollStage.getSpeed()/ speedDiv;
			drift +=ScrollStage.getFixedSpeed() / speedDiv;
			if( speedDiv == 6 &&(drift>>14) >0 && GameSettings.screenWidth<350){
				offset -=  (drift >>14);
				drift -=ScrollStage.getFixedSpeed()/ speedDiv;
			}

			// Wraps by adding one screen width: at width 320, -330 becomes -10.
			if (offset <= -GameSettings.screenWidth) {
				offset += GameSettings.screenWidth;
			}
		} else if (direction == 2) {
			// Directions 2 and -2 double the divisor, so the layer moves at half the rate.
			int div = speedDiv << 1;
			offset += ScrollStage.getSpeed()/ div;
			drift +=ScrollStage.getFixedSpeed()/ div;
			if( speedDiv == 6 &&(drift>>14) >0&& GameSettings.screenWidth<350){
				offset += (drift >>14);
				drift -=ScrollStage.getFixedSpeed()/ div;

			}

			if (offset >= GameSettings.screenWidth) {
				offset = GameSettings.screenWidth - offset ;
			}
		} else if (direction == -2) {
			 int div = speedDiv << 1;
 			offset -= ScrollStage.getSpeed()/ div;
			drift +=ScrollStage.getFixedSpeed()/ div;
			if( speedDiv == 6 &&(drift>>14) >0&& GameSettings.screenWidth<350){
				offset -= (drift >>14);
				drift -=ScrollStage.getFixedSpeed()/ div;

			}
			if (offset <= -GameSettings.screenWidth) {
				offset += GameSettings.screenWidth;
			}
		}else{
			// Any other direction, including 0, stops the layer and clears the accumulated
			// fraction.
			drift =0;
		}
	}
	
	public void draw(Canvas g, Paint p) {
		int ox = offset;
		g.save();
		// Keeps segment drawing inside the screen rectangle.
		g.clipRect(0,0, GameSettings.screenWidth, GameSettings.screenHeight);
			for (int i = 0; i < segments.length; ++i) {
				segments[i].draw(g, ox, startX, p);
			}
		g.restore();
	}
	
	public void init(CachedImage[] spriteSets, CachedImage[] overlaySets, int speedDiv, int startX, int overlayX) {
		this.speedDiv = speedDiv;
		this.startX = startX;
		segments = new ScrollSegment[spriteSets.length];

		// pOverlay is the overlayX share of the stage length, used as the span of each middle
		// segment.
		int pOverlay = MathUtil.getPercentValue(overlayX,ScrollStage.totalDistance);
		for (int i = 0; i < segments.length; ++i) {
			if (i == 0) {
				// The first segment has no leading image and ends at (totalDistance - pOverlay)
				// divided by the overlay count, so overlaySets must not be empty.
				segments[i] = new ScrollSegment(spriteSets[i], null, 0, (ScrollStage.totalDistance - pOverlay)/overlaySets.length);

			} else if (i == segments.length - 1) {
				// The last segment always runs from the previous end to the full stage length.
				segments[i] = new ScrollSegment(spriteSets[i], overlaySets[i - 1], segments[i - 1].computeEnd(), ScrollStage.totalDistance);
			} else {
				// computeEnd also snaps the previous segment's end to whole tiles; calling it a
				// second time returns the same value.
				segments[i] = new ScrollSegment(spriteSets[i], overlaySets[i - 1], segments[i - 1].computeEnd(), segments[i - 1].computeEnd() + pOverlay);
			}
		}
		// A fresh layer starts at offset 0.
		reset();
	}
}
