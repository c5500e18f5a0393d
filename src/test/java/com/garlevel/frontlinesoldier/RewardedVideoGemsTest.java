/*
 * Calls the activity's onRewarded directly and idles the main looper. After each video it checks
 * the gem gain and the text of the latest AlertDialog. The first test expects the grants 20, 15,
 * 10 and then 10 again. The second stores a last reward time five hours old together with a
 * counter of 3, and expects the grant to be back at 20.
 */
package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.garlevel.GameHost;
import com.garlevel.util.GlobalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A watched rewarded video outside the revive offer grants gems (20, then 15, then 10) and shows
 * the congratulations dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoGemsTest {

	private static void watchVideo(FrontlineSoldierMidlet activity, int expectedGems) {
		int gems = GameSettings.getGems();
		activity.onRewarded();
		// Idling the main looper runs whatever onRewarded queued there. Without it, the gem total
		// and the dialog would be checked before they were updated.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(gems + expectedGems, GameSettings.getGems());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Congratulations!", shadowOf(dialog).getTitle().toString());
		assertEquals("You got " + expectedGems + " Gems.", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void eachVideoGrantsLessAndShowsCongratulations() {
		FrontlineSoldierMidlet activity = new GameHost().activity;
		watchVideo(activity, 20);
		watchVideo(activity, 15);
		watchVideo(activity, 10);
		// A fourth video still gives 10, so the grants stop falling at 10.
		watchVideo(activity, 10);
	}

	@Test
	public void moreThanFourHoursLaterTheLadderStartsAgain() {
		FrontlineSoldierMidlet activity = new GameHost().activity;
		// A counter of 3 would not give 20 by itself, as the first test shows, so the expected 20
		// here proves that the five-hour gap resets the sequence.
		GlobalStorage.getInstance().put("lastrewardtime", System.currentTimeMillis() - 5 * 3600 * 1000L);
		GlobalStorage.getInstance().put("rewardVideoCounter", 3);
		watchVideo(activity, 20);
	}
}
