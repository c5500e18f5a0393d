/*
 * Reacts to taps on the rate-us popup. Control 20 records that the player agreed to rate, opens
 * the store page and then closes the popup. Control 23 only closes it.
 */
package com.garlevel.menu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.garlevel.common.SoundManager;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.ui.EventListener;
import com.garlevel.ui.GameEvent;
import com.garlevel.util.MathUtil;

class RateUsListener implements EventListener {
	final RateUsPopup popup;

	RateUsListener(RateUsPopup rateUs) {
		this.popup = rateUs;
	}

	@Override
	public void onEvent(GameEvent ge) {
		switch (ge.getCode()) {
			case 4:
				switch (ge.getTarget().getControlId()) {
				case 20:
					SoundManager.getInstance().play(13);
					RateUsPopup.showRateUs = false;
					// The static flag is cleared and "1" is stored under rateUsKey before the
					// store is launched, so both are set even when no app can open the page.
					MathUtil.saveRecord(GameStateController.rateUsKey, "1".getBytes());
					try {
						FrontlineSoldierMidlet.getInstance()
								.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.garlevel.frontlinesoldier")));
					} catch (ActivityNotFoundException e) {
						// No app on the device can open the store page.
					}
					// falls through: the popup closes after the store opens
				case 23:
					SoundManager.getInstance().play(13);
					this.popup.close();
					break;
				default:
				}
				break;
			default:
				break;
		}

	}
}
