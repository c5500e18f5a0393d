/*
 * From the main menu, item 3 opens the exit confirm (state 25) and exit-menu item 4 closes it
 * (state 3). The back key then opens and closes it the same way, and item 5 finishes the activity.
 */
package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlevel.GameHost;
import com.garlevel.menu.ExitMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The exit confirm opens from the main menu's exit button and from the back key; "no" and the
 * back key close it, "yes" ends the game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExitConfirmTest {

	@Test
	public void noAndBackKeepTheGameYesQuits() {
		GameHost host = new GameHost();
		host.toMainMenu();

		host.tap(GameHost.mainMenu(), 3);
		assertEquals(25, GameHost.state());
		host.tap(GameHost.menuOf(ExitMenu.getInstance()), 4);
		assertEquals(3, GameHost.state());

		// The back key toggles: 3 goes to 25, and 25 goes back to 3, without finishing the
		// activity.
		host.back();
		assertEquals(25, GameHost.state());
		host.back();
		assertEquals(3, GameHost.state());
		assertFalse(host.activity.isFinishing());

		host.back();
		assertEquals(25, GameHost.state());
		host.tap(GameHost.menuOf(ExitMenu.getInstance()), 5);
		assertTrue(host.activity.isFinishing());
	}
}
