/*
 * Maps button presses on the defeat screen to actions. It handles only event codes 0 and 4 and
 * plays sound 13 for every recognised control. Control 6 requests a rewarded ad and 8 leaves
 * through game state 13. Control 9 restarts through state 21 or 19, depending on the starting
 * level, and 10 switches to state 26. The home and restart paths call owner.close(), which
 * releases the layout and clears the shared ResourceCache; the other two leave the screen loaded.
 */
package com.garlevel.menu;

import com.garlevel.adssdk.AnalyticsEvents;
import com.garlevel.adssdk.rewarded.RewardedAdManager;
import com.garlevel.common.SoundManager;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.ui.EventListener;
import com.garlevel.ui.GameEvent;

class LoseScreenListener implements EventListener {

	final LoseScreen owner;

	LoseScreenListener(LoseScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(GameEvent event) {
		if (event.getCode() != 0
				&& event.getCode() != 4) {
			return;
		}
		switch (event.getTarget().getControlId()) {

		case 6:
			SoundManager.getInstance().play(13);
			RewardedAdManager.getInstance().showOnMainThread();
			AnalyticsEvents.trackResultVideoButton(false);
			break;
		case 8:
			SoundManager.getInstance().play(13);
			SoundManager.getInstance().stopAllSoundsAndMusic();
			AnalyticsEvents.trackResultHomeButton(false);
			GameStateController.getInstance().setGameState((byte) 13);
			if (!SoundManager.getInstance().isSoundDisabled()) {
				SoundManager.getInstance().play(1);
			}
			owner.close();
			break;

		case 9:
			SoundManager.getInstance().play(13);
			// Resets the controller's stateStep to 0 before either state change below.
			GameStateController.getInstance().stateStep = 0;
			AnalyticsEvents.trackResultRestartButton(false);
			// Only starting levels above 5 also stop all audio and may replay sound 1.
			if (StageData.startingLevel > 5) {
				SoundManager.getInstance().stopAllSoundsAndMusic();
				GameStateController.getInstance().setGameState((byte) 21);
				if (!SoundManager.getInstance().isSoundDisabled()) {
					SoundManager.getInstance().play(1);
				}
			} else {
				GameStateController.getInstance().setGameState((byte) 19);
			}
			owner.close();
			break;
		case 10:
			SoundManager.getInstance().play(13);
			GameStateController.getInstance().setGameState((byte) 26);
			break;
		}
	}
}
