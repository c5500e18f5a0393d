/*
 * Base of the ad queue's networks: each subclass loads, reports and shows its own ads, using the
 * activity and listener kept here. The name and retry count are only stored and handed back by
 * this class, for the queue to read and change.
 */
package com.garlevel.adssdk.network;

import android.app.Activity;

import com.garlevel.adssdk.AdEventListener;

/**
 * One interstitial ad network in the ad queue. load() reports back through the listener later
 * (onAdLoaded when loaded, onAdLoadFailed when it failed), never inside the call.
 */
public abstract class AdNetwork {

	protected Activity activity;
	protected AdEventListener listener;
	private String name;
	/**
	 * Starts at 0, and only setRetryCount changes it.
	 */
	private int retryCount = 0;

	public AdNetwork(Activity activity, AdEventListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public abstract boolean isLoaded();

	public abstract void load();

	public abstract void show();
}
