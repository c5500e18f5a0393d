package com.garlevel.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.garlevel.animation.DrawUtils;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.graphics.FrameSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * The Class BitmapManager loads and caches images for drawing graphics on
 * different screen densities.
 */

public class BitmapManager {

	/** The cache. */
	private Hashtable cache = new Hashtable();

	/** The app context current context. */
	public static Context appContext;

	/** The instance of Singleton BitmapManager */
	private static BitmapManager instance;
	/** The screen width based on current resolution */
	public static int screenWidth;
	/** The screen Height based on current resolution */
	public static int screenHeight;

	/** The design width of screen */
	public static int designWidth;
	/** The design height of screen */
	public static int designHeight;

	/** Resolution folders whose images are loaded without scaling. */
	private static String[] resSuffixes = { "lres", "xres", "hres", "mres" };

	/**
	 * Screen size thresholds per resolution entry; a screen matches entry i
	 * when it fits within it in either orientation.
	 */
	private static int[][] resThresholds = { { 240, 400 }, { 360, 640 }, { 640, 1024 }, { 1000, 1500 }, { 2000, 1500 } };

	/**
	 * Design size {short side, long side} for each resolution entry.
	 */
	private static int[][] resDimensions = { { 240, 320 }, { 320, 480 }, { 480, 800 }, { 800, 1280 }, { 800, 1280 }, { 800, 1280 } };

	private static String[] resNames = { "lres", "mres", "hres", "xres", "xhres", "xlarges" };

	/** The index of selected resolution used in selectResFolder(). */
	private static int resIndex;

	/** The string name of resolution folder given by selectResFolder(). */
	private static String resFolder;

	/** The resolutiondependent percent. */
	public static float scalePercent = 0f, scaleWidthPercent = 0f, scaleHeightPercent = 0f;

	public static int tolerance = 10;

	/**
	 * Puts the Bitmap according to key.
	 * 
	 * @param key
	 *            the key
	 * @param bitmap
	 *            the bitmap
	 */

	public void putCache(String key, Bitmap bitmap) {

		// A null bitmap clears the entry, so the cache never holds null values; the key is coerced
		// to a string, so a null key is stored as "null".
		if (bitmap == null) {
			cache.remove("" + key);
		} else {
			cache.put("" + key, bitmap);
		}
	}

	/**
	 * Checks if the Bitmap is present according to key.
	 * 
	 * @param key
	 *            the key
	 * @return the cached
	 */
	public Bitmap getCached(String key) {
		return (Bitmap) cache.get(key);
	}

	/**
	 * Gets the single instance of BitmapManager.
	 * 
	 * @return single instance of BitmapManager
	 */
	public static synchronized BitmapManager getInstance() {
		if (instance == null) {
			instance = new BitmapManager();
		}
		return instance;
	}

	/**
	 * Sets the scale.
	 * 
	 * @param scale
	 *            the new scale percent
	 */
	public static void setScale(float scale) {
		scalePercent = scale;
	}

