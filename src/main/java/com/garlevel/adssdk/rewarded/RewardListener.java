/*
 * Callback with no arguments, called from RewardedAdManager.showAd once a video was watched.
 */
package com.garlevel.adssdk.rewarded;

/**
 * Told when a rewarded video has been watched to the end.
 */
public interface RewardListener {
	public void onRewarded();
}
