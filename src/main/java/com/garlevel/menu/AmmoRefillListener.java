/*
 * Handles the ammo refill popup's two buttons for event codes 0 and 4. Control 7 buys ammo with
 * gems and control 6 closes the popup; both return the game to state 4 and destroy the menu that
 * owns this listener.
 */
package com.garlevel.menu;

import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.common.SoundManager;
import com.garlevel.ui.EventListener;
import com.garlevel.ui.GameEvent;

class AmmoRefillListener implements EventListener {

	final AmmoRefillMenu	menu;

	AmmoRefillListener(AmmoRefillMenu menu1) {
		menu = menu1;
	}

	@Override
	public void onEvent(GameEvent event) {

		// Both event codes run the same switch, so a control reacts the same way to either.
		if (event.getCode() == 0
				|| event.getCode() == 4)
		
			switch (event.getTarget().getControlId()) {

				case 7 :
					SoundManager.getInstance().play(13);
					// The player must have at least the price in gems; with less they are sent to
					// state 26 instead.
					if (GameSettings.getGems() >= StageData
							.getStartingAmmo()) {
						// The amount added comes from StageData.getWeaponCost for the current
						// Soldier.weaponType, while the check above and the deduction below use
						// StageData.getStartingAmmo.
						GameEngine
								.getInstance()
								.getPlayerController()
								.addAmmo(
										StageData
												.getWeaponCost(Soldier.weaponType));
						GameEngine.getInstance().getPlayerController()
								.setState((byte) 1);
						GameStateController.getInstance().setGameState( (byte) 4 );
						GameSettings.addGems(-StageData
								.getStartingAmmo());
						// destroy() releases the popup screen and clears every ResourceCache slot;
						// the branch for too few gems leaves the popup loaded.
						menu.destroy();
					} else {
						GameStateController.getInstance().setGameState((byte) 26);
					}
					break;

				case 6 :
					SoundManager.getInstance().play(13);
					GameStateController.getInstance().setGameState( (byte) 4 );
					menu.destroy();
					break;

			}
	}

}
