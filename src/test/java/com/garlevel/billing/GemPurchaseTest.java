/*
 * The game is driven to state 3 through taps, forced into state 26 and advanced by one frame
 * before the gem count is read. onPurchased is then called directly, standing for the store's
 * callback, with the product id for index 1, and the main looper is idled so the grant and the
 * toast run. The result is checked through GameSettings, ShadowToast and the last "Gems Purchased"
 * FlurryAgent message.
 */
package com.garlevel.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Gem packs: the store here answers every purchase unpaid; a paid purchase (the store's callback)
 * grants the pack and is logged to analytics with its parameters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GemPurchaseTest {

	@Test
	public void paidPackInTheShopGrantsItsGemsAndIsLogged() {
		GameHost host = new GameHost();
		assertTrue(host.waitFor(2, 200));
		host.tap(120, 70);
		assertTrue(host.waitFor(3, 200));
		GameHost.game().setGameState((byte) 26);
		host.frame();
		// The count is read after the frame, so only the purchase can change it.
		int gems = GameSettings.getGems();

		host.activity.onPurchased(host.activity.getProductId(1));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(gems + 3500, GameSettings.getGems());
		assertEquals("Thanks for the purchase.", ShadowToast.getTextOfLatestToast());
		String event = null;
		// The loop keeps the last matching message, so an earlier event cannot satisfy the check.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
			if (item.msg.startsWith("Gems Purchased")) {
				event = item.msg;
			}
		}
		// The logged total is the count from before the grant: with 100 gems before, the event
		// says "gems total=100" while getGems returns 3600.
		assertTrue(event, event.contains("purchase id=1") && event.contains("gems total=" + gems));
	}
}
