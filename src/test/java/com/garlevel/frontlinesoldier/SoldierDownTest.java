/*
 * Checks how the soldier takes enemy tank shells and how his death ends play. From level 7,
 * shellBlast launches one or two seekers along a line across his body, runs frames until his
 * health changes, then counts frames until the first launched bolt finishes. The test compares
 * those counts and the health lost, then drains his health to one, checks that play (state 4)
 * survives a frame, and expects state 24 after the last point.
 */
package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.effects.EffectManager;
import com.garlevel.frontlinesoldier.projectile.AnimatedBolt;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.util.LinearInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Losing the soldier: a hit hurts once; the hit that takes his last health stops play and offers the
 * revive (24).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoldierDownTest {

	@Test
	public void lastHitOffersTheRevive() {
		GameHost host = LevelPlay.play(7);
		int health = LevelPlay.soldier().getHealth();
		int blast = shellBlast(host, false);
		assertEquals(0, LevelPlay.count(AnimatedBolt.class));
		assertEquals("an enemy tank's shell hurts once, though it stays on him for its blast", health - 7,
				LevelPlay.soldier().getHealth());
		assertEquals("two shells that hit him together each blast as long as one alone", blast,
				shellBlast(host, true));

		// Leaves exactly one health point, so the frame below still runs in play.
		LevelPlay.soldier().takeDamage(LevelPlay.soldier().getHealth() - 1);
		host.frame();
		assertEquals(4, GameHost.state());
		LevelPlay.soldier().takeDamage(1);
		assertEquals(24, GameHost.state());
		assertTrue(LevelPlay.soldier().getHealth() <= 0);
	}

	/**
	 * Frames from an enemy tank's shell hitting the soldier to the end of its blast; with another,
	 * a second shell hits him together with it.
	 */
	private static int shellBlast(GameHost host, boolean another) {
		int health = LevelPlay.soldier().getHealth();
		int y = Soldier.getSoldierScreenY() + Soldier.getBodySize() / 2;
		int shells = another ? 2 : 1;
		for (int i = 0; i < shells; i++) {
			LinearInterpolator shell = new LinearInterpolator();
			// The path runs from 20 pixels left of the soldier to 200 right of him, at the height
			// of his body's middle.
			shell.setRange(Soldier.getSoldierScreenX() - 20, y, Soldier.getSoldierScreenX() + 200, y);
			EffectManager.addSeeker(shell, 0, 7);
		}
		// The shells were just appended, so size minus shells indexes the first of them.
		AnimatedBolt bolt = (AnimatedBolt) EffectManager.getEffects()
				.elementAt(EffectManager.getEffects().size() - shells);
		for (int i = 0; i < 100 && LevelPlay.soldier().getHealth() == health; i++) {
			host.frame();
		}
		int frames = 0;
		// Capped at 100, so a bolt that never finishes yields 100 rather than looping forever.
		for (; frames < 100 && !bolt.isFinished(); frames++) {
			host.frame();
		}
		return frames;
	}
}
