/*
 * A lazily created singleton that keeps on-screen overlays in one list: messages, tips, target
 * markers, coin popups and an arrow hint. The message, tip and target add methods first hide every
 * ArrowOverlay, then show a new overlay and append it. Touch presses and releases go to every
 * overlay. updateEffects steps each overlay and removes it once isVisible reports true, and draw
 * paints the list newest first. getHandEffect loads the hand animation scene on its first request
 * and caches it.
 */
package com.garlevel.frontlinesoldier.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.AnimationSet;
import com.garlevel.animation.DrawUtils;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.graphics.FrameSet;
import com.garlevel.ui.ResourceCache;

import java.util.Vector;

public class HandEffectManager {

	Vector<Overlay> effects = new Vector<Overlay>();
	private static HandEffectManager instance;
	private AnimationSet handEffect;

	private HandEffectManager() {

	}

	/**
	 * Creates the instance on the first call; later calls return the same one.
	 */
	public static HandEffectManager getInstance() {
		if(instance == null) {
			instance = new HandEffectManager();
		}
		return instance;
	}

	/**
	 * Hides arrow overlays but leaves them in the list.
	 */
	private void stopLightning() {
		for (int i = 0; i < effects.size(); i++) {
			if (effects.elementAt(i) instanceof ArrowOverlay) {
				((ArrowOverlay) effects.elementAt(i)).setShowing(false);
			}
		}
	}

	public void onTouch(int touchX,int touchY) {
		for (int i = 0; i < effects.size(); i++) {
			effects.elementAt(i).onPointerPressed(touchX,touchY);
		}
	}

	public void addSegment(int x, int y, int width, int height, int style,
			int offsetX, int offsetY) {
		stopLightning();
		MessageOverlay segmentEffect = new MessageOverlay();
		segmentEffect.show(x, y, width, height, style, offsetX, offsetY);
		effects.addElement(segmentEffect);
	}

	public void addTip(int panelX, int panelY, int panelWidth, int panelHeight,
			int panelY1, int panelX1, int originX, int originY, int areaWidth,
			int areaHeight, int targetX, int targetY, int width) {
		stopLightning();
		TipOverlay tipArrow = new TipOverlay();
		tipArrow.show(panelX, panelY, panelWidth, panelHeight, panelY1, panelX1,
				originX, originY, areaWidth, areaHeight, targetX, targetY,
				width);
		effects.addElement(tipArrow);
	}

	public void addHoming(int x, int y, int width, int height, int states,
			int maxTargets, int duration, int choice, int maxWait,
			boolean doEscalation) {
		stopLightning();
		TargetOverlay targetEffect = new TargetOverlay();
		targetEffect.show(x, y, width, height, states, maxTargets, duration,
				choice, maxWait, doEscalation);
		effects.addElement(targetEffect);
	}

	public void addLabeledSegment(int x, int y, int width, int height,
			int style, int offsetX, int offsetY, String text) {
		stopLightning();
		MessageOverlay labeledSegject = new MessageOverlay();
		labeledSegject.show(x, y, width, height, style, offsetX, offsetY);
		labeledSegject.setMessage(text);
		effects.addElement(labeledSegject);
	}

	public void addHomingSprite(int x, int y, String message) {
		// Only adds the coin when x minus stageScrollX lies within 0..screenWidth inclusive; with
		// stageScrollX 100 and width 800, x from 100 to 900 is accepted.
		if ((x - GameSettings.stageScrollX<=GameSettings.screenWidth)
				&&(x - GameSettings.stageScrollX>=0) ) {
			CoinOverlay coinOverlay = new CoinOverlay();
			coinOverlay.show(x, y, message);
			effects.addElement(coinOverlay);
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		// The reverse order paints the earliest added overlay last, so it sits on top.
		for (int i = effects.size() - 1; i >= 0; i--) {
			effects.elementAt(i).draw(canvas, paint);
		}
	}

	public void clear() {
		effects.removeAllElements();
	}

	public void onRelease(int x, int y) {
		for (int i = 0; i < effects.size(); i++) {
			effects.elementAt(i).onPointerReleased(x, y);
		}
	}
	
	public void clearAll() {
		effects.removeAllElements();
	}

	/**
	 * Leaves exactly one fresh ArrowOverlay in the list.
	 */
	public void resetEffects() {
		effects.removeAllElements();
		effects.addElement(new ArrowOverlay());
	}

	public void updateEffects() {
		for (int i = 0; i < effects.size(); i++) {
			effects.elementAt(i).update();
			// An overlay is removed as soon as isVisible returns true after its update. The index
			// is then stepped back so the next overlay is not skipped.
			if (effects.elementAt(i).isVisible()) {
				effects.removeElementAt(i);
				i--;
			}
		}
	}

	public AnimationSet getHandEffect() {
		try {
			if (handEffect == null) {
				// The hand bitmap is stored in ResourceCache slot 0 before the scene is parsed.
				ResourceCache.getInstance().putBitmap(0,
						GameSettings.handImage.getBitmap());
				handEffect = DrawUtils.parseScene(FrameSet.readResource(
						"/hand.effect", FrontlineSoldierMidlet.getInstance()));
			}
		} catch (Exception e) {
			// On a load failure the exception is printed and null is returned. Because handEffect
			// stays null, the next call tries again.
			e.printStackTrace();
		}
		return handEffect;
	}

}
