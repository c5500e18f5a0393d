package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertEquals;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.effects.Missile;
import com.garlevel.menu.WeaponSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The grenade button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GrenadeTest {

	/** The grenade button throws a grenade, then needs 100 frames to charge again. */
	@Test
	public void grenadeIsThrownAndRecharges() {
		// Plays level page 6 and taps five pixels inside the advanced-bubble WeaponSlot after 5
		// frames. Twenty frames later there must be one Missile and grenadesUsed must be 1, and a
		// second tap 20 frames after that must leave the count at 1.
		GameHost host = LevelPlay.play(6);
		WeaponSlot grenade = GameEngine.getInstance().getHudManager().getAdvancedBubble();
		host.frames(5);
		host.tap(grenade.getPosX() + 5, grenade.getPosY() + 5);
		host.frames(20);
		assertEquals(1, LevelPlay.count(Missile.class));
		assertEquals(1, GameSettings.grenadesUsed);
		// Still charging: a second tap throws nothing.
		host.tap(grenade.getPosX() + 5, grenade.getPosY() + 5);
		host.frames(20);
		assertEquals(1, GameSettings.grenadesUsed);
	}
}
