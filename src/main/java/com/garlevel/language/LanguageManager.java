/*
 * Shows the language-selection screen and, once a language is picked, serves that language's
 * strings by id as the TextProvider. The first construction reads the language names, creates the
 * shared font, caches it and the flag bitmaps in ResourceCache, and builds the menu with a
 * LanguageMenuListener. Touch input is forwarded to the menu. When the listener reports a tap on a
 * language control, selectLanguage releases the menu, stores the index and changes game state. It
 * then adds icon glyphs to the font, reloads cachedTexts from "alllangtext" and registers this
 * object with EventManager.
 */
package com.garlevel.language;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.graphics.BitmapFont;
import com.garlevel.graphics.FrameSet;
import com.garlevel.ui.EventManager;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.ScrollContainer;
import com.garlevel.ui.TextProvider;
import com.garlevel.ui.UiUtils;
import com.garlevel.ui.control.MultilineTextControl;
import com.garlevel.ui.control.TextControl;
import com.garlevel.util.BitmapManager;
import com.garlevel.util.MathUtil;

import java.util.Vector;

public class LanguageManager implements TextProvider {

	ScrollContainer langMenu;
	int langIndex;
 	/**
 	 * Filled once from "lang_all_flag" in the constructor. getLangName reads it.
 	 */
 	Vector langNames = new Vector();
	public static StringTableReader textReader;
	Vector texts;
	public static boolean initialized = false;
	/**
	 * Static, so every instance and every getText call shares the strings of the most recently
	 * selected language.
	 */
	static public Vector cachedTexts = new Vector();

	/**
	 * Setup runs only while the static initialized is false, so it happens once per process.
	 */
	public LanguageManager() {
		if (!initialized) {
			texts = new Vector();
			textReader = new StringTableReader();
			// Index 0 makes StringTableReader read the first language table of this resource.
			textReader.loadStrings(langNames, "lang_all_flag", 0);
			// The font must exist before buildMenu, which sets its palette and stores it in
			// ResourceCache.
			GameSettings.drawer = new BitmapFont(2, "ARIBLK.TTF", FrontlineSoldierMidlet.getContext());
			GameSettings.drawer.setPaletteIndex(2);
			buildMenu();
			initialized = true;
		}
	}

	private void buildMenu() {

		GameSettings.drawer.setPaletteIndex(2);
		ResourceCache.getInstance().putObject(3, GameSettings.drawer);
		// loadImage returns null if a flag fails to load, and that null is stored as is.
		ResourceCache.getInstance().putBitmap(0, loadImage("en.png"));
		ResourceCache.getInstance().putBitmap(1, loadImage("french.png"));
		ResourceCache.getInstance().putBitmap(2, loadImage("thai.png"));
		ResourceCache.getInstance().putBitmap(4, loadImage("ru.png"));
		ResourceCache.getInstance().putBitmap(5, loadImage("spain.png"));
		ResourceCache.getInstance().putBitmap(6, loadImage("ge.png"));
		ResourceCache.getInstance().putBitmap(7, loadImage("chi.png"));
		ResourceCache.getInstance().putBitmap(8, loadImage("sp.png"));
		
		try {
			// The menu is built from the layout bytes, 240 and 320, the screen size and the music
			// setting.
			this.langMenu = UiUtils.loadScreen(FrameSet.readResource("/lang_selection.menuex",
					FrontlineSoldierMidlet.getContext()), 240, 320,
					GameSettings.screenWidth, GameSettings.screenHeight, GameSettings.musicEnabled);

			// Control ids map to name indices: 4 to 0, 7 to 4, 10 to 2, 13 to 3, 31 to 6, 35 to 7
			// and 39 to 1. Each cast needs that control to exist as a TextControl; otherwise the
			// exception skips every later step in the try, including reinitScreen.
			TextControl textControl = (TextControl) UiUtils.findControlById(langMenu, 4);
			textControl.setText(getLangName(0));
			textControl.setFontIndex(0);

			textControl = (TextControl) UiUtils.findControlById(langMenu, 7);
			textControl.setText(getLangName(4));
			textControl.setFontIndex(0);

			textControl = (TextControl) UiUtils.findControlById(langMenu, 10);
			textControl.setText(getLangName(2));
			textControl.setFontIndex(0);

			textControl = (TextControl) UiUtils.findControlById(langMenu, 13);
			textControl.setText(getLangName(3));
			textControl.setFontIndex(0);

			// spain
			MultilineTextControl multilineTextControl = (MultilineTextControl) UiUtils.findControlById(langMenu, 19);
			// Control 19 gets extra width and a fixed label instead of a name read from the table.
			multilineTextControl.setExtraWidth(GameSettings.scaleByXPercent(14));
			
			multilineTextControl.setText("Español american");
			multilineTextControl.setAlignY(0);

			textControl = (TextControl) UiUtils.findControlById(langMenu, 31);
			textControl.setText(getLangName(6));
			textControl.setFontIndex(0);

			textControl = (TextControl) UiUtils.findControlById(langMenu, 35);
			textControl.setText(getLangName(7));
			textControl.setFontIndex(0);

			textControl = (TextControl) UiUtils.findControlById(langMenu, 39);
			textControl.setText(getLangName(1));
			textControl.setFontIndex(0);

			textControl = (TextControl) UiUtils.findControlById(langMenu, 16);
			textControl.setFontIndex(0);


			// Runs after every text and font index is set.
			UiUtils.reinitScreen(langMenu);

		} catch (Exception e) {
			e.printStackTrace();
		}
		langMenu.setEventListener(new LanguageMenuListener(this));
	}

