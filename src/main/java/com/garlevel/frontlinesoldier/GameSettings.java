/*
 * Holds the game's global state as static fields: screen size and the scale percentages derived
 * from it, run counters, colour sets and one CachedImage per art file. updateScreenScale must run
 * after screenWidth and screenHeight are set. The scaleBy helpers read the xScalePercent and
 * yScalePercent it computes, or a fixed reference size for the small variants. Coins and gems are
 * held only in encoded form. getCoins and getGems decode them, while addCoins and addGems decode,
 * add and re-encode. addGems also writes the encoded gem value to a saved record.
 */
package com.garlevel.frontlinesoldier;

import android.graphics.Bitmap;

import com.garlevel.adssdk.AppOnAnalytics;
import com.garlevel.graphics.BitmapFont;
import com.garlevel.util.BitmapManager;
import com.garlevel.util.CachedImage;
import com.garlevel.util.MathUtil;

public class GameSettings {

    public static boolean finalSequenceActive = false;

    public static byte screenState = 0;

    public static int xScalePercent;
    public static int yScalePercent;

    public static boolean musicEnabled = true;
    public static boolean debugMode = false;

    /**
     * storedCoins and storedGems hold the encoded amounts, not counts. Read them through getCoins
     * and getGems, and change them through addCoins and addGems.
     */
    public static int storedCoins;
    public static int storedGems;
    public static int screenWidth;
    public static int screenHeight;
    public static int unitIdCounter;
    public static int stageScrollX = 0;
    public static boolean initialized = false;

    public static int pageIndex = 0;
    public static int grenadesUsed = 0;
    /**
     * baseHealth starts at -1 rather than 0, so a code path can tell it apart from a real zero.
     */
    public static int baseHealth = -1;
    public static int levelIndex = 0;
    public static int frameCount = 0;
    public static int waveIndex = 0;
    public static int killCount = 0;
    public static Bitmap backgroundBitmap;
    public static int ammoCount = 0;
    public static int loseCount = 0;
    public static int tapCount = 0;
    public static int enemiesKilled = 0;
    public static BitmapFont drawer;

    /**
     * Each colour set holds three ARGB ints. Sets A and C are fully opaque. Set B pairs opaque
     * white in the middle with 0x33 alpha white at both ends.
     */
    public static int[] colorSetA = {0xFF3B3D53, 0xFF13141C, 0xFF21222E};
    public static int[] colorSetB = {0x33ffffff, 0xffffffff, 0x33ffffff};
    public static int[] colorSetC = {0xFF92BFEF, 0xFF627AA8, 0xFF99A2AA};

    // Full-size base resolution
    public static int baseWidth = 600;
    /**
     * baseHeight is the height that yScalePercent is measured against. updateScreenScale lowers it
     * to 720 before computing the percentage when the resource folder is lres or mres.
     */
    public static int baseHeight = 800;
    /**
     * This initializer runs at class load, while yScalePercent still holds its default of 0. The
     * value is only correct for the screen after updateScreenScale recomputes it.
     */
    public static int scaledSpacing = scaleByYPercent(10);

    // Background images
    public static CachedImage bg04Image = new CachedImage("bg04.jpg", (byte) 3);
    /**
     * Background images are built with byte 3, most UI images with byte 0. splash.jpg also uses 3.
     */
    public static CachedImage bg05Image = new CachedImage("bg05.jpg", (byte) 3);
    public static CachedImage bg1Image = new CachedImage("bg_1.png", (byte) 3);
    public static CachedImage bg2Image = new CachedImage("bg_2.png", (byte) 3);
    public static CachedImage bg3Image = new CachedImage("bg_3.png", (byte) 3);
    public static CachedImage bgJoin1Image = new CachedImage("bg_join_1.png", (byte) 3);
    public static CachedImage bgJoin2Image = new CachedImage("bg_join_2.png", (byte) 3);

