package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garlevel.GameHost;
import com.garlevel.common.SoundManager;
import com.garlevel.language.LanguageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A language picked on the language menu loads that language's strings; the game then loads
 * what every later screen uses and opens the main menu with its music.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickLanguageTest {

	@Test
	public void frenchLeadsToTheMainMenu() {
		GameHost host = new GameHost();
		assertTrue(host.waitFor(2, 100));
		host.frame();
		LanguageManager languages = (LanguageManager) GameHost.field(GameHost.game(), "languageManager");

		// Button 5 is French, language 1.
		host.tap(GameHost.menuOf(languages), 5);

		assertEquals(1, languages.getLangIndex());
		assertEquals(18, LanguageManager.cachedTexts.size());
		assertEquals("PLAY", LanguageManager.cachedTexts.elementAt(0));
		assertTrue(host.waitFor(3, 5));
		assertNotNull(GameHost.field(GameHost.game(), "mainMenu"));
		assertNotNull(GameEngine.getInstance());
		assertNotNull(GameStateController.missionMenu);
		assertNotNull(GameSettings.backgroundBitmap);
		assertNotNull(GameSettings.cachedBitmapE);
		assertTrue(SoundManager.getInstance().isPlaying2(1));
	}
}