	public int getLangIndex() {
		return langIndex;
	}

	/**
	 * Passes -1, -1 to BitmapManager.loadBitmap. Any exception is printed and null is returned.
	 */
	public Bitmap loadImage(String imageName) {
		Bitmap temp = null;
		try {

			temp = BitmapManager.loadBitmap(imageName, -1, -1);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp;
	}

	public void setLangIndex(int langIndex) {
		this.langIndex = langIndex;
	}

	/**
	 * Each input handler forwards to a different container method: a press goes to onRelease, a
	 * release to onTap, and a drag to onPress.
	 */
	public void onMenuPress(int x, int y) {
		this.langMenu.onRelease(x, y);
	}

	/**
	 * Maps a control id to a language index: 2 to 0, 5 or 37 to 1, 8 to 2, 11 to 3, 17 to 4, 29 to
	 * 5, 33 to 6. For example, id 17 sets index 4, so table 4 of "alllangtext" is loaded below. An
	 * unlisted id changes neither menu nor state, but the loading below still runs with the
	 * current index.
	 */
	public void selectLanguage(int id) {

		switch (id) {
		case 2:
			this.langMenu.release();
			setLangIndex(0);
			GameStateController.getInstance().setGameState((byte) 15);
			break;
		case 5:
		case 37:
			this.langMenu.release();
			setLangIndex(1);
			GameStateController.getInstance().setGameState((byte) 15);
			break;
		case 8:
			this.langMenu.release();
			setLangIndex(2);
			GameStateController.getInstance().setGameState((byte) 15);
			break;
		case 11:
			this.langMenu.release();
			setLangIndex(3);
			GameStateController.getInstance().setGameState((byte) 15);
			break;
		case 17:
			this.langMenu.release();
			setLangIndex(4);
			GameStateController.getInstance().setGameState((byte) 15);
			break;
		case 29:
			this.langMenu.release();
			setLangIndex(5);
			GameStateController.getInstance().setGameState((byte) 15);
			break;
		case 33:
			this.langMenu.release();
			setLangIndex(6);
			GameStateController.getInstance().setGameState((byte) 15);
			break;
		}
		if (GameSettings.drawer == null) {
			GameSettings.drawer = new BitmapFont(0, "ARIBLK.TTF", FrontlineSoldierMidlet.getContext());
		}
		// The four images must be loaded before their bitmaps and sizes are read below.
		GameSettings.gemImage.load();
		GameSettings.coinImage.load();
		GameSettings.starBig1Image.load();
		GameSettings.starBig0Image.load();

		// Text characters become icons: '|' is the coin at half size, '#' and '*' are the two big
		// stars at quarter size, and '^' is the gem at half size. Example: a 64x64 coin becomes a
		// 32x32 glyph.
		GameSettings.drawer.setGlyphs(new char[]{'|', '#', '*', '^'},
				new Bitmap[] {
						MathUtil.scaleBitmap(GameSettings.coinImage.getBitmap(), GameSettings.coinImage.getWidth()
								>> 1, GameSettings.coinImage.getHeight() >> 1),

						MathUtil.scaleBitmap(GameSettings.starBig0Image.getBitmap(),
								GameSettings.starBig0Image.getWidth() >> 2, GameSettings.starBig0Image.getHeight() >> 2),

						MathUtil.scaleBitmap(GameSettings.starBig1Image.getBitmap(),
								GameSettings.starBig1Image.getWidth() >> 2, GameSettings.starBig1Image.getHeight() >> 2),

						MathUtil.scaleBitmap(GameSettings.gemImage.getBitmap(), GameSettings.gemImage.getWidth() >> 1,
								GameSettings.gemImage.getHeight() >> 1)

				});
		// Strings are appended to the static cachedTexts, so it is emptied first and a second
		// selection replaces the earlier set.
		cachedTexts.removeAllElements();
		textReader.loadStrings(cachedTexts, "alllangtext", this.getLangIndex());
		// Registered only after the strings are loaded, so lookups through EventManager see the
		// new language.
		EventManager.getInstance().setTextProvider(this);
	}

	/**
	 * The chosen language's text of a layout's text id.
	 */
	public String getText(int textId) {
		// Vector.elementAt throws ArrayIndexOutOfBoundsException for an id past the end, including
		// while the vector is still empty before a language is chosen.
		return (String) cachedTexts.elementAt(textId);
	}

	public void draw(Canvas canvas, Paint paint) {
		this.langMenu.render(canvas, paint);

	}

	public String getLangName(int index) {
		// Index is a position in the table read from "lang_all_flag".
		return (String) this.langNames.elementAt(index);
	}

	public void onMenuRelease(int x, int y) {

		this.langMenu.onTap(x, y);

	}

	public void onMenuDrag(int x, int y) {
		this.langMenu.onPress(x, y);

	}

}
