/*
 * Builds GameHost and first checks the screen size and scale that were set before any frame ran.
 * It then steps through the start-up states: state 0 with a white pixel and the logo loaded, state
 * 1 within 30 frames with the splash and text drawer ready, and state 2 with the language menu
 * built. The engine must still be null during the splash.
 */
package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.garlevel.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Activity, as Robolectric starts it, shows the logo, then the splash while the start-up
 * loads, then the language menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGameTest {

	@Test
	public void logoThenSplashThenLanguageMenu() {
		GameHost host = new GameHost();
		// The scale is known before anything reads it.
		assertEquals(480, GameSettings.screenWidth);
		assertEquals(320, GameSettings.screenHeight);
		assertEquals(-62, GameSettings.xScalePercent);

		host.frame();
		assertEquals(0, GameHost.state());
		// Pixel (2, 2) sits in the corner, away from the logo, so it shows the background is white
		// after the first frame.
		assertEquals(Color.WHITE, host.screen.getPixel(2, 2));
		assertNotNull(GameSettings.appLogoImage.getBitmap());

		assertTrue(host.waitFor(1, 30));
		host.frames(3);
		assertNotNull(GameSettings.splashImage.getBitmap());
		// The language menu's font is the game's font from now on.
		assertNotNull(GameSettings.drawer);
		// The engine does not exist yet; PickLanguageTest finds it only after a language has been
		// picked.
		assertNull(GameEngine.getInstance());

		assertTrue(host.waitFor(2, 30));
		host.frame();
		// The language manager is read from the game by reflection. A non-null menu means it was
		// built by the time state 2 appeared.
		assertNotNull(GameHost.menuOf(GameHost.field(GameHost.game(), "languageManager")));
	}
}
