/*
 * Shows a popup layout from "/menu_not_enough_gems.menuex" over a translucent dark fill of the
 * whole screen. load registers the text drawer and one button bitmap in the ResourceCache and
 * builds the container. It gives control 1 a two-colour palette, rescales control 3's extra text
 * area and attaches a MenuListener. Finally it calls unload to reinitialise the screen. Paint and
 * touch calls do nothing while menu is null, and destroy releases the container and clears the
 * cache.
 */
package com.garlevel.menu;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.graphics.FrameSet;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.ScrollContainer;
import com.garlevel.ui.UiUtils;
import com.garlevel.ui.control.TextControl;

public class NotEnoughGemsScreen {


	private ScrollContainer	menu;

	public void unload() {		
		UiUtils.reinitScreen(menu);
		
	}

	public void onPressed(int pX, int pY) {
		if(menu != null)
			menu.onRelease(pX, pY);	
	}

	public void paint(Canvas canvas, Paint paint) {
		if(menu != null){
			
			// An alpha of 0x99 darkens the scene behind the popup while leaving it visible.
			paint.setColor(0x99000000);
			CanvasUtil.fillRect(0, 0, GameSettings.screenWidth, GameSettings.screenHeight, canvas, paint);
			menu.render(canvas, paint);
		}
	}
	public void load() {
		ResourceCache.getInstance().putObject(0, GameSettings.drawer);
		ResourceCache.getInstance().putBitmap(0, GameSettings.buyButtonPressedImage.getBitmap());
		
		try {
			
			menu = UiUtils.loadScreen(FrameSet.readResource("/menu_not_enough_gems.menuex", FrontlineSoldierMidlet.getInstance()), 480, 320, GameSettings.screenWidth, GameSettings.screenHeight, GameSettings.musicEnabled);
			UiUtils.findControlById(menu, 1).setUsePalette(true);
			UiUtils.findControlById(menu, 1).setPalette(new int[] { 0xff32c9f8, 0xff204aac });
			TextControl textControl = (TextControl) UiUtils.findControlById(menu, 3);
			// The extra width and height read from the layout are rescaled for the current screen.
			textControl.setExtraWidth(GameSettings.scaleBySmallWidth(textControl.getExtraWidth()));
			textControl.setExtraHeight(GameSettings.scaleBySmallHeight(textControl.getExtraHeight()));
			menu.setEventListener(new MenuListener(this));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try block whether or not loading succeeded.
		unload();
		
	}

	public void onReleased(int pX, int pY) {
		if(menu != null)
			menu.onTap(pX, pY);			
	}

	public void destroy() {
		menu.release();
		ResourceCache.getInstance().clear();
		
	}

	public void onDragged(int pX, int pY) {
	}

}
