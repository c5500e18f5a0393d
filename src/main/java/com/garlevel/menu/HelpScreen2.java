/*
 * Shows a help popup built from a menu layout resource, with a caller-supplied message in one text
 * control. show() first puts the text drawer and a half-size copy of the general image into the
 * shared ResourceCache at index 0, where the layout loader can read them. It then builds the
 * container, fills in the message and attaches a listener. draw() renders only once show() has
 * built the container, and close() releases it and empties the whole cache.
 */
package com.garlevel.menu;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.graphics.FrameSet;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.ScrollContainer;
import com.garlevel.ui.UiUtils;
import com.garlevel.ui.control.TextControl;
import com.garlevel.util.MathUtil;

public class HelpScreen2 {

	private ScrollContainer menu;
	private static HelpScreen2 instance = new HelpScreen2();

	public static HelpScreen2 getInstance() {
		if (instance == null) {
			instance = new HelpScreen2();
		}
		return instance;
	}

	private HelpScreen2() {
	}

	public void draw(Canvas g, Paint paint) {
		if (menu != null) {
			menu.render(g, paint);
		}
	}

	public void show(String message) {
		ResourceCache.getInstance().putObject(0, GameSettings.drawer);
		// Both dimensions are halved by shifting, so a 200x100 image is cached as 100x50.
		ResourceCache.getInstance().putBitmap(
				0,
				MathUtil.scaleBitmapExact(GameSettings.generalImage.getBitmap(),
						(GameSettings.generalImage.getWidth() >> 1),
						(GameSettings.generalImage.getHeight() >> 1)));
		try {
			menu = UiUtils.loadScreen(
					FrameSet.readResource("/menu_help_hand.menuex", FrontlineSoldierMidlet
							.getInstance()),
					480,
					320,
					GameSettings.screenWidth, GameSettings.screenHeight,
					GameSettings.musicEnabled);
			TextControl text = (TextControl) UiUtils.findControlById(menu, 7);
			text.setText(message);
			text.setFontIndex(14);
			menu.setEventListener(new HelpScreenListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try block whether or not loading succeeded.
		hide();
	}

	public void hide() {
		UiUtils.reinitScreen(menu);
	}

	public void close() {
		menu.release();
		ResourceCache.getInstance().clear();
	}
}
