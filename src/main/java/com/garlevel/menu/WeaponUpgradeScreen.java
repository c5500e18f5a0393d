/*
 * Drives the weapon upgrade menu. open() fills the resource cache, loads the scaled menu layout
 * and writes every slot's labels from the static levels string; after that, paint and pointer
 * events are passed in here. Pointer input and the top layer of drawing go to the UpgradeMenu
 * overlay while the static overlayActive flag is set, and to the menu container otherwise.
 * upgradeSlot() spends gems, raises one digit of levels, saves it and rewrites the labels, while a
 * coin animation plays at the bought slot. On two stage and page combinations a hand tutorial
 * disables other controls until resetUnlockState() turns them back on. pause() hides the overlay,
 * releases the menu and clears the cache, so open() must run again before the screen is drawn.
 */
package com.garlevel.menu;

import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

import com.garlevel.adssdk.AnalyticsEvents;
import com.garlevel.animation.Animation;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.frontlinesoldier.overlay.HandEffectManager;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.graphics.FrameSet;
import com.garlevel.ui.Control;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.ScrollContainer;
import com.garlevel.ui.UiUtils;
import com.garlevel.ui.control.TextControl;
import com.garlevel.util.BitmapManager;
import com.garlevel.util.MathUtil;

public class WeaponUpgradeScreen {
	/**
	 * When true, paint() draws nothing; pause() sets it and open() clears it.
	 */
	public boolean paused = false;
	private ScrollContainer menuScreen;
	/**
	 * Created lazily by getInstance(); the private constructor keeps this the only way to get one.
	 */
	private static WeaponUpgradeScreen instance;
	/**
	 * Top-left of control 61, read in open(); paint() draws the panel that holds the gem count
	 * there.
	 */
	int menuX, menuY;
	UpgradeMenu overlay;
	/**
	 * Static, so it is shared rather than held per instance. The pointer methods and paint() check
	 * it to send input and drawing to the overlay instead of the menu, and open() resets it to
	 * false.
	 */
	public static boolean overlayActive = false;

	/** tutorial hand animation pointing at the slot to upgrade */
	private Animation upgradeEffect;
	/** animation shown when gems are spent on an upgrade */
	private Animation pendingEffect;
	/**
	 * Set by setupUnlockEffect() when the tutorial starts and cleared by open() and
	 * resetUnlockState(); while it is true and the overlay is inactive, paint() draws the hand.
	 */
	boolean unlockPending = false;
	Paint tintPaint = new Paint();

	/**
	 * Shared by both animations: setupUnlockEffect() stores the target's absolute top-left and
	 * size for the hand, and upgradeSlot() overwrites effectX and effectY with the center of the
	 * bought slot's price control for the coin effect.
	 */
	private int effectX, effectY, targetWidth, targetHeight;

	private WeaponUpgradeScreen() {
		// The filter multiplies by opaque white, which keeps colors as they are, then adds the
		// color MathUtil.shadeColor derives from white with factor -0.9; applyTint() gives this
		// paint to each slot container.
		tintPaint.setColorFilter(new LightingColorFilter(0xffffffff,
				MathUtil.shadeColor(0xffffffff, -0.9f)));

	}

	public static WeaponUpgradeScreen getInstance() {
		if (instance == null)
			instance = new WeaponUpgradeScreen();
		return instance;
	}

	/**
	 * Control the tutorial hand points at; it is assigned only when setupUnlockEffect() starts the
	 * tutorial, and updateEffectPosition() reads it.
	 */
	Control targetComponent = null;
	/**
	 * Extra screen width over the 480 design width, in percent, computed once when the singleton
	 * is built; an 800-pixel-wide screen gives 320 * 100 / 480 = 66 with integer division.
	 */
	int horizontalOffset = (GameSettings.screenWidth - 480) * 100 / 480;

	/**
	 * While the overlay is active it takes the event, otherwise the menu container does;
	 * onPointerReleased() and onPointerDragged() make the same split.
	 */
	public void onPointerPressed(int x, int y) {
		if (overlayActive)
			overlay.pointerPressed(x, y);
		else
			menuScreen.onRelease(x, y);
	}

