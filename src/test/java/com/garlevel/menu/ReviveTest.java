/*
 * Plays level 11, kills the soldier, tops the gems up to exactly the revive price and pays with
 * revive button 6, expecting state 4 with full health.
 */
package com.garlevel.menu;

import static org.junit.Assert.assertEquals;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.StageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The soldier dies: a revive paid with gems puts him back in the level.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviveTest {

	@Test
	public void reviveWithGemsResumesTheLevel() {
		GameHost host = MenuWalk.playLevel11();
		MenuWalk.soldier().takeDamage(100000);
		host.frames(15);
		assertEquals(24, GameHost.state());
		// addGems(price - current) leaves exactly the price: with 40 held and a price of 60 it
		// adds 20. The price is read from StageData.getRewardCoins().
		GameSettings.addGems(StageData.getRewardCoins() - GameSettings.getGems());
		host.tap(GameHost.menuOf(RevivePopup.getInstance()), 6);
		host.frames(2);
		assertEquals(4, GameHost.state());
		assertEquals(MenuWalk.soldier().getMaxHealth(), MenuWalk.soldier().getHealth());
		assertEquals("exactly the price is enough", 0, GameSettings.getGems());
	}
}
