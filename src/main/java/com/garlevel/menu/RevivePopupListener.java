/*
 * Handles the revive popup's buttons, treating event codes 0 and 4 alike. Control 6 revives either
 * through a rewarded ad or by paying the stage's gem cost, and sends the player to state 26 when
 * gems fall short. Control 7 requests an ad, moves to state 6 and closes the popup. Control 8
 * moves to state 26 without closing it.
 */
package com.garlevel.menu;

import com.garlevel.adssdk.AnalyticsEvents;
import com.garlevel.adssdk.AppOnAdActivity;
import com.garlevel.adssdk.rewarded.RewardedAdManager;
import com.garlevel.common.SoundManager;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.ui.EventListener;
import com.garlevel.ui.GameEvent;

class RevivePopupListener implements EventListener {
	final RevivePopup revivePopup;

	RevivePopupListener(RevivePopup xPopup) {
		this.revivePopup = xPopup;
	}

	@Override
	public void onEvent(GameEvent ge) {
		switch (ge.getCode()) {
		case 0:
		case 4:

			switch (ge.getTarget().getControlId()) {

			case 6:
				// With an ad ready, this listener only tracks the event and shows the ad, and the
				// popup stays open.
				if(!revivePopup.adReady) {
				// The balance must be at least the cost, so having exactly the cost
				// is enough.
				if (GameSettings.getGems() >= StageData.getRewardCoins()) {
					
					
					AnalyticsEvents.trackHeroReviveUsed();
					if (!SoundManager.getInstance().isSoundDisabled()) {
						SoundManager.getInstance().play(0);
					}
					SoundManager.getInstance().play(13);
					GameEngine.getInstance().markRangedTargets();
					// Passes the negative of the damage taken to takeDamage. The player's state is
					// then set to 1, and play resumes in state 4.
					GameEngine.getInstance().getPlayerController().takeDamage(-GameEngine.getInstance().getPlayerController().getDamageTaken());
					GameEngine.getInstance().getPlayerController().setState((byte) 1);
					GameStateController.getInstance().setGameState((byte) 4);
					// Gems are deducted only after the balance check has passed, so 120 gems and a
					// cost of 100 leave 20.
					GameSettings.addGems(-StageData.getRewardCoins());
					revivePopup.close();
				} else {
					
					SoundManager.getInstance().play(13);
					GameStateController.getInstance().setGameState((byte) 26);
				}
				} else {
					AnalyticsEvents.trackHeroReviveUsed();
					RewardedAdManager.getInstance().showOnMainThread();
					
				}
				break;

			case 7:
				SoundManager.getInstance().play(13);
				AppOnAdActivity.adManager.requestAd(1);
				 GameStateController.getInstance().setGameState((byte) 6);
				revivePopup.close();
				break;
			case 8:
				SoundManager.getInstance().play(13);
				GameStateController.getInstance().setGameState((byte) 26);
				break;
			
			
				
			}

			break;
		}

	}
}