	public void paint(Canvas canvas, Paint paint) {
		if (paused)
			return;
		// Translucent black laid over the whole screen before the menu is drawn on top.
		paint.setColor(0x44000000);

		CanvasUtil.fillRect(0, 0, GameSettings.screenWidth,
				GameSettings.screenHeight, canvas, paint);

		menuScreen.drawContent(canvas, paint);
		if (overlayActive)
			overlay.paint(canvas, paint);
		// Frame 1 of the health bar sheet is the background panel that the gem count below is
		// centered in.
		HudPanel.getHealthBarSheet().drawFrame(canvas, 1, menuX, menuY, 0, paint);

		String coinAmount = "" + GameSettings.getGems();
		GameSettings.drawer.setPaletteIndex(2);
		// Centers the text in the rectangle healthBarBounds gives as x, y, width and height
		// relative to the panel: with bounds {10, 5, 60, 20} and a 24-pixel text width, x is menuX
		// + 10 + 30 - 12 = menuX + 28. The vertical position uses measureString() the same way.
		GameSettings.drawer.drawTextPainted(canvas, coinAmount, menuX
				+ HudPanel.healthBarBounds[0] + HudPanel.healthBarBounds[2]
				/ 2 - GameSettings.drawer.getTextWidth(coinAmount) / 2, menuY
				+ HudPanel.healthBarBounds[1] + HudPanel.healthBarBounds[3]
				/ 2 - GameSettings.drawer.measureString(coinAmount) / 2, 0, paint);

		// The hand stays hidden while the overlay is open and while screenState is 1, the value
		// setupUnlockEffect() sets when it switches the game state to 23.
		if (unlockPending && !overlayActive) {
			if (GameSettings.screenState!=1) {
				// Centers the hand under the target using half the hand image height as its
				// half-width, and drops it below the target by half the pressed buy button height;
				// effectX 100, width 80 and a 40-pixel hand give x = 100 + 40 - 20 = 120.
				upgradeEffect.drawAdvance(canvas, effectX + targetWidth / 2
						- GameSettings.handImage.getHeight() / 2, effectY + targetHeight
						+ GameSettings.buyButtonPressedImage.getHeight()/2, true, 90, -50, 0, 0,
						 paint);
			}
		}

		if (null != pendingEffect) {
			pendingEffect.drawAndAdvance(canvas, effectX, effectY, false,
					 paint);
			
			// Dropping the finished animation stops drawing it until the next upgrade starts a new
			// one.
			if (pendingEffect.isFinished()) {
				pendingEffect = null;
			}
		}
	}

	/**
	 * Buys the next level for one slot. The slot's digit in levels is its current level and also
	 * the index into the cost array, so a slot can be upgraded only while that digit is below the
	 * array length: with three costs, level 1 charges costs[1] and becomes 2, while level 3
	 * returns false and changes nothing.
	 */
	public boolean upgradeSlot(byte slot) {
		int currentLevel = Integer
				.parseInt(new StringBuilder().append(levels.charAt(slot))
						.toString());
		if (currentLevel < StageData.getUpgradeCosts(slot).length) {
			GameSettings.addGems(-StageData.getUpgradeCosts(slot)[currentLevel]);
			currentLevel++;
			// Replacing a single character keeps every other slot's digit at its own index; this
			// depends on each level staying one digit.
			levels.deleteCharAt(slot);
			levels.insert(slot, + currentLevel);
			AnalyticsEvents.trackWeaponUpgrade(slot, currentLevel);
			// Saves the whole levels string as bytes under the upgrades key, so the stored record
			// keeps the same one-digit-per-slot layout.
			MathUtil.saveRecord(
					GameStateController.upgradesKey, ("" + levels).getBytes());
			// A failure here is only printed, after the gems are already charged and the level
			// saved. getSlotComponent() returns null for slot 3 and for any slot it does not list,
			// and using that null leaves effectX and effectY at their previous values.
			try {
				pendingEffect = GameEngine.getCoinEffect().getAnimation(3);
				pendingEffect.reset();
				Control actual = getSlotComponent(slot);
				// Center of the slot's price control in absolute coordinates; >> 1 halves the
				// width and height.
				effectX = (UiUtils.getAbsoluteX(actual) + (actual.getWidth() >> 1));
				effectY = (UiUtils.getAbsoluteY(actual) + (actual.getHeight() >> 1));
			} catch (Exception e) {
				e.printStackTrace();
			}

			refreshUpgradeLabels();
			return true;
		}
		return false;
	}

	public void onPointerReleased(int x, int y) {
		if (overlayActive)
			overlay.pointerDragged(x, y);
		else
			menuScreen.onTap(x, y);
	}

