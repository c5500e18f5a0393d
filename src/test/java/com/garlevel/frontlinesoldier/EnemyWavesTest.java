package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertTrue;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.projectile.PathArrow;
import com.garlevel.frontlinesoldier.projectile.StaticBolt;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Enemies arrive in waves and fire.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnemyWavesTest {

	/** Left alone, the level sends its waves from the right and the enemies shoot at the soldier. */
	@Test
	public void enemiesComeInWavesAndShoot() {
		// Plays level page 4 and runs frames until an enemy projectile has been seen and the
		// soldier's health has dropped, or until 1500 frames have passed. It then checks that the
		// wave index has moved, new units have appeared and both events happened.
		GameHost host = LevelPlay.play(4);
		// A set of every unit ever seen, so units that die still count; placed is the starting
		// size.
		Set<Object> enemies = new HashSet<Object>(GameEngine.getInstance().getGameObjects().getUnits());
		int placed = enemies.size();
		int hp = LevelPlay.soldier().getHealth();
		boolean shot = false;
		for (int i = 0; i < 1500 && !(shot && LevelPlay.soldier().getHealth() < hp); i++) {
			host.frame();
			enemies.addAll(GameEngine.getInstance().getGameObjects().getUnits());
			// Because of |=, a projectile that is seen once counts even after it is gone.
			shot |= LevelPlay.count(PathArrow.class) + LevelPlay.count(StaticBolt.class) > 0;
		}
		assertTrue(GameEngine.getInstance().getGameObjects().getWaveIndex() > 0);
		assertTrue(enemies.size() > placed);
		assertTrue("enemy shots", shot);
		assertTrue("soldier hit", LevelPlay.soldier().getHealth() < hp);
	}
}
