/*
 * Level page 4 is played through LevelPlay. The player's Tower is found among the unit manager's
 * units and given damage equal to its health, and the test expects state 6 within the waitFor
 * limit of 600.
 */
package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertTrue;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.units.Tower;
import com.garlevel.frontlinesoldier.units.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Losing the base: when the player's base falls it sinks, and the level is lost (8, then the lose
 * screen, 6).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseLostTest {

	@Test
	public void fallenBaseLosesTheLevel() {
		GameHost host = LevelPlay.play(4);
		// The loop keeps the last Tower if there is more than one.
		Tower base = null;
		for (Unit u : GameEngine.getInstance().getUnitManager().getUnits()) {
			if (u instanceof Tower) {
				base = (Tower) u;
			}
		}
		// The enemies' last hits on it.
		base.takeDamage(base.getHealth());
		assertTrue(host.waitFor(6, 600));
	}
}