	/**
	 * Rewrites every slot's labels from levels. Each row uses a block of control ids: for slot 0
	 * the container is 5, the name 7, the next-level label 9, the price 10 and the caption 12, and
	 * slots 1, 2, 4, 5 and 6 repeat this pattern in steps of 8. Slot 7 uses container 53, price 58
	 * and caption 60, and gets no name or next-level text here.
	 */
	private void refreshUpgradeLabels() {

		// Control 59 gets fixed styling in the same translucent color as the first palette entry
		// that open() gives control 3.
		Control control = UiUtils.findControlById(menuScreen, 59);

		control.setHeightScaled(true);
		control.setWidthScaled(true);
		control.setFillColor(0xbb041322);

		((TextControl) control).setFontIndex(0);

		// weapon slot 7
		int currentLevel = Integer
				.parseInt(new StringBuilder().append(levels.charAt(7))
						.toString());
		int maxLevel = StageData.getUpgradeCosts((byte) 7).length;

		((TextControl) UiUtils.findControlById(menuScreen, 58))
				.setFontIndex(2);

		((TextControl) UiUtils.findControlById(menuScreen, 55))
				.setFontIndex(2);

		// The caption font follows the current level before any label text is written.
		applySlotState(currentLevel, 60);
		// While the slot can still be upgraded, the caption shows the current level plus one and
		// the price shows the cost indexed by the current level, prefixed with '^'.
		if (currentLevel < maxLevel) {
			((TextControl) UiUtils.findControlById(menuScreen, 60))
					.setText("Level-" + (currentLevel + 1));
			((TextControl) UiUtils.findControlById(menuScreen, 58))
					.setText("^" + StageData.getUpgradeCosts((byte) 7)[currentLevel]);
		} else {
			((TextControl) UiUtils.findControlById(menuScreen, 60))
					.setText("MAX");
			((TextControl) UiUtils.findControlById(menuScreen, 58))
					.setText("MAX");
			// A fully upgraded row hands its container to activateMenu(); refreshLockedMissions()
			// does the same for locked rows.
			activateMenu(((ScrollContainer) UiUtils.findControlById(menuScreen, 53)));
		}

		// weapon slot 0
		currentLevel = Integer.parseInt(new StringBuilder()
				.append(levels.charAt(0)).toString());
		maxLevel = StageData.getUpgradeCosts((byte) 0).length;

		// add weapon name
		((TextControl) UiUtils.findControlById(menuScreen, 7)).setText(""
				+ StageData.getWeaponName((byte) 0));

		((TextControl) UiUtils.findControlById(menuScreen, 7))
				.setFontIndex(2);

		((TextControl) UiUtils.findControlById(menuScreen, 10))
				.setFontIndex(2);

		((TextControl) UiUtils.findControlById(menuScreen, 9))
				.setFontIndex(7);

		applySlotState(currentLevel, 12);
		// With three costs: level 0 shows caption Level-1, next label Level-2 and price costs[0];
		// level 2 is the last one that can be upgraded, so its next label reads max; level 3 falls
		// through to the MAX branch.
		if (currentLevel < maxLevel) {
			if (currentLevel < maxLevel - 1) {
				((TextControl) UiUtils.findControlById(menuScreen, 9))
						.setText("Level-" + (currentLevel + 2));
			} else {
				((TextControl) UiUtils.findControlById(menuScreen, 9))
						.setText("max");
			}

			((TextControl) UiUtils.findControlById(menuScreen, 12))
					.setText("Level-" + (currentLevel + 1));
			((TextControl) UiUtils.findControlById(menuScreen, 10))
					.setText("^" + StageData.getUpgradeCosts((byte) 0)[currentLevel]);
		} else {

			((TextControl) UiUtils.findControlById(menuScreen, 9))
					.setText("max");

			((TextControl) UiUtils.findControlById(menuScreen, 12))
					.setText("MAX");

			((TextControl) UiUtils.findControlById(menuScreen, 10))
					.setText("MAX");
			activateMenu(((ScrollContainer) UiUtils.findControlById(menuScreen, 5)));
		}

		// weapon slot 1
		currentLevel = Integer.parseInt(new StringBuilder()
				.append(levels.charAt(1)).toString());
		// Same layout as slot 0, with every id shifted by 8.
		maxLevel = StageData.getUpgradeCosts((byte) 1).length;
		((TextControl) UiUtils.findControlById(menuScreen, 15))
				.setText(""
						+ StageData.getWeaponName((byte) 1));
		((TextControl) UiUtils.findControlById(menuScreen, 15))
				.setFontIndex(2);

		((TextControl) UiUtils.findControlById(menuScreen, 18))
				.setFontIndex(2);

		((TextControl) UiUtils.findControlById(menuScreen, 17))
				.setFontIndex(7);
		applySlotState(currentLevel, 20);
		if (currentLevel < maxLevel) {
			if (currentLevel < maxLevel - 1) {
				((TextControl) UiUtils.findControlById(menuScreen, 17))
						.setText("Level-" + (currentLevel + 2));
			} else {
				((TextControl) UiUtils.findControlById(menuScreen, 17))
						.setText("max");
			}

			((TextControl) UiUtils.findControlById(menuScreen, 20))
					.setText("Level-" + (currentLevel + 1));
			((TextControl) UiUtils.findControlById(menuScreen, 18))
					.setText("^" + StageData.getUpgradeCosts((byte) 1)[currentLevel]);
		} else {
			((TextControl) UiUtils.findControlById(menuScreen, 17))
					.setText("max");
			((TextControl) UiUtils.findControlById(menuScreen, 20))
					.setText("MAX");
			((TextControl) UiUtils.findControlById(menuScreen, 18))
					.setText("MAX");
			activateMenu(((ScrollContainer) UiUtils.findControlById(menuScreen, 13)));
		}

		// weapon slot 2
		currentLevel = Integer.parseInt(new StringBuilder()
				.append(levels.charAt(2)).toString());
		maxLevel = StageData.getUpgradeCosts((byte) 2).length;
		((TextControl) UiUtils.findControlById(menuScreen, 23))
				.setText(""
						+ StageData.getWeaponName((byte) 2));
		((TextControl) UiUtils.findControlById(menuScreen, 23))
				.setFontIndex(2);

		((TextControl) UiUtils.findControlById(menuScreen, 26))
				.setFontIndex(2);

		((TextControl) UiUtils.findControlById(menuScreen, 25))
				.setFontIndex(7);

		applySlotState(currentLevel, 28);
		if (currentLevel < maxLevel) {
			if (currentLevel < maxLevel - 1) {
				((TextControl) UiUtils.findControlById(menuScreen, 25))
						.setText("Level-" + (currentLevel + 2));
			} else {
				((TextControl) UiUtils.findControlById(menuScreen, 25))
						.setText("max");
			}

			((TextControl) UiUtils.findControlById(menuScreen, 28))
					.setText("Level-" + (currentLevel + 1));
			((TextControl) UiUtils.findControlById(menuScreen, 26))
					.setText("^" + StageData.getUpgradeCosts((byte) 2)[currentLevel]);
		} else {
			((TextControl) UiUtils.findControlById(menuScreen, 25)).setText("max");
			((TextControl) UiUtils.findControlById(menuScreen, 28))
					.setText("MAX");
			((TextControl) UiUtils.findControlById(menuScreen, 26))
					.setText("MAX");
			activateMenu(((ScrollContainer) UiUtils.findControlById(menuScreen, 21)));
		}

		// weapon slot 4
		currentLevel = Integer.parseInt(new StringBuilder()
				.append(levels.charAt(4)).toString());
		// Slot 3 has no row here; the blocks go straight from slot 2 to slot 4, which uses ids 29
		// to 36.
		maxLevel = StageData.getUpgradeCosts((byte) 4).length;
		((TextControl) UiUtils.findControlById(menuScreen, 31))
				.setText(""
						+ StageData.getWeaponName((byte) 4));
		((TextControl) UiUtils.findControlById(menuScreen, 31))
				.setFontIndex(2);

		((TextControl) UiUtils.findControlById(menuScreen, 34))
				.setFontIndex(2);

		((TextControl) UiUtils.findControlById(menuScreen, 33))
				.setFontIndex(7);

		applySlotState(currentLevel, 36);
		if (currentLevel < maxLevel) {
			if (currentLevel < maxLevel - 1) {
				((TextControl) UiUtils.findControlById(menuScreen, 33))
						.setText("Level-" + (currentLevel + 2));
			} else {
				((TextControl) UiUtils.findControlById(menuScreen, 33))
						.setText("max");
			}

			((TextControl) UiUtils.findControlById(menuScreen, 36))
					.setText("Level-" + (currentLevel + 1));
			((TextControl) UiUtils.findControlById(menuScreen, 34))
					.setText("^" + StageData.getUpgradeCosts((byte) 4)[currentLevel]);
		} else {
			((TextControl) UiUtils.findControlById(menuScreen, 33))
					.setText("max");
			((TextControl) UiUtils.findControlById(menuScreen, 36))
					.setText("MAX");
			((TextControl) UiUtils.findControlById(menuScreen, 34))
					.setText("MAX");
			activateMenu(((ScrollContainer) UiUtils.findControlById(menuScreen, 29)));
		}

		// weapon slot 5
		currentLevel = Integer.parseInt(new StringBuilder()
				.append(levels.charAt(5)).toString());
		maxLevel = StageData.getUpgradeCosts((byte) 5).length;
		((TextControl) UiUtils.findControlById(menuScreen, 39))
				.setText(""
						+ StageData.getWeaponName((byte) 5));
		((TextControl) UiUtils.findControlById(menuScreen, 39))
				.setFontIndex(2);

		((TextControl) UiUtils.findControlById(menuScreen, 42))
				.setFontIndex(2);

		((TextControl) UiUtils.findControlById(menuScreen, 41))
				.setFontIndex(7);

		applySlotState(currentLevel, 44);
		if (currentLevel < maxLevel) {
			if (currentLevel < maxLevel - 1) {
				((TextControl) UiUtils.findControlById(menuScreen, 41))
						.setText("Level-" + (currentLevel + 2));
			} else {
				((TextControl) UiUtils.findControlById(menuScreen, 41))
						.setText("max");
			}

			((TextControl) UiUtils.findControlById(menuScreen, 44))
					.setText("Level-" + (currentLevel + 1));
			((TextControl) UiUtils.findControlById(menuScreen, 42))
					.setText("^" + StageData.getUpgradeCosts((byte)5)[currentLevel]);
		} else {
			((TextControl) UiUtils.findControlById(menuScreen, 41))
					.setText("max");
			((TextControl) UiUtils.findControlById(menuScreen, 44))
					.setText("MAX");
			((TextControl) UiUtils.findControlById(menuScreen, 42))
					.setText("MAX");
			activateMenu(((ScrollContainer) UiUtils.findControlById(menuScreen, 37)));
		}

		// weapon slot 6
		currentLevel = Integer.parseInt(new StringBuilder()
				.append(levels.charAt(6)).toString());
		maxLevel = StageData.getUpgradeCosts((byte) 6).length;
		((TextControl) UiUtils.findControlById(menuScreen, 47))
				.setText(""
						+ StageData.getWeaponName((byte) 6));
		((TextControl) UiUtils.findControlById(menuScreen, 47))
				.setFontIndex(2);

		((TextControl) UiUtils.findControlById(menuScreen, 50))
				.setFontIndex(2);

		((TextControl) UiUtils.findControlById(menuScreen, 49))
				.setFontIndex(7);

		applySlotState(currentLevel, 52);

		if (currentLevel < maxLevel) {
			if (currentLevel < maxLevel - 1) {
				((TextControl) UiUtils.findControlById(menuScreen, 49))
						.setText("Level-" + (currentLevel + 2));
			} else {
				((TextControl) UiUtils.findControlById(menuScreen, 49))
						.setText("max");
			}

			((TextControl) UiUtils.findControlById(menuScreen, 52))
					.setText("Level-" + (currentLevel + 1));
			((TextControl) UiUtils.findControlById(menuScreen, 50))
					.setText("^" + StageData.getUpgradeCosts((byte)6)[currentLevel]);
		} else {
			((TextControl) UiUtils.findControlById(menuScreen, 49))
					.setText("max");
			((TextControl) UiUtils.findControlById(menuScreen, 52))
					.setText("MAX");
			((TextControl) UiUtils.findControlById(menuScreen, 50))
					.setText("MAX");
			activateMenu(((ScrollContainer) UiUtils.findControlById(menuScreen, 45)));
		}

	}

