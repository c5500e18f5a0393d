/*
 * A single instance, made on the first getInstance call, keeps the reward listener and the
 * activity given to init. isReady always returns false, so canShow is false too and showAd returns
 * before it reaches the listener. showOnMainThread needs init to have run first; without an
 * activity it does nothing.
 */
package com.garlevel.adssdk.rewarded;

import android.app.Activity;

/**
 * Plays rewarded videos and tells the listener when one was watched. No video network is in this
 * build, so no video is ever ready and nothing is shown.
 */
public class RewardedAdManager {

	private static RewardedAdManager instance;

	private RewardListener listener;

	private Activity activity;

	public static RewardedAdManager getInstance() {
		if (instance == null) {
			instance = new RewardedAdManager();
		}
		return instance;
	}

	public void setRewardListener(RewardListener listener) {
		this.listener = listener;
	}

	public void init(Activity activity) {
		this.activity = activity;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public boolean isReady() {
		return false;
	}

	public boolean canShow() {
		return isReady();
	}

	/** Plays the video; the listener is told when it was watched. */
	public void showAd() {
		if (!isReady()) {
			return;
		}
		listener.onRewarded();
	}

	public void showOnMainThread() {
		if (activity == null) {
			return;
		}
		// showAd runs later on the activity's UI thread, not inside this call, so this method
		// returns before the ready check is made.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				showAd();
			}
		});
	}

	public String getAdapterName() {
		return "none";
	}
}
