/*
 * isLoaded always returns false, and load and show do nothing, so the listener is never called and
 * this network never supplies an ad to the queue.
 */
package com.garlevel.adssdk.network;

import android.app.Activity;

import com.garlevel.adssdk.AdEventListener;

/**
 * Stand-in for AdMob (Google Mobile Ads)'s interstitials: that SDK is not in this build, so no ad is ever loaded.
 */
public class AdmobNetwork extends AdNetwork {

	public AdmobNetwork(Activity activity, AdEventListener listener) {
		super(activity, listener);
	}

	@Override
	public boolean isLoaded() {
		return false;
	}

	@Override
	public void load() {
	}

	@Override
	public void show() {
	}
}
