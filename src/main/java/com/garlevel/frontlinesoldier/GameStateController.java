/*
 * Drives the game as a state machine on a byte. update, paint and every touch callback first apply
 * any pending switch, then act according to gameState. setGameState only records the new state and
 * raises stateChanged; applyStateChange then closes the shown state's screen and opens the new
 * one, and it repeats as long as an entry itself requests another switch. Loading is spread over
 * frames by stateStep, which every entry resets to 0. levelLoaded ties GameEngine's level
 * resources to the states that play a level, and entering a menu or a new load frees them.
 */
package com.garlevel.frontlinesoldier;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

import com.garlevel.adssdk.AnalyticsEvents;
import com.garlevel.common.SoundManager;
import com.garlevel.frontlinesoldier.scroll.ScrollStage;
import com.garlevel.graphics.FrameSet;
import com.garlevel.language.LanguageManager;
import com.garlevel.menu.AmmoRefillMenu;
import com.garlevel.menu.ChallengeMenu;
import com.garlevel.menu.ExitMenu;
import com.garlevel.menu.LoseScreen;
import com.garlevel.menu.MainMenu;
import com.garlevel.menu.RateUsPopup;
import com.garlevel.menu.RevivePopup;
import com.garlevel.menu.SelectionMenu;
import com.garlevel.menu.ShopPopup;
import com.garlevel.menu.TutorialPopup;
import com.garlevel.menu.WeaponUpgradeScreen;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.ScrollContainer;
import com.garlevel.ui.UiUtils;
import com.garlevel.ui.control.ToggleIconControl;
import com.garlevel.ui.gauge.ShotIcon;
import com.garlevel.ui.gauge.ShotTypeFive;
import com.garlevel.ui.gauge.ShotTypeFour;
import com.garlevel.ui.gauge.ShotTypeOne;
import com.garlevel.ui.gauge.ShotTypeThree;
import com.garlevel.ui.gauge.ShotTypeTwo;
import com.garlevel.update.UpdateReward;
import com.garlevel.util.AppCanvas;
import com.garlevel.util.BitmapManager;
import com.garlevel.util.CachedImage;
import com.garlevel.util.MathUtil;

/**
 * The game's canvas. It holds the game state, starts the game up, and in each state draws the
 * screen the state belongs to and hands it the touches.
 * 
 * States: 0 logo, 1 splash (start-up loading), 2 language menu, 15 language chosen (loads the
 * saved records and the game objects), 3 main menu, 25 exit confirm, 10 level map, 22 allies and
 * weapon, 21 weapon upgrades, 26 shop, 14 level load, 4 playing, 16 in-game hint, 23 tutorial
 * popup, 11/12 pause, 19 restart, 13 go home, 24 revive offer, 6 lost, 8 player tower sunk,
 * 9 won, 27 out of ammo.
 * 
 * Screens are opened and closed when the state they belong to is entered and left. That happens
 * at the start of the next update, paint or touch, so a listener that sets a state and then frees
 * its own screen is done before the next screen is built.
 */
public class GameStateController extends AppCanvas {

	/**
	 * Set inside the constructor, so getInstance works even while construction is still running;
	 * getOrCreateInstance stores the same object again.
	 */
	private static GameStateController instance;

	/** Level background and camera pan; built at start-up, after the screen scale is known. */
	public static ScrollStage missionMenu;
	/** Applied to disabled controls. */
	public static ColorFilter grayscaleFilter;

	// Record keys
	public static final String xpKey = "xp";
	public static final String upgradesKey = "upgrades";
	public static final String rateUsKey = "rateus";
	public static final String enemiesKilledKey = "enemieskilled";
	public static final String continueLevelKey = "continuelevel";
	public static final String selectedAlly1Key = "ally1";
	public static final String selectedAlly2Key = "ally2";
	public static final String selectedAlly3Key = "ally3";
	public static final String selectedAlly4Key = "ally4";
	public static final String selectedAlly5Key = "ally5";
	public static final String selectedWeaponKey = "weapon";

	public static boolean adShown;
	public static int dailyRewardDay;
	public static boolean leaderboardRequested;

	/** The normal paint for units. */
	public Paint lightPaint;
	/** The hit-flash paint. */
	public Paint tintPaint;
	/** Step counter of the loading states. */
	public int stateStep;
	/** The pause menu; built at level load step 9. */
	ScrollContainer menuScreen;

