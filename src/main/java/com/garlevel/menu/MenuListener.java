/*
 * Handles taps on the not-enough-gems screen. A tap event (code 4) on control 2 plays sound 13,
 * moves the game to state 26 and deactivates the weapon upgrade overlay. Every other event or
 * control is ignored.
 */
package com.garlevel.menu;

import com.garlevel.common.SoundManager;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.ui.EventListener;
import com.garlevel.ui.GameEvent;

class MenuListener implements EventListener {
	final NotEnoughGemsScreen menu;

	MenuListener(NotEnoughGemsScreen menu) {
		this.menu = menu;
	}

	@Override
	public void onEvent(GameEvent ge) {
		
		switch (ge.getCode()) {
		
		case 4: {
			switch (ge.getTarget().getControlId()) {
			
			
			
			case 2 : { 
				SoundManager.getInstance().play(13);
				GameStateController.getInstance().setGameState((byte) 26);
				WeaponUpgradeScreen.getInstance().getOverlay().active = false;
				break;
			}
			
		
			
			
			}
		
			
			break;
		}
		
		}
	}

}
