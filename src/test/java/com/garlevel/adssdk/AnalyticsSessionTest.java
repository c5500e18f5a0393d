/*
 * Starts the game through GameHost, collects every FlurryAgent log message and checks that the
 * init and session-start messages appear in that order, with no session end yet. The session end
 * must appear only after the activity is paused and stopped.
 */
package com.garlevel.adssdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The analytics session runs from the game's start to its stop (events with their parameters:
 * AdRequestTest, GemPurchaseTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsSessionTest {

	private static List<String> logged() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Each expected message's first index must be greater than the previous one; a missing message
	 * gives -1, which fails at once because last starts at -1. Example: for [a, b, c] and expected
	 * a, c, the checks are 0 > -1 and then 2 > 0.
	 */
	private static void assertInOrder(List<String> messages, String... expected) {
		int last = -1;
		for (String message : expected) {
			int index = messages.indexOf(message);
			assertTrue(messages.toString(), index > last);
			last = index;
		}
	}

	@Test
	public void sessionSpansStartToStop() {
		ActivityController<FrontlineSoldierMidlet> controller = new GameHost().controller;
		List<String> messages = logged();
		assertInOrder(messages, "init YOUR_FLURRY_API_KEY", "session start", "sessionstarted");
		assertFalse(messages.toString(), messages.contains("session end"));

		// Pause comes before stop, as the Android lifecycle requires; idling the looper then lets
		// posted end-of-session work log before the check.
		controller.pause().stop();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged().toString(), logged().contains("session end"));
	}
}
