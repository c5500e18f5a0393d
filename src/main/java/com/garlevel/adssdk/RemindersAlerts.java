/*
 * Schedules and shows re-engagement notifications as a chain of alarms. scheduleAlarm sets one
 * RTC_WAKEUP alarm for this receiver and tags the intent with 1st, 2nd or 3rd. Every alarm uses
 * the same PendingIntent, so each call replaces the pending one. When the alarm fires, onReceive
 * runs a DailyRewardChecker with an AlertCallback. showNotification reloads sound and permission
 * settings from GlobalStorage, posts one notification with a random message and schedules the next
 * step from the current tag. lastAlertTime is static and only feeds a log line.
 */
package com.garlevel.adssdk;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.garlevel.dailyreward.DailyRewardChecker;
import com.garlevel.frontlinesoldiermod.R;
import com.garlevel.util.GlobalStorage;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Random;

public class RemindersAlerts extends BroadcastReceiver {

	private static long lastAlertTime = 0;

	/**
	 * Returns a value in [min, max]; the outer abs keeps the remainder non-negative even when
	 * nextInt yields Integer.MIN_VALUE. For min 0 and max 4, a draw of 13 gives 13 % 5 = 3. The
	 * generator is reseeded from the clock on each call, so calls within the same millisecond
	 * return the same value.
	 */
	public static int randomInRange(int min, int max) {

		random.setSeed(System.currentTimeMillis());

		int randomNum = Math.abs(Math.abs(random.nextInt())
				% (max - min + 1))
				+ min;
				 if (randomNum <= max) {
				 return randomNum;
				 } else {
				 return max;
				 }
	}

	public static final String ALERT_1ST_MSG = "1st";
	public static final String ALERT_2ND_MSG = "2nd";
	public static final String ALERT_3RD_MSG = "3rd";

	private static String alertMessage = "Enemies are approaching! Your bunker needs you.";

