/*
 * A local NtpResponder is started on a free port before each test, and the port is published
 * through the ntp.port system property so that the game's time lookups reach it. The reminder test
 * reads the first alarm that the game start scheduled, replays that alarm's saved intent into
 * RemindersAlerts.onReceive by hand, and then polls the shadow NotificationManager for the posted
 * notification. Finally it checks that the follow-up alarm carries the second message.
 */
package com.garlevel.adssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldiermod.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import timeserver.NtpResponder;

import java.util.Arrays;

/**
 * Starting the game sets the first reminder; when its alarm fires, a notification is posted and
 * the next reminder is set.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersAlertsTest {

	private NtpResponder server;

	@Before
	public void startTimeServer() throws Exception {
		// Port 0 lets the system choose a free port, which getPort then reports.
		server = new NtpResponder(0);
		server.start();
		System.setProperty("ntp.port", "" + server.getPort());
	}

	@After
	public void stopTimeServer() {
		server.close();
	}

	@Test
	public void reminderAlarmPostsANotificationAndSetsTheNextOne() throws Exception {
		// start is taken before GameHost schedules anything, so the measured delay is never
		// shorter than the real one: at least 24 h (86,400,000 ms) and under 25 h.
		long start = System.currentTimeMillis();
		FrontlineSoldierMidlet activity = new GameHost().activity;
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
		assertNotNull(first);
		long delay = first.triggerAtTime - start;
		assertTrue(delay >= 24 * 60 * 60 * 1000L && delay < 25 * 60 * 60 * 1000L);
		// The saved intent is the one the alarm would deliver when it fires.
		Intent fired = shadowOf(first.operation).getSavedIntent();
		assertEquals(RemindersAlerts.ALERT_1ST_MSG, fired.getStringExtra("reminderdata"));
		// Clearing the list means that any alarm found afterwards can only have been set by
		// onReceive.
		alarms.getScheduledAlarms().clear();

		Context app = activity.getApplicationContext();
		new RemindersAlerts().onReceive(app, fired);

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Polls up to 200 times at 50 ms intervals, about 10 seconds, in case the notification is
		// posted off the calling thread.
		for (int i = 0; i < 200 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals("Frontline Soldier", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The text may be any one of the alertMessages entries, so the test checks membership
		// rather than one fixed string.
		assertTrue(Arrays.asList(AdsConstants.alertMessages)
				.contains(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
		assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());

		ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
		assertNotNull(next);
		assertEquals(RemindersAlerts.ALERT_2ND_MSG, shadowOf(next.operation).getSavedIntent().getStringExtra("reminderdata"));
	}

	@Test
	public void remindersSwitchedOffPostNothing() throws Exception {
		FrontlineSoldierMidlet activity = new GameHost().activity;
		// ALARMON is stored as "false" before the alarm is replayed; the fixed three-second sleep
		// gives any late post time to appear before the list is checked for emptiness.
		com.garlevel.util.GlobalStorage.getInstance().put("ALARMON", "false");
		Context app = activity.getApplicationContext();
		Intent fired = new Intent(app, RemindersAlerts.class).putExtra("reminderdata", RemindersAlerts.ALERT_2ND_MSG);
		new RemindersAlerts().onReceive(app, fired);
		Thread.sleep(3000);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
		// The static flag is set to true at the end, so later tests in the same JVM start with ads
		// allowed.
		AdController.adAllowed = true;
	}
}
