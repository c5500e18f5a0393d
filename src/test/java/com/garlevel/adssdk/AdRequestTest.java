/*
 * Each test starts the game through GameHost, asks the static ad manager for an ad and then drains
 * the main looper so that work posted by the request runs before anything is checked. The outcome
 * is judged only from FlurryAgent log lines, counted by emptyInventoryReports. Resetting
 * AppOnAdActivity.adManager before each test means every test uses the manager that its own
 * GameHost start puts in place.
 */
package com.garlevel.adssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlevel.GameHost;
import com.garlevel.adssdk.loader.AdSequence;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameStateController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * An ad asked for between screens goes through the ad queue built from the shipped config; no ad
 * network is ever ready here, so it reports an empty inventory and the game goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {

	@Before
	public void freshController() {
		// The field is static, so without this reset one test's manager, with any request it has
		// already seen, would carry into the next test; each test therefore needs GameHost to
		// install a manager before requestAd is called.
		AppOnAdActivity.adManager = null;
	}

	/**
	 * Counts FlurryAgent messages that begin with the empty-inventory prefix; 0 means no request
	 * reached the ad queue and 1 means exactly one did.
	 */
	private static int emptyInventoryReports() {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
			if (item.msg.startsWith("EmptryInventryNew")) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void adBetweenScreensFindsNothingReadyAndTheGameGoesOn() {
		FrontlineSoldierMidlet activity = new GameHost().activity;
		// The queue must come from the shipped config as ad, ad, fb before any request; the game
		// state is saved so the test can later show the ad left it unchanged.
		assertEquals(Arrays.asList("ad", "ad", "fb"), AdSequence.instance.getSequence());
		byte state = GameStateController.getInstance().getGameState();

		AppOnAdActivity.adManager.requestAd(1);
		// Without idling the looper, the posted ad work would not have run yet and the count would
		// still read 0.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, emptyInventoryReports());
		// The newest FlurryAgent message, which is the one the ad outcome logged last, must carry
		// exit=false.
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").get(ShadowLog.getLogsForTag("FlurryAgent").size() - 1).msg
				.contains("exit=false"));
		assertFalse(activity.isFinishing());
		assertEquals(state, GameStateController.getInstance().getGameState());
	}

	@Test
	public void secondRequestWithinTheIntervalIsDropped() {
		new GameHost();
		AppOnAdActivity.adManager.requestAd(1);
		shadowOf(Looper.getMainLooper()).idle();
		AppOnAdActivity.adManager.requestAd(1);
		shadowOf(Looper.getMainLooper()).idle();
		// The second request comes straight after the first, inside the interval, so the count
		// stays at 1 rather than reaching 2.
		assertEquals(1, emptyInventoryReports());
	}

	@Test
	public void premiumDropsEveryRequest() {
		new GameHost();
		// premiumUnlocked is static and is put back in the finally block, so later tests never see
		// it set, even if the request throws.
		com.garlevel.util.GameActivity.premiumUnlocked = true;
		try {
			AppOnAdActivity.adManager.requestAd(1);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			com.garlevel.util.GameActivity.premiumUnlocked = false;
		}
		assertEquals(0, emptyInventoryReports());
	}
}
