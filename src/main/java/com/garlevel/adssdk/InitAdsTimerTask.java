/*
 * Timer task that loads the house ad. houseAdManager must already exist when it runs.
 */
package com.garlevel.adssdk;

import java.util.TimerTask;

class InitAdsTimerTask extends TimerTask {

	InitAdsTimerTask(AdController instance) {
		super();
		activity = instance;
	}

	final AdController activity;

	public void run() {
		activity.houseAdManager.getHouseAd().load();

	}

}
