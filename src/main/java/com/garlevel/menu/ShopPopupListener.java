/*
 * Handles tap events (code 4) on the shop screen. Ids 2, 12 and 20 buy products 0, 1 and 2, id 28
 * shows a rewarded ad and id 36 runs the page-like action. Id 44 returns to the state saved by
 * GameStateController, and id 47 requests offer content. All other events are ignored.
 */
package com.garlevel.menu;

import com.garlevel.adssdk.rewarded.RewardedAdManager;
import com.garlevel.common.SoundManager;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.ui.EventListener;
import com.garlevel.ui.GameEvent;
import com.garlevel.ui.UiUtils;
import com.garlevel.util.GameActivity;

class ShopPopupListener implements EventListener {
	final ShopPopup shopPopup;

	ShopPopupListener(ShopPopup buildMenu) {
		this.shopPopup = buildMenu;
	}

	@Override
	public void onEvent(GameEvent ge) {
		switch (ge.getCode()) {
		case 4:
			switch (ge.getTarget().getControlId()) {

			case 2:
				SoundManager.getInstance().play(13);
				System.out.println("=========== Buy Xp Get Button 1");
				FrontlineSoldierMidlet.getInstance().purchase(0);
				break;
			case 12:
				SoundManager.getInstance().play(13);
				System.out.println("=========== Buy Xp Get Button 2");
				FrontlineSoldierMidlet.getInstance().purchase(1);
				break;
			case 20:
				SoundManager.getInstance().play(13);
				System.out.println("=========== Buy Xp Get Button 3");
				FrontlineSoldierMidlet.getInstance().purchase(2);
				break;
			case 28:
				SoundManager.getInstance().play(13);
				RewardedAdManager.getInstance().showOnMainThread();
				break;

			case 36:
				SoundManager.getInstance().play(13);
				// The button is disabled and 50 gems are added only when the like call returns
				// true, so a balance of 30 becomes 80. The screen is re-initialised through hide()
				// either way.
				if (FrontlineSoldierMidlet.getInstance().likeFacebookPage()) {
					UiUtils.findControlById(this.shopPopup.menu, 36).setEnabled(false);
					UiUtils.findControlById(this.shopPopup.menu, 36).onEnabledChanged(true);
					GameSettings.addGems(50);
				}
				this.shopPopup.hide();
				break;
			case 44:
				SoundManager.getInstance().play(13);
				// The target comes from GameStateController's return state, so the shop goes back
				// to whichever state stored it.
				GameStateController.getInstance().setGameState(
						GameStateController.getInstance().getReturnState());
				break;

			case 47:
				SoundManager.getInstance().play(13);
				GameActivity.getInstance().requestTapjoyContent();
				break;

			default:
				break;
			}
			break;
		}
	}

}
