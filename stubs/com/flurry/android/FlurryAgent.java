// Stand-in for Flurry Analytics' FlurryAgent (the Flurry SDK, not on Maven Central; the game calls
// it under shortened names). Nothing is sent anywhere: sessions and events are written to the log
// under the tag "FlurryAgent".
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	/** init(context, apiKey) */
	public static void a(Context context, String apiKey) {
		// Logs the key as given; no session or agent state is set up here.
		Log.i(TAG, "init " + apiKey);
	}

	/** onStartSession(context) */
	public static void a(Context context) {
		Log.i(TAG, "session start");
	}

	/** onEndSession(context) */
	public static void b(Context context) {
		Log.i(TAG, "session end");
	}

	/** setLogEnabled */
	public static void a(boolean enabled) {
	}

	/** setLogEvents */
	public static void b(boolean enabled) {
	}

	/** setLogLevel */
	public static void a(int level) {
	}

	public static void logEvent(String event) {
		Log.i(TAG, event);
	}

	public static void logEvent(String event, Map<String, String> parameters) {
		Log.i(TAG, event + " " + new TreeMap<String, String>(parameters));
	}
}
