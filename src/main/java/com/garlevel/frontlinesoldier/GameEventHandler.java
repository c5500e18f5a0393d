/*
 * Turns UI events into game-state changes through the shared GameStateController. Code 0 handles
 * control 1: two sounds play, then the state becomes 16 if MessageOverlay.active is set and 4
 * otherwise. Code 4 handles controls 3, 4 and 5 of the pause menu. Control 3 logs a restart and
 * moves to state 19. Control 4 flips the sound setting. Control 5 logs a home action, moves to
 * state 13 and releases the menu screen.
 */
package com.garlevel.frontlinesoldier;

import com.garlevel.adssdk.AnalyticsEvents;
import com.garlevel.frontlinesoldier.overlay.MessageOverlay;
import com.garlevel.common.SoundManager;
import com.garlevel.ui.EventListener;
import com.garlevel.ui.GameEvent;
import com.garlevel.ui.UiUtils;
import com.garlevel.ui.control.ToggleIconControl;

class GameEventHandler implements com.garlevel.ui.EventListener {

	final GameStateController controller;

	GameEventHandler(GameStateController controller) {
		this.controller = controller;
	}

	@Override
	public void onEvent(GameEvent paramGameEvent) {
		int c = paramGameEvent.getCode();

		if (c == 0) {
			switch (paramGameEvent.getTarget().getControlId()) {
			case 1:
				SoundManager.getInstance().play(0);
                SoundManager.getInstance().play(13);
				if (MessageOverlay.active) {
					controller.setGameState((byte) 16);
				} else {
					controller.setGameState((byte) 4);
				}
				break;
			}
		} else if (c == 4) {
			switch (paramGameEvent.getTarget().getControlId()) {
			case 3:
                SoundManager.getInstance().play(13);
				AnalyticsEvents.trackPauseRestart();
				controller.setGameState((byte) 19);
				// stateStep is cleared after the state is set, so state 19 begins at its first
				// step.
				controller.stateStep = 0;
				break;
			case 4:
                SoundManager.getInstance().play(13);
                SoundManager.getInstance().toggleSound();
                SoundManager.getInstance().stopAllSoundsAndMusic();

                ((ToggleIconControl) UiUtils.findControlById(controller.menuScreen, 4)).setToggled(!SoundManager.getInstance().isSoundDisabled());

                // The click sound plays only when sound is now on, and only after
                // stopAllSoundsAndMusic has run.
                if (!SoundManager.getInstance().isSoundDisabled()) {
                    SoundManager.getInstance().play(0);
                }
                break;
			case 5:
                SoundManager.getInstance().play(13);
				AnalyticsEvents.trackPauseHome();
				controller.setGameState((byte) 13);
				controller.releaseMenuScreen();
				break;
			
			}
		}
	}

}