    // UI images
    public static CachedImage[] backgroundImages = {
        bg1Image, bg2Image, bg3Image
    };
    /**
     * The two entries are the same objects as bgJoin1Image and bgJoin2Image.
     */
    public static CachedImage[] joinBackgroundImages = {
        bgJoin1Image, bgJoin2Image
    };
    public static CachedImage loading0Image = new CachedImage("loading_0.png", (byte) 0);
    public static CachedImage loading1Image = new CachedImage("loading_1.png", (byte) 0);
    public static CachedImage loading2Image = new CachedImage("loading_2.png", (byte) 0);
    public static CachedImage buttonLeftImage = new CachedImage("b_left.png", (byte) 0);
    public static CachedImage buttonRightImage = new CachedImage("b_right.png", (byte) 0);
    public static CachedImage popupB1Image = new CachedImage("popup_b1.png", (byte) 0);
    public static CachedImage popupB2Image = new CachedImage("popup_b2.png", (byte) 0);
    public static CachedImage popupB8Image = new CachedImage("popup_b8.png", (byte) 0);
    public static CachedImage popupB9Image = new CachedImage("popup_b9.png", (byte) 0);
    public static CachedImage crossIcon = new CachedImage("i_cross.png", (byte) 0);
    public static CachedImage tickIcon = new CachedImage("i_tick.png", (byte) 0);
    public static CachedImage buyButtonImage = new CachedImage("buy_button.png", (byte) 0);
    public static CachedImage buyButtonPressedImage = new CachedImage("buy_button_p.png", (byte) 0);
    public static CachedImage buyButtonBlueImage = new CachedImage("buy_button_blue.png", (byte) 0);
    public static CachedImage freeImage = new CachedImage("free.png", (byte) 0);
    public static CachedImage newImage = new CachedImage("new.png", (byte) 0);
    public static CachedImage handImage = new CachedImage("hand.png", (byte) 0);
    public static CachedImage missileChopperImage = new CachedImage("missile_chopper.png", (byte) 0);
    public static CachedImage damageHandIcon = new CachedImage("i_damge_hand.png", (byte) 0);
    public static CachedImage plusButtonImage = new CachedImage("plus_b.png", (byte) 0);
    public static CachedImage packsCash1Image = new CachedImage("packs_cash_1.png", (byte) 0);
    public static CachedImage packsCash2Image = new CachedImage("packs_cash_2.png", (byte) 0);
    public static CachedImage packsCash3Image = new CachedImage("packs_cash_3.png", (byte) 0);
    public static CachedImage freeGemsIcon = new CachedImage("i_free_gems.png", (byte) 0);
    public static CachedImage tapjoyImage = new CachedImage("tapjoy.png", (byte) 0);
    public static CachedImage bulletGunImage = new CachedImage("bullet_gun.png", (byte) 0);
    public static CachedImage bulletGunBigImage = new CachedImage("bullet_gun_big.png", (byte) 0);
    public static CachedImage bulletTankImage = new CachedImage("bullet_tank.png", (byte) 0);
    public static CachedImage missileAirPlaneImage = new CachedImage("missile_air_plane.png", (byte) 0);
    public static CachedImage bomberBombImage = new CachedImage("bomber_bomb.png", (byte) 0);
    public static CachedImage targetPointImage = new CachedImage("target_point.png", (byte) 0);
    public static CachedImage generalImage = new CachedImage("general.png", (byte) 0);
    public static CachedImage wallImage = new CachedImage("wall.png", (byte) 0);
    public static CachedImage tarImage = new CachedImage("tar.png", (byte) 0);
    public static CachedImage pistolImage = new CachedImage("pistol.png", (byte) 0);
    public static CachedImage ak47Image = new CachedImage("ak_47.png", (byte) 0);
    public static CachedImage fireGunImage = new CachedImage("fire_gun.png", (byte) 0);
    public static CachedImage rocketLauncherImage = new CachedImage("rocket_louncher.png", (byte) 0);
    public static CachedImage grenadeLauncherImage = new CachedImage("grenad_louncher.png", (byte) 0);
    public static CachedImage laserGunImage = new CachedImage("laser_gun.png", (byte) 0);
    public static CachedImage shotGunImage = new CachedImage("shot_gun.png", (byte) 0);
    public static CachedImage buttonsSelectedImage = new CachedImage("buttons_selected.png", (byte) 0);
    public static CachedImage buttonsImage = new CachedImage("buttons.png", (byte) 0);
    public static CachedImage buttonsGrayImage = new CachedImage("buttons_gray.png", (byte) 0);
    public static CachedImage cardBigImage = new CachedImage("card_big.png", (byte) 0);
    public static CachedImage bgButtonImage = new CachedImage("bg_button.png", (byte) 0);
    public static CachedImage closeImage = new CachedImage("x.png", (byte) 0);
    public static CachedImage failImage = new CachedImage("fail.png", (byte) 0);
    public static CachedImage videoShareImage = new CachedImage("video_share.png", (byte) 0);
    public static CachedImage videoOkIcon = new CachedImage("i_video_ok.png", (byte) 0);
    public static CachedImage victoryImage = new CachedImage("victory.png", (byte) 0);
    public static CachedImage usedImage = new CachedImage("used.png", (byte) 0);
    public static CachedImage backIcon = new CachedImage("i_back.png", (byte) 0);
    public static CachedImage nextIcon = new CachedImage("i_next.png", (byte) 0);
    public static CachedImage replayIcon = new CachedImage("i_replay.png", (byte) 0);
    public static CachedImage playImage = new CachedImage("play.png", (byte) 0);
    public static CachedImage playSelectedImage = new CachedImage("play_s.png", (byte) 0);
    public static CachedImage exitIcon = new CachedImage("i_exit.png", (byte) 0);
    public static CachedImage gPlusIcon = new CachedImage("i_gplus.png", (byte) 0);
    public static CachedImage soundIcon = new CachedImage("i_sound.png", (byte) 0);
    public static CachedImage soundOffIcon = new CachedImage("i_sound_off.png", (byte) 0);
    public static CachedImage facebookIcon = new CachedImage("facebook_icon.png", (byte) 0);
    public static CachedImage giftBox1Image = new CachedImage("giftbox1.png", (byte) 0);
    public static CachedImage giftBox2Image = new CachedImage("giftbox2.png", (byte) 0);
    public static CachedImage facebookLikeImage = new CachedImage("facebook_like.png", (byte) 0);
    public static CachedImage starBig0Image = new CachedImage("star_big_0.png", (byte) 0);
    public static CachedImage facebookShareImage = new CachedImage("facebook_share.png", (byte) 0);
    public static CachedImage appLogoImage = new CachedImage("appon_logo.jpg", (byte) 0);
    public static CachedImage splashImage = new CachedImage("splash.jpg", (byte) 3);
    public static CachedImage pauseArrowImage = new CachedImage("pausearrow.png", (byte) 0);
    public static CachedImage pauseIcon = new CachedImage("i_pause.png", (byte) 0);
    public static CachedImage levelBoxImage = new CachedImage("levelbox.png", (byte) 0);
    public static CachedImage levelBoxLockImage = new CachedImage("levelbox_lock.png", (byte) 0);
    public static CachedImage selectionImage = new CachedImage("selection.png", (byte) 0);
    public static CachedImage arrow01Image = new CachedImage("arrow_01.png", (byte) 0);
    public static CachedImage starBig1Image = new CachedImage("star_big_1.png", (byte) 0);
    public static CachedImage homeIcon = new CachedImage("i_home.png", (byte) 0);
    public static CachedImage lockClImage = new CachedImage("lock_cl.png", (byte) 0);
    /**
     * Index 0 and index 1 load c_star_0.png and c_star_1.png respectively.
     */
    public static CachedImage[] starImages = {
        new CachedImage("c_star_0.png", (byte) 0),
        new CachedImage("c_star_1.png", (byte) 0)
    };
    public static CachedImage coinImage = new CachedImage("coin_g.png", (byte) 0);
    public static CachedImage gemImage = new CachedImage("gem.png", (byte) 0);
    public static CachedImage selectIconImage = new CachedImage("selecticon.png", (byte) 0);
    public static CachedImage lockImage = new CachedImage("lock.png", (byte) 0);
    public static CachedImage shootButtonImage = new CachedImage("b_shoot.png", (byte) 0);
    public static CachedImage swapGunButtonImage = new CachedImage("b_swap_gun.png", (byte) 0);
    public static CachedImage healthImage = new CachedImage("health.jpg", (byte) 0);
    public static CachedImage ammoAk47Image = new CachedImage("amo_ak_47.png", (byte) 0);
    /**
     * The five ammoFireImage fields are separate CachedImage objects for the same file,
     * amo_fire.png.
     */
    public static CachedImage ammoFireImageA = new CachedImage("amo_fire.png", (byte) 0);
    public static CachedImage ammoFireImageB = new CachedImage("amo_fire.png", (byte) 0);
    public static CachedImage ammoFireImageC = new CachedImage("amo_fire.png", (byte) 0);
    public static CachedImage shopIcon = new CachedImage("i_shop.png", (byte) 0);
    public static CachedImage ammoFireImageD = new CachedImage("amo_fire.png", (byte) 0);
    public static CachedImage ammoFireImageE = new CachedImage("amo_fire.png", (byte) 0);
    public static CachedImage baseEnemyImage = new CachedImage("base_enemie.png", (byte) 0);
    public static CachedImage baseAllyImage = new CachedImage("base_allise.png", (byte) 0);
    public static CachedImage healthBarBlueImage = new CachedImage("healthbar_blue.png", (byte) 0);
    public static CachedImage healthBarGreenImage = new CachedImage("healthbar_green.png", (byte) 0);
    public static CachedImage healthBarRedImage = new CachedImage("healthbar_red.png", (byte) 0);
    public static CachedImage knifeIconImage = new CachedImage("icon_knife.png", (byte) 0);
    public static CachedImage pistolIconImage = new CachedImage("icon_pistol.png", (byte) 0);
    public static CachedImage machineGunnerIconImage = new CachedImage("icon_machine_gunner.png", (byte) 0);
    public static CachedImage bikeIconImage = new CachedImage("icon_bike.png", (byte) 0);
    public static CachedImage bomberIconImage = new CachedImage("icon_bomber.png", (byte) 0);
    public static CachedImage rocketLauncherIconImage = new CachedImage("icon_rocket_loncher.png", (byte) 0);
    public static CachedImage airplaneIconImage = new CachedImage("icon_airoplane.png", (byte) 0);
    public static CachedImage tankIconImage = new CachedImage("icon_tank.png", (byte) 0);
    public static CachedImage chopperIconImage = new CachedImage("icon_chopper.png", (byte) 0);
    public static CachedImage bigTankIconImage = new CachedImage("icon_tank_big.png", (byte) 0);
    public static CachedImage bossTankIconImage = new CachedImage("icon_tank_boss.png", (byte) 0);
    public static CachedImage selectedDotImage = new CachedImage("selecteddot.png", (byte) 0);
    public static CachedImage unselectedDotImage = new CachedImage("unselecteddot.png", (byte) 0);
    /**
     * The six cachedBitmap fields start as null and are not assigned anywhere in this class.
     */
    public static Bitmap cachedBitmapA;
    public static Bitmap cachedBitmapB;
    public static Bitmap cachedBitmapC;
    public static Bitmap cachedBitmapD;
    public static Bitmap cachedBitmapE;
    public static Bitmap cachedBitmapF;
    // Gems and coins are kept in memory encoded as (value + offset) * divisor
    private static byte gemDivisor = 11;
    private static byte gemOffset = 17;
    private static byte coinDivisor = 7;
    private static byte coinOffset = 17;
    public static boolean layoutLocked = false;
    public static int ammoCount2 = 0;

