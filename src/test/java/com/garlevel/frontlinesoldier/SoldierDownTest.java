package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Losing the soldier: the hit that takes his last health stops play and offers the revive (24).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoldierDownTest {

	@Test
	public void lastHitOffersTheRevive() {
		GameHost host = LevelPlay.play(7);
		LevelPlay.soldier().takeDamage(LevelPlay.soldier().getHealth() - 1);
		host.frame();
		assertEquals(4, GameHost.state());
		LevelPlay.soldier().takeDamage(1);
		assertEquals(24, GameHost.state());
		assertTrue(LevelPlay.soldier().getHealth() <= 0);
	}
}
