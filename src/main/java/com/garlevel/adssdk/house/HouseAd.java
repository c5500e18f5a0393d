/*
 * Every query answers false or 0, and load and onShown do nothing. A caller that checks isLoaded,
 * isReady or isForced before showing the ad therefore never shows it, and getMinAdsShown is always
 * 0.
 */
package com.garlevel.adssdk.house;

/**
 * The maker's own ad, shown between screens by the HouseAdManager dialog. Its content comes from
 * the maker's ad server, which this build has not got: load finds nothing, so it never becomes
 * loaded or ready and is never forced.
 */
public class HouseAd {

	/** Loads the ad content; runs on a Timer thread. */
	public void load() {
	}

	public int getMinAdsShown() {
		return 0;
	}

	public boolean isLoaded() {
		return false;
	}

	public boolean isEnabled() {
		return false;
	}

	public boolean isBlocked() {
		return false;
	}

	public boolean isReady() {
		return false;
	}

	public boolean isForced() {
		return false;
	}

	public void onShown() {
	}
}