	/**
	 * Inits the screen.
	 * 
	 * @param con
	 *            the context
	 */
	public static void initScreen(Context con) {

		appContext = con;

		int width;
		int height;
		WindowManager wm = (WindowManager) GameActivity.getInstance().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		screenWidth = width;
		screenHeight = height;
		// This local scalePercent shadows the static field; only the branches that call setScale
		// or assign BitmapManager.scalePercent change the static value.
		float widthPercent, heightPercent, scalePercent;

		float adjustWidth = 1280;
		heightPercent = ((float) (screenHeight * 100) / GameSettings.baseHeight);
		widthPercent = (screenWidth * 100 / adjustWidth);
		
		
		scaleWidthPercent = widthPercent;
		scaleHeightPercent = heightPercent;

		// Percentages
		float height800 = (screenHeight * 1280 / 800);
		// Relative gap between the real width and the width a 1280x800 design would need at this
		// height; for a 720-pixel-high screen, height800 is 1152, and on a 1280-wide screen the
		// gap is 10 percent.
		float height800per = Math.abs((screenWidth - height800) / screenWidth) * 100;

		float height720 = (screenHeight * 1280 / 720);
		// Same gap against a 1280x720 design; a 720x1280 landscape screen gives exactly 0 percent
		// here.
		float height720per = Math.abs((screenWidth - height720) / screenWidth) * 100;

		/* Three Cases
		 * 1. Both are within tolerance range
		 * 2. One of the device is within the tolerance range
		 * 3. Both are outside the tolerance length
		 * 
		 * Find Which one of the device are within the tolerance range if both.
		 * */
		if (height800per <= tolerance && height720per <= tolerance) {
			BitmapManager.scalePercent = heightPercent;
			scaleHeightPercent = heightPercent;
			scaleWidthPercent = heightPercent;
			if (height800per < height720per) {
				System.out.println(" 1------");
				scalePercent = ((float) (screenHeight * 100) / GameSettings.baseHeight);
				scaleHeightPercent = scalePercent;
				scaleWidthPercent = scalePercent;
			} else {
				System.out.println(" 2------");
				// This changes GameSettings.baseHeight for the rest of the program, and later
				// scaling in loadBitmap uses it as the design height.
				GameSettings.baseHeight = 720;
				scalePercent = ((float) (screenHeight * 100) / GameSettings.baseHeight);
				scaleHeightPercent = scalePercent;
				scaleWidthPercent = scalePercent;
			}
		} else if (height800per <= tolerance) {
			System.out.println(" 3------");
			scalePercent = ((float) (screenHeight * 100) / GameSettings.baseHeight);
			scaleHeightPercent = scalePercent;
			scaleWidthPercent = scalePercent;
		} else if (height720per <= tolerance) {
			System.out.println(" 4------");
			GameSettings.baseHeight = 720;
			scalePercent = ((float) (screenHeight * 100) / GameSettings.baseHeight);
			scaleHeightPercent = scalePercent;
			scaleWidthPercent = scalePercent;
		} else {
			System.out.println(" 5------");
			scalePercent = ((float) (screenHeight * 100) / GameSettings.baseHeight);
			widthPercent = (screenWidth * 100 / adjustWidth);
			scalePercent = ((float) (screenHeight * 100) / GameSettings.baseHeight);
			scaleHeightPercent = scalePercent;
			scaleWidthPercent = scalePercent;
		}

		// The folder is picked after the scale is computed, and only the listed folder names get a
		// global draw scale; for "xres" no scale is set here.
		resFolder = selectResFolder();
		if (resFolder.equals("lres")) {
			setScale(scalePercent);
			FrameSet.setScale(scalePercent);
			DrawUtils.setGlobalScale(-70);
		} else if (resFolder.equals("mres")) {
			setScale(scalePercent);
			FrameSet.setScale(scalePercent);
			DrawUtils.setGlobalScale(-60);
		} else if (resFolder.equals("hres")) {
			setScale(scalePercent);
			FrameSet.setScale(scalePercent);
			DrawUtils.setGlobalScale(-40);
		} else if (resFolder.equals("xhres")) {
			setScale(scalePercent);
			FrameSet.setScale(scalePercent);
			DrawUtils.setGlobalScale(50);
		} else if (resFolder.equals("xlarges")) {
			setScale(scalePercent);
			FrameSet.setScale(scalePercent);
			DrawUtils.setGlobalScale(100);
		}
	}

	/**
	 * Load asset bitmap.
	 * 
	 * @param filename
	 *            the filename
	 * @return the bitmap
	 */
	public static Bitmap loadAssetBitmap(String filename) {

		// Asset paths are relative, so a leading slash is stripped before the folder prefix is
		// added.
		if (filename.startsWith("/")) {
			filename = filename.substring(1, filename.length());
		}
		Bitmap bit = null;
		try {
			InputStream is = null;
			is = appContext.getAssets().open(getAssetFolder(filename) + filename);
			BitmapDrawable bitDraw = (BitmapDrawable) Drawable.createFromStream(is, null);
			bit = bitDraw.getBitmap();
		} catch (Exception e) {
			System.out.println("Problem loading asset image:  " + filename);
		}
		return bit;
	}

	/**
	 * Asset exists.
	 * 
	 * @param filename
	 *            the filename
	 * @param folderName
	 *            the folder name
	 * @return true, if successful
	 */