	/** Frames the logo stays, and the least number of frames the splash stays. */
	private static final int logoFrames = 25;
	private static final int splashFrames = 25;

	/**
	 * The field starts at 0, so the constructor's setGameState(0) records no change.
	 */
	private byte gameState;
	/**
	 * Written only when the shop (26) is entered, so it holds the state that was current at the
	 * most recent opening of the shop.
	 */
	private byte returnState;
	/** The state whose screen is open. */
	private byte shownState = -1;
	/** Set by every switch to another state, so a switch away and back is seen too. */
	private boolean stateChanged;
	/** True from the end of a level load until the level's objects are released. */
	private boolean levelLoaded;
	/**
	 * Counts update calls; drawLoading uses it to cycle through the loading pictures.
	 */
	private int frameCount;
	/**
	 * Set by a touch down on the victory screen. It is cleared when 9 is entered and when a touch
	 * up uses it.
	 */
	private boolean winPressed;

	/** The Paint handed to the screens. */
	private Paint paint = new Paint();
	private LanguageManager languageManager;
	private MainMenu mainMenu;
	private TutorialPopup tutorialPopup;
	/** The rate-us popup, while it is shown over the victory. */
	private RateUsPopup rateUs;

	private GameStateController(Context context) {
		super(context);
		// Stored before anything else, so code reached during construction can already find the
		// controller.
		instance = this;
		// Landscape, laid out for 480x320 and scaled from the real size; set before any class
		// that reads the scale when it loads.
		GameSettings.screenWidth = BitmapManager.screenWidth;
		GameSettings.screenHeight = BitmapManager.screenHeight;
		GameSettings.updateScreenScale();
		lightPaint = new Paint();
		tintPaint = new Paint();
		// LightingColorFilter multiplies each pixel by the first colour and adds the second; a
		// white multiplier keeps the colours, and the added colour tints every pixel towards red.
		tintPaint.setColorFilter(new LightingColorFilter(0xFFFFFF, 0x800000));
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 turns every colour into its grey level.
		cm.setSaturation(0);
		grayscaleFilter = new ColorMatrixColorFilter(cm);
		// gameState is already 0 here, so no switch is recorded: stateChanged stays false and
		// shownState stays -1 until the logo moves on to 1, and update still runs state 0 from
		// stateStep 0.
		setGameState((byte) 0);
	}

	public static GameStateController getInstance() {
		return instance;
	}

	/**
	 * The controller outlives its Activity: a new Activity gets the running game back.
	 */
	public static AppCanvas getOrCreateInstance(Context context) {
		// When an instance already exists it is returned as it is, and the new context is not
		// used.
		if (instance == null) {
			instance = new GameStateController(context);
		}
		return instance;
	}

	public byte getGameState() {
		return gameState;
	}

	/**
	 * The state the shop was opened from.
	 */
	public byte getReturnState() {
		return returnState;
	}

	public void setGameState(byte state) {
		// Setting the current state again is ignored, so stateChanged is raised only by a real
		// change.
		if (state != gameState) {
			if (state == 26) {
				returnState = gameState;
			}
			gameState = state;
			stateChanged = true;
		}
	}

