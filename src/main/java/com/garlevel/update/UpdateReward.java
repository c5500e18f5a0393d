package com.garlevel.update;

import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.util.GameActivity;
import com.garlevel.util.GlobalStorage;

public class UpdateReward {
	/**
	 * Grants 500 gems once when the "updatenow" entry reads true, ignoring case. The key is
	 * removed before granting, so later calls return early. Any other value leaves it stored.
	 */
	public static void grantUpdateReward() {
		Object result = GlobalStorage.getInstance().get("updatenow");
		if (result == null)
			return;
		String strResult = result.toString();
		if (strResult.equalsIgnoreCase("true")) {
			GlobalStorage.getInstance().remove("updatenow");
			GameActivity.getInstance().showToast("Thanks for update. 500 Coins rewarded!");
			GameSettings.addGems(500);
		}

	}
}
