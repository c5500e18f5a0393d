/*
 * Shows a popup that offers an ammo refill for gems. load() fills ResourceCache slots and builds
 * the screen from a menu resource. draw() dims the game, renders the popup and overlays the gem
 * count on a health bar frame, and touches are forwarded to the screen. The single ScrollContainer
 * exists only between load() and destroy(); AmmoRefillListener reacts to its buttons and calls
 * destroy() on a purchase or on close.
 */
package com.garlevel.menu;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.graphics.BitmapFont;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.graphics.FrameSet;
import com.garlevel.common.SoundManager;
import com.garlevel.ui.BorderFrame;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.ScrollContainer;
import com.garlevel.ui.UiUtils;
import com.garlevel.ui.control.MultilineTextControl;
import com.garlevel.ui.control.TextControl;
import com.garlevel.util.MathUtil;

public class AmmoRefillMenu {

	/**
	 * Created when the class initializes; getInstance() also rebuilds it if the field is null.
	 */
	private static AmmoRefillMenu			instance	= new AmmoRefillMenu();

	private ScrollContainer	menu;

	private AmmoRefillMenu() {

	}

	public static AmmoRefillMenu getInstance() {
		if (instance == null) {
			instance = new AmmoRefillMenu();
		}
		return instance;
	}

	/**
	 * The gem counter frame's top-left corner, computed once when the singleton is constructed.
	 * draw() and onRelease() share it, so the drawn frame and its touch area match.
	 */
	int	offsetX	= GameSettings.scaleByYPercent(5);
	int	offsetY	= GameSettings.scaleByYPercent(5);

	public void onRelease(int x, int y) {
		if (menu != null) {
			// The hit box is frame 1 of the health bar sheet at the offset draw() uses. A release
			// inside it goes to game state 26, the state the listener uses when gems are short,
			// and is not passed to the popup.
			if (MathUtil.pointInRect(offsetX,
					offsetY,
					HudPanel.getHealthBarSheet().getFrameWidth(1),
					HudPanel.getHealthBarSheet().getFrameHeight(1),
					x,
					y)) {
				SoundManager.getInstance().play(13);
				GameStateController.getInstance().setGameState( (byte) 26 );
			} else {
				menu.onRelease(x, y);
			}
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		// Semi-transparent black over the whole screen dims the game behind the popup. menu is
		// used without a check, so load() must have built it first.
		paint.setColor(0x99000000);
		CanvasUtil.fillRect(0,
				0,
				GameSettings.screenWidth,
				GameSettings.screenHeight,
				canvas,
				paint);
		menu.render(canvas, paint);

		/**
		 * Health bar
		 */
		HudPanel.getHealthBarSheet().drawFrame(canvas,
				1,
				offsetX,
				offsetY,
				0,
				paint);
		String vesrsionTr = GameSettings.getGems()+"";
		GameSettings.drawer.setPaletteIndex(2);
		BitmapFont font = GameSettings.drawer;
		// Centres the gem count in the healthBarBounds box (x, y, width, height relative to the
		// frame): box x 10, width 60 and text width 24 give offsetX + 10 + 30 - 12 = offsetX + 28.
		// The vertical position uses measureString the same way.
		int 			xPos= offsetX+HudPanel.healthBarBounds[0]
				+ (HudPanel.healthBarBounds[2] >> 1)
				- (font.getTextWidth(vesrsionTr) >> 1);
		int yPos= offsetY+HudPanel.healthBarBounds[1]
				+ (HudPanel.healthBarBounds[3] >> 1)
				- (font.measureString(vesrsionTr) >> 1);
		font.drawTextPainted(canvas,
				vesrsionTr,
				xPos, yPos,
				0, paint);		
	}

	public void reload() {
		UiUtils.reinitScreen(menu);
	}

	public void onTap(int x, int y) {
		if (menu != null) {
			menu.onTap(x, y);
		}
	}

	public void load() {
		// Bitmaps 2 to 5 must be stored before the BorderFrame below reads them back from the
		// cache.
		ResourceCache.getInstance().putObject(0,GameSettings.drawer);
		ResourceCache.getInstance().putBitmap(0,
				GameSettings.cardBigImage.getBitmap());
		ResourceCache.getInstance().putBitmap(1,
				GameSettings.buttonsImage.getBitmap());

		ResourceCache.getInstance().putBitmap(2,
				GameSettings.popupB1Image.getBitmap());

		ResourceCache.getInstance().putBitmap(3,
				GameSettings.popupB2Image.getBitmap());
		
		ResourceCache.getInstance().putBitmap(4,
				GameSettings.popupB8Image.getBitmap());
		
		ResourceCache.getInstance().putBitmap(5,
				GameSettings.popupB9Image.getBitmap());

			BorderFrame	cardFrame	= new BorderFrame(
					ResourceCache.getInstance().getBitmap(2),
					ResourceCache.getInstance().getBitmap(3),
					ResourceCache.getInstance().getBitmap(4),
					-1,
					ResourceCache.getInstance().getBitmap(5));
			ResourceCache.getInstance().putFrame(0,
					cardFrame);

			try
			
			{
				// The layout is authored for 480x320 and scaled to the real screen size. Any
				// exception is printed and leaves menu either unset or without its listener.
				menu = UiUtils.loadScreen(FrameSet.readResource("/menu_ammo_perches.menuex",
						FrontlineSoldierMidlet.getInstance()),480,320, GameSettings.screenWidth,GameSettings.screenHeight,GameSettings.musicEnabled);
				((TextControl) UiUtils.findControlById(menu, 2))
						.setFontIndex(17);
				
				TextControl ammoicon = (TextControl)UiUtils.findControlById(menu, 7);
				// The buy button's text shows the gem price, the same StageData.getStartingAmmo()
				// value the listener checks and deducts.
				ammoicon.setText(StageData.getStartingAmmo()+"^");
				ammoicon.setFontIndex(2);
				((TextControl) UiUtils.findControlById(menu, 6))
					.setFontIndex(0);
				MultilineTextControl tex = (MultilineTextControl)UiUtils.findControlById(menu, 4);
		tex.setText("Do you want to refill ammo?");
		
		tex.setFontId(16);
		
				menu.setEventListener(new AmmoRefillListener(this));
			} catch (Exception e) {
				e.printStackTrace();
			}

	}

	public void onDrag(int x, int y) {

	}

	public void destroy() {


		// Clears every ResourceCache slot, not only the ones load() filled.
		menu.release();
		ResourceCache.getInstance().clear();

	}

}
