/*
 * A dialog bound to the given activity that owns one HouseAd, created with the dialog and handed
 * out unchanged by getHouseAd.
 */
package com.garlevel.adssdk.house;

import android.app.Dialog;

import com.garlevel.adssdk.AppOnAdActivity;

/**
 * The dialog that shows the house ad.
 */
public class HouseAdManager extends Dialog {

	private HouseAd houseAd = new HouseAd();

	public HouseAdManager(AppOnAdActivity activity) {
		super(activity);
	}

	public HouseAd getHouseAd() {
		return houseAd;
	}
}
