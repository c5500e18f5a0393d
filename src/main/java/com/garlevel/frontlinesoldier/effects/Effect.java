/*
 * Contract for per-frame game effects: update advances them, draw and drawScaled paint them, and
 * the managers here drop one once isFinished is true.
 */
package com.garlevel.frontlinesoldier.effects;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract interface Effect {
	public abstract void update();

	public abstract void drawScaled(float scaleX, float scaleY ,int width,Canvas canvas,Paint paint);
	public abstract void draw(Canvas canvas, Paint paint);

	public abstract boolean isFinished();
}
