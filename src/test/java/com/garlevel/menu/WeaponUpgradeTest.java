/*
 * Sets the gems to exactly 100, opens the upgrade screen for level 11 and buys one pistol level
 * through the overlay's confirm (7). It then tries the next level, which fails and leads through
 * the not-enough-gems popup to the shop and back.
 */
package com.garlevel.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.util.MathUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Weapon upgrades: paid with gems, or the not-enough-gems popup leads to the shop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeaponUpgradeTest {

	@Test
	public void upgradeWithEnoughGemsRaisesTheLevelAndOtherwiseOffersTheShop() {
		GameHost host = MenuWalk.start("12");
		GameSettings.addGems(100 - GameSettings.getGems());
		MenuWalk.pickLevel(host, 63);
		assertEquals(21, GameHost.state());
		WeaponUpgradeScreen screen = WeaponUpgradeScreen.getInstance();
		host.tap(GameHost.menuOf(screen), 5);
		host.frames(2);
		assertTrue(WeaponUpgradeScreen.overlayActive);
		host.tap(GameHost.menuOf(screen.getOverlay()), 7);
		host.frames(2);
		assertEquals('1', WeaponUpgradeScreen.levels.charAt(0));
		// The "upgrades" record starts with the same '1' as levels, written at the moment of
		// purchase.
		assertEquals("10000000", new String(MathUtil.loadRecord("upgrades")));
		// With 65 left, the first cost getUpgradeCosts(0)[0] is 35: 100 - 35 = 65.
		assertEquals(100 - StageData.getUpgradeCosts((byte) 0)[0], GameSettings.getGems());

		// The next pistol level costs more than the 65 gems left.
		host.tap(GameHost.menuOf(screen), 5);
		host.frames(2);
		host.tap(GameHost.menuOf(screen.getOverlay()), 7);
		host.frames(2);
		assertEquals('1', WeaponUpgradeScreen.levels.charAt(0));
		assertTrue("not enough gems", screen.getOverlay().active);
		// The not-enough-gems popup is the private "overlay" field inside the upgrade overlay,
		// reached by reflection; its control 2 opens the shop.
		host.tap(GameHost.menuOf(GameHost.field(screen.getOverlay(), "overlay")), 2);
		host.frames(2);
		assertEquals(26, GameHost.state());
		host.tap(GameHost.menuOf(ShopPopup.getInstance()), 44);
		host.frames(2);
		assertEquals(21, GameHost.state());
	}
}
