/*
 * Two draw calls: one on the full canvas, and one that takes scale factors and a size for the map
 * dot.
 */
package com.garlevel.draworder;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * An object drawn from {@link SortedDrawList}: the overlay on the battlefield and its dot on the
 * scaled map.
 */
public interface Renderable {

	void drawOverlay(Canvas canvas, Paint paint);

	void draw(float scaleX, float scaleY, int size, Canvas canvas, Paint paint);
}