	public static boolean assetExists(String filename, String folderName) {
		boolean ret = true;

		InputStream is;
		try {
			is = appContext.getAssets().open(folderName + "/" + filename);
			is.close();
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Checks if is portrait.
	 * 
	 * @return true, if is portrait
	 */
	public static boolean isPortrait() {
		boolean bPortrait = false;
		switch (appContext.getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			bPortrait = true;
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			bPortrait = false;
			break;
		case Configuration.ORIENTATION_UNDEFINED:
		// With an undefined orientation the display size decides, and a square display counts as
		// portrait.
		default:
			Display display = GameActivity.getInstance().getWindowManager().getDefaultDisplay();

			if (display.getWidth() == display.getHeight()) {
				bPortrait = true;
			} else if (display.getWidth() < display.getHeight()) {
				bPortrait = true;
			} else {
				bPortrait = false;
			}
			break;
		}
		return bPortrait;
	}

	/**
	 * Checks if the file available in current Resolution Folder.
	 * 
	 * @param filename
	 *            the filename
	 * @return true, if successful
	 */
	public static boolean existsInResFolder(String filename) {
		return assetExistsSafe(filename, resFolder);
	}

	/**
	 * <b>Select Resolution folder as per current screen Resolution</b>.
	 * Picks the first entry of resThresholds that the screen fits into and sets
	 * the design size from resDimensions; falls back to the largest one.
	 */
	private static String selectResFolder() {
		int resUnit = 0;
		/* returns the first resolution name matching available range */
		for (int i = 0; i < resThresholds.length; i++) {
			/* checks for possible Best range */
			if ((screenWidth <= resThresholds[i][0] && screenHeight <= resThresholds[i][1])
					|| (screenWidth <= resThresholds[i][1] && screenHeight <= resThresholds[i][0])) {
				// Design width and height follow the current orientation, so the long side becomes
				// the width in landscape.
				if (!isPortrait()) {

					designWidth = resDimensions[i][1];
					designHeight = resDimensions[i][0];
				} else {
					designWidth = resDimensions[i][0];
					designHeight = resDimensions[i][1];
				}
				resIndex = i;
				resUnit = i;
				return resNames[resUnit];
			}
		}

		/* returns largest resolution available */
		int last = resNames.length - 1;
		if (!isPortrait()) {
			designWidth = resDimensions[last][1];
			designHeight = resDimensions[last][0];
		} else {
			designWidth = resDimensions[last][0];
			designHeight = resDimensions[last][1];
		}
		resIndex = resNames.length - 1;
		resUnit = resNames.length - 1;

		Log.v("RT", "resValue :: " + resIndex);
		Log.v("RT", "resName  :: " + resNames[resUnit]);
		return resNames[resUnit];
	}

	/**
	 * Check for Suffix resolution available.
	 * 
	 * @return true, if successful
	 */
	private static boolean isSuffixedResolution() {
		boolean isSuffixed = false;
		for (int i = 0; i < resSuffixes.length; i++) {
			if (MathUtil.equalsIgnoreCase(resFolder, resSuffixes[i])) {
				isSuffixed = true;
				break;
			}
		}
		return isSuffixed;
	}

	/**
	 * Return the name of current available Resolution Folder.
	 * 
	 * @return the resolution folder
	 */
	public static String getResFolder() {
		return resFolder;
	}

	/**
	 * Return the asset folder (with trailing "/") that holds the given file:
	 * the exact screen size folder, the resolution folder, "all" or a
	 * lower resolution folder.
	 * 
	 * @return the asset folder
	 */

	public static String getAssetFolder(String filename) {

		String assetFolder = null;
		if (isPortrait()) {
			// The exact-size folder is always named short side first in portrait and long side
			// first in landscape, so both orientations look up the same folder.
			assetFolder = screenWidth + "x" + screenHeight;
		} else {
			assetFolder = screenHeight + "x" + screenWidth;
		}
		if (assetExistsSafe(filename, assetFolder)) {
			assetFolder += "/";
		} else if (assetExistsSafe(filename, resFolder)) {
			assetFolder = resFolder + "/";
		} else if (assetExistsSafe(filename, "all")) {
			assetFolder = "all/";
		} else {
			// Fallback search runs downward from at most index 3 and stops before index 0, so
			// "lres" is never tried here; if no folder holds the file, a RuntimeException is
			// thrown.
			int start = resIndex - 1;
			int last = 3;
			if (start < last || resIndex > last)
				start = last;
			for (int i = start; i > 0; i--) {
				if (assetExistsSafe(filename, resNames[i])) {
					return resNames[i] + "/";
				}
			}
			throw new RuntimeException("File " + filename + " not present in asset");
		}
		return assetFolder;
	}

	/**
	 * Checks if asset exist safely.
	 * 
	 * @param filename
	 *            the filename
	 * @param folderName
	 *            the folder name
	 * @return true, if successful
	 */
	private static boolean assetExistsSafe(String filename, String folderName) {
		boolean exists;
		try {
			exists = assetExists(filename, folderName);

		} catch (Exception e) {
			exists = false;
		}

		return exists;
	}

	/**
	 * Load scaled bitmap.
	 * 
	 * @param filename
	 *            the filename
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @return the bitmap
	 */

	public static Bitmap loadScaledBitmap(String filename, int width, int height) {
		Bitmap bit = null;

		try {
			String key = null;
			if (isPortrait()) {
				key = screenWidth + "x" + screenHeight;
			} else {
				key = screenHeight + "x" + screenWidth;
			}

			// Images in the suffixed folders are used at their stored size; everything else is
			// decoded and then scaled by the width and height percentages.
			if (isSuffixedResolution() && assetExists(filename, resFolder)) {
				bit = loadAssetBitmap(filename);
			} else {

				designWidth = 1280;
				designHeight = 800;

				InputStream is;
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				is = appContext.getAssets().open(getAssetFolder(filename) + filename);
				BitmapFactory.decodeStream(is, null, opt);
				int newWidth = opt.outWidth;
				int newHeight = opt.outHeight;

				// Percentages below 1 leave the image at its natural size; the cast truncates, so
				// 62.5 percent becomes 62, and a 400-pixel image becomes 248 pixels.
				if (scaleWidthPercent >= 1 && scaleHeightPercent >= 1) {
					newWidth = newWidth * (int) scaleWidthPercent / 100;
					newHeight = newHeight * (int) scaleHeightPercent / 100;
				}

				bit = decodeScaledBitmap(filename, newWidth, newHeight, opt);
			}

		} catch (Exception e) {
			e.printStackTrace();
			bit = null;
		}
		return bit;

	}

	/**
	 * Decode scaled bitmap.
	 * 
	 * @param filename
	 *            the filename
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @param opt
	 *            the opt
	 * @return the bitmap
	 * @throws IOException
	 *             Signals that an I/O exception has occurred
	 */
	public static Bitmap decodeScaledBitmap(String filename, int width, int height, BitmapFactory.Options opt) throws IOException {
		Bitmap bit = null;
		InputStream is;
		// The same options object may have been used for a bounds-only pass, so full decoding is
		// switched back on before the second read.
		opt.inJustDecodeBounds = false;
		is = appContext.getAssets().open(getAssetFolder(filename) + filename);
		Bitmap bmp = BitmapFactory.decodeStream(is, null, opt);
		bit = Bitmap.createScaledBitmap(bmp, width, height, true);
		System.gc();
		return bit;
	}

	public static Bitmap loadBitmap(String filename, int width, int height) {
		Bitmap bit = null;

		try {

			String key = null;
			if (isPortrait()) {
				key = screenWidth + "x" + screenHeight;
			} else {

				key = screenHeight + "x" + screenWidth;
			}

			// Files in the exact-size folder or the resolution folder are loaded without scaling.
			if (assetExistsSafe(filename, key) || assetExistsSafe(filename, resFolder)) {

				bit = loadAssetBitmap(filename);

			} else {

				designWidth = 1280;
				designHeight = GameSettings.baseHeight;
				InputStream is;
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				is = appContext.getAssets().open(getAssetFolder(filename) + filename);
				BitmapFactory.decodeStream(is, null, opt);
				int actualWidth = opt.outWidth;
				int actualHeight = opt.outHeight;

				int newWidth;
				if (width == -1) {
					newWidth = actualWidth;
				} else {
					// A -1 size keeps the native dimension; otherwise the image is scaled by the
					// ratio of the requested size to the design size, for example 1280 pixels wide
					// requested at 640 gives half width.
					newWidth = (actualWidth * width) / designWidth;
				}

				int newHeight;

				if (height == -1) {
					newHeight = actualHeight;
				} else {

					newHeight = (actualHeight * height) / designHeight;

				}

				// If the request matches the native size or the full design size, the global
				// scalePercent is applied instead; a zero percent means the bitmap is loaded
				// unscaled.
				if ((actualWidth == newWidth && actualHeight == newHeight) || (width == designWidth && height == designHeight)) {
					if (scalePercent == 0f) {
						bit = loadAssetBitmap(filename);
					} else {
						newWidth = Math.round((actualWidth * scalePercent) / 100);
						newHeight = Math.round((actualHeight * scalePercent) / 100);
						bit = decodeScaledBitmap(filename, newWidth, newHeight, opt);
					}
				} else {
					bit = decodeScaledBitmap(filename, newWidth, newHeight, opt);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			bit = null;
		}

		return bit;
	}

}
