/*
 * Offsets the owner from its captured position by the sine of a running angle, along X, Y or both,
 * and can shrink the swing until the run ends. reset copies the configured radii into the working
 * radii that drawFrame uses. Because this is not a HoldEffect, ending the run snaps the owner
 * back. onTick rescales the configured values by the UI scale percentages, and the new values
 * reach the swing only at the next reset.
 */
package com.garlevel.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Swings an owner back and forth along a sine wave, optionally damping the amplitude.
 */
public class OrbitEffect extends TimedEffect {

	/**
	 * 0 moves only Y, 1 only X, and 2 both; any other value moves nothing.
	 */
	private int orbitMode ;

	private boolean fitRadius;

	private boolean fitPosition;

	private int shrinkStep;

	public OrbitEffect() {
		super();
		orbitMode = 0;
		shrinking = false;
		shrinkStep = 1;
	}

	private int radiusX = 5;
	private int radiusY = 5;

	private int angle;
	private int angleStep = 5;

	private boolean shrinking;

	private int radiusXNow;
	private int radiusYNow;

	@Override
	public ByteArrayInputStream readFrom(ByteArrayInputStream is) throws IOException {
		setRadiusX(UiUtils.readValue(is, 2));
		setRadiusY(UiUtils.readValue(is, 2));
		setOrbitMode(UiUtils.readValue(is, 1));
		setAngleStep(UiUtils.readValue(is, 2));
		setShrinking(UiUtils.readBoolean(is));
		setShrinkStep(UiUtils.readSignedValue(is, 2));
		setFitRadius(UiUtils.readBoolean(is));
		setFitPosition(UiUtils.readBoolean(is));
		is.close();
		return null;
	}

	/**
	 * @param shrinkStep
	 *            the shrinkStep to set
	 */
	public void setShrinkStep(int shrinkStep) {
		this.shrinkStep = shrinkStep;
	}

	/**
	 * @param fitPosition
	 *            the fitPosition to set
	 */
	public void setFitPosition(boolean fitPosition) {
		this.fitPosition = fitPosition;
	}

	/**
	 * @param orbitMode
	 *            the orbitMode to set
	 */
	public void setOrbitMode(int orbitMode) {
		this.orbitMode = orbitMode;
	}

	@Override
	public Object drawFrame(Canvas cvs, Paint anvas) {
		// Both axes share one angle, so mode 2 traces a diagonal line; the shift by 14 divides the
		// product by 16384.
		int posX = getPosX() + ((radiusXNow * UiUtils.getSin(angle)) >> 14);
		int posY = getPosY() + ((radiusYNow * UiUtils.getSin(angle)) >> 14);

		if (orbitMode == 1 || orbitMode == 2) {
			owner.setPositionX(posX);
		}
		if (orbitMode == 0 || orbitMode == 2) {
			owner.setPositionY(posY);
		}

		// reset leaves the angle alone, so a new run continues from the last angle.
		angle += angleStep;
		if (angle > 360) {
			angle -= 360;
		}

		// Example: a radius of 5 on the moving axis with shrinkStep 1 swings with 5, 4, 3, 2, 1
		// and ends on frame five; a negative step, which the signed read allows, never ends the
		// run.
		if (shrinking) {
			boolean consumed = false;

			if (orbitMode == 1 || orbitMode == 2) {
				radiusXNow -= shrinkStep;
				if (radiusXNow <= 0) {
					radiusXNow = 0;
					consumed = true;
				} else consumed = false;
			}
			// In mode 2 this check runs last and overwrites consumed, so the Y radius alone
			// decides the end.
			if (orbitMode == 0 || orbitMode == 2) {
				radiusYNow -= shrinkStep;
				if (radiusYNow <= 0) {
					consumed = true;
				} else consumed = false;
			}

			if(consumed){
				setActive(true);
			}
		}
		return null;
	}

	public void setRadiusX(int radiusX) {
		this.radiusX = radiusX;
	}

	/**
	 * @param fitRadius
	 *            the fitRadius to set
	 */
	public void setFitRadius(boolean fitRadius) {
		this.fitRadius = fitRadius;
	}

	public void setShrinking(boolean shrinking) {
		this.shrinking = shrinking;
	}

	public void setRadiusY(int radiusY) {
		this.radiusY = radiusY;
	}

	@Override
	public void reset() {
		super.reset();
		// The working radii restart from the configured ones on each run.
		radiusXNow = radiusX;
		radiusYNow = radiusY;
	}

	public void setAngleStep(int angleStep) {
		this.angleStep = angleStep;
	}

	@Override
	public void onTick() {
		int percentWidth = UiUtils.getXScalePercent();
		int percentHeight = UiUtils.getYScalePercent();

		if (isFitRadius()) {
			setRadiusX(UiUtils.applyPercent(getStartRadiusX(), percentWidth));
			setRadiusY(UiUtils.applyPercent(getStartRadiusY(), percentHeight));
		}

		// Mode 1 swings along X, so its step follows the width percentage; all other modes use the
		// height percentage.
		if (isFitPosition()) {
			if (getOrbitMode() == 1) {
				setShrinkStep(UiUtils.applyPercent(getShrinkStep(), percentWidth));
			} else {				
				setShrinkStep(UiUtils.applyPercent(getShrinkStep(), percentHeight));
			}
		}

	}

	/**
	 * @return the startRadiusX
	 */
	public int getStartRadiusX() {
		return radiusX;
	}

	/**
	 * @return the fitPosition
	 */
	public boolean isFitPosition() {
		return fitPosition;
	}

	/**
	 * @return the fitRadius
	 */
	public boolean isFitRadius() {
		return fitRadius;
	}

	/**
	 * @return the orbitMode
	 */
	public int getOrbitMode() {
		return orbitMode;
	}

	/**
	 * @return the shrinkStep
	 */
	public int getShrinkStep() {
		return shrinkStep;
	}

	/**
	 * @return the startRadiusY
	 */
	public int getStartRadiusY() {
		return radiusY;
	}

}
