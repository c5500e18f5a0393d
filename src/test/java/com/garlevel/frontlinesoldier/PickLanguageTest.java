/*
 * Waits for the language menu, which is state 2, and taps the French card on it. It then checks
 * that the language manager's index changed and that the main menu (state 3) follows within five
 * frames. It also checks that the PLAY label is in French, that the engine, mission menu and
 * shared bitmaps now exist, and that track 1 is playing.
 */
package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garlevel.GameHost;
import com.garlevel.common.SoundManager;
import com.garlevel.language.LanguageManager;
import com.garlevel.ui.UiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A language picked on the language menu loads that language's strings; the game then loads
 * what every later screen uses and opens the main menu, in that language, with its music.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickLanguageTest {

	@Test
	public void frenchLeadsToTheMainMenu() {
		GameHost host = new GameHost();
		// One extra frame runs after state 2 is reached, before the language menu is looked up and
		// tapped.
		assertTrue(host.waitFor(2, 100));
		host.frame();
		LanguageManager languages = (LanguageManager) GameHost.field(GameHost.game(), "languageManager");

		// Card 17 is French, the fifth set: the main menu shows its words.
		host.tap(GameHost.menuOf(languages), 17);

		assertEquals(4, languages.getLangIndex());
		// Only 5 frames are allowed between the tap and state 3, so loading after the pick must
		// finish almost at once.
		assertTrue(host.waitFor(3, 5));
		// The label of control 2 is read from its private text field. "JOUER" can only be there if
		// the French strings were loaded before the main menu was built.
		assertEquals("JOUER", GameHost.field(UiUtils.findControlById(GameHost.mainMenu(), 2), "text"));
		assertNotNull(GameHost.field(GameHost.game(), "mainMenu"));
		assertNotNull(GameEngine.getInstance());
		assertNotNull(GameStateController.missionMenu);
		assertNotNull(GameSettings.backgroundBitmap);
		assertNotNull(GameSettings.cachedBitmapE);
		assertTrue(SoundManager.getInstance().isPlaying(1));
	}
}
