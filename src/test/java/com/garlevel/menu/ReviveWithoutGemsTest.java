/*
 * Takes the same path as ReviveTest, but with gems one below the price, set before the death; the
 * revive tap must open the shop (26) and leave the soldier dead.
 */
package com.garlevel.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.StageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A revive needs at least its price in gems; otherwise the shop opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviveWithoutGemsTest {

	@Test
	public void reviveWithoutGemsOffersTheShop() {
		GameHost host = MenuWalk.playLevel11();
		GameSettings.addGems(StageData.getRewardCoins() - 1 - GameSettings.getGems());
		MenuWalk.soldier().takeDamage(100000);
		host.frames(15);
		host.tap(GameHost.menuOf(RevivePopup.getInstance()), 6);
		host.frames(2);
		assertEquals("one gem short is not enough", 26, GameHost.state());
		// Health still at or below zero shows that no revive happened on the way to the shop.
		assertTrue(MenuWalk.soldier().getHealth() <= 0);
	}
}
