/*
 * Turns main-menu control events into game actions. Each event is split first by its code (0, 1 or
 * 4) and then by the id of the control that raised it. Most handled cases play sound 13 and then
 * change the GameStateController state, flip audio, open leaderboards, close sharing or open more
 * apps. The owner reference gives access to the MainMenu container so the sound icon can be
 * updated.
 */
package com.garlevel.menu;

import com.garlevel.adssdk.AnalyticsEvents;
import com.garlevel.adssdk.AppOnAdActivity;
import com.garlevel.facebook.FacebookShareManager;
import com.garlevel.common.SoundManager;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.ui.EventListener;
import com.garlevel.ui.GameEvent;
import com.garlevel.ui.UiUtils;
import com.garlevel.ui.control.ToggleIconControl;
import com.garlevel.util.GameActivity;

class MainMenuListener implements EventListener {

	/**
	 * Used only to reach owner.menu when redrawing the sound toggle icon.
	 */
	final MainMenu owner;

	MainMenuListener(final MainMenu yourController) {
		this.owner = yourController;
	}

	@Override
	public void onEvent(GameEvent pEvent) {
		if(pEvent.getCode()==0){
			switch (pEvent.getTarget().getControlId()) {
			case 2:
				AnalyticsEvents.trackHomePlayPressed();
				
					// Play leads to state 10 when StageData.startingLevel is above 1 and to state
					// 14 otherwise; for example, starting level 1 picks state 14.
					if(StageData.startingLevel > 1){
					GameStateController.getInstance().setGameState((byte) 10);
					}
				else{
					GameStateController.getInstance().setGameState((byte) 14);
				}
				SoundManager.getInstance().play(13);
				break;

			case 6:
				GameStateController.getInstance().setGameState((byte) 10);
				SoundManager.getInstance().play(13);
				break;
				
			default:
				break;
			}
		}else if(pEvent.getCode()==1){
			switch (pEvent.getTarget().getControlId()) {
			case 7:
				SoundManager.getInstance().play(13);
				// Sound and music are flipped together, so they stay in step as long as they
				// started in the same state.
				SoundManager.getInstance().toggleSound();
				SoundManager.getInstance().toggleMusic();
				
				// Sound 1 plays only when this press has turned sound back on.
				if (!SoundManager.getInstance().isSoundDisabled()) {
						SoundManager.getInstance().play(1);
					}
				((ToggleIconControl) UiUtils.findControlById(owner.menu, 7)).setToggled(SoundManager.getInstance().isSoundDisabled());
				break;
				
			default:
				break;
			}
		}else if(pEvent.getCode()==4){
			switch (pEvent.getTarget().getControlId()) {
			case 3:
				SoundManager.getInstance().play(13);
				GameStateController.getInstance().setGameState((byte) 25);
				break;
			
			case 4:
				SoundManager.getInstance().play(13);
				// Set before the sign-in check, so it stays set whether the leaderboard opens now
				// or sign-in is started instead.
				GameStateController.leaderboardRequested = true;
				
				// Signed in: submit the score and open the Play Games list; otherwise sign in first
				if (GameActivity.getInstance().isSignedIn()) {
					// Submits GameSettings.enemiesKilled as the score before the Play Games
					// leaderboard list is opened.
					com.google.android.gms.games.Games.Leaderboards.submitScore(GameActivity.getInstance().getApiClient(),	"YOUR_PLAY_GAMES_ID", GameSettings.enemiesKilled );
					GameActivity.getInstance().startActivityForResult(com.google.android.gms.games.Games.Leaderboards.getAllLeaderboardsIntent(GameActivity.getInstance().getApiClient()), 0);
						
				} else {
					GameActivity.getInstance().beginUserInitiatedSignIn();
				}
				break;
			case 5:
				SoundManager.getInstance().play(13);
				
				FacebookShareManager.getInstance().closeShare();
				break;
				
			case 6:
				SoundManager.getInstance().play(13);
					AppOnAdActivity.adManager.openMoreApps();
				break;
			case 9:
				SoundManager.getInstance().play(13);
				GameStateController.getInstance().setGameState((byte) 26);
				break;
			default:
				break;
			}
		}

	}

}
