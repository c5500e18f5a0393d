/*
 * Reaches a running level through MenuWalk and kills the soldier with damage far above his health.
 * It declines the revive popup (state 24), then follows the lose screen (6) into replay (19, then
 * 23).
 */
package com.garlevel.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.GameHost;
import com.garlevel.util.MathUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Revive declined: the lose screen counts the loss, and replay restarts the level.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoseReplayTest {

	@Test
	public void declinedReviveShowsTheLoseScreenAndReplayRestarts() {
		GameHost host = MenuWalk.start("3");
		MenuWalk.pickLevel(host, 9);
		MenuWalk.playFromLoadout(host);
		MenuWalk.soldier().takeDamage(100000);
		host.frames(15);
		assertEquals(24, GameHost.state());
		host.tap(GameHost.menuOf(RevivePopup.getInstance()), 7);
		host.frames(2);
		assertEquals(6, GameHost.state());
		// The loss is already counted in the record by the time the lose screen shows.
		assertEquals("1", new String(MathUtil.loadRecord("losecount1")));
		host.tap(GameHost.menuOf(LoseScreen.getInstance()), 9);
		host.frames(2);
		assertEquals(19, GameHost.state());
		assertTrue(host.waitFor(23, 300));
		// Full health again shows that replay starts the level afresh rather than resuming the
		// dead soldier.
		assertEquals(MenuWalk.soldier().getMaxHealth(), MenuWalk.soldier().getHealth());
	}
}
