package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.effects.EffectManager;
import com.garlevel.frontlinesoldier.effects.HomingFlare;
import com.garlevel.frontlinesoldier.effects.HomingRocket;
import com.garlevel.frontlinesoldier.effects.HomingSprite;
import com.garlevel.frontlinesoldier.effects.Missile;
import com.garlevel.ui.gauge.ShotIcon;
import com.garlevel.widget.TouchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Firing: each weapon the player can pick shoots at the point the finger aims at, and FIRE fires.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FireWeaponsTest {

	/** Each weapon the player can pick: aim with a finger, let go, and the shot leaves the gun. */
	@Test
	public void everyWeaponFiresAtTheAimPoint() {
		// For each weapon 0..6, shotType is set, level page 4 is entered again, the attack state
		// must match, and after 40 frames one shot is fired with press, frame and release at (380,
		// 150). shot and shots give each weapon's expected effect class and how many new effects
		// one shot adds; for example, weapon 2 must add five HomingFlare effects. Weapons 4 and 6
		// have no class, so their count check is skipped, and weapon 6 is instead checked through
		// the lightning items.
		GameHost host = new GameHost();
		host.toMainMenu();
		Class<?>[] shot = {HomingSprite.class, HomingSprite.class, HomingFlare.class, Missile.class, null,
				HomingRocket.class, null};
		int[] shots = {1, 2, 5, 1, 0, 1, 0};
		for (int w = 0; w <= 6; w++) {
			ShotIcon.shotType = (byte) w;
			LevelPlay.enter(host, 4);
			assertEquals(w, LevelPlay.soldier().getAttackState());
			host.frames(40);
			int ammo = LevelPlay.soldier().getAmmo();
			// No effect class means the count stays 0 and goes unused.
			int before = shot[w] == null ? 0 : LevelPlay.count(shot[w]);
			int lasers = EffectManager.getLightning().getItems().size();
			host.press(380, 150);
			host.frame();
			host.release(380, 150);
			if (shot[w] != null) {
				assertEquals("weapon " + w, before + shots[w], LevelPlay.count(shot[w]));
			}
			if (w == 6) {
				assertEquals(lasers + 1, EffectManager.getLightning().getItems().size());
			}
			// The pistol has no ammo count; every other weapon spends one round a shot.
			assertEquals("weapon " + w, w == 0 ? ammo : ammo - 1, LevelPlay.soldier().getAmmo());
			if (w == 3) {
				// Aimed at the muzzle itself, the grenade still leaves the gun.
				host.frames(40);
				int grenades = LevelPlay.count(Missile.class);
				// muzzleX and muzzleY are read by reflection through GameHost.field, so renaming
				// those fields breaks this test.
				int muzzleX = (Integer) GameHost.field(LevelPlay.soldier(), "muzzleX");
				int muzzleY = (Integer) GameHost.field(LevelPlay.soldier(), "muzzleY");
				host.press(muzzleX, muzzleY);
				host.frame();
				host.release(muzzleX, muzzleY);
				assertEquals(grenades + 1, LevelPlay.count(Missile.class));
			}
			if (w == 1) {
				// FIRE, pressed at its centre, fires: the weapon button beside it is not hit.
				TouchButton fire = LevelPlay.soldier().getBulletManager();
				// The centre is x + size/2 and y + height/2; holding it for 10 frames must spend
				// at least one round beyond the aimed shot, so ammo ends below ammo - 1.
				host.press(fire.getX() + fire.getSize() / 2, fire.getY() + fire.getHeight() / 2);
				host.frames(10);
				host.release(fire.getX() + fire.getSize() / 2, fire.getY() + fire.getHeight() / 2);
				assertEquals(1, LevelPlay.soldier().getAttackState());
				assertTrue(LevelPlay.soldier().getAmmo() < ammo - 1);
			}
		}
	}
}
