/*
 * Re-runs dispatchAd with the controller's current requestType.
 */
package com.garlevel.adssdk;

class RetryShowTask implements Runnable {

	RetryShowTask(AdController instance) {
		super();
		activity = instance;
	}

	final AdController activity;

	public void run() {
		activity.dispatchAd(activity.requestType);

	}

}
