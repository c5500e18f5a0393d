/*
 * Builds and runs the defeat screen. show() saves the kill count, raises a per-page lose counter
 * in record storage, loads the fail images and fills ResourceCache slots 0 to 10 and frame 0. It
 * then loads the layout and styles its text controls. draw() renders the layout plus a gem counter
 * placed at control 10's position, which show() reads. Touch input is forwarded to the container.
 * close() unloads what show() loaded and clears the shared cache, so show() must run before
 * close().
 */
package com.garlevel.menu;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.graphics.FrameSet;
import com.garlevel.ui.BorderFrame;
import com.garlevel.ui.Control;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.ScrollContainer;
import com.garlevel.ui.UiUtils;
import com.garlevel.ui.control.TextControl;
import com.garlevel.util.MathUtil;

public class LoseScreen {

	private static LoseScreen instance;

	private ScrollContainer menu;

	/**
	 * Joined with GameSettings.pageIndex to form one record key per page, for example "losecount3"
	 * when pageIndex is 3.
	 */
	public static String loseCountKey = "losecount";

	/**
	 * Top-left of control 10, captured in show(); the gem counter is drawn relative to it and
	 * stays at 0,0 if loading fails before that point.
	 */
	int drawX = 0;
	int drawY = 0;

	private LoseScreen() {

	}

	public static LoseScreen getInstance() {
		if (instance == null) {
			instance = new LoseScreen();
		}
		return instance;
	}

	public void onTouchDown(int x, int y) {
		if (menu != null) {
			menu.onRelease(x, y);
		}
	}

	public void draw(Canvas g, Paint paint) {
		if (menu != null) {
			menu.render(g, paint);
		}

		// Frame 1 of the health bar sheet serves as the gem counter's backdrop.
		HudPanel.getHealthBarSheet().drawFrame(g, 1, drawX, drawY, 0, paint);
		String gems = GameSettings.getGems() + "";
		GameSettings.drawer.setPaletteIndex(2);
		// Centres the gem text in the healthBarBounds rectangle: with bounds x 10, width 60 and
		// text 20 wide, x is drawX + 10 + 30 - 10 = drawX + 30; y is centred the same way using
		// the measured text height.
		GameSettings.drawer.drawTextPainted(g, gems,
				drawX + HudPanel.healthBarBounds[0]
						+ (HudPanel.healthBarBounds[2] >> 1)
						- (GameSettings.drawer.getTextWidth(gems) >> 1), drawY
						+ HudPanel.healthBarBounds[1]
						+ (HudPanel.healthBarBounds[3] >> 1)
						- (GameSettings.drawer.measureString(gems) >> 1), 0, paint);
	}

	public void release() {
		UiUtils.reinitScreen(menu);
	}

	public void onTouchMove(int x, int y) {
		if (menu != null) {
			menu.onTap(x, y);
		}
	}

	public void show() {
		// The kill count is stored as its decimal text.
		MathUtil.saveRecord(GameStateController.enemiesKilledKey + "",
				(GameSettings.enemiesKilled + "").getBytes());
		byte[] buffer = MathUtil
				.loadRecord(loseCountKey + GameSettings.pageIndex);
		// The stored record is decimal text. A missing record starts the count at 1; otherwise the
		// parsed value is incremented, so the third defeat on a page stores "3".
		if (buffer != null) {
			GameSettings.loseCount = Integer.parseInt(new String(buffer));
			GameSettings.loseCount += 1;
		} else {
			GameSettings.loseCount = 1;
		}
		MathUtil.saveRecord(loseCountKey + GameSettings.pageIndex,
				(GameSettings.loseCount + "").getBytes());
		GameSettings.failImage.load();
		GameSettings.videoShareImage.load();
		ResourceCache.getInstance().putObject(0, GameSettings.drawer);
		ResourceCache.getInstance().putBitmap(0,
				GameSettings.failImage.getBitmap()); // failImage
		ResourceCache.getInstance().putBitmap(1,
				GameSettings.videoShareImage.getBitmap());
		ResourceCache.getInstance().putBitmap(2,
				GameSettings.buttonsImage.getBitmap());
		ResourceCache.getInstance().putBitmap(3,
				GameSettings.buttonsSelectedImage.getBitmap());
		ResourceCache.getInstance().putBitmap(4,
				GameSettings.homeIcon.getBitmap());
		ResourceCache.getInstance().putBitmap(5,
				GameSettings.replayIcon.getBitmap());
		ResourceCache.getInstance().putBitmap(6,
				GameSettings.popupB1Image.getBitmap());
		ResourceCache.getInstance().putBitmap(7,
				GameSettings.popupB2Image.getBitmap());
		ResourceCache.getInstance().putBitmap(8,
				GameSettings.popupB8Image.getBitmap());
		ResourceCache.getInstance().putBitmap(9,
				GameSettings.popupB9Image.getBitmap());
		ResourceCache.getInstance().putBitmap(10,
				HudPanel.getHealthBarSheet().getFrameBitmap(0));
		// Frame 0 is assembled from cached bitmaps 6, 7, 8 and 9, with 0 passed in the fourth
		// position.
		BorderFrame frame = new BorderFrame(ResourceCache.getInstance().getBitmap(
				6), ResourceCache.getInstance().getBitmap(7), ResourceCache
				.getInstance().getBitmap(8), 0, ResourceCache.getInstance()
				.getBitmap(9));
        ResourceCache.getInstance().putFrame(0,frame);
		{
			try {
				// The layout is given its 480x320 design size together with the actual screen
				// size.
				menu = UiUtils.loadScreen(
						FrameSet.readResource("/menu_lose.menuex",
								FrontlineSoldierMidlet.getInstance()),
						480,
						320,
						GameSettings.screenWidth, GameSettings.screenHeight,
						GameSettings.musicEnabled);
				TextControl text = (TextControl) UiUtils.findControlById(menu,
						5);
				// Control 5 shows the unit capacity followed by " ^".
				text.setText(StageData.getUnitCapacity() + " ^");
				text.setFontIndex(0);
				text = (TextControl) UiUtils.findControlById(menu, 3);
				text.setFontIndex(1);
				text = (TextControl) UiUtils.findControlById(menu, 4);
				text.setFontIndex(6);
				// Only the position of control 10 is used; it anchors the gem counter drawn in
				// draw().
				Control control = UiUtils.findControlById(menu, 10);
				drawX = control.getPositionX();
				drawY = control.getPositionY();

				menu.setEventListener(new LoseScreenListener(this));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void onTouchUp(int x, int y) {
	}

	/**
	 * Unloads only the two images that show() loaded; the other cached bitmaps are not unloaded
	 * here.
	 */
	public void close() {
		GameSettings.failImage.unload();
		GameSettings.videoShareImage.unload();
		menu.release();
		ResourceCache.getInstance().clear();
	}
}
