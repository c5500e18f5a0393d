package com.garlevel.util;

/**
 * Moves along a straight path while a value offsets y with an ease-in over the first half and an
 * ease-out over the second, giving an arc.
 */
public class EaseInterpolator {
	/**
	 * Whether or not the object is currently decelerating.
	 */
	private boolean decelerating = false;
	/**
	 * The pixel length of the range the linear mover is to
	 * operate over, e.g. the path, 0-100x
	 */
	private int length;
	/**
	 * The current position along the range.
	 */
	private int progress;

	/**
	 * Steps for x and y are used by the linear mover
	 * to know by how much at every update to move in a
	 * particular axis.
	 */
	private int stepX, stepY;
	/**
	 * The current point on the path.
	 */
	private int currentX, currentY;

	/**
	 * Start and end points for the linear mover.
	 */
	private int startX, startY, endX, endY;
	/**
	 * Start and end values for scaling along an axis, e.g.
	 * for x-axis the range 0-800 pixels.
	 */
	private int startValue, endValue;

	/**
	 * Initial velocities and steps for the value, critical for
	 * the ease-in/out behavior.
	 */
	private int accelStart, accelStep, velocity;
	private int decelStart, decelStep;
	private int value;

	public void advance(int steps) {

		if(!isFinished()) {

			// Steps are clamped so the overshoot is reported. A result of 0 means the end was
			// reached exactly, and -1 means the end was not reached.
			int overshotSteps = overshoot(steps);

			if(overshotSteps!=-1) {
				steps=overshotSteps;
			}

			currentX += stepX * steps;
			currentY += stepY * steps;

			if (decelerating) {
				value -= velocity * steps;
				velocity += decelStep * steps;
			} else {
				value += velocity * steps;
				velocity -= accelStep * steps;
			}

			progress += steps;

			// we are accelerating (downwards!) so check for the inflection point:
			if (!decelerating && (progress > (length>>1))) {
				decelerating = true;
				velocity = 0;
			}

			if(overshotSteps!=-1) {
				progress=length;
			}

			// The result is discarded, so this call has no effect.
			isFinished();
		}
	}

	public void setRange(int startPointX, int startPointY, int endPointX, int endPointY, int startScale, int endScale) {
		// set start/end points
		this.startX = startPointX;
		this.startY = startPointY;
		this.endX = endPointX;
		this.endY = endPointY;
		// set start/end scales
		this.startValue = startScale;
		this.endValue = endScale;

		// re-initialize ourselves to a state of non-movement
		init();
	}

	public boolean isFinished() {
		// check to see if the mover is done moving
		return progress >= length;
	}

	public int getX() {
		if (isFinished())
			return this.endX;

		return startX + (currentX>>14);
	}

	public int getY() {
		if (isFinished())
			return this.endY;

		// return the scale at this point in the linear mover
		return startY + ((currentY - value)>>14);
	}

	private int overshoot(int steps) {
		if (progress + steps >= length) {
			int overshootBy = progress + steps - length;
			return (overshootBy);
		}

		return -1;
	}

	private void init() {
		// start from first position
		progress = 0;
		currentX = currentY = 0;

		// get actual difference between values
		int dx = Math.abs(startX - endX);
		int dy = Math.abs(startY - endY);

		// set length
		length = Math.max(dx, dy);


		// set mover steps
		stepX = (dx<<14) / Math.max(length, 1);
		stepY = (dy<<14) / Math.max(length, 1);

		// correct direction
		if(endX < startX) stepX = -stepX;
		if(endY < startY) stepY = -stepY;
		// compute initial velocity for the ease-in, doubled as
		// we are accelerating over half of the animation only
		accelStart = (((startValue-endValue)*2)<<14) / Math.max((length>>1) - 1, 1);

		accelStep = accelStart / Math.max(length>>1, 1);

		// set decceleration rate to a positive value
		decelStart = (startValue<<1<<14) / Math.max((length>>1) - 1, 1);
		// Uses integer division, so a very short path can give a zero step and the velocity then
		// never changes.
		decelStep = decelStart / Math.max(length>>1, 1);

		// begin with forward velocity
		velocity = accelStart;
		// start out at the end value
		value = endValue<<14;
		// not decelerating from the start
		decelerating = false;
	}
}
