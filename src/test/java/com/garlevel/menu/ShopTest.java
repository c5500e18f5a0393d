/*
 * Opens the shop with main menu button 9 and taps purchase item 2, expecting the refusal toast
 * with the gem count unchanged, then closes the shop with control 44.
 */
package com.garlevel.menu;

import static org.junit.Assert.assertEquals;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The shop from the main menu: the store (stand-in) refuses the purchase; back returns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {

	@Test
	public void shopPurchaseIsRefusedByTheStoreAndBackReturns() {
		GameHost host = MenuWalk.start(null);
		int gems = GameSettings.getGems();
		host.tap(GameHost.mainMenu(), 9);
		host.frames(2);
		assertEquals(26, GameHost.state());
		host.tap(GameHost.menuOf(ShopPopup.getInstance()), 2);
		host.frames(2);
		assertEquals("Purchase Failed", ShadowToast.getTextOfLatestToast());
		assertEquals(gems, GameSettings.getGems());
		host.tap(GameHost.menuOf(ShopPopup.getInstance()), 44);
		host.frames(2);
		// Here back leads to the main menu; WeaponUpgradeTest sees it return to 21 from the
		// upgrade screen, so the shop goes back to where it was opened from.
		assertEquals(3, GameHost.state());
	}
}
