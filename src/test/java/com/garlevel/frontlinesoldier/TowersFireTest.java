/*
 * Plays level 4 and waits up to 1500 frames for an allied CatapultTower to appear. It then holds
 * the right third of the direction pad and waits up to 1500 more frames for a GrenadeShot to
 * appear.
 */
package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertTrue;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.h.projectile.CatapultTower;
import com.garlevel.frontlinesoldier.projectile.GrenadeShot;
import com.garlevel.menu.HudPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Towers on both sides fire.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TowersFireTest {

	/** The allied towers fire at enemies in reach; an enemy tower fires at the soldier walking up. */
	@Test
	public void towersFire() {
		GameHost host = LevelPlay.play(4);
		boolean allied = false;
		for (int i = 0; i < 1500 && !allied; i++) {
			host.frame();
			allied = LevelPlay.count(CatapultTower.class) > 0;
		}
		assertTrue("allied tower", allied);
		HudPanel hud = GameEngine.getInstance().getHudManager();
		// The press is never released, so the soldier keeps walking right toward the enemy tower
		// for the rest of the test.
		host.press(hud.getBaseX() + hud.getButtonWidth() * 5 / 6, hud.getBaseY() + hud.getButtonHeight() / 2);
		boolean enemy = false;
		// The loop also ends if the state leaves 4, which stops it from running on through the
		// full count after play has ended.
		for (int i = 0; i < 1500 && !enemy && GameHost.state() == 4; i++) {
			host.frame();
			enemy = LevelPlay.count(GrenadeShot.class) > 0;
		}
		assertTrue("enemy tower", enemy);
	}
}
