package com.garlevel.dailyreward;

import android.content.Context;

import com.garlevel.util.GlobalStorage;

import java.io.IOException;
import java.net.InetAddress;
import java.sql.Date;
import java.util.Calendar;

import org.apache.commons.net.ntp.NTPUDPClient;

/**
 * Gets the time from a network time server on a background thread and compares its day of month
 * with the stored one to decide whether a new reward day began.
 */
public class DailyRewardChecker implements Runnable {

	private static String dayCounterKey = "ENTRY_FOR_STORING_DAY_COUNTER"; // for storing how many days.
	private static String rewardTimeKey = "REWARD_TIME_SERVER"; // for storing the last fetched server time.
	private static String serverDayKey = "ENTRY_FOR_STORING_DAY_SERVER"; // for storing the day of month of the last fetched server time.

	private int dayCounter = 1;
	DailyRewardListener callback;
	private long rewardTime = -1;
	private int serverDay = -1; // will store the day number that's received
	private long serverTime = -1; // will store the server time
	private Context context;
	private boolean notified = false;

	/**
	 * Static, so it is shared by all checkers; notified itself is per instance.
	 */
	static private Object lock = new Object(); // makes sure the callback is notified only once

	private boolean persist = false;

	// returns the day of the month.
	private int getDayOfMonth(long time) {
		Date theTime = new Date(time);
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(theTime);
		return cal1.get(Calendar.DATE);
	}

	/**
	 * fetches the time stored in Global Storage if it was saved in the past,
	 * then fetches the current time from the time server and stores it if
	 * persisting is enabled.
	 */
	private void fetchServerTime() throws IOException {
		if (GlobalStorage.getInstance().get((rewardTimeKey)) != null) {
			// Assumes the server day was stored together with the reward time; a missing day makes
			// parseInt throw, which run reports as no reward.
			rewardTime = Long.parseLong((String) GlobalStorage.getInstance().get((rewardTimeKey)));
			serverDay = Integer.parseInt((String) GlobalStorage.getInstance().get((serverDayKey)));
		}

		String server = "time-a.nist.gov";

		NTPUDPClient timeClient = new NTPUDPClient();
		timeClient.setDefaultTimeout(10000);
		InetAddress inetAddress = InetAddress.getByName(server);
		try {
			// The port is NTP's unless the setting ntp.port names another.
			serverTime = timeClient.getTime(inetAddress, Integer.getInteger("ntp.port", NTPUDPClient.DEFAULT_PORT)).getMessage()
					.getTransmitTimeStamp().getTime(); // server time stored
		} finally {
			timeClient.close();
		}

		int day = getDayOfMonth(serverTime); // get day of month

		// Without persist the new time is never stored, so each check compares against the old
		// saved time again.
		if (persist) {
			GlobalStorage.getInstance().put((rewardTimeKey), "" + serverTime);
			GlobalStorage.getInstance().put((serverDayKey), "" + day);
		}

	}

	private synchronized void notifyCallbackOnce() {
		synchronized (lock) {
			if (!notified) {
				callback.onReward(dayCounter);
				notified = true;
			}
		}
	}

	/**
	 * begins checking for reward on a background thread and notifies the listener.
	 */
	public void start(DailyRewardListener callback, Context context, boolean perist) {
		this.persist = perist;
		this.callback = callback;
		this.context = context;
		try {
			dayCounter = -1;
			if (GlobalStorage.getInstance().get((dayCounterKey)) != null) {
				dayCounter = Integer.parseInt((String) GlobalStorage.getInstance().get((dayCounterKey)));
				System.out.println("globle day counter: ###############");
				System.out.println("globle day counter: " + dayCounter);
			}
			new Thread(this).start();
		} catch (Exception e) {

		}
	}

	@Override
	public void run() {

		try {
			// Any network or parse failure reports no reward and stops.
			fetchServerTime();
		} catch (Exception e2) {
			System.out.println("======================================");
			e2.printStackTrace();
			if (callback != null) {
				callback.onNoReward();
			}
			return;
		}
		if (dayCounter == -1) { // first time
			if (serverTime != -1) { // no day counter stored yet, start counting
				dayCounter = 1;
				if (persist) {
					GlobalStorage.getInstance().put((dayCounterKey), "" + dayCounter);
				}
			}

			if (callback != null && dayCounter != -1) {
				notifyCallbackOnce();
				return;
			}
		}
		if (serverTime != -1 && rewardTime != -1) { // it's not first time; check whether a new day began
			int day = getDayOfMonth(serverTime);
			// Comparing only the day of month means a check exactly one month later (same date)
			// gives no reward. A server time not after the stored one also gives none.
			if (serverDay == day || serverTime <= rewardTime) {
				if (callback != null) {
					callback.onNoReward();
				}
				return;
			}
			// The counter grows on every new day without a reset for skipped days.
			dayCounter++;
			if (persist) {
				GlobalStorage.getInstance().put((dayCounterKey), "" + dayCounter);
			}

		}

		if (callback != null && dayCounter != -1)
			notifyCallbackOnce();
		else if (callback != null)
			callback.onNoReward();
	}

}
