/*
 * Handles the weapon upgrade screen's events. For event code 0, control 2 moves to state 22 and
 * clears unlockPending, control 1 moves to state 10, and both pause the screen. For tap events
 * (code 4), controls select a level on the screen's overlay, and control 61 moves to state 26.
 */
package com.garlevel.menu;

import com.garlevel.common.SoundManager;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.ui.EventListener;
import com.garlevel.ui.GameEvent;

class WeaponMenuListener implements EventListener {
	final WeaponUpgradeScreen weaponMenu;

	WeaponMenuListener(WeaponUpgradeScreen weaponMenu) {
		this.weaponMenu = weaponMenu;
	}

	@Override
	public void onEvent(GameEvent ge) {
		switch (ge.getCode()) {
		case 0:
			switch (ge.getTarget().getControlId()) {
			case 2:
				SoundManager.getInstance().play(13);
				GameStateController.getInstance().setGameState((byte) 22);
				// unlockPending is cleared only on this path, before pause() runs.
				this.weaponMenu.unlockPending = false;
				this.weaponMenu.pause();
				break;

			case 1:
				SoundManager.getInstance().play(13);
				GameStateController.getInstance().setGameState((byte) 10);
				this.weaponMenu.pause();
				break;

			}

			break;

		case 4:

			switch (ge.getTarget().getControlId()) {

			case 5:
				SoundManager.getInstance().play(13);
				// Control ids 5, 13, 21, 29, 37, 45 and 53 map, in that order, to overlay levels
				// 0, 1, 2, 4, 5, 6 and 7.
				this.weaponMenu.overlay.selectLevel((byte) 0);
				break;

			case 13:
				SoundManager.getInstance().play(13);
				this.weaponMenu.overlay.selectLevel((byte) 1);
				break;
			case 21:
				SoundManager.getInstance().play(13);
				this.weaponMenu.overlay.selectLevel((byte) 2);
				break;
			
			case 29:
				SoundManager.getInstance().play(13);
				this.weaponMenu.overlay.selectLevel((byte) 4);
				break;
			case 37:
				SoundManager.getInstance().play(13);
				this.weaponMenu.overlay.selectLevel((byte) 5);
				break;
			case 45:
				SoundManager.getInstance().play(13);
				this.weaponMenu.overlay.selectLevel((byte) 6);
				break;
			case 53:
				SoundManager.getInstance().play(13);
				this.weaponMenu.overlay.selectLevel((byte) 7);
				break;
			case 61:
				SoundManager.getInstance().play(13);
				GameStateController.getInstance().setGameState((byte) 26);
				break;

			}
		}

	}
}
