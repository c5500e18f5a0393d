/*
 * Builds, draws and tears down the rate-us popup, a ScrollContainer loaded from the menu_rateus
 * resource with a RateUsListener attached. show() fills shared ResourceCache slots and loads the
 * screen. draw() and the touch handlers act only once a screen exists, and close() releases the
 * screen and clears the whole cache. The static isOpen flag is set by show() and cleared by
 * close(), while the listener clears showRateUs when the player chooses to rate.
 */
package com.garlevel.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.graphics.FrameSet;
import com.garlevel.ui.BorderFrame;
import com.garlevel.ui.Control;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.ScrollContainer;
import com.garlevel.ui.UiUtils;
import com.garlevel.ui.control.MultilineTextControl;
import com.garlevel.ui.control.TextControl;
import com.garlevel.util.MathUtil;

public class RateUsPopup {

	private ScrollContainer menu;
	public static boolean isOpen = false;

	public static boolean showRateUs = true;

	public void hide() {
		UiUtils.reinitScreen(this.menu);
	}

	/**
	 * A press goes to the screen's onRelease, and in handleRelease a release goes to onTap.
	 */
	public void handlePress(int tx, int ty) {
		if (this.menu != null)
			this.menu.onRelease(tx, ty);
	}

	public void draw(Canvas canvas, Paint paint) {
		// This colour fills the whole screen behind the popup, and the menu is rendered on top of
		// it.
		paint.setColor(-1442840576);
		CanvasUtil.fillRect(0.0F, 0.0F, GameSettings.screenWidth, GameSettings.screenHeight, canvas, paint);

		if (this.menu != null)
			this.menu.render(canvas, paint);
	}

	public void show() {
		isOpen = true;
		{
			ResourceCache.getInstance().putObject(0, GameSettings.drawer);

			ResourceCache.getInstance().putBitmap(9, GameSettings.buyButtonPressedImage.getBitmap());
			ResourceCache.getInstance().putBitmap(10, GameSettings.buyButtonBlueImage.getBitmap());

			GameSettings.starBig1Image.load();
			// Each side is scaled to a half plus a quarter of its size, so a 100 by 60 star
			// becomes 75 by 45.
			Bitmap starScaledBitmap = MathUtil.scaleBitmapExact(GameSettings.starBig1Image.getBitmap(),
					(GameSettings.starBig1Image.getWidth() >> 1) + (GameSettings.starBig1Image.getWidth() >> 2),
					(GameSettings.starBig1Image.getHeight() >> 1) + (GameSettings.starBig1Image.getHeight() >> 2));
			ResourceCache.getInstance().putBitmap(11, starScaledBitmap);

			// The border frame reads slots 1 to 4, which show() does not fill, so they must
			// already be in the cache.
			BorderFrame borderFrame = new BorderFrame(ResourceCache.getInstance().getBitmap(1),
					ResourceCache.getInstance().getBitmap(2), ResourceCache.getInstance().getBitmap(3), -1,
					ResourceCache.getInstance().getBitmap(4));
			ResourceCache.getInstance().putFrame(0, borderFrame);
			try {
				// The loader receives a 480 by 320 design size and the real screen size. If
				// loading or any lookup below throws, the exception is printed and menu may stay
				// null, which draw and the touch handlers check for.
				this.menu = UiUtils.loadScreen(
						FrameSet.readResource("/menu_rateus.menuex", FrontlineSoldierMidlet.getInstance()), 480, 320,
						GameSettings.screenWidth, GameSettings.screenHeight, GameSettings.musicEnabled);

				MultilineTextControl info = (MultilineTextControl) UiUtils.findControlById(this.menu, 9);
				info.setFontId(16);
				((TextControl) UiUtils.findControlById(this.menu, 5)).setFontIndex(17);

				((TextControl) UiUtils.findControlById(this.menu, 20)).setFontIndex(0);
				((TextControl) UiUtils.findControlById(this.menu, 23)).setFontIndex(0);
				Control control = UiUtils.findControlById(this.menu, 1);
				control.setUsePalette(true);
				control.setPalette(new int[] { -16345419, -16044171 });
				{
					Control control1 = UiUtils.findControlById(this.menu, 20);
					control1.setZoomScale(1.05F);
					control1.onSelectedChanged(true);
					// Both buttons share the tint paint owned by the WeaponUpgradeScreen
					// singleton.
					control1.setFillPaint(WeaponUpgradeScreen.getInstance().tintPaint);
					Control control2 = UiUtils.findControlById(this.menu, 23);
					control2.setZoomScale(1.05F);
					control2.onSelectedChanged(true);
					control2.setFillPaint(WeaponUpgradeScreen.getInstance().tintPaint);
				}
				ScrollContainer container = (ScrollContainer) UiUtils.findControlById(this.menu, 3);
				container.setExtraWidth(GameSettings.scaleBySmallWidth(container.getExtraWidth()));
				container.getHeight();

				container = (ScrollContainer) UiUtils.findControlById(this.menu, 8);
				container.setExtraWidth(GameSettings.scaleBySmallWidth(container.getExtraWidth()));

				this.menu.setEventListener(new RateUsListener(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void handleRelease(int tx, int ty) {
		if (this.menu != null)
			this.menu.onTap(tx, ty);
	}

	public void close() {
		this.menu.release();
		ResourceCache.getInstance().clear();
		isOpen =false;
	}

}
