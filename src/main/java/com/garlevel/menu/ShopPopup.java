/*
 * Runs the gem shop screen as a lazily created singleton. open() loads the pack images and fills
 * ResourceCache slots. It then loads the menu_shop screen at a design size chosen by the resource
 * folder, sets font indexes and button styling, writes store prices into the price labels and
 * attaches a ShopPopupListener, and finally calls hide(). show() and hide() re-initialise the
 * loaded screen. draw() paints a gradient background, the menu and a gem counter, and
 * triggerCenter() simulates a tap on control 44.
 */
package com.garlevel.menu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.graphics.FrameSet;
import com.garlevel.ui.Control;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.ScrollContainer;
import com.garlevel.ui.UiUtils;
import com.garlevel.ui.control.TextControl;
import com.garlevel.util.BitmapManager;
import com.garlevel.util.GameActivity;
import com.garlevel.util.MathUtil;

public class ShopPopup {

	ScrollContainer menu;
	private static ShopPopup instance;

	private ShopPopup() {
	}

	public static ShopPopup getInstance() {
		if (instance == null) {
			instance = new ShopPopup();
		}
		return instance;
	}

	/**
	 * The state argument is used directly as the control's font index.
	 */
	private void setButtonState(int controlId, byte state) {
		TextControl control = (TextControl) UiUtils.findControlById(this.menu, controlId);
		control.setFontIndex(state);
	}

	/**
	 * Gives a button a two-colour palette, a small zoom, a selected look and the shared tintPaint,
	 * whose colour filter open() sets before the buttons are styled.
	 */
	private void styleButton(Control control) {
		control.setUsePalette(true);
		control.setPalette(new int[] { -16345419, -16044171 });
		control.setZoomScale(1.025F);
		control.onSelectedChanged(true);
		control.setFillPaint(this.tintPaint);
	}

	/**
	 * These six ids are the buttons that ShopPopupListener acts on, apart from 44.
	 */
	private void styleButtons() {
		styleButton(UiUtils.findControlById(this.menu, 2));
		styleButton(UiUtils.findControlById(this.menu, 12));
		styleButton(UiUtils.findControlById(this.menu, 20));
		styleButton(UiUtils.findControlById(this.menu, 28));
		styleButton(UiUtils.findControlById(this.menu, 36));
		styleButton(UiUtils.findControlById(this.menu, 47));
	}

	public void handlePress(int tx, int ty) {
		if (this.menu != null)
			this.menu.onRelease(tx, ty);
	}

	public void draw(Canvas canvas, Paint paint) {
		if (this.menu != null) {
			CanvasUtil.fillGradientRect(0.0F, 0.0F, GameSettings.screenWidth, GameSettings.screenHeight, canvas, paint,
					GameSettings.colorSetA);

			this.menu.render(canvas, paint);

			// Frame 5 of the health bar sheet is drawn at centerX, which open() sets from
			// scaleByXPercent(5), and at statusY.
			HudPanel.getHealthBarSheet().drawFrame(canvas, 5, centerX, statusY, 0, paint);
			String str = new StringBuilder(String.valueOf(GameSettings.getGems())).toString();
			GameSettings.drawer.setPaletteIndex(2);
			// The gem count is centred inside healthBarBounds, measured from that frame's origin,
			// with the same arithmetic that RevivePopup uses.
			GameSettings.drawer.drawTextPainted(canvas, str, centerX  + HudPanel.healthBarBounds[0] + (HudPanel.healthBarBounds[2] >> 1)
					 - (GameSettings.drawer.getTextWidth(str) >> 1), statusY + HudPanel.healthBarBounds[1] + (HudPanel.healthBarBounds[3] >> 1)
							- (GameSettings.drawer.measureString(str) >> 1), 0, paint);
		}
	}

	public void hide() {
		UiUtils.reinitScreen(this.menu);
	}

	public void handleRelease(int tx, int ty) {
		if (this.menu != null)
			this.menu.onTap(tx, ty);
	}

	public void show() {
		UiUtils.initScreen(this.menu);
	}

	public void handleMove(int tx, int ty) {
			// Movement is forwarded to the screen's onPress.
			this.menu.onPress(tx, ty);
	}

	private Paint tintPaint = new Paint();
	/**
	 * Both fields are computed when the singleton is created, from the screen size at that moment,
	 * and open() overwrites centerX.
	 */
	int centerX = GameSettings.screenWidth >> 1;

	int statusY = GameSettings.scaleByYPercent(5);

