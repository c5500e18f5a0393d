/*
 * Asks the controller's ad queue to check and load, then logs the given message under the ADS tag.
 */
package com.garlevel.adssdk;

import android.util.Log;

class LoadMopubAdTask implements Runnable {

	LoadMopubAdTask(AdController instance, String msg) {
		super();
		activity = instance;
		message = msg;
	}

	final AdController activity;

	private final String message;

	public void run() {
		activity.mopubAdLoader.checkAndLoad();
		Log.v("ADS", "Load mopub ad at: " + this.message);

	}

}
