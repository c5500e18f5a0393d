package com.garlevel.util;

import com.garlevel.frontlinesoldier.Span;

/**
 * Moves a point in a straight line one unit per step along the longer axis. The shorter axis
 * advances by a 14-bit fixed-point fraction.
 */
public class LinearInterpolator {
		// these are fixed-point members (14 fractional bits)
		private int stepX, stepY;
		private int totalSteps;
		private int startX, startY;
		private int endX, endY;
		private int fixedX, fixedY;

		// whether or not the mover snaps to the end point once the path is done
		private boolean autoReset = false;
		
		// the number of steps taken
		private int step;

		private void init() {
			// reset the number of steps
			step = 0;
			// reset the current point on the path
			fixedX = fixedY = 0;
			
			// get the difference between the points in a direct line
			int dx = Math.abs(startX - endX);
			int dy = Math.abs(startY - endY);
			
			// get the total largest gap between x or y coordinates
			totalSteps = Math.max(dx, dy);
			
			// A zero-length path is marked done immediately by putting step past totalSteps. stepX
			// and stepY keep their previous values.
			if(totalSteps == 0) {
				step = totalSteps + 1;
			} else {
			// get the step for x and y by dividing the now-known totalSteps, rounding up on an axis that counts upwards
				stepX = ((dx << 14) + (endX > startX ? totalSteps - 1 : 0)) / totalSteps;
				stepY = ((dy << 14) + (endY > startY ? totalSteps - 1 : 0)) / totalSteps;
			// invert the step if the axis is count downwards
			if (endX < startX)
				stepX = -stepX;
			if (endY < startY)
				stepY = -stepY;	
			}
			
		}

		public void advance(int steps) {
			// advance the linear mover
			fixedX += stepX * steps;
			fixedY += stepY * steps;
			// change the number of steps
			step += steps;
			// snap the mover to the end if at the end of the path and auto-reset is on
			if (autoReset && isDone())
				snapToEnd();
		}

		public void setRange(int startPointX, int startPointY, int endPointX, int endPointY) {
				this.startX = startPointX;
				this.startY = startPointY;
				this.endX = endPointX;
				this.endY = endPointY;
				// re-initialize ourselves to a state of non-movement
				init();
		}
		
		public void snapToEnd() {
			// jump to the end of the path
			fixedX = (endX - startX) << 14;
			fixedY = (endY - startY) << 14;
		}
		
		/**
		 * Unlike advance, this sets the step count to steps instead of adding, and it never snaps
		 * to the end.
		 */
		public void seek(int steps) {
			// just a way of advancing the mover without initializing it
			fixedX += stepX * steps;
			fixedY += stepY * steps;
			step = steps;
		}
		
		public int getCurrentX() {
			// An arithmetic shift floors negative offsets toward minus infinity.
			return startX + (fixedX >> 14);
		}
		
		public int getCurrentY() {
			return startY + (fixedY >> 14);
		}
		
		public Span pointAt(int index) {
			// point reached after the given number of further steps
			
			int x = fixedX + stepX * index;
			int y = fixedY + stepY * index;
			return new Span(startX + (x >> 14), startY + (y >> 14));
		}
		
		public boolean isDone() {
			// check to see the path has been completed
			return (step >= totalSteps);
		}
		
		public int getEndX() {
			return endX;
		}
		
		public int getEndY() {
			return endY;
		}

		public int getStartX() {
			return startX;
		}

		public int getStartY() {
			return startY;
		}
		
}
