/*
 * Receives events from the help popup and reacts only to codes 0 and 4; no control id triggers an
 * action.
 */
package com.garlevel.menu;

import com.garlevel.ui.EventListener;
import com.garlevel.ui.GameEvent;

class HelpScreenListener implements EventListener {

	final HelpScreen2 owner;

	HelpScreenListener(HelpScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(GameEvent event) {
		if (event.getCode() != 0
				&& event.getCode() != 4) {
			return;
		}
		switch (event.getTarget().getControlId()) {
		case 0:
			break;
		}
	}
}