	/**
	 * Picks the caption font by level: levels 1, 2 and 3 map to fonts 11, 12 and 13, and every
	 * other level, including 0 and anything above 3, uses font 8.
	 */
	private void applySlotState(int level, int captionId) {
		switch (level) {
		case 1:
			((TextControl) UiUtils.findControlById(menuScreen, captionId))
					.setFontIndex(11);
			break;
		case 2:
			((TextControl) UiUtils.findControlById(menuScreen, captionId))
					.setFontIndex(12);
			break;
		case 3:
			((TextControl) UiUtils.findControlById(menuScreen, captionId))
					.setFontIndex(13);
			break;
		default:
			((TextControl) UiUtils.findControlById(menuScreen, captionId))
					.setFontIndex(8);
		}
	}

	/**
	 * Maps a slot to its price control, where the coin animation is centered; slot 3 and any other
	 * unlisted value return null.
	 */
	private Control getSlotComponent(int slot) {
		Control control = null;
		switch (slot) {
		case 0:
			control = UiUtils.findControlById(menuScreen, 10);
			break;
		case 1:
			control = UiUtils.findControlById(menuScreen, 18);
			break;
		case 2:
			control = UiUtils.findControlById(menuScreen, 26);
			break;
		case 4:
			control = UiUtils.findControlById(menuScreen, 34);
			break;
		case 5:
			control = UiUtils.findControlById(menuScreen, 42);
			break;
		case 6:
			control = UiUtils.findControlById(menuScreen, 50);
			break;
		case 7:
			control = UiUtils.findControlById(menuScreen, 58);
			break;
		}
		return control;
	}

