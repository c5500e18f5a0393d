/*
 * Stores the update flag, then calls the reward twice, checking that the gems rise by 500 with a
 * toast on the first call only.
 */
package com.garlevel.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.util.GlobalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * After an update ("updatenow" stored as "true") the player gets 500 gems once.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateRewardTest {

	@Test
	public void updateRewardIsGrantedOnce() {
		// Only its setup is needed; the host itself is not kept.
		new GameHost();
		GlobalStorage.getInstance().put("updatenow", "true");
		int gems = GameSettings.getGems();

		UpdateReward.grantUpdateReward();
		// Runs what was posted to the main looper, so the toast exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(gems + 500, GameSettings.getGems());
		assertEquals("Thanks for update. 500 Coins rewarded!", ShadowToast.getTextOfLatestToast());

		UpdateReward.grantUpdateReward();
		assertEquals(gems + 500, GameSettings.getGems());
	}
}
