/*
 * Taps main-menu control 4 while nobody is signed in. It then checks three things: the
 * controller's static leaderboardRequested flag is set, no activity was started, and the state is
 * still 3.
 */
package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garlevel.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The leaderboard button, with nobody signed in (the sign-in stand-in), asks for a sign-in
 * instead of opening the leaderboard; the main menu stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuSignInTest {

	@Test
	public void leaderboardWithoutSignInOpensNothing() {
		GameHost host = new GameHost();
		host.toMainMenu();
		host.tap(GameHost.mainMenu(), 4);
		// The flag shows that the tap reached GameStateController. The null check below shows that
		// the request stopped there and no leaderboard activity was launched.
		assertTrue(GameStateController.leaderboardRequested);
		assertNull(shadowOf(host.activity).getNextStartedActivity());
		assertEquals(3, GameHost.state());
	}
}