	/**
	 * Calls setEnabled(false) first and onEnabledChanged(true) second; how the container looks
	 * afterwards is up to ScrollContainer.
	 */
	public void activateMenu(ScrollContainer activated) {
		activated.setEnabled(false);
		activated.onEnabledChanged(true);
	}

	/**
	 * open() calls this even when loading the layout failed, so menuScreen may be null or left
	 * over from an earlier load.
	 */
	public void reinitMenu() {
		UiUtils.reinitScreen(menuScreen);
	}

	public void onPointerDragged(int x, int y) {
		if (overlayActive)
			overlay.pointerReleased(x, y);
		else
			menuScreen.onPress(x, y);
	}

	/**
	 * Builds the screen from scratch: resets the flags, shows a new overlay, fills the resource
	 * cache, loads and adjusts the layout, writes labels, sets up the tutorial and tint, and
	 * finally checks whether the stage wants the overlay opened on a slot.
	 */
	public void open() {
		paused = false;
		unlockPending = false;
		overlayActive = false;

		// A new overlay is created on every open, so any overlay from the previous visit is
		// replaced.
		overlay = new UpgradeMenu();
		overlay.show();
		// The cache entries are put in before loadScreen() runs; pause() clears them again.
		ResourceCache.getInstance().putObject(0, GameSettings.drawer);
		// In the low-res folder the card bitmap is narrowed to 90% of its width at full height; a
		// 200-pixel-wide card becomes (int) 180.0 = 180.
		if(MathUtil.equalsIgnoreCase("lres", BitmapManager.getResFolder())){
			ResourceCache.getInstance().putBitmap(0, MathUtil.scaleBitmap(GameSettings.cardBigImage.getBitmap(),
					(int)(GameSettings.cardBigImage.getWidth()*0.9), GameSettings.cardBigImage.getHeight()));
		} else {
			ResourceCache.getInstance().putBitmap(0, GameSettings.cardBigImage.getBitmap());
		}
		ResourceCache.getInstance().putBitmap(1,
				GameSettings.buyButtonPressedImage.getBitmap());
		ResourceCache.getInstance().putBitmap(2, GameSettings.pistolImage.getBitmap());
		ResourceCache.getInstance().putBitmap(3, GameSettings.ak47Image.getBitmap());
		ResourceCache.getInstance().putBitmap(4, GameSettings.shotGunImage.getBitmap());
		ResourceCache.getInstance().putBitmap(5, GameSettings.fireGunImage.getBitmap());
		ResourceCache.getInstance().putBitmap(6,
				GameSettings.rocketLauncherImage.getBitmap());
		ResourceCache.getInstance().putBitmap(7, GameSettings.laserGunImage.getBitmap());
		ResourceCache.getInstance().putBitmap(8, GameSettings.buttonsImage.getBitmap());
		ResourceCache.getInstance().putBitmap(9,
				GameSettings.buttonsSelectedImage.getBitmap());
		ResourceCache.getInstance().putBitmap(10, GameSettings.backIcon.getBitmap());
		ResourceCache.getInstance().putBitmap(11, GameSettings.nextIcon.getBitmap());
		// Id 12 holds the card flipped with mode 1, narrowed the same way as id 0 in the low-res
		// folder.
		if(MathUtil.equalsIgnoreCase("lres", BitmapManager.getResFolder())){
			ResourceCache.getInstance().putBitmap(12,
					MathUtil.scaleBitmap(MathUtil.flipBitmap(GameSettings.cardBigImage.getBitmap(),
							(byte) 1), (int)(GameSettings.cardBigImage.getWidth()*0.9),
							GameSettings.cardBigImage.getHeight()));
		} else {
			ResourceCache.getInstance().putBitmap(12,
					MathUtil.flipBitmap(GameSettings.cardBigImage.getBitmap(),
							(byte) 1));
		}
		ResourceCache.getInstance().putBitmap(13,
				HudPanel.getHealthBarSheet().getFrameBitmap(0));
		try {
			// The layout is authored for 480x320 and scaled to the real screen size; if loading
			// throws, the catch prints the error and menuScreen keeps its old value.
			menuScreen = UiUtils.loadScreen(
					FrameSet.readResource("/menu_upgrades_weapons.menuex", FrontlineSoldierMidlet.getContext()), 480, 320,
					GameSettings.screenWidth, GameSettings.screenHeight,
					GameSettings.musicEnabled);

			UiUtils.findControlById(menuScreen, 3).setUsePalette(true);
			UiUtils.findControlById(menuScreen, 3).setPalette(
					new int[] { 0xbb041322, 0xbb110101 });

			ScrollContainer test = (ScrollContainer) UiUtils.findControlById(
					menuScreen, 4);

			// The container's extra width and height are read in design units and rescaled to the
			// screen here.
			test.setExtraHeight(GameSettings
					.scaleBySmallHeight(test.getExtraHeight()));
			test.setExtraWidth(GameSettings.scaleBySmallWidth(test
					.getExtraWidth()));

			// Order matters: labels are written first, the tutorial then reads levels to decide
			// whether to start, and refreshLockedMissions() runs after both so its Unlock and
			// Mission texts replace the level texts on locked rows.
			refreshUpgradeLabels();

			setupUnlockEffect();
			applyTint();

			refreshLockedMissions();

			// Control 61 marks where paint() draws the gem panel.
			Control actual = UiUtils.findControlById(menuScreen, 61);
			menuX = actual.getPositionX();
			menuY = actual.getPositionY();

			menuScreen.setEventListener(new WeaponMenuListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		reinitMenu();

		// Runs last because it calls into the overlay created above.
		checkPendingUnlock();
	}

	/**
	 * Ends the upgrade tutorial: re-enables the controls that
	 * setupUnlockEffect() disabled and clears the pending flag.
	 */
	public void resetUnlockState() {
		// Does nothing unless the tutorial was started, so a call when none is running has no
		// effect.
		if (unlockPending) {
			// Re-enable the controls disabled for the tutorial
			if (GameSettings.pageIndex == 5) {
				UiUtils.findControlById(menuScreen, 3).setEnabled(true);
			} else {
				UiUtils.findControlById(menuScreen, 53).setEnabled(true);
				UiUtils.findControlById(menuScreen, 13).setEnabled(true);
				UiUtils.findControlById(menuScreen, 21).setEnabled(true);
				UiUtils.findControlById(menuScreen, 29).setEnabled(true);
				UiUtils.findControlById(menuScreen, 37).setEnabled(true);
				UiUtils.findControlById(menuScreen, 45).setEnabled(true);
				((ScrollContainer) UiUtils.findControlById(menuScreen, 4))
						.setHeight(0);
			}
			// Control 2 is re-enabled in both cases.
			UiUtils.findControlById(menuScreen, 2).setEnabled(true);

			unlockPending = false;
		}
	}

	private void applyTint() {
		// Ids i * 8 + 5 for i from 0 to 6 give 5, 13, 21, 29, 37, 45 and 53, the seven slot
		// containers; each gets a 1.025 zoom, the selected state and the tint paint.
		for (int i = 0; i < 7; i++) {
			Control tint = UiUtils.findControlById(menuScreen, i * 8 + 5);
			tint.setZoomScale(1.025f);
			tint.onSelectedChanged(true);
			tint.setFillPaint(tintPaint);
		}
	}

	/**
	 * Starts the upgrade tutorial on the stages that introduce it while the
	 * highlighted slot is still at level 0.
	 */
	private void setupUnlockEffect() {
		// Only two combinations start the tutorial: starting level 6 on page 5 targets slot 7, and
		// starting level 8 on page 7 targets slot 0, in both cases only while that slot is still
		// at level 0.
		if ((StageData.startingLevel == 6 && GameSettings.pageIndex == 5)
				|| (StageData.startingLevel == 8 && GameSettings.pageIndex == 7)) {
			try {
				targetComponent = null;

				if (StageData.startingLevel == 6 && GameSettings.pageIndex == 5) {
					if (Integer.parseInt(new StringBuilder()
							.append(levels.charAt(7)).toString()) == 0) {
						unlockPending = true;
						// On this page control 3 is disabled and the hand points at control 58,
						// slot 7's price.
						UiUtils.findControlById(menuScreen, 3).setEnabled(false);
						targetComponent = UiUtils.findControlById(menuScreen, 58);
					}
				} else if (StageData.startingLevel == 8
						&& GameSettings.pageIndex == 7) {
					if (Integer.parseInt(new StringBuilder()
							.append(levels.charAt(0)).toString()) == 0) {
						unlockPending = true;
						// Every slot container except slot 0's (id 5) is disabled, container 4
						// gets height 2, and the hand points at control 8.
						UiUtils.findControlById(menuScreen, 53).setEnabled(false);
						UiUtils.findControlById(menuScreen, 13).setEnabled(false);
						UiUtils.findControlById(menuScreen, 21).setEnabled(false);
						UiUtils.findControlById(menuScreen, 29).setEnabled(false);
						UiUtils.findControlById(menuScreen, 37).setEnabled(false);
						UiUtils.findControlById(menuScreen, 45).setEnabled(false);
						((ScrollContainer) UiUtils.findControlById(menuScreen, 4))
								.setHeight(2);
						targetComponent = UiUtils.findControlById(menuScreen, 8);
					}
				}

				if (unlockPending) {
					// Switches to game state 23 only while screenState is 0; moving it to 1 keeps
					// this from repeating, and paint() holds back the hand while it stays 1.
					if(GameSettings.screenState == 0){
						GameSettings.screenState = 1;
						GameStateController.getInstance().setGameState((byte) 23);
					}

					upgradeEffect = HandEffectManager.getInstance()
							.getHandEffect().getAnimation(0);
					upgradeEffect.reset();

					// Size and top-left are cached for paint(); updateEffectPosition() later
					// refreshes only the position.
					targetWidth = targetComponent.getWidth();
					targetHeight = targetComponent.getHeight();
					effectX = UiUtils.getAbsoluteX(targetComponent);
					effectY = UiUtils.getAbsoluteY(targetComponent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the overlay on the slot named by the stage's unlock data when that
	 * slot is still below the required level.
	 */
	private void checkPendingUnlock() {
		// The unlock data is read as a slot index followed by a required level; {7, 1} with slot 7
		// at level 0 opens the overlay on slot 7. Null data does nothing.
		byte[] unlockData = StageData.getWorldUnlockData();
		if (unlockData != null
				&& Integer
						.parseInt(new StringBuilder().append(levels.charAt(unlockData[0])).toString()) < unlockData[1]) {
			overlay.selectLevel(unlockData[0]);
		}
	}

	/**
	 * Hides the overlay, releases the menu and clears the cache that open() filled; paint() draws
	 * nothing until open() runs again and resets paused.
	 */
	public void pause() {
		paused = true;
		if (null != overlay) {
			overlay.hide();
		}
		if (null != menuScreen) {
			menuScreen.release();
		}
		ResourceCache.getInstance().clear();
	}

	/**
	 * Needs targetComponent, which only setupUnlockEffect() assigns and only when it starts the
	 * tutorial.
	 */
	public void updateEffectPosition() {
		effectX = UiUtils.getAbsoluteX(targetComponent);
		effectY = UiUtils.getAbsoluteY(targetComponent);
	}

	/**
	 * Locks each of slots 1, 2, 4, 5 and 6 whose required mission from getWeaponSlotValue() is
	 * above the starting level: the row goes through activateMenu(), the next-level label reads
	 * Unlock, the price label shows the mission in font 7 and the caption is hidden. A required
	 * value of 5 with starting level 3 shows Mission 5. Slots 0 and 7 are never checked here.
	 */
	public void refreshLockedMissions() {
		if (StageData
				.getWeaponSlotValue((byte) 1) > StageData.startingLevel) {
			activateMenu(((ScrollContainer) UiUtils.findControlById(menuScreen, 13)));

			((TextControl) UiUtils.findControlById(menuScreen, 17)).setText("Unlock");
			TextControl forLevel = ((TextControl) UiUtils.findControlById(
					menuScreen, 18));
			forLevel.setText("Mission "
					+ (StageData.getWeaponSlotValue((byte) 1)));
			forLevel.setFontIndex(7);

			UiUtils.findControlById(menuScreen, 20)
					.setVisible(false);
		}

		if (StageData.getWeaponSlotValue((byte) 2) > StageData.startingLevel) {
			activateMenu(((ScrollContainer) UiUtils.findControlById(menuScreen, 21)));

			((TextControl) UiUtils.findControlById(menuScreen, 25)).setText("Unlock");
			TextControl forLevel = ((TextControl) UiUtils.findControlById(
					menuScreen, 26));
			forLevel.setText("Mission "
					+ (StageData.getWeaponSlotValue((byte) 2)));
			forLevel.setFontIndex(7);
			UiUtils.findControlById(menuScreen, 28).setVisible(false);
		}

		if (StageData
				.getWeaponSlotValue((byte) 4) > StageData.startingLevel) {
			activateMenu(((ScrollContainer) UiUtils.findControlById(menuScreen, 29)));

			((TextControl) UiUtils.findControlById(menuScreen, 33))
					.setText("Unlock");
			TextControl forLevel = ((TextControl) UiUtils.findControlById(
					menuScreen, 34));
			forLevel.setText("Mission "
					+ (StageData.getWeaponSlotValue((byte) 4)));
			forLevel.setFontIndex(7);
			UiUtils.findControlById(menuScreen, 36)
					.setVisible(false);
		}
		if (StageData
				.getWeaponSlotValue((byte) 5) > StageData.startingLevel) {
			activateMenu(((ScrollContainer) UiUtils.findControlById(menuScreen, 37)));

			((TextControl) UiUtils.findControlById(menuScreen, 41))
					.setText("Unlock");
			TextControl forLevel = ((TextControl) UiUtils.findControlById(
					menuScreen, 42));
			forLevel.setText("Mission "
					+ (StageData.getWeaponSlotValue((byte) 5)));
			forLevel.setFontIndex(7);
			UiUtils.findControlById(menuScreen, 44)
					.setVisible(false);
		}
		if (StageData
				.getWeaponSlotValue((byte) 6) > StageData.startingLevel) {
			activateMenu(((ScrollContainer) UiUtils.findControlById(menuScreen, 45)));

			((TextControl) UiUtils.findControlById(menuScreen, 49))
					.setText("Unlock");
			TextControl forLevel = ((TextControl) UiUtils.findControlById(
					menuScreen, 50));
			forLevel.setText("Mission "
					+ (StageData.getWeaponSlotValue((byte) 6)));
			forLevel.setFontIndex(7);
			UiUtils.findControlById(menuScreen, 52)
					.setVisible(false);
		}
	}

	/**
	 * Simulates a tap at the center of control 1 by sending a press and then a release through the
	 * same routing as real input, so the overlay receives it when active. It uses the control's
	 * own position, not its absolute one.
	 */
	public void focusOnSlot() {
		Control actual = UiUtils.findControlById(menuScreen, 1);
		int x = actual.getPositionX() + (actual.getWidth() >> 1);
		int y = actual.getPositionY() + (actual.getHeight() >> 1);
		onPointerPressed(x, y);
		onPointerReleased(x, y);

	}

	/** upgrade level of each weapon slot, one digit per slot */
	public static StringBuffer levels = new StringBuffer("00000000");

	/**
	 * The overlay created by the latest open(), or null before the first one.
	 */
	public UpgradeMenu getOverlay() {
		return overlay;
	}

	/**
	 * True from the moment the tutorial starts until resetUnlockState() or the next open().
	 */
	public boolean isUnlockPending() {
		return unlockPending;
	}
}
