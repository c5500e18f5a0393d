/*
 * One straight piece of a lightning bolt. Its end point is jittered when it is built, and it draws
 * itself as a white core line flanked by two blue lines.
 */
package com.garlevel.frontlinesoldier.effects;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.graphics.CanvasUtil;
import com.garlevel.util.MathUtil;

class LightningSegment {
	private int startX;

	private int startY;

	private int endX;

	private int endY;

	final LightningEffect owner;

	public LightningSegment(LightningEffect owner, int startX, int startY,
			int endX, int endY) {

		this.owner = owner;
		this.startX = startX;
		this.startY = startY;
		// Only the end is jittered. The start comes from the previous segment's already jittered
		// end, so consecutive pieces stay connected.
		this.endX = MathUtil.randomInRange(-LightningEffect.jitterRange,
				LightningEffect.jitterRange)
				+ endX;

		this.endY = MathUtil.randomInRange(-LightningEffect.jitterRange,
				LightningEffect.jitterRange)
				+ endY;
	}

	public void draw(Canvas canvas, Paint paint) {
		// These settings stay on the shared Paint after drawing.
		paint.setAntiAlias(true);
		paint.setStrokeWidth(LightningEffect.strokeWidth);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		paint.setColor(0xffffffff);
		CanvasUtil.strokeLine(startX, startY, endX, endY, canvas, paint);

		paint.setColor(0xff3399ff);
		// The blue lines are shifted by strokeWidth on both axes at once, so they run diagonally
		// beside the core: with strokeWidth 3 they sit at +3,+3 and at -3,-3 from the white line.
		CanvasUtil.strokeLine(startX + LightningEffect.strokeWidth, startY + LightningEffect.strokeWidth, endX + LightningEffect.strokeWidth, endY + LightningEffect.strokeWidth, canvas, paint);
		CanvasUtil.strokeLine(startX - LightningEffect.strokeWidth, startY - LightningEffect.strokeWidth, endX - LightningEffect.strokeWidth, endY - LightningEffect.strokeWidth, canvas, paint);
	}

	public int endX() {
		return endX;
	}

	public int endY() {
		return endY;
	}
}