    /**
     * Passes yScalePercent to MathUtil.applyPercent, so the result depends on updateScreenScale
     * having run.
     */
    public static int scaleByYPercent(int value) {
        return MathUtil.applyPercent(value, yScalePercent);
    }

	/**
	 * The order of steps matters. baseHeight is chosen before yScalePercent is derived from it,
	 * and baseWidth and scaledSpacing are scaled only after the new percentage exists.
	 */
	public static void updateScreenScale() {
		AppOnAnalytics.getInstance().trackResolution(GameSettings.screenWidth, GameSettings.screenHeight);
		if (MathUtil.equalsIgnoreCase("lres", BitmapManager.getResFolder()) ||
				MathUtil.equalsIgnoreCase("mres", BitmapManager.getResFolder())) {
			baseHeight = 720;
		}
		// Integer maths measures width against 1280. A 1920-wide screen gives (1920-1280)*100/1280
		// = 50. An 800-wide screen gives -37, so narrower screens give negative percentages.
		xScalePercent = (screenWidth - 1280) * 100 / 1280;
		// With the default base, 1080 gives 280*100/800 = 35. With the 720 base, 1080 gives
		// 360*100/720 = 50, and 720 gives 0.
		yScalePercent = (screenHeight - baseHeight) * 100 / baseHeight;
		// baseWidth is rescaled from its current value, so each further call scales it again. The
		// result depends on how many times this method has run.
		baseWidth = scaleByYPercent(baseWidth);
		scaledSpacing = scaleByYPercent(10);
	}