	/**
	 * Builds the pause menu (states 11 and 12) and its listener.
	 */
	public void loadMenuScreen() {
		// The pause menu's pictures are loaded first, so their bitmaps can be placed in
		// ResourceCache slots 0 to 5 before the screen is built from the menu file.
		GameSettings.buttonsImage.load();
		GameSettings.buttonsSelectedImage.load();
		GameSettings.soundIcon.load();
		GameSettings.soundOffIcon.load();
		GameSettings.replayIcon.load();
		GameSettings.homeIcon.load();
		// Object slot 0 holds the text drawer, the same slot openMainMenu sets.
		ResourceCache.getInstance().putObject(0, GameSettings.drawer);
		ResourceCache.getInstance().putBitmap(0, GameSettings.buttonsImage.getBitmap());
		ResourceCache.getInstance().putBitmap(1, GameSettings.buttonsSelectedImage.getBitmap());
		ResourceCache.getInstance().putBitmap(2, GameSettings.soundIcon.getBitmap());
		ResourceCache.getInstance().putBitmap(3, GameSettings.soundOffIcon.getBitmap());
		ResourceCache.getInstance().putBitmap(4, GameSettings.replayIcon.getBitmap());
		ResourceCache.getInstance().putBitmap(5, GameSettings.homeIcon.getBitmap());
		try {
			// Laid out for 480x320 and scaled to the real screen. The control with id 4 then
			// starts toggled when sound is disabled, so it shows the sound setting as it stands.
			menuScreen = UiUtils.loadScreen(FrameSet.readResource("/menu_pause.menuex", FrontlineSoldierMidlet.getInstance()), 480, 320, GameSettings.screenWidth, GameSettings.screenHeight, GameSettings.musicEnabled);
			((ToggleIconControl) UiUtils.findControlById(menuScreen, 4)).setToggled(SoundManager.getInstance().isSoundDisabled());
			menuScreen.setEventListener(new GameEventHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void releaseMenuScreen() {
		// Does nothing when no menu is held. After a release the field is null, so a second call
		// also does nothing.
		if (menuScreen != null) {
			menuScreen.release();
			menuScreen = null;
		}
	}

	/**
	 * Opens the screen of the current state and closes the one of the state left, once per state
	 * switch.
	 */
	private void applyStateChange() {
		// A loop rather than an if, because enterState may call setGameState itself. Example:
		// entering 8 sets 6, stateChanged goes up again, and the next pass leaves 8 and enters 6,
		// so the lose screen opens before anything is drawn.
		while (stateChanged) {
			stateChanged = false;
			// from is -1 on the first pass, which matches no case in leaveState.
			byte from = shownState;
			byte to = gameState;
			leaveState(from, to);
			// Updated before enterState, so a switch requested during entry is handled as leaving
			// the new state.
			shownState = to;
			enterState(to, from);
		}
	}

	private void leaveState(byte from, byte to) {
		switch (from) {
		case 3:
			// The exit confirm and the shop are drawn over the main menu, which stays.
			if (to != 25 && to != 26) {
				// Nulled here, so openMainMenu has to build a new menu before state 3 is painted
				// again.
				mainMenu.destroy();
				mainMenu = null;
			}
			break;
		case 10:
			ChallengeMenu.getInstance().hide();
			break;
		case 25:
			ExitMenu.getInstance().hide();
			break;
		case 26:
			ShopPopup.getInstance().hide();
			break;
		}
	}

	private void enterState(byte to, byte from) {
		// Leaving a level for a menu or another level frees the level's objects.
		if (levelLoaded && (to == 10 || to == 13 || to == 14 || to == 21 || to == 22)) {
			// The pause menu is freed together with the level's objects, since it belongs to the
			// loaded level.
			releaseMenuScreen();
			GameEngine.getInstance().releaseResources();
			// Cleared so the release happens once, even when several such states follow one
			// another.
			levelLoaded = false;
		}
		// Reset before the return-from-shop check below, so even a return from the shop starts its
		// state's steps again from 0.
		stateStep = 0;
		// Back from the shop, the screen it was opened over is still open.
		if (from == 26) {
			return;
		}
		switch (to) {
		case 6:
			AnalyticsEvents.trackLevelLose();
			SoundManager.getInstance().play(3);
			LoseScreen.getInstance().show();
			break;
		case 8:
			// The player's tower is gone: the level is lost, with no revive.
			setGameState((byte) 6);
			break;
		case 9:
			// Passes the level after pageIndex, the same value nextLevel selects.
			ChallengeMenu.getInstance().completeLevel(GameSettings.pageIndex + 1);
			AnalyticsEvents.trackLevelWin();
			SoundManager.getInstance().play(2);
			GameSettings.victoryImage.load();
			// Cleared so that a touch which began before the win cannot carry on past the victory
			// screen.
			winPressed = false;
			break;
		case 10:
			ChallengeMenu.getInstance().show();
			break;
		case 11:
		case 12:
			// Made ready for taps again, as every screen is when it shows.
			if (menuScreen != null) {
				UiUtils.reinitScreen(menuScreen);
			}
			break;
		case 21:
			// Back from the tutorial popup drawn over it, the screen is still open.
			if (from != 23) {
				// Opened only when 21 is not entered back from the popup.
				WeaponUpgradeScreen.getInstance().open();
			}
			break;
		case 22:
			SelectionMenu.getInstance().load();
			break;
		case 23:
			// A new popup is made on every entry to 23, and the previous one is dropped.
			tutorialPopup = new TutorialPopup();
			tutorialPopup.load();
			break;
		case 24:
			RevivePopup.getInstance().open();
			RevivePopup.getInstance().reset();
			break;
		case 25:
			ExitMenu.getInstance().show();
			break;
		case 26:
			ShopPopup.getInstance().open();
			ShopPopup.getInstance().show();
			break;
		case 27:
			AmmoRefillMenu.getInstance().load();
			break;
		}
	}

	@Override
	public void update() {
		// Pending switches are applied before frames are counted or any state acts, so the code
		// below always works with the screens of the current state.
		applyStateChange();
		frameCount++;
		switch (gameState) {
		case 0:
			// The first logo frame loads the logo picture and starts sound, once.
			if (stateStep == 0) {
				GameSettings.appLogoImage.load();
				SoundManager.getInstance().init(appContext);
			}
			// Pre-increment: the logo runs for stateStep 0 to 25, which is 26 updates, and
			// switches to 1 on the update that raises stateStep to 26.
			if (++stateStep > logoFrames) {
				setGameState((byte) 1);
			}
			break;
		case 1:
			// Each case runs once, on its own frame, so the start-up loading is spread over frames
			// 0 to 4; the frames after that only wait out splashFrames, also 26 updates in all.
			switch (stateStep) {
			case 0:
				// The logo picture is drawn only in state 0, so it is freed first.
				GameSettings.appLogoImage.unload();
				GameSettings.splashImage.load();
				GameSettings.loading0Image.load();
				GameSettings.loading1Image.load();
				GameSettings.loading2Image.load();
				break;
			case 1:
				languageManager = new LanguageManager();
				break;
			case 2:
				// The menus take these pictures from GameSettings as they are; they are loaded
				// once, here.
				loadImages(menuImages);
				// menuImages, then popupImages and iconImages on the next two frames.
				break;
			case 3:
				loadImages(popupImages);
				break;
			case 4:
				loadImages(iconImages);
				break;
			}
			if (++stateStep > splashFrames) {
				setGameState((byte) 2);
			}
			break;
		case 15:
			// The language screen is no longer painted or touched once 15 is reached, so it is
			// dropped.
			languageManager = null;
			loadGame();
			// openMainMenu switches to 3, so state 15 runs for exactly one update.
			openMainMenu();
			break;
		case 13:
			// Going home drops the pause menu. loadGame runs only when no GameEngine exists yet,
			// so the saved records are not read twice.
			releaseMenuScreen();
			if (GameEngine.getInstance() == null) {
				loadGame();
			}
			openMainMenu();
			break;
		case 14:
			loadLevel();
			break;
		case 19:
			// A restart keeps the level's objects and repeats only the second phase of loadLevel,
			// calling advanceLoadStep once per frame until it returns true.
			if (GameEngine.getInstance().advanceLoadStep()) {
				startLevel();
			}
			break;
		case 4:
			// Only state 4 calls updateGame here; in 16 and the other level states this method
			// never steps the engine, and paint still draws it.
			GameEngine.getInstance().updateGame();
			break;
		}
	}

	/**
	 * Reads back what the game saves, then builds the objects every later state uses.
	 */
	private void loadGame() {
		// Each record is kept as decimal text. A missing record leaves the default value in place,
		// while text that is not a number throws NumberFormatException out of loadGame.
		byte[] b = MathUtil.loadRecord(xpKey);
		if (b != null) {
			// The xp record holds the gem count.
			GameSettings.storedGems = Integer.parseInt(new String(b));
		}
		b = MathUtil.loadRecord(upgradesKey);
		if (b != null) {
			WeaponUpgradeScreen.levels = new StringBuffer(new String(b));
		}
		b = MathUtil.loadRecord(selectedAlly1Key);
		if (b != null) {
			// One record per ally slot, each parsed as a byte and passed to that slot's setter.
			ShotTypeOne.setShotType(Byte.parseByte(new String(b)));
		}
		b = MathUtil.loadRecord(selectedAlly2Key);
		if (b != null) {
			ShotTypeTwo.setShotType(Byte.parseByte(new String(b)));
		}
		b = MathUtil.loadRecord(selectedAlly3Key);
		if (b != null) {
			ShotTypeThree.setShotType(Byte.parseByte(new String(b)));
		}
		b = MathUtil.loadRecord(selectedAlly4Key);
		if (b != null) {
			ShotTypeFour.setShotType(Byte.parseByte(new String(b)));
		}
		b = MathUtil.loadRecord(selectedAlly5Key);
		if (b != null) {
			ShotTypeFive.setShotType(Byte.parseByte(new String(b)));
		}
		b = MathUtil.loadRecord(selectedWeaponKey);
		if (b != null) {
			ShotIcon.shotType = Byte.parseByte(new String(b));
		}
		b = MathUtil.loadRecord(rateUsKey);
		// Only the text "1" turns the popup off; any other stored value leaves it on.
		if (b != null && new String(b).equals("1")) {
			RateUsPopup.showRateUs = false;
		}
		b = MathUtil.loadRecord(enemiesKilledKey);
		if (b != null) {
			GameSettings.enemiesKilled = Integer.parseInt(new String(b));
		}
		// This key is a literal, not one of the key constants above.
		b = MathUtil.loadRecord("challange");
		if (b != null) {
			StageData.startingLevel = Integer.parseInt(new String(b));
		}
		UpdateReward.grantUpdateReward();
		AnalyticsEvents.trackGameStarted();

		missionMenu = new ScrollStage();
		// The new engine is not kept here; every later use reaches it through
		// GameEngine.getInstance().
		new GameEngine(null, GameSettings.pauseIcon);

		// Weapon pictures by weapon index: 0 pistol, 1 AK-47, 2 shotgun, 3 grenade launcher, 4
		// flamethrower, 5 rocket launcher, 6 laser gun.
		GameSettings.backgroundBitmap = loadBitmap(GameSettings.pistolImage);
		GameSettings.cachedBitmapA = loadBitmap(GameSettings.ak47Image);
		GameSettings.cachedBitmapF = loadBitmap(GameSettings.shotGunImage);
		GameSettings.cachedBitmapD = loadBitmap(GameSettings.grenadeLauncherImage);
		GameSettings.cachedBitmapB = loadBitmap(GameSettings.fireGunImage);
		GameSettings.cachedBitmapC = loadBitmap(GameSettings.rocketLauncherImage);
		GameSettings.cachedBitmapE = loadBitmap(GameSettings.laserGunImage);
	}

	/** Main menu, level map and upgrade screen pictures. */
	private static final CachedImage[] menuImages = { GameSettings.playImage, GameSettings.playSelectedImage,
			GameSettings.buttonsImage, GameSettings.buttonsSelectedImage, GameSettings.buttonsGrayImage,
			GameSettings.exitIcon, GameSettings.gPlusIcon, GameSettings.soundIcon, GameSettings.soundOffIcon,
			GameSettings.facebookIcon, GameSettings.giftBox1Image, GameSettings.giftBox2Image, GameSettings.homeIcon,
			GameSettings.replayIcon, GameSettings.backIcon, GameSettings.nextIcon, GameSettings.cardBigImage,
			GameSettings.buyButtonPressedImage, GameSettings.buyButtonBlueImage, GameSettings.handImage };
	/** The popups' border pieces and the pictures the popups and slots draw. */
	private static final CachedImage[] popupImages = { GameSettings.popupB1Image, GameSettings.popupB2Image,
			GameSettings.popupB8Image, GameSettings.popupB9Image, GameSettings.generalImage, GameSettings.bgButtonImage,
			GameSettings.closeImage, GameSettings.lockClImage, GameSettings.usedImage };
	/** The allies' icons of the loadout screen. */
	private static final CachedImage[] iconImages = { GameSettings.knifeIconImage, GameSettings.pistolIconImage,
			GameSettings.machineGunnerIconImage, GameSettings.bikeIconImage, GameSettings.bomberIconImage,
			GameSettings.rocketLauncherIconImage, GameSettings.airplaneIconImage, GameSettings.tankIconImage,
			GameSettings.chopperIconImage, GameSettings.bigTankIconImage, GameSettings.bossTankIconImage };

	private static void loadImages(CachedImage[] images) {
		for (int i = 0; i < images.length; i++) {
			images[i].load();
		}
	}

	private static Bitmap loadBitmap(CachedImage image) {
		// Loaded before getBitmap is read, so the bitmap returned is the loaded picture.
		image.load();
		return image.getBitmap();
	}

	private void openMainMenu() {
		// The font of the menu's words.
		ResourceCache.getInstance().putObject(0, GameSettings.drawer);
		// A new MainMenu every time, because leaving 3 for any state other than 25 or 26 destroys
		// the old one.
		mainMenu = new MainMenu();
		mainMenu.loadMenu();
		// openMainMenu is called only from 15 and 13, so this is always a real change and
		// enterState runs for it.
		setGameState((byte) 3);
		SoundManager.getInstance().play(1);
	}

	/**
	 * One step per frame: the level's objects (from load step 0), then the level's reset (from
	 * -1).
	 */
	private void loadLevel() {
		GameEngine engine = GameEngine.getInstance();
		// 0 is the value enterState sets on entry, so the engine's load counter is reset once for
		// each entry to 14.
		if (stateStep == 0) {
			engine.loadStep = 0;
			stateStep = 1;
		}
		// Phase 1 calls updateLoadStep every frame until it reports done. Phase 2 then calls
		// advanceLoadStep every frame until that reports done, which starts the level.
		if (stateStep == 1) {
			if (engine.updateLoadStep()) {
				stateStep = 2;
			}
		} else if (engine.advanceLoadStep()) {
			AnalyticsEvents.trackLevelStarted();
			startLevel();
		}
	}

	/**
	 * The level is ready: the mission briefing comes first, and its OK starts the play.
	 */
	private void startLevel() {
		// Marked as loaded before the switch, so entering 23 keeps the level, and a later switch
		// to 10, 13, 14, 21 or 22 frees it.
		levelLoaded = true;
		SoundManager.getInstance().play(0);
		// 23 opens the tutorial popup; paint draws it over the level whenever screenState is not
		// 1.
		setGameState((byte) 23);
	}

	/**
	 * Until the player has rated, going on from a victory first offers the rate-us popup. It frames
	 * itself with the border pieces in the cache's slots 1 to 4.
	 */
	private void showRateUs() {
		ResourceCache.getInstance().putBitmap(1, GameSettings.popupB1Image.getBitmap());
		ResourceCache.getInstance().putBitmap(2, GameSettings.popupB2Image.getBitmap());
		ResourceCache.getInstance().putBitmap(3, GameSettings.popupB8Image.getBitmap());
		ResourceCache.getInstance().putBitmap(4, GameSettings.popupB9Image.getBitmap());
		// While this field is set, state 9's touches go to the popup instead of to winPressed.
		rateUs = new RateUsPopup();
		rateUs.show();
	}

	/**
	 * After the victory: the next level by the level map's own rule, or home after the last one.
	 */
	private void nextLevel() {
		AnalyticsEvents.trackWinNextButton();
		// The level map lists 35 missions.
		if (GameSettings.pageIndex + 1 < 35) {
			ChallengeMenu.getInstance().selectLevel(GameSettings.pageIndex + 1);
		} else {
			setGameState((byte) 13);
		}
	}

	@Override
	public void paint(Canvas canvas) {
		// Needed here as well, because a paint can come before the next update. Example: without
		// it, a paint right after a switch to 23 would find gameState 23 while tutorialPopup is
		// still null.
		applyStateChange();
		// The shared paint is reset every frame, so a colour or filter set by one frame's screens
		// does not carry into the next frame.
		paint.reset();
		// Black behind everything, so any area a centred picture does not cover stays black.
		canvas.drawColor(Color.BLACK);
		switch (gameState) {
		case 0:
			canvas.drawColor(Color.WHITE);
			drawCentered(canvas, GameSettings.appLogoImage);
			break;
		case 1:
		case 15:
		case 13:
		case 14:
		case 19:
			// All the loading states show the splash picture with the cycling loading picture.
			drawCentered(canvas, GameSettings.splashImage);
			drawLoading(canvas);
			break;
		case 2:
			drawCentered(canvas, GameSettings.splashImage);
			// languageManager exists from splash step 1 until state 15 drops it.
			languageManager.draw(canvas, paint);
			break;
		case 3:
			drawCentered(canvas, GameSettings.splashImage);
			mainMenu.paint(canvas, paint);
			break;
		case 25:
			drawCentered(canvas, GameSettings.splashImage);
			// The exit confirm is drawn over the main menu, which stays open.
			mainMenu.paint(canvas, paint);
			ExitMenu.getInstance().paint(canvas, paint);
			break;
		case 10:
			ChallengeMenu.getInstance().draw(canvas, paint);
			break;
		case 21:
			WeaponUpgradeScreen.getInstance().paint(canvas, paint);
			break;
		case 22:
			SelectionMenu.getInstance().draw(canvas, paint);
			break;
		case 26:
			ShopPopup.getInstance().draw(canvas, paint);
			break;
		case 4:
		case 16:
			GameEngine.getInstance().draw(canvas, paint);
			break;
		case 9:
			GameEngine.getInstance().draw(canvas, paint);
			// The victory picture is centred over the level, and the rate-us popup is drawn over
			// both while it exists.
			drawCentered(canvas, GameSettings.victoryImage);
			if (rateUs != null) {
				rateUs.draw(canvas, paint);
			}
			break;
		case 11:
		case 12:
			GameEngine.getInstance().draw(canvas, paint);
			// Null if loading the pause menu failed; the level is drawn either way.
			if (menuScreen != null) {
				menuScreen.render(canvas, paint);
			}
			break;
		case 23:
			// The popup is drawn over the screen that opened it: the upgrade screen in its
			// tutorial, otherwise the level.
			if (GameSettings.screenState == 1) {
				// The upgrade screen is drawn when screenState is 1, otherwise the level.
				WeaponUpgradeScreen.getInstance().paint(canvas, paint);
			} else {
				GameEngine.getInstance().draw(canvas, paint);
			}
			tutorialPopup.paint(canvas, paint);
			break;
		case 24:
			GameEngine.getInstance().draw(canvas, paint);
			RevivePopup.getInstance().draw(canvas, paint);
			break;
		case 6:
			GameEngine.getInstance().draw(canvas, paint);
			LoseScreen.getInstance().draw(canvas, paint);
			break;
		case 27:
			GameEngine.getInstance().draw(canvas, paint);
			AmmoRefillMenu.getInstance().draw(canvas, paint);
			break;
		}
	}

	private void drawCentered(Canvas canvas, CachedImage image) {
		Bitmap bitmap = image.getBitmap();
		if (bitmap != null) {
			// Centres by halving the spare width and height with a shift. Example: a 400-wide
			// picture on a 480-wide screen starts at x 40. A picture larger than the screen gets a
			// negative offset and is cropped evenly on both sides, and a picture that is not
			// loaded is skipped.
			canvas.drawBitmap(bitmap, (GameSettings.screenWidth - bitmap.getWidth()) >> 1, (GameSettings.screenHeight - bitmap.getHeight()) >> 1, paint);
		}
	}

	/**
	 * The three loading pictures in turn, at the bottom of the screen.
	 */
	private void drawLoading(Canvas canvas) {
		CachedImage[] images = { GameSettings.loading0Image, GameSettings.loading1Image, GameSettings.loading2Image };
		// Changes picture every 4 updates and repeats every 12: frameCount 0 to 3 shows loading0,
		// 4 to 7 loading1, and 8 to 11 loading2.
		Bitmap bitmap = images[(frameCount / 4) % 3].getBitmap();
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, (GameSettings.screenWidth - bitmap.getWidth()) >> 1, GameSettings.screenHeight - bitmap.getHeight() - GameSettings.scaleBySmallHeight(10), paint);
		}
	}

	/**
	 * Screens take touch down as their "release", drag as "press" and touch up as "tap" (see
	 * MainMenu); each is called below under the name it has in its screen.
	 */
	@Override
	public void onPointerPressed(int id, int x, int y) {
		// Applied first, so the touch goes to the screen of the state that is current now and not
		// to one already closed.
		applyStateChange();
		switch (gameState) {
		case 2:
			languageManager.onMenuPress(x, y);
			break;
		case 3:
			mainMenu.onPressed(x, y);
			break;
		case 25:
			ExitMenu.getInstance().pointerPressed(x, y);
			break;
		case 10:
			ChallengeMenu.getInstance().onRelease(x, y);
			break;
		case 21:
			WeaponUpgradeScreen.getInstance().onPointerPressed(x, y);
			break;
		case 22:
			SelectionMenu.getInstance().onPointerPressed(x, y);
			break;
		case 26:
			ShopPopup.getInstance().handlePress(x, y);
			break;
		case 4:
		case 16:
			// Only the playing states pass the pointer id on, so the level can follow several
			// touches at once.
			GameEngine.getInstance().onPress(x, y, id);
			break;
		case 11:
		case 12:
			if (menuScreen != null) {
				menuScreen.onRelease(x, y);
			}
			break;
		case 9:
			if (rateUs != null) {
				rateUs.handlePress(x, y);
			} else {
				// Remembered so that only a touch which starts on the victory screen can go on at
				// touch up.
				winPressed = true;
			}
			break;
		case 23:
			tutorialPopup.onPressed(x, y);
			break;
		case 24:
			RevivePopup.getInstance().handlePress(x, y);
			break;
		case 6:
			LoseScreen.getInstance().onTouchDown(x, y);
			break;
		case 27:
			AmmoRefillMenu.getInstance().onRelease(x, y);
			break;
		}
	}

	@Override
	public void onPointerDragged(int pointerId, int x, int y) {
		applyStateChange();
		switch (gameState) {
		case 2:
			languageManager.onMenuDrag(x, y);
			break;
		case 3:
			mainMenu.onDragged(x, y);
			break;
		case 10:
			ChallengeMenu.getInstance().onPress(x, y);
			break;
		case 21:
			WeaponUpgradeScreen.getInstance().onPointerDragged(x, y);
			break;
		case 22:
			SelectionMenu.getInstance().onPointerReleased(x, y);
			break;
		case 26:
			ShopPopup.getInstance().handleMove(x, y);
			break;
		case 4:
		case 16:
			GameEngine.getInstance().onMove(x, y, pointerId);
			break;
		case 11:
		case 12:
			if (menuScreen != null) {
				menuScreen.onPress(x, y);
			}
			break;
		case 23:
			tutorialPopup.onDragged(x, y);
			break;
		case 24:
			RevivePopup.getInstance().handleMove(x, y);
			break;
		case 27:
			AmmoRefillMenu.getInstance().onDrag(x, y);
			break;
		}
	}

	@Override
	public void onPointerReleased(int pointerId, int x, int y) {
		applyStateChange();
		switch (gameState) {
		case 2:
			languageManager.onMenuRelease(x, y);
			break;
		case 3:
			mainMenu.onReleased(x, y);
			break;
		case 25:
			ExitMenu.getInstance().pointerDragged(x, y);
			break;
		case 10:
			ChallengeMenu.getInstance().onTap(x, y);
			break;
		case 21:
			WeaponUpgradeScreen.getInstance().onPointerReleased(x, y);
			break;
		case 22:
			SelectionMenu.getInstance().onPointerDragged(x, y);
			break;
		case 26:
			ShopPopup.getInstance().handleRelease(x, y);
			break;
		case 4:
		case 16:
			GameEngine.getInstance().onRelease(x, y, pointerId);
			break;
		case 9:
			if (rateUs != null) {
				rateUs.handleRelease(x, y);
				// Rated or put off: the game goes on.
				if (!RateUsPopup.isOpen) {
					// Dropped before nextLevel, so a later return to 9 starts again without a
					// popup.
					rateUs = null;
					nextLevel();
				}
			} else if (winPressed) {
				// Only a touch that began on the victory screen goes on.
				winPressed = false;
				// loadGame clears showRateUs when the rate-us record holds "1".
				if (RateUsPopup.showRateUs) {
					showRateUs();
				} else {
					nextLevel();
				}
			}
			break;
		case 11:
		case 12:
			if (menuScreen != null) {
				menuScreen.onTap(x, y);
			}
			break;
		case 23:
			tutorialPopup.onReleased(x, y);
			break;
		case 24:
			RevivePopup.getInstance().handleRelease(x, y);
			break;
		case 6:
			LoseScreen.getInstance().onTouchMove(x, y);
			break;
		case 27:
			AmmoRefillMenu.getInstance().onTap(x, y);
			break;
		}
	}

	/**
	 * Sound stops while the game is in the background, and a level being played is paused as the
	 * back key pauses it.
	 */
	@Override
	public void onPause() {
		SoundManager.getInstance().stopAllSoundsAndMusic();
		// Only a level being played is paused; every other state keeps its state and just loses
		// its sound.
		if (gameState == 4) {
			// The pause state depends on levelProgress.isActive(): active gives 12, otherwise 11.
			// Both show the same pause menu.
			if (GameEngine.getInstance().levelProgress.isActive()) {
				setGameState((byte) 12);
			} else {
				setGameState((byte) 11);
			}
		}
	}

	/**
	 * The music of the menus or of the level comes back.
	 */
	@Override
	public void onResume() {
		// Level music takes priority whenever a level is loaded, even in a pause or popup state;
		// apart from the main menu, no other state gets music back here.
		if (levelLoaded) {
			SoundManager.getInstance().play(0);
		} else if (gameState == 3) {
			SoundManager.getInstance().play(1);
		}
	}
}
