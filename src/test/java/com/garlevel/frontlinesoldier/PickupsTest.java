/*
 * Plays level 4 and tests both pickup kinds with walkIntoDrop. That helper picks an on-screen
 * enemy, sets its effectType to the drop code and kills it. It then steers the soldier with the
 * direction pad toward the drop's targetX until a supplied check passes. Health is lowered first,
 * and ammo is spent with three screen presses, so each pickup has room to raise its value.
 */
package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertTrue;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.enemy.BattleUnit;
import com.garlevel.frontlinesoldier.enemy.EnemyTurret;
import com.garlevel.frontlinesoldier.enemy.SniperTower;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.menu.HudPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Vector;

/**
 * Pickups: an enemy carrying a drop leaves it when killed; walking into it heals (health) or
 * refills the special weapon (ammo).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickupsTest {

	@Test
	public void healthAndAmmoPickups() {
		GameHost host = LevelPlay.play(4);
		Soldier soldier = LevelPlay.soldier();
		// Hurt by the enemies.
		soldier.takeDamage(100);
		int hp = soldier.getHealth();
		// The supplier captures the health value from before the walk, so it reports true only
		// once the pickup has raised health above it.
		assertTrue(walkIntoDrop(host, (byte) 0, () -> soldier.getHealth() > hp));
		// A few rounds spent.
		for (int i = 0; i < 3; i++) {
			host.frames(40);
			host.press(380, 150);
			host.frame();
			host.release(380, 150);
		}
		int ammo = soldier.getAmmo();
		// Ammo must sit below StageData.getWeaponCost for the current weapon; otherwise the refill
		// could not be seen. After a refill, AmmoRefillTest expects getAmmo to equal this same
		// value.
		assertTrue(ammo < StageData.getWeaponCost(Soldier.weaponType));
		assertTrue(walkIntoDrop(host, (byte) 1, () -> soldier.getAmmo() > ammo));
	}

	/**
	 * Waits for an enemy to come on screen, gives it the drop the wave table's 'H' (0) or 'A' (1)
	 * gives, kills it as a shot would, then walks the soldier to where the drop falls.
	 */
	static boolean walkIntoDrop(GameHost host, byte drop, java.util.function.BooleanSupplier picked) {
		BattleUnit enemy = null;
		// The search runs for up to 1500 frames. Each frame scans every unit and keeps the last
		// one that is not in state 2, is not an EnemyTurret or SniperTower, and lies strictly
		// inside the screen after the scroll is subtracted.
		for (int i = 0; i < 1500 && enemy == null; i++) {
			host.frame();
			for (BattleUnit u : GameEngine.getInstance().getGameObjects().getUnits()) {
				// Screen x is the unit's left edge minus the stage scroll. For example, left 700
				// with scroll 400 gives 300, which is inside a 480-wide screen.
				int x = u.getLeft() - GameSettings.stageScrollX;
				if (u.getState() != 2 && !(u instanceof EnemyTurret || u instanceof SniperTower) && x > 0
						&& x < GameSettings.screenWidth) {
					enemy = u;
				}
			}
		}
		enemy.effectType = drop;
		enemy.takeDamage(enemy.getHealth(), enemy.getTop());
		// The particle manager's projectiles vector is read once and stays live, so the loops
		// below see drops appear and vanish without fetching it again.
		Vector<?> drops = (Vector<?>) GameHost.field(GameEngine.getInstance().getParticleManager(), "projectiles");
		for (int i = 0; i < 200 && drops.isEmpty(); i++) {
			host.frame();
		}
		HudPanel hud = GameEngine.getInstance().getHudManager();
		int y = hud.getBaseY() + hud.getButtonHeight() / 2;
		// Each step reads the first drop's targetX and holds the right or left third of the pad
		// for one frame. For example, target 300 with the soldier at 240 gives +60, so the soldier
		// walks right. The walk stops after 400 steps, once picked is true, or with false if the
		// drop list empties first.
		for (int i = 0; i < 400 && !picked.getAsBoolean(); i++) {
			if (drops.isEmpty()) {
				return false;
			}
			int to = (Integer) GameHost.field(drops.elementAt(0), "targetX");
			int x = to - Soldier.getSoldierScreenX() > 0 ? hud.getBaseX() + hud.getButtonWidth() * 5 / 6
					: hud.getBaseX() + hud.getButtonWidth() / 6;
			host.press(x, y);
			host.frame();
			host.release(x, y);
		}
		return picked.getAsBoolean();
	}
}