	public static void cancelAlarm(Context context) {
		try {
			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// Matches the intent built by scheduleAlarm; extras are ignored when intents are
			// matched, so this cancels whichever step is pending.
			Intent intent = new Intent(context, RemindersAlerts.class);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.cancel(pendingIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void scheduleAlarm(boolean firstAlert, Context context,
			String data) {
		try {
			int remiderLevel = 0;

			Log.v("Timer", "alert set: ");

			if (firstAlert) {
				lastAlertTime = System.currentTimeMillis();
			} else {
				final long currentTIme = System.currentTimeMillis();
				final long timeElapsed = currentTIme - lastAlertTime;
				Log.v("Timer", "Alarm: " + timeElapsed + " data: " + data);

				lastAlertTime = System.currentTimeMillis();
			}

			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context, RemindersAlerts.class);
			// A first alert, or one with no tag, schedules step 1st 87,000,000 ms ahead:
			// 86,400,000 for a day plus 600,000 for ten minutes.
			if (firstAlert || data == null) {
				intent.putExtra("reminderdata", ALERT_1ST_MSG);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
						intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.set(AlarmManager.RTC_WAKEUP,
						(System.currentTimeMillis() + (24 * 60 * 60 * 1000) + (10 * 60 * 1000)),
						pendingIntent);
				// ( 1 day + 10 mins)
			} else {

					// After 1st or an unknown tag, the next step is 2nd in 72 hours (259,200,000
					// ms); after 2nd or 3rd it is 3rd in 120 hours (432,000,000 ms), so 3rd
					// repeats every five days.
					if ((data != null) && (!data.equals(ALERT_1ST_MSG))) {
						if (data.equals(ALERT_2ND_MSG)) {
							remiderLevel = 1;
						} else if (data.equals(ALERT_3RD_MSG)) {
							remiderLevel = 1;
						}
					}

					if (remiderLevel == 0) {

						intent.putExtra("reminderdata", ALERT_2ND_MSG);
						PendingIntent pendingIntent = PendingIntent
								.getBroadcast(context, 0, intent,
										PendingIntent.FLAG_UPDATE_CURRENT);
						alarmManager.set(AlarmManager.RTC_WAKEUP,
								(System.currentTimeMillis() + (72 * 60l * 60 * 1000)),
								pendingIntent);
						// (3 day)

					} else if (remiderLevel == 1) {
						intent.putExtra("reminderdata", ALERT_3RD_MSG);
						PendingIntent pendingIntent = PendingIntent
								.getBroadcast(context, 0, intent,
										PendingIntent.FLAG_UPDATE_CURRENT);
						alarmManager.set(AlarmManager.RTC_WAKEUP,
								(System.currentTimeMillis() + (120 * 60l * 60 * 1000)),
								pendingIntent);
						// (5 day )
					}
			}
		} catch (Exception e) {
		}
	}

	public RemindersAlerts() {
		super();
	}

	/**
	 * Hours 23 and 0 through 10 count as night in the default time zone: 10:45 formats as 10 and
	 * counts as night, 11:00 does not, and a parse failure gives false.
	 */
	private boolean isNightTime() {
		try {
			float hour = Float.parseFloat(new SimpleDateFormat("HH")
					.format(new Date(System.currentTimeMillis())));
			if (hour >= 23 || hour <= 10) {
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Each stored string changes its flag only when it reads true or false, ignoring case; missing
	 * or other values keep the current static value.
	 */
	public void loadSoundSettings() {
		try {
			String sound1st = (String) GlobalStorage.getInstance().get("snd1st");
			if (sound1st != null && sound1st.equalsIgnoreCase("true")) {
				AdsConstants.playSoundOn1stAlert = true;
			} else if (sound1st != null && sound1st.equalsIgnoreCase("false")) {
				AdsConstants.playSoundOn1stAlert = false;
			}

			String sndxst = (String) GlobalStorage.getInstance().get("sndxst");
			if (sndxst != null && sndxst.equalsIgnoreCase("true")) {
				AdsConstants.playSoundOnXstAlert = true;
			} else if (sndxst != null && sndxst.equalsIgnoreCase("false")) {
				AdsConstants.playSoundOnXstAlert = false;
			}

			String alarm = (String) GlobalStorage.getInstance().get("ALARMON");
			if (alarm != null && alarm.equalsIgnoreCase("true")) {
				AdController.adAllowed = true;
			} else if (alarm != null && alarm.equalsIgnoreCase("false")) {
				AdController.adAllowed = false;
			}
		} catch (Exception ex) {
		}
	}

	public void showNotification(Context context, Intent intent, int lastAlertLevel) {
		try {
			loadSoundSettings();
			// When ALARMON is false the method returns before scheduleAlarm, so no notification is
			// posted and the alarm chain ends.
			if (!AdController.adAllowed) {
				return;
			}
			Log.v("Timer", "show alert: " + lastAlertLevel);
			// A level of -1 is taken from KS_USER_CURRENT_INDEX, which must be stored as an
			// Integer; values above 6 are capped to 6.
			if (lastAlertLevel == -1) {
				if (GlobalStorage.getInstance().get("KS_USER_CURRENT_INDEX") != null) {
					lastAlertLevel = ((Integer) GlobalStorage.getInstance().get("KS_USER_CURRENT_INDEX"))
							.intValue();
				}

			}

			if (lastAlertLevel > 6) {
				lastAlertLevel = 6;
			}
			int alertIndex = lastAlertLevel - 1;

			alertMessage = com.garlevel.adssdk.AdsConstants.alertMessages[randomInRange(
					0, com.garlevel.adssdk.AdsConstants.alertMessages.length - 1)];
			String data = null;
			if (intent.getExtras() != null) {
				data = intent.getExtras().getString("reminderdata");
			}

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Tapping the notification opens the app's launch intent, and FLAG_ONE_SHOT lets that
			// PendingIntent be used only once.
			Intent sintent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			sintent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, sintent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

			Notification alert = new NotificationCompat.Builder(context)
					.setContentText(alertMessage)
					.setSmallIcon(R.drawable.icon)
					.setLargeIcon(
							BitmapFactory.decodeResource(
									context.getResources(), R.drawable.icon))
					.setStyle(
							new NotificationCompat.BigTextStyle()
									.bigText(alertMessage))
					.setContentTitle(context.getResources().getText(R.string.app_name))
					.setAutoCancel(true).setContentIntent(pendingIntent).build();
			Log.v("Timer", "data :" + data);
			Log.v("Timer", "AdsConstants.PLAY_SOUND_ON_1ST_ALERT: "+com.garlevel.adssdk.AdsConstants.playSoundOn1stAlert);
			Log.v("Timer", "AdsConstants.PLAY_SOUND_ON_XST_ALERT: "+com.garlevel.adssdk.AdsConstants.playSoundOnXstAlert);
			// no sound at night
			if (isNightTime() == false) {
				if (data != null) {
					if (data
							.equalsIgnoreCase(com.garlevel.adssdk.RemindersAlerts.ALERT_3RD_MSG)) {
						if (AdsConstants.playSoundOnXstAlert)
							alert.defaults |= Notification.DEFAULT_SOUND;

					} else if (data
							.equalsIgnoreCase(com.garlevel.adssdk.RemindersAlerts.ALERT_2ND_MSG)) {
						if (AdsConstants.playSoundOnXstAlert)
							alert.defaults |= Notification.DEFAULT_SOUND;
					} else if (data
							.equalsIgnoreCase(com.garlevel.adssdk.RemindersAlerts.ALERT_1ST_MSG)) {
						if (AdsConstants.playSoundOn1stAlert)
							alert.defaults |= Notification.DEFAULT_SOUND;
					}
				} else {
					if (AdsConstants.playSoundOn1stAlert
							&& AdsConstants.playSoundOnXstAlert) {
						alert.defaults |= Notification.DEFAULT_SOUND;
					}
				}
			}



			// Notification id 0 makes each alert replace the previous one; the next alarm is then
			// chained from the tag this alarm carried.
			notificationManager.notify(0, alert);
			scheduleAlarm(false, context, data);

		} catch (Exception ex) {

		}
	}

	public static Random random = new Random();

	@Override
	public void onReceive(Context context, Intent intent) {
		// GlobalStorage is initialised with the receiver's context before anything here reads it.
		GlobalStorage.getInstance().init(context, false);
		Log.v("Timer", "consider day");
		DailyRewardChecker checker = new DailyRewardChecker();
		checker.start(new AlertCallback(this, context, intent), context, false);
	}
}
