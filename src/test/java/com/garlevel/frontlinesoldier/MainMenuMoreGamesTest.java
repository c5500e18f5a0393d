/*
 * Checks two main-menu buttons through GameHost taps and Robolectric's record of started
 * activities. Control 5 must start nothing, and control 6 must start an ACTION_VIEW intent
 * carrying a market search URI. After each tap the state must still be 3, the value toMainMenu
 * leaves behind.
 */
package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.garlevel.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The more-games button opens the store's page of the maker's games; the share button goes to
 * the Facebook stand-in, which shares nothing. The main menu stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuMoreGamesTest {

	@Test
	public void moreGamesOpensTheStoreShareDoesNothing() {
		GameHost host = new GameHost();
		host.toMainMenu();

		host.tap(GameHost.mainMenu(), 5);
		// getNextStartedActivity also removes the intent it returns. A null here proves control 5
		// started nothing, and it leaves the queue empty, so the read after control 6 can only see
		// that tap's intent.
		assertEquals(null, shadowOf(host.activity).getNextStartedActivity());
		assertEquals(3, GameHost.state());

		// The state is read again after this tap, because opening the store must not move the game
		// off the main menu.
		host.tap(GameHost.mainMenu(), 6);
		Intent store = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pub:Sample+Games", store.getDataString());
		assertEquals(3, GameHost.state());
	}
}