	public void open() {
		this.centerX = GameSettings.scaleByXPercent(5);
		// LightingColorFilter multiplies by white and adds the colour that MathUtil.shadeColor
		// returns, and every button later given tintPaint draws with this filter.
		tintPaint.setColorFilter(new LightingColorFilter(Color.WHITE, MathUtil.shadeColor(Color.WHITE, -0.9F)));
		{
			GameSettings.packsCash1Image.load();
			GameSettings.packsCash2Image.load();
			GameSettings.packsCash3Image.load();
			GameSettings.freeGemsIcon.load();
			GameSettings.facebookLikeImage.load();
			GameSettings.tapjoyImage.load();
			ResourceCache.getInstance().putObject(0, GameSettings.drawer);

			ResourceCache.getInstance().putBitmap(0, GameSettings.buyButtonPressedImage.getBitmap());

			ResourceCache.getInstance().putBitmap(1, GameSettings.packsCash1Image.getBitmap());
			ResourceCache.getInstance().putBitmap(2, GameSettings.packsCash2Image.getBitmap());
			ResourceCache.getInstance().putBitmap(3, GameSettings.packsCash3Image.getBitmap());
			ResourceCache.getInstance().putBitmap(4, GameSettings.freeGemsIcon.getBitmap());
			ResourceCache.getInstance().putBitmap(6, GameSettings.buttonsImage.getBitmap());
			ResourceCache.getInstance().putBitmap(7, GameSettings.buttonsSelectedImage.getBitmap());
			ResourceCache.getInstance().putBitmap(8, GameSettings.backIcon.getBitmap());
			ResourceCache.getInstance().putBitmap(9, GameSettings.facebookLikeImage.getBitmap());
			ResourceCache.getInstance().putBitmap(10, GameSettings.tapjoyImage.getBitmap());

			try {

				// The low-resolution folder uses a 400 by 300 design size and adds 5 to the scaled
				// container height; any other folder uses 480 by 320.
				if (MathUtil.equalsIgnoreCase("lres", BitmapManager.getResFolder())) {
					this.menu = UiUtils.loadScreen(
							FrameSet.readResource("/menu_shop.menuex", FrontlineSoldierMidlet.getInstance()), 400, 300,
							GameSettings.screenWidth, GameSettings.screenHeight, GameSettings.musicEnabled);
					ScrollContainer container = (ScrollContainer) UiUtils.findControlById(this.menu, 1);
					container.setExtraHeight(GameSettings.scaleBySmallHeight(container.getExtraHeight()));
					container.setExtraWidth(GameSettings.scaleBySmallWidth(container.getExtraWidth()));
					container.setExtraHeight(container.getExtraHeight()+5);
				} else {
					this.menu = UiUtils.loadScreen(
							FrameSet.readResource("/menu_shop.menuex", FrontlineSoldierMidlet.getInstance()), 480, 320,
							GameSettings.screenWidth, GameSettings.screenHeight, GameSettings.musicEnabled);
					ScrollContainer container = (ScrollContainer) UiUtils.findControlById(this.menu, 1);
					container.setExtraHeight(GameSettings.scaleBySmallHeight(container.getExtraHeight()));
					container.setExtraWidth(GameSettings.scaleBySmallWidth(container.getExtraWidth()));
				}

				// Font indexes are set after the screen is loaded, because the lookups search the
				// new menu.
				setDefaultStates();

				styleButtons();
				// If the page was already liked, the like button is disabled when the shop opens,
				// the same as the listener does after a successful like.
				if (GameActivity.getInstance().isFacebookLiked()) {
					UiUtils.findControlById(this.menu, 36).setEnabled(false);
					UiUtils.findControlById(this.menu, 36).onEnabledChanged(true);
				}

				// Each price comes from the store price map by product id. A missing entry falls
				// back to a fixed display price, so product 0 shows $0.99.
				String price1 = (String) FrontlineSoldierMidlet.getInstance().getPrices().get(
						FrontlineSoldierMidlet.getInstance().getProductId(0));
				if (price1 == null) {
					price1 = "$0.99";
				}
				((TextControl) UiUtils.findControlById(this.menu, 5)).setText("" + price1);
				String price2 = (String) FrontlineSoldierMidlet.getInstance().getPrices().get(
						FrontlineSoldierMidlet.getInstance().getProductId(1));
				if (price2 == null) {
					price2 = "$2.99";
				}
				((TextControl) UiUtils.findControlById(this.menu, 14)).setText("" + price2);
				String price3 = (String) FrontlineSoldierMidlet.getInstance().getPrices().get(
						FrontlineSoldierMidlet.getInstance().getProductId(2));
				if (price3 == null) {
					price3 = "$5.99";
				}
				((TextControl) UiUtils.findControlById(this.menu, 22)).setText("" + price3);
				this.menu.setEventListener(new ShopPopupListener(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Ends by re-initialising the new screen through hide().
		hide();
	}

	public void setDefaultStates() {
		// Controls get font index 0, 15 or 2. Ids 5, 14 and 22, which later receive the prices,
		// are among those set to 2.
		setButtonState(45, (byte) 0);
		setButtonState(3, (byte) 15);
		setButtonState(5, (byte) 2);
		setButtonState(10, (byte) 15);
		setButtonState(11, (byte) 15);
		setButtonState(13, (byte) 15);
		setButtonState(14, (byte) 2);
		setButtonState(18, (byte) 15);
		setButtonState(19, (byte) 15);
		setButtonState(21, (byte) 15);
		setButtonState(22, (byte) 2);
		setButtonState(26, (byte) 15);
		setButtonState(27, (byte) 15);
		setButtonState(29, (byte) 15);
		setButtonState(30, (byte) 2);
		setButtonState(35, (byte) 15);
		setButtonState(37, (byte) 15);
		setButtonState(38, (byte) 2);
		setButtonState(42, (byte) 15);
		setButtonState(43, (byte) 15);
		setButtonState(48, (byte) 15);
		setButtonState(49, (byte) 2);
		setButtonState(53, (byte) 15);
	}

	public void triggerCenter() {
		Control control = UiUtils.findControlById(this.menu, 44);
		// Aims at the centre of control 44, so x 100 and width 40 give tx 120. It sends a press
		// and then a release, which the listener handles by returning to the saved state.
		int tx = control.getPositionX() + (control.getWidth() >> 1);
		int ty = control.getPositionY() + (control.getHeight() >> 1);
		handlePress(tx, ty);
		handleRelease(tx, ty);
	}

}
