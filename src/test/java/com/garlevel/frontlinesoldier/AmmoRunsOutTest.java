/*
 * Weapon 3 is chosen through ShotIcon.shotType before level 7 is entered. The test then fires with
 * press, one frame and release at a fixed point until the ammo reaches 0, and checks that the
 * attack state is back to 0 and the info bubble is hidden. One more shot must add a HomingSprite
 * and leave the ammo at 0.
 */
package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.effects.HomingSprite;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.ui.gauge.ShotIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Out of ammo: the last round of the special weapon hands the soldier back his pistol, which
 * keeps firing without ammo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AmmoRunsOutTest {

	@Test
	public void lastRoundFallsBackToThePistol() {
		GameHost host = new GameHost();
		host.toMainMenu();
		ShotIcon.shotType = 3;
		LevelPlay.enter(host, 7);
		Soldier soldier = LevelPlay.soldier();
		// Shots are spaced eight frames apart; the cap of 100 ends the loop even if the ammo never
		// drops, and the assertion below then reports the failure.
		for (int i = 0; i < 100 && soldier.getAmmo() > 0; i++) {
			host.frames(8);
			host.press(380, 150);
			host.frame();
			host.release(380, 150);
		}
		assertEquals(0, soldier.getAmmo());
		assertEquals(0, soldier.getAttackState());
		assertFalse(GameEngine.getInstance().getHudManager().getBubble().isShowInfo());

		host.frames(10);
		// The count is taken just before the shot, so only the bullet that shot adds is measured.
		int bullets = LevelPlay.count(HomingSprite.class);
		host.press(380, 150);
		host.frame();
		host.release(380, 150);
		assertEquals(bullets + 1, LevelPlay.count(HomingSprite.class));
		assertEquals(0, soldier.getAmmo());
	}
}
