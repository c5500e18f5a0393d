/*
 * Starts level 11 through MenuWalk and empties the soldier's ammo. A tap on the HUD weapon slot
 * must then open state 27. With 100 gems added, control 7 must refill the ammo to the weapon's
 * cost value, charge StageData.getStartingAmmo() gems and return to state 4. A second empty tap
 * reopens the offer, and the back key closes it.
 */
package com.garlevel.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.frontlinesoldier.soldier.Soldier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The weapon button with no ammo opens the ammo refill, paid with gems; the back key closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AmmoRefillTest {

	@Test
	public void emptyWeaponOffersAnAmmoRefillForGems() {
		GameHost host = MenuWalk.playLevel11();
		Soldier soldier = MenuWalk.soldier();
		int full = soldier.getAmmo();
		// Adding the negative of the current ammo brings it to exactly zero, the condition for the
		// tap to open the refill.
		soldier.addAmmo(-full);
		WeaponSlot weapon = GameEngine.getInstance().getHudManager().getBubble();
		host.tap(weapon.getPosX() + 5, weapon.getPosY() + 5);
		host.frames(2);
		assertEquals(27, GameHost.state());
		// Gems are added before the purchase so the price can be paid whatever balance the player
		// had.
		GameSettings.addGems(100);
		int gems = GameSettings.getGems();
		host.tap(GameHost.menuOf(AmmoRefillMenu.getInstance()), 7);
		host.frames(2);
		assertEquals(4, GameHost.state());
		assertEquals(StageData.getWeaponCost(Soldier.weaponType), soldier.getAmmo());
		assertEquals(gems - StageData.getStartingAmmo(), GameSettings.getGems());
		// The starting ammo must not have been zero; otherwise emptying the weapon would not have
		// changed anything.
		assertFalse(full == 0);

		soldier.addAmmo(-soldier.getAmmo());
		host.tap(weapon.getPosX() + 5, weapon.getPosY() + 5);
		host.frames(2);
		assertEquals(27, GameHost.state());
		// The back key is sent while state 27 is open. Five frames later play must be back in
		// state 4, without any purchase.
		host.back();
		host.frames(5);
		assertEquals("the back key closes the offer and play goes on", 4, GameHost.state());
	}
}
