/*
 * Holds the active lightning bolts, creates each one from a path and a damage value, and updates
 * and draws them on behalf of EffectManager. A bolt is removed on the update after it reports
 * finished, so its segments are drawn in the frame between.
 */
package com.garlevel.frontlinesoldier.effects;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.HealthBar;
import com.garlevel.util.LinearInterpolator;

import java.util.Vector;

public class LightningManager {
	/**
	 * Package-private so that EffectManager can empty it directly.
	 */
	Vector<LightningEffect> lightningEffects = new Vector<LightningEffect>();

	public void add(LinearInterpolator mover, int width) {
		LightningEffect lightningEffect = null;
		try {
			lightningEffect = new LightningEffect(mover, width);
		} catch (Exception e) {
			e.printStackTrace();
		}
		lightningEffects.addElement(lightningEffect);
	}

	public void update() {
		// The finished check comes before update. A new bolt is therefore updated once, drawn, and
		// removed on the next call. i is stepped back after each removal so no bolt is skipped.
		for (int i = 0; i < lightningEffects.size(); i++) {
			if (lightningEffects.elementAt(i).isFinished()) {
				lightningEffects.removeElementAt(i);
				i--;
			} else {
				lightningEffects.elementAt(i).update();
			}
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		for (int i = lightningEffects.size() - 1; i >= 0; i--) {
			lightningEffects.elementAt(i).draw(canvas, paint);
			lightningEffects.elementAt(i).drawScaled(HealthBar.scaleX,HealthBar.scaleY,HealthBar.barGap>>1, canvas, paint);
		}
	}

	public Vector<LightningEffect> getItems() {
		return lightningEffects;
	}
}
