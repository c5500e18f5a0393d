package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.enemy.BattleUnit;
import com.garlevel.frontlinesoldier.enemy.Bunker;
import com.garlevel.frontlinesoldier.enemy.EnemyTurret;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Winning: the enemy base falls, every enemy left dies with it, the level is won (state 9) and the
 * next level is open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelWinTest {

	@Test
	public void destroyingTheEnemyBaseWinsTheLevel() {
		StageData.startingLevel = 5;
		GameHost host = LevelPlay.play(4);
		BattleUnit base = null;
		for (BattleUnit u : GameEngine.getInstance().getGameObjects().getUnits()) {
			if (u instanceof EnemyTurret || u instanceof Bunker) {
				base = u;
			}
		}
		int coins = GameSettings.getCoins();
		// The last shots on the base.
		base.takeDamage(base.getHealth(), base.getTop());
		assertTrue(host.waitFor(9, 600));
		host.frame();
		assertTrue(GameSettings.getCoins() > coins);
		assertEquals(6, StageData.startingLevel);
		host.tap(GameSettings.screenWidth >> 1, GameSettings.screenHeight >> 1);
		assertNotEquals(9, GameHost.state());
		assertEquals(5, GameSettings.pageIndex);
	}
}
