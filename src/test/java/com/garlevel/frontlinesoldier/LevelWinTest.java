package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.enemy.BattleUnit;
import com.garlevel.frontlinesoldier.enemy.Bunker;
import com.garlevel.frontlinesoldier.enemy.EnemyTurret;
import com.garlevel.menu.RateUsPopup;
import com.garlevel.util.MathUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Winning: the enemy base falls, every enemy left dies with it, the level is won (state 9) and the
 * next level is open; going on offers the rate-us popup until the player has rated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelWinTest {

	@Test
	public void destroyingTheEnemyBaseWinsTheLevel() {
		// With startingLevel at 5 before page 4 is won, the win is expected to raise it to 6.
		StageData.startingLevel = 5;
		GameHost host = LevelPlay.play(4);
		int coins = GameSettings.getCoins();
		win(host);
		assertTrue(GameSettings.getCoins() > coins);
		assertEquals(6, StageData.startingLevel);

		// Going on offers the rate-us popup first; "later" closes it and the next level starts.
		host.tap(GameSettings.screenWidth >> 1, GameSettings.screenHeight >> 1);
		assertTrue(RateUsPopup.isOpen);
		host.tap(GameHost.menuOf(GameHost.field(GameHost.game(), "rateUs")), 23);
		assertNotEquals(9, GameHost.state());
		assertEquals(5, GameSettings.pageIndex);
		assertNull(shadowOf(host.activity).getNextStartedActivity());

		// The next victory offers it again; "rate" opens the store, and it is not offered again.
		LevelPlay.enter(host, 4);
		win(host);
		host.tap(GameSettings.screenWidth >> 1, GameSettings.screenHeight >> 1);
		host.tap(GameHost.menuOf(GameHost.field(GameHost.game(), "rateUs")), 20);
		assertNotEquals(9, GameHost.state());
		assertTrue(shadowOf(host.activity).getNextStartedActivity().getData().toString().startsWith("market://"));
		assertEquals("1", new String(MathUtil.loadRecord(GameStateController.rateUsKey)));
		LevelPlay.enter(host, 4);
		win(host);
		host.tap(GameSettings.screenWidth >> 1, GameSettings.screenHeight >> 1);
		assertFalse(RateUsPopup.isOpen);
		assertNotEquals(9, GameHost.state());

		// The base grows 250 points a stage: level 16's sits between its neighbours' (5500 / 3).
		LevelPlay.enter(host, 15);
		// Integer division: 5500 / 3 = 1833.
		assertEquals(5500 / 3, base().getMaxHealth());
	}

	/** The last shots on the enemy base: the level is won. */
	private static void win(GameHost host) {
		// Deals damage equal to the base's health at its top, waits for state 9 within the limit
		// of 600 and then runs one more frame.
		BattleUnit base = base();
		base.takeDamage(base.getHealth(), base.getTop());
		assertTrue(host.waitFor(9, 600));
		host.frame();
	}

	private static BattleUnit base() {
		// Keeps the last unit that is an EnemyTurret or a Bunker; the result is null if there is
		// none.
		BattleUnit base = null;
		for (BattleUnit u : GameEngine.getInstance().getGameObjects().getUnits()) {
			if (u instanceof EnemyTurret || u instanceof Bunker) {
				base = u;
			}
		}
		return base;
	}
}
