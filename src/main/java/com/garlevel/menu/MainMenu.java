/*
 * Builds the main menu from the "/menumain.menuex" layout and passes drawing and touch input to
 * it. loadMenu must run first. It loads two images and registers twelve bitmaps in the shared
 * ResourceCache under slots 0 to 11. It then creates the ScrollContainer, sets control 7 from the
 * sound state and attaches a MainMenuListener that reacts to control events. The touch and paint
 * methods hand off to the container, and destroy releases it and empties the whole cache.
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
import com.garlevel.ui.control.ToggleIconControl;
import com.garlevel.common.SoundManager;

public class MainMenu {
	
	/**
	 * Set only by loadMenu. The other methods use it without a null check, so loadMenu must
	 * succeed before any input or paint call reaches them.
	 */
	ScrollContainer	menu;

	public void loadMenu() {
		GameSettings.packsCash1Image.load();
		GameSettings.shopIcon.load() ;

		// Slots 0 to 11 are filled in this fixed order. destroy clears the cache entirely, so
		// these entries last only as long as this menu.
		ResourceCache.getInstance().putBitmap(0, GameSettings.playImage.getBitmap());
        ResourceCache.getInstance().putBitmap(1, GameSettings.playSelectedImage.getBitmap());
		ResourceCache.getInstance().putBitmap(2, GameSettings.buttonsImage.getBitmap());
		ResourceCache.getInstance().putBitmap(3, GameSettings.buttonsSelectedImage.getBitmap());
		ResourceCache.getInstance().putBitmap(4, GameSettings.exitIcon.getBitmap());
		ResourceCache.getInstance().putBitmap(5, GameSettings.gPlusIcon.getBitmap());
		ResourceCache.getInstance().putBitmap(6, GameSettings.soundIcon.getBitmap());
		ResourceCache.getInstance().putBitmap(7, GameSettings.soundOffIcon.getBitmap());
		ResourceCache.getInstance().putBitmap(8, GameSettings.facebookIcon.getBitmap());
		ResourceCache.getInstance().putBitmap(9, GameSettings.giftBox1Image.getBitmap());
		ResourceCache.getInstance().putBitmap(10, GameSettings.giftBox2Image.getBitmap());
		ResourceCache.getInstance().putBitmap(11, GameSettings.shopIcon.getBitmap());
		
		try {

			// The layout is authored at 480x320 and mapped onto the actual screen size.
			menu = UiUtils.loadScreen(FrameSet.readResource("/menumain.menuex", FrontlineSoldierMidlet.getInstance()), 480, 320, GameSettings.screenWidth, GameSettings.screenHeight, GameSettings.musicEnabled);
			((ToggleIconControl) UiUtils.findControlById(menu, 7)).setToggled(!SoundManager.getInstance().isSoundDisabled());
			menu.setEventListener(new MainMenuListener(this));
		} catch (Exception e) {
			// On failure menu keeps its previous value and no listener is attached.
			e.printStackTrace();
		}
		 
		
	}

	public void onPressed(int pX, int pY) {		
		menu.onRelease(pX, pY);
	}

	public void paint(Canvas canvas, Paint paint) {
		menu.render(canvas, paint);
	}

	public void unload() {
	}

	public void onReleased(int pX, int pY) {		
		menu.onTap(pX, pY);		
	}

	public void destroy() {
		menu.release();
		// Clears every cached entry, not only the twelve slots registered in loadMenu.
		ResourceCache.getInstance().clear();
	}

	public void onDragged(int pX, int pY) {
		menu.onPress(pX, pY);
	}

}