    public static int getGems() {
        return storageToGems(storedGems);
    }

    public static int scaleByXPercent(int v) {
        return MathUtil.applyPercent(v, xScalePercent);
    }

    public static int getCoins() {
        return storageToCoins(storedCoins);
    }

    /**
     * Uses a fixed 320-pixel reference height and ignores yScalePercent. A 480-high screen gives
     * (480-320)*100/320 = 50 percent.
     */
    public static int scaleBySmallHeight(int v) {
        return MathUtil.applyPercent(v, (screenHeight - 320) * 100 / 320);
    }

    /**
     * Measures against a 480-pixel reference width. An 800-wide screen gives 320*100/480 = 66
     * percent, with the fraction dropped.
     */
    public static int scaleBySmallWidth(int v) {
        return MathUtil.applyPercent(v, (screenWidth - 480) * 100 / 480);
    }

    public static void addGems(int amount) {
        // The amount may be negative. With 5 gems, adding -10 gives -5, which stores as (-5+17)*11
        // = 132 and reads back as 12-17 = -5, clamped to 0.
        storedGems = gemsToStorage(getGems() + amount);
        // The saved record is the encoded value as decimal text. For example, 5 gems are saved as
        // "242", not "5".
        MathUtil.saveRecord(GameStateController.xpKey, String.valueOf(storedGems).getBytes());
    }

    /**
     * Only the in-memory field changes here; no record is written for coins.
     */
    public static void addCoins(int amount) {
        storedCoins = coinsToStorage(getCoins() + amount);
    }

    /**
     * Encoding 5 gives (5+17)*11 = 242. Values above about 195 million overflow int when
     * multiplied by 11.
     */
    private static int gemsToStorage(int v) {
        return (v + gemOffset) * gemDivisor;
    }

    /**
     * Integer division drops any remainder, so 250 decodes like 242 to 5. A stored value of 0
     * decodes to -17 and is clamped to 0.
     */
    private static int storageToGems(int v) {
        v = (v / gemDivisor) - gemOffset;
        return v < 0 ? 0 : v;
    }

    /**
     * With divisor 7, 10 coins become (10+17)*7 = 189. Overflow starts above about 306 million
     * coins.
     */
    private static int coinsToStorage(int v) {
        return (v + coinOffset) * coinDivisor;
    }

    /**
     * 189/7 - 17 = 10. Anything that decodes below zero, including the initial 0, returns 0.
     */
    private static int storageToCoins(int v) {
        v = (v / coinDivisor) - coinOffset;
        return v < 0 ? 0 : v;
    }
}
